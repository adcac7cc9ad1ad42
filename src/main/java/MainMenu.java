/*
 * Runs the title sequence and every menu screen from one screen number. paint draws the current
 * screen and steps the timed logos from 8 to 9 to 1, then to the main menu 2. handleKey first
 * moves the cursor, then acts on the confirm keys, then on the right soft key. Screens 3 (sound)
 * and 4 (help) are opened from both the main menu 2 and the in-game menu 5, and they go back
 * through returnScreen. Choices that affect the game go to the GameCanvas as command strings
 * through handleCommand, which can also switch this menu to screen 2 or 5. Each menu row is cut
 * from a strip image, and a highlighted strip is drawn over the selected row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.store.ScoreStore;
import app.ui.DrawUtil;

public class MainMenu {

    private final byte KEY_ONE = 1;
    private final byte KEY_TWO = 2;
    private final byte KEY_THREE = 3;
    private final byte KEY_FOUR = 4;
    private final byte KEY_FIVE = 5;
    private final byte KEY_SIX = 6;
    private final byte KEY_SEVEN = 7;
    private final byte KEY_EIGHT = 8;
    private final byte KEY_NINE = 9;


    /**
     * Fixed layout size in pixels; centring and the soft key labels in the bottom corners are
     * computed from these values, not from the canvas.
     */
    private final int screenWidth = 176;
    private final int screenHeight = 208;

    private final Font font = DrawUtil.defaultFont;


    /**
     * Changed only when the settings screen is confirmed, and read by the host through isSoundOn.
     */
    private boolean soundEnabled = true;

    private final String[] controlsText = {
            "T菜单操作", "上/下键：移动光标", "左软键/确定键：确定", "右软键：返回",
            "T游戏操作", "4/左键：左移主角", "6/右键：右移主角", "2/上键：主角跳起", "5/确定键：攻击", "#键：保存游戏", "左软键：调出菜单"
    };
    private final String[] storyText = {
            "足球给人们带来了欢", "乐，甚至成了战胜入", "侵者的武器：公元3008", "年，一种特殊生物入",
            "侵地球，传统的常规", "武器均对其失去效力。", "这时足球充当了关键", "的角色。在游戏中，", "玩家将凭借着高超的", "技术，操纵足球，一", "路搏杀..."
    };
    private final String[] gameHelpText = {
            "游戏中玩家要善用有", "利的地形，选择跳起", "躲避，或可以将攻击", "的怪物消灭。游戏中", "玩家利用踢出的足球", "来消灭敌人，到达关", "底时游戏进入下一关。"
    };
    private final String[] scoreText = {
            "水果：增加分数"
    };
    /**
     * Shared by all help topics and reset to 0 each time a topic is opened.
     */
    private int page = 0;
    /**
     * Vertical spacing between text lines on the help, score and contact pages.
     */
    private final int rowHeight = 30;
    private int contactPage = 0;


    /**
     * Base row height: the main and game menus use itemHeight - 7 (23 px), and the settings and
     * help lists use itemHeight - 6 (24 px).
     */
    private final int itemHeight = 30;


    /**
     * Counts paint calls on the timed logo screens and is reset to 0 at each step of the sequence.
     */
    private int frameCounter = 0;

    /**
     * Receives the forwarded command strings.
     */
    private GameCanvas listener;

    /**
     * Screen to return to when settings or help is closed, either 2 or 5 depending on which menu
     * opened it.
     */
    private int returnScreen;
    private Image gameImage;
    private Image gameSelectImage;
    private Image helpImage;
    private Image helpSelectImage;
    private Image menuBackImage;
    private Image mainImage;
    private Image mainSelectImage;
    private Image setImage;
    private Image setSelectImage;

    public MainMenu(GameCanvas manager) {
        listener = manager;
        gameImage = DrawUtil.loadImage("/images/game.png");
        gameSelectImage = DrawUtil.loadImage("/images/gameSelect.png");
        logoImage = DrawUtil.loadImage("/images/logo1.png");
        setImage = DrawUtil.loadImage("/images/set.png");
        setSelectImage = DrawUtil.loadImage("/images/setSelect.png");
        helpImage = DrawUtil.loadImage("/images/help.png");
        helpSelectImage = DrawUtil.loadImage("/images/helpSelect.png");
        menuBackImage = DrawUtil.loadImage("/images/menuBack.png");
        mainImage = DrawUtil.loadImage("/images/main.png");
        mainSelectImage = DrawUtil.loadImage("/images/mainSelect.png");
        ballImage = DrawUtil.loadImage("/images/ball.png");
        // Sets hasSave, which decides whether the main menu cursor may stop on row 1.
        checkForSave();
    }

    /**
     * Starts as the first logo and is replaced in turn by the second logo and the splash, then set
     * to null once the main menu is reached.
     */
    private Image logoImage;
    private boolean hasSave;
    /**
     * In the game menu, true lets the cursor visit all six rows; false makes it skip row 1 between
     * rows 0 and 2. It is set false after saving and back to true by the game menu command.
     */
    private boolean menuLocked = true;
    private int selected;
    /**
     * Screen 8 starts the logo sequence; toggleIndex 0 means sound on and 1 means sound off.
     */
    private int screen = 8, helpTopic = 0, toggleIndex;
    private Image ballImage;
    /**
     * Cycles 0, 1, 2, picking one 16 px frame of the ball strip.
     */
    public int ballFrame;
    /**
     * False shows the help topic list; true shows the text pages of helpTopic.
     */
    private boolean helpOpen = false;

    private void checkForSave() {
        // A new SaveStore is made on each check, so hasSave reflects the store at the time of the
        // call: at construction and on each main menu command.
        SaveStore saveStore = new SaveStore();
        hasSave = saveStore.isSaved();

    }

    // 绘制背景及选中项两侧的足球光标
    private void drawBallCursor(Graphics graphics, int x, int y, int itemHeight, int itemCount, int selectedIndex) {
        // The background is drawn first, so the callers draw their rows after this call and the
        // balls stay visible beside them.
        drawBackground(graphics);
        // The balls sit 22 px left of x and 95 px right of it, 7 px below the top of the selected
        // row. Example: main menu row 3 at startY 20 gives y = 20 + 23 * 3 + 7 = 96.
        DrawUtil.drawClippedImage(graphics, ballImage, x - 22, y + itemHeight * selectedIndex + 7, ballFrame * 16, 0, 16, 15);
        DrawUtil.drawClippedImage(graphics, ballImage, x + 95, y + itemHeight * selectedIndex + 7, ballFrame * 16, 0, 16, 15);
        // One frame per paint, so after frame 2 it wraps back to 0.
        ballFrame++;
        ballFrame %= 3;
    }

    // 绘制菜单背景
    public final void drawBackground(Graphics graphics) {
        graphics.drawImage(menuBackImage, 0, 0, 0);
    }

    // 主菜单
    private void drawMainMenu(Graphics canvas, int startX, int startY) {
        // Source and screen rows share the same 23 px offsets, so row i of the strip lands on row
        // i of the menu, shifted 4 px down.
        drawBallCursor(canvas, startX, startY, itemHeight - 7, 7, selected);
        for (int index = 0; index < 7; index++) {
            DrawUtil.drawClippedImage(canvas, mainImage, startX, startY + index * (itemHeight - 7) + 4, 0, index * (itemHeight - 7), mainImage.getWidth(), itemHeight - 7);
        }
        // The selected row is drawn again from the highlighted strip at the same offsets, on top
        // of the plain one.
        DrawUtil.drawClippedImage(canvas, mainSelectImage, startX, startY + selected * (itemHeight - 7) + 4, 0, selected * (itemHeight - 7), mainSelectImage.getWidth(), itemHeight - 7);
        canvas.setColor(0xff0000);
        // Left soft key label at the bottom-left corner.
        canvas.drawString("确定", 5, screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }


    // 游戏菜单
    private void drawGameMenu(Graphics canvas, int startX, int startY) {
        drawBallCursor(canvas, startX, startY, itemHeight - 7, 6, selected);
        for (int index = 0; index < 6; index++) {
            DrawUtil.drawClippedImage(canvas, gameImage, startX, startY + index * (itemHeight - 7) + 4, 0, index * (itemHeight - 7), gameImage.getWidth(), itemHeight - 7);
        }

        DrawUtil.drawClippedImage(canvas, gameSelectImage, startX, startY + selected * (itemHeight - 7) + 4, 0, selected * (itemHeight - 7), gameSelectImage.getWidth(), itemHeight - 7);
        canvas.setColor(0xff0000);
        canvas.drawString("确定", 5, screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    //设置菜单
    private void drawSettingsMenu(Graphics canvas, int startX, int startY) {
        // The sound list uses toggleIndex as its cursor and 24 px rows.
        drawBallCursor(canvas, startX, startY, itemHeight - 6, 2, toggleIndex);
        for (int index = 0; index < 2; index++) {
            DrawUtil.drawClippedImage(canvas, setImage, startX, startY + index * (itemHeight - 6) + 4, 0, index * (itemHeight - 6), setImage.getWidth(), itemHeight - 6);
        }
        DrawUtil.drawClippedImage(canvas, setSelectImage, startX, startY + toggleIndex * (itemHeight - 6) + 4, 0, toggleIndex * (itemHeight - 6), setSelectImage.getWidth(), itemHeight - 6);
        canvas.setColor(0xff0000);
        canvas.drawString("确定", 5, screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
        // The back label is right-aligned 5 px from the right edge.
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    private void drawHelp(Graphics canvas) {
        if (!helpOpen) {
            // The topic list is centred and raised 10 px.
            drawHelpMenu(canvas,
                    (screenWidth - helpImage.getWidth()) / 2,
                    (screenHeight - helpImage.getHeight()) / 2 - 10);
        } else {
            drawBackground(canvas);

            // Topics 0 to 3 are story, game help, controls and tips.
            switch (helpTopic) {
                case 0:
                    drawStory(canvas);
                    break;
                case 1:
                    drawGameHelp(canvas);
                    break;
                case 2:
                    drawControls(canvas);
                    break;
                case 3:
                    drawTips(canvas);
                    break;
            }
        }
    }

    private void drawTips(Graphics canvas) {
        drawBackground(canvas);
        // Each page draws its own range of lines from the text array, chosen by page.
        switch (page) {
            case 0:
                DrawUtil.drawTextLines(canvas,
                        scoreText,
                        0,
                        8,
                        rowHeight);
                break;
            case 1:
                DrawUtil.drawTextLines(canvas,
                        scoreText,
                        8,
                        16,
                        rowHeight);
                break;
        }
        canvas.setColor(0xff0000);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    //帮助菜单
    private void drawHelpMenu(Graphics canvas, int startX, int startY) {
        //背景

        drawBallCursor(canvas, startX, startY, itemHeight - 6, 4, helpTopic);
        for (int index = 0; index < 4; index++) {
            DrawUtil.drawClippedImage(canvas, helpImage, startX, startY + index * (itemHeight - 6) + 4, 0, index * (itemHeight - 6), helpImage.getWidth(), itemHeight - 6);
        }
        DrawUtil.drawClippedImage(canvas, helpSelectImage, startX, startY + helpTopic * (itemHeight - 6) + 4, 0, helpTopic * (itemHeight - 6), helpSelectImage.getWidth(), itemHeight - 6);
        //文字
        canvas.setColor(0xff0000);
        canvas.drawString("确定", 5, screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);

    }

    private void drawStory(Graphics canvas) {
        drawBackground(canvas);
        switch (page) {
            case 0:
                DrawUtil.drawTextLines(canvas,
                        storyText,
                        0,
                        8,
                        rowHeight);
                break;
            case 1:
                DrawUtil.drawTextLines(canvas,
                        storyText,
                        8,
                        16,
                        rowHeight);
                break;
            case 2:
                DrawUtil.drawTextLines(canvas,
                        storyText,
                        16,
                        storyText.length,
                        rowHeight);
                break;
        }
        canvas.setColor(0xff0000);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    private void drawGameHelp(Graphics canvas) {
        drawBackground(canvas);
        switch (page) {
            case 0:
                DrawUtil.drawTextLines(canvas,
                        gameHelpText,
                        0,
                        8,
                        rowHeight);
                break;
            case 1:
                DrawUtil.drawTextLines(canvas,
                        gameHelpText,
                        8,
                        16,
                        rowHeight);
                break;
        }
        canvas.setColor(0xff0000);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);

    }

    private void drawControls(Graphics canvas) {
        drawBackground(canvas);
        switch (page) {
            case 0:
                DrawUtil.drawTextLines(canvas,
                        controlsText,
                        0,
                        8,
                        rowHeight);
                break;
            case 1:
                DrawUtil.drawTextLines(canvas,
                        controlsText,
                        8,
                        16,
                        rowHeight);
                break;
        }
        canvas.setColor(0xff0000);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    private int[] scores;

    /**
     * A new ScoreStore is read each time the scores screen is opened, so the list is current.
     */
    private void loadScores() {
        ScoreStore scoreStore = new ScoreStore();
        scores = scoreStore.loadScores();
    }

    private final void drawScores(Graphics canvas, int startX, int startY, int itemHeight) {
        drawBackground(canvas);
        canvas.setColor(0x000000);
        canvas.setFont(font);
        // scores is set only by loadScores, which the main menu calls just before switching to
        // screen 6.
        for (int index = 0; index < scores.length; index++) {
            int scoreWidth = font.stringWidth(Integer.toString(scores[index]));
            // The rank is numbered from 1 at the left margin startX.
            canvas.drawString(index + 1 + ".", startX, startY + index * itemHeight, Graphics.TOP | Graphics.LEFT);
            // The score is right-aligned so it ends startX px from the right edge; e.g. a 30 px
            // wide score with startX 25 starts at 176 - 25 - 30 = 121.
            canvas.drawString(Integer.toString(scores[index]), screenWidth - startX - scoreWidth, startY + index * itemHeight, Graphics.TOP | Graphics.LEFT);
        }
        canvas.setColor(0xff0000);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public void paint(Graphics canvas) {
        switch (screen) {
            case 1:
                drawBackground(canvas);
                canvas.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                frameCounter++;
                // After 18 paints the splash is released and the main menu shown; a key press
                // skips this wait.
                if (frameCounter >= 18) {
                    frameCounter = 0;
                    logoImage = null;
                    screen = 2;
                }
                break;
            case 2:
                // The main menu is centred across the screen at a fixed top of 20 px; the game
                // menu below uses 40 px.
                drawMainMenu(canvas, (screenWidth - mainImage.getWidth()) / 2, 20);
                break;
            case 3:
                drawSettingsMenu(canvas, (screenWidth - setImage.getWidth()) / 2, (screenHeight - setImage.getHeight()) / 2 - 15);
                break;
            case 4:
                drawHelp(canvas);
                break;
            case 5:
                drawGameMenu(canvas, (screenWidth - gameImage.getWidth()) / 2, 40);
                break;
            case 6:
                drawScores(canvas, 25, 30, rowHeight);
                break;
            case 7:
                drawContact(canvas);
                break;
            case 8:
                canvas.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                frameCounter++;
                // After 18 paints the first logo is replaced by the second. Clearing the field
                // before loading means the old image is not held while the new one loads.
                if (frameCounter >= 18) {
                    logoImage = null;
                    logoImage = DrawUtil.loadImage("/images/logo2.png");
                    screen = 9;
                    frameCounter = 0;
                }
                break;
            case 9:
                // The second logo is centred on a white fill; after 20 paints the splash replaces
                // it and screen 1 begins.
                canvas.setColor(0xffffff);
                canvas.fillRect(0, 0, screenWidth, screenHeight);
                canvas.drawImage(logoImage, (screenWidth - logoImage.getWidth()) / 2, (screenHeight - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                frameCounter++;
                if (frameCounter >= 20) {
                    logoImage = null;
                    logoImage = DrawUtil.loadImage("/images/splash.png");
                    screen = 1;
                    frameCounter = 0;
                }
                break;
        }
    }

    private void drawContact(Graphics canvas) {
        drawBackground(canvas);
        // Contact text has two pages, chosen by contactPage, which the main menu resets to 0 on
        // entry.
        switch (contactPage) {
            case 0:
                DrawUtil.drawTextLines(canvas,
                        DrawUtil.contactLines,
                        0,
                        8,
                        rowHeight);
                break;
            case 1:
                DrawUtil.drawTextLines(canvas,
                        DrawUtil.contactLines,
                        8,
                        DrawUtil.contactLines.length,
                        rowHeight);
                break;
        }
        canvas.setColor(0xff0000);
        canvas.setFont(font);
        canvas.drawString("返回", screenWidth - 5 - font.stringWidth("返回"), screenHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    // 按键处理：1 为上，6 为下，8 或 -6 为确定，-7 为返回
    public void handleKey(int keyCode) {
        // On the splash screen any key goes straight to the main menu, and the key is not handled
        // further.
        if (screen == 1) {
            logoImage = null;
            screen = 2;
            return;
        }

        switch (screen) {
            case 2:
                switch (keyCode) {
                    case Canvas.UP:
                        if (selected == 2 && !hasSave) {
                            selected = 0;
                        } else {
                            // Adding 6 mod 7 steps back with wrap-around, so UP from row 0 goes to
                            // row 6. Without a save, UP from row 2 goes to row 0 and skips row 1.
                            selected = (selected + 6) % 7;
                        }
                        break;
                    case Canvas.DOWN:
                        if (selected == 0 && !hasSave) {
                            selected = 2;
                        } else {
                            // Without a save, DOWN from row 0 jumps to row 2, so the cursor never
                            // rests on row 1.
                            selected = (selected + 1) % 7;
                        }
                        break;
                }
                break;
            case 3:
                switch (keyCode) {
                    case Canvas.UP:


                        // With only two rows, UP and DOWN both just flip between 0 and 1.
                        toggleIndex = (toggleIndex + 1) % 2;
                        break;
                    case Canvas.DOWN:
                        toggleIndex = (toggleIndex + 1) % 2;
                        break;
                }
                break;
            case 4:
                if (!helpOpen) {
                    switch (keyCode) {
                        case Canvas.UP:
                            // Adding 3 mod 4 steps back with wrap-around, e.g. from topic 0 to
                            // topic 3.
                            helpTopic = (helpTopic + 3) % 4;
                            break;
                        case Canvas.DOWN:
                            helpTopic = (helpTopic + 1) % 4;
                            break;
                    }
                    break;
                } else {
                    // Only the story and controls topics turn pages, between pages 0 and 1; the
                    // other topics stay on page 0.
                    switch (helpTopic) {
                        case 0:
                            switch (keyCode) {
                                case Canvas.UP:
                                    if (page > 0) {
                                        page--;
                                    }
                                    break;
                                case Canvas.DOWN:
                                    if (page < 1) {
                                        page++;
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (keyCode) {
                                case Canvas.UP:
                                    if (page > 0) {
                                        page--;
                                    }
                                    break;
                                case Canvas.DOWN:
                                    if (page < 1) {
                                        page++;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
            case 5:
                switch (keyCode) {
                    case Canvas.UP:
                        if (menuLocked || selected != 2) {
                            // Example: with menuLocked false and selected 0, DOWN sets 2 and the
                            // later UP returns to 0, skipping the save row.
                            selected = (selected + 5) % 6;
                        } else {
                            selected = 0;
                        }
                        break;
                    case Canvas.DOWN:
                        if (menuLocked || selected != 0) {
                            selected = (selected + 1) % 6;
                        } else {
                            selected = 2;
                        }
                        break;
                }
                break;
            case 7:
                switch (keyCode) {
                    case Canvas.UP:
                        if (contactPage > 0) {
                            contactPage--;
                        }
                        break;
                    case Canvas.DOWN:
                        if (contactPage < 0) {
                            contactPage++;
                        }
                        break;
                }
                break;
        }

        // Navigation runs first, so confirm acts on the selection that is already current. The
        // confirm codes are not UP or DOWN, so they never move the cursor.
        if (Canvas.FIRE == keyCode || keyCode == DrawUtil.leftSoftKey) {
            // Only screens 2, 3, 4 and 5 react to confirm; the other screens ignore it.
            switch (screen) {
                case 2:
                    switch (selected) {
                        case 0:
                            handleCommand("新游戏");
                            break;
                        case 1:
                            handleCommand("载入进度");
                            break;
                        case 2:
                            // The current screen is kept so closing settings or help returns to
                            // the menu that opened it.
                            returnScreen = screen;
                            screen = 3;
                            break;
                        case 3:
                            returnScreen = screen;
                            screen = 4;
                            break;
                        case 4:
                            // Scores are read before the screen changes, because drawScores reads
                            // the array straight away.
                            loadScores();
                            screen = 6;
                            break;
                        case 5:
                            contactPage = 0;
                            screen = 7;
                            break;
                        case 6:
                            handleCommand("退出游戏");
                            break;
                    }
                    break;
                case 3:
                    // Confirm applies the highlighted sound choice and then leaves the screen.
                    if (toggleIndex == 0) {
                        soundEnabled = true;
                    } else {
                        soundEnabled = false;
                    }
                    screen = returnScreen;
                    break;
                case 4:
                    // Confirm opens the highlighted topic at page 0 and does nothing while a topic
                    // is open.
                    if (!helpOpen) {
                        page = 0;
                        helpOpen = true;
                    }
                    break;
                case 5:
                    switch (selected) {
                        case 0:
                            handleCommand("继续游戏");
                            break;
                        case 1:
                            // After saving, the cursor is put back on row 0 and row 1 is skipped
                            // from now on.
                            menuLocked = false;
                            selected = 0;
                            handleCommand("保存进度");
                            break;
                        case 2:
                            returnScreen = screen;
                            screen = 3;
                            break;
                        case 3:
                            returnScreen = screen;
                            screen = 4;
                            break;
                        case 4:
                            handleCommand("主菜单");
                            break;
                        case 5:
                            handleCommand("退出游戏");
                            break;
                    }
                    break;
            }
        }
        if (keyCode == DrawUtil.rightSoftKey) {
            switch (screen) {
                case 3:
                    // Backing out resets toggleIndex to match soundEnabled, so an unconfirmed
                    // change is dropped.
                    if (soundEnabled) {
                        toggleIndex = 0;
                    } else {
                        toggleIndex = 1;
                    }
                    screen = returnScreen;
                    break;
                case 4:
                    // The first back closes an open topic; a second back leaves help with the
                    // topic cursor reset to 0.
                    if (helpOpen) {
                        helpOpen = false;
                    } else {
                        helpTopic = 0;
                        screen = returnScreen;
                    }
                    break;
                case 6:
                    // Scores and contact are only opened from the main menu, so back always
                    // returns to screen 2.
                    screen = 2;
                    break;
                case 7:
                    screen = 2;
                    break;
            }
        }
    }

    public void handleCommand(String command) {
        // Strings not listed are ignored. The main menu and game menu commands switch screens
        // here; the rest go to the GameCanvas unchanged.
        if (command.equals("新游戏")) {
            listener.handleCommand("新游戏");
        } else if (command.equals("继续游戏")) {
            listener.handleCommand("继续游戏");
        } else if (command.equals("主菜单")) {
            // The save check runs again so the main menu's load row matches the store when the
            // menu reappears.
            checkForSave();
            selected = 0;
            screen = 2;
        } else if (command.equals("游戏菜单")) {
            // The game menu command is never sent from inside this class; it reopens the in-game
            // menu with all six rows available and the cursor on row 0.
            menuLocked = true;
            selected = 0;
            screen = 5;
        } else if (command.equals("保存进度")) {
            listener.handleCommand("保存进度");
        } else if (command.equals("载入进度")) {
            listener.handleCommand("载入进度");
        } else if (command.equals("退出游戏")) {
            listener.handleCommand("退出游戏");
        }
    }

    public boolean isSoundOn() {
        return soundEnabled;
    }

}
