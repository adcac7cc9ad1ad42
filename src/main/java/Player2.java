/*
 * Drives the player through run, jump, fire, idle and pit-fall states, one step per update call,
 * which draws the current frame, moves the player and picks the next state. Key handlers only
 * change state and set flags that update acts on in later ticks. Movement and landing test the
 * level's object rows {worldX, y, type} via canRise, isOffBlocks, isOverPit and isWayClear, and
 * walk either moves the player or scrolls the level. die, saveCheckpoint and initState manage
 * lives and respawn, and save/load persist a few counters after the Sprite fields.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.DrawUtil;

/**
 * Player sprite driven by a per-tick state machine. The state lives in the inherited type field
 * as one of the STATE_ values. direction 1 steps toward smaller x and draws through
 * drawMirroredImage; direction 2 steps toward larger x and draws through drawClippedImage.
 */
public class Player2 extends Sprite {

    /**
     * Sprite sheets, loaded in the constructor; run frames are 32 px wide and fire frames 39 px
     * wide.
     */
    private Image runImage;
    private Image fireImage;
    private Image jumpImage;
    private Image ballImage;

    public static final byte STATE_RUN = 1;
    public static final byte STATE_JUMP = 2;
    public static final byte STATE_FIRE = 3;
    public static final byte STATE_IDLE = 4;
    public static final byte STATE_RUN_START = 5;
    public static final byte STATE_HIT = 6;

    /**
     * Negative is upward. Since update adds 2 before each move, the values passed to
     * moveVertically are -17, -15, ... -1 over nine ticks, then 1, 3 and so on.
     */
    private static final byte JUMP_VELOCITY = -19;
    /**
     * With the same gravity the values go -12, -10, ... -2 over six ticks, then 0.
     */
    private static final byte SHORT_JUMP_VELOCITY = -14;
    private static final byte UNUSED_FLAG = 2;

    private GameCanvas engine;
    /**
     * Set to 3 by initState and never raised above 3 by addLife.
     */
    public int lives;
    public int velocityY;
    /**
     * While above 0, most frames are drawn only when invulnerableTicks % 3 > 0, so the sprite
     * blinks: at 20 it is drawn, at 18 it is skipped.
     */
    public int invulnerableTicks;
    public int idleTicks;
    /**
     * Set to 6 when a shot is accepted; a new shot needs it back at 0, and the ball is hidden
     * while it is above 0.
     */
    private int fireCooldown = 0;
    private int ballFrame;
    /**
     * Counts ticks while the player is hidden; the respawn happens when it passes 20.
     */
    private int stateTicks;
    /**
     * x at the moment a pit fall starts; STATE_HIT draws the sprite there while the player falls.
     */
    private int hitX = 0;
    /**
     * Set by a direction key during a jump; it makes the jump move sideways and lets the landing
     * go straight into STATE_RUN.
     */
    private boolean jumpQueued;
    /**
     * A shot asked for in mid-air; the jump branch plays the fire frames and spawns the fireball
     * when they reach frame 3.
     */
    private boolean fireQueued;

    /**
     * Direction at the moment a shot was accepted.
     */
    public int lastFireDirection = 0;

    /**
     * Only the images are set here; position, lives and state come from reset, which runs
     * initState.
     */
    public Player2(GameCanvas engine) {
        this.engine = engine;
        if (runImage == null) {
            runImage = DrawUtil.loadImage("/images/run.png");
        }
        if (fireImage == null) {
            fireImage = DrawUtil.loadImage("/images/fire.png");
        }
        if (jumpImage == null) {
            jumpImage = DrawUtil.loadImage("/images/jump.png");
        }
        if (ballImage == null) {
            ballImage = DrawUtil.loadImage("/images/ball.png");
        }
    }

    /**
     * Sprite fields are written first, then these four ints in a fixed order that load mirrors. If
     * a write throws, the later ints are skipped.
     */
    public final void save(DataOutputStream dataOutputStream) {
        super.save(dataOutputStream);
        try {
            dataOutputStream.writeInt(lives);
            dataOutputStream.writeInt(velocityY);
            dataOutputStream.writeInt(invulnerableTicks);
            dataOutputStream.writeInt(stateTicks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLife() {
        if (lives < 3) {
            lives++;
        }
    }

    /**
     * Reads the same order save wrote; other fields, such as fireCooldown and the queued flags,
     * keep their current values.
     */
    public final void load(DataInputStream dataInputStream) {
        super.load(dataInputStream);
        try {
            lives = dataInputStream.readInt();
            velocityY = dataInputStream.readInt();
            invulnerableTicks = dataInputStream.readInt();
            stateTicks = dataInputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        initState();
    }

    private final void initState() {
        // Starts with 20 ticks of blinking protection and a full idle cycle.
        invulnerableTicks = 20;
        idleTicks = 100;
        velocityY = 0;
        fireQueued = false;
        jumpQueued = false;
        visible = true;
        type = STATE_IDLE;
        // 72 is the x at which walk starts scrolling instead of moving right, so the player starts
        // at the scroll edge.
        x = 72;
        y = engine.limitY;
        lives = 3;
        direction = 2;
        lastFireDirection = 2;
    }

    /**
     * The ball is hidden while fireCooldown is above 0, which lasts 6 ticks after a shot. It
     * cycles source frames 0, 16 and 32 px, and only advances while running or in STATE_RUN_START.
     */
    private void drawBall(Graphics g, int x, int y) {
        if (fireCooldown <= 0) {
            // Source x is 16 * ballFrame; the 15 px tall ball is drawn above y, 5 px left of the
            // given x.
            DrawUtil.drawClippedImage(g, ballImage, x - 5, y - 15, 16 * ballFrame, 0, 16, 15);
            if (type == STATE_RUN_START || type == STATE_RUN) {
                // Steps 0, 1, 2 and wraps back to 0.
                ballFrame = ballFrame >= 2 ? 0 : ballFrame + 1;
            }
        }
    }

    /**
     * Must run once per tick; it draws, moves and changes state in one pass.
     */
    public void update(Graphics g) {
        if (!visible) {
            stateTicks++;
            // After 21 hidden ticks the player is rebuilt by initState, which also restores 3
            // lives, and the level places it through resetPlayer.
            if (stateTicks > 20) {
                stateTicks = 0;
                initState();
                engine.levelScreen.resetPlayer(this);
            }
        } else {
            switch (type) {
                // Run frames 0 to 3 use source x 128, 160, 192, 128, with frames 1 and 3 nudged 3
                // px to make a bob.
                case STATE_RUN:
                    width = 32;
                    height = 36;
                    switch (direction) {
                        case 1:
                            if (invulnerableTicks % 3 > 0 || invulnerableTicks <= 0) {
                                switch (frame) {
                                    case 0:
                                        DrawUtil.drawMirroredImage(g, runImage, x, y - height, 128, 0, width, height);
                                        break;
                                    case 1:
                                        DrawUtil.drawMirroredImage(g, runImage, x + 3, y - height, 160, 0, width, height);
                                        break;
                                    case 2:
                                        DrawUtil.drawMirroredImage(g, runImage, x, y - height, 192, 0, width, height);
                                        break;
                                    case 3:
                                        DrawUtil.drawMirroredImage(g, runImage, x + 3, y - height, 128, 0, width, height);
                                        break;
                                }
                            }
                            // The ball goes on the side the player faces: 10 px left of x when
                            // facing left, at the right edge when facing right.
                            drawBall(g, x - 10, y);
                            updateFrame(3);
                            // Stepping over a pit switches to STATE_HIT and freezes hitX, so the
                            // fall is drawn where it began.
                            if (isOverPit(engine.levelScreen.objects)) {
                                type = STATE_HIT;
                                hitX = x;
                            }
                            break;
                        case 2:
                            if (invulnerableTicks % 3 > 0 || invulnerableTicks <= 0) {
                                switch (frame) {
                                    case 0:
                                        DrawUtil.drawClippedImage(g, runImage, x, y - height, 128, 0, width, height);
                                        break;
                                    case 1:
                                        DrawUtil.drawClippedImage(g, runImage, x + 3, y - height, 160, 0, width, height);
                                        break;
                                    case 2:
                                        DrawUtil.drawClippedImage(g, runImage, x, y - height, 192, 0, width, height);
                                        break;
                                    case 3:
                                        DrawUtil.drawClippedImage(g, runImage, x + 3, y - height, 128, 0, width, height);
                                        break;
                                }
                            }
                            drawBall(g, x + width, y);
                            updateFrame(3);
                            if (isOverPit(engine.levelScreen.objects)) {
                                type = STATE_HIT;
                                hitX = x;
                            }
                            break;
                    }
                    walk();
                    break;
                case STATE_JUMP:
                    switch (direction) {
                        case 1:
                            // canRise is false when the head meets a type-2 block from below or
                            // reaches the top of the screen. Setting velocityY to 5 cancels the
                            // rise at once.
                            if (!canRise(engine.levelScreen.objects)) {
                                velocityY = 5;
                            }
                            // Gravity adds 2 each tick before the move.
                            velocityY += 2;
                            moveVertically(velocityY);
                            // isOffBlocks returns false when the feet are on a block, after
                            // it has snapped y onto the block. So the false branch means landed.
                            if (!isOffBlocks(engine.levelScreen.objects)) {
                                if (!jumpQueued) {
                                    land();
                                } else {
                                    jumpQueued = false;
                                    type = STATE_RUN;
                                    resetFrame();
                                }
                            } else if (y >= engine.limitY) {
                                y = engine.limitY;
                                if (!jumpQueued) {
                                    land();
                                } else {
                                    jumpQueued = false;
                                    type = STATE_RUN;
                                    resetFrame();
                                }
                            }
                            width = 28;
                            height = 39;
                            // A queued shot replaces the jump picture with the fire frames until
                            // frame 3 spawns the fireball 15 px ahead.
                            if (fireQueued) {
                                DrawUtil.drawMirroredImage(g, fireImage, x, y - 42, frame * 39, 0, 39, 42);
                                updateFrame(3);
                                if (frame == 3) {
                                    spawnFireball(x - 15, y);
                                    fireQueued = false;
                                }
                            } else if (velocityY < 0) {
                                DrawUtil.drawMirroredImage(g, jumpImage, x + 10, y - height, 0, 0, width, height);
                            } else {
                                DrawUtil.drawMirroredImage(g, jumpImage, x + 10, y - height, 30, 0, width, height);
                            }
                            drawBall(g, x, y);
                            break;
                        case 2:
                            if (!canRise(engine.levelScreen.objects)) {
                                velocityY = 5;
                            }
                            velocityY += 2;
                            moveVertically(velocityY);
                            if (!isOffBlocks(engine.levelScreen.objects)) {
                                if (!jumpQueued) {
                                    land();
                                } else {
                                    jumpQueued = false;
                                    type = STATE_RUN;
                                    resetFrame();
                                }
                            } else if (y >= engine.limitY) {
                                y = engine.limitY;
                                if (!jumpQueued) {
                                    land();
                                } else {
                                    jumpQueued = false;
                                    type = STATE_RUN;
                                    resetFrame();
                                }
                            }
                            width = 30;
                            height = 39;
                            if (fireQueued) {
                                DrawUtil.drawClippedImage(g, fireImage, x, y - 42, frame * 39, 0, 39, 42);
                                updateFrame(3);
                                if (frame == 3) {
                                    spawnFireball(x + 15, y);
                                    fireQueued = false;
                                }
                            } else if (velocityY < 0) {
                                DrawUtil.drawClippedImage(g, jumpImage, x, y - height, 0, 0, width, height);
                            } else {
                                DrawUtil.drawClippedImage(g, jumpImage, x, y - height, 30, 0, width, height);
                            }
                            drawBall(g, x + width, y);
                            break;
                    }
                    // The jump only moves sideways while a direction key is held.
                    if (jumpQueued) {
                        walk();
                    }
                    break;
                case STATE_FIRE:
                    // Fire frames are laid out every 39 px; at frame 3 the fireball spawns 15 px
                    // ahead and the player returns to idle.
                    width = 39;
                    height = 42;
                    switch (direction) {
                        case 1:
                            DrawUtil.drawMirroredImage(g, fireImage, x, y - height, frame * width, 0, width, height);
                            updateFrame(3);
                            if (frame == 3) {
                                spawnFireball(x - 15, y);
                                land();
                            }
                            break;
                        case 2:
                            DrawUtil.drawClippedImage(g, fireImage, x, y - height, frame * width, 0, width, height);
                            updateFrame(3);
                            if (frame == 3) {
                                spawnFireball(x + 15, y);
                                land();
                            }
                            break;
                    }
                    break;
                case STATE_IDLE:
                    width = 32;
                    height = 35;
                    switch (direction) {
                        case 1:
                            // While invulnerable, idle shows a still run frame only on blink
                            // ticks; the animated pose starts once invulnerableTicks is 0.
                            if (invulnerableTicks % 3 > 0) {
                                DrawUtil.drawMirroredImage(g, runImage, x, y - height, 0, 0, width, height);
                            } else if (invulnerableTicks <= 0) {
                                // The idle pose starts at source x 156 in the fire sheet, with the
                                // ball moved down 10 px per frame.
                                DrawUtil.drawMirroredImage(g, fireImage, x, y - 42, frame * 39 + 156, 0, 39, 42);
                                drawBall(g, x + 9, y - 23 + frame * 10);
                                // This advances only on even idleTicks, so idle animates at half
                                // rate.
                                if (idleTicks % 2 == 0) {
                                    updateFrame(1);
                                }
                            }
                            break;
                        case 2:
                            if (invulnerableTicks % 3 > 0) {
                                DrawUtil.drawClippedImage(g, runImage, x, y - height, 0, 0, width, height);
                            } else if (invulnerableTicks <= 0) {
                                DrawUtil.drawClippedImage(g, fireImage, x, y - 42, frame * 39 + 156, 0, 39, 42);
                                drawBall(g, x + 24, y - 23 + frame * 10);
                                if (idleTicks % 2 == 0) {
                                    updateFrame(1);
                                }
                            }
                            break;
                    }
                    // A pit can still catch an idle player, for example after a landing.
                    if (isOverPit(engine.levelScreen.objects)) {
                        type = STATE_HIT;
                        hitX = x;
                    }
                    break;
                // STATE_RUN_START is entered by a direction key from idle. It plays three wind-up
                // frames (source 32, 64, 96), then switches to STATE_RUN while walking the whole
                // time.
                case STATE_RUN_START:
                    width = 32;
                    height = 35;
                    switch (direction) {
                        case 1:
                            if (invulnerableTicks % 3 > 0 || invulnerableTicks <= 0) {
                                switch (frame) {
                                    case 0:
                                        DrawUtil.drawMirroredImage(g, runImage, x, y - height, 32, 0, width, height);
                                        break;
                                    case 1:
                                        DrawUtil.drawMirroredImage(g, runImage, x, y - height, 64, 0, width, height);
                                        break;
                                    case 2:
                                        DrawUtil.drawMirroredImage(g, runImage, x, y - height, 96, 0, width, height);
                                        break;
                                }
                            }
                            drawBall(g, x - 6, y);
                            // After frame 2 the player enters STATE_RUN with the frame reset, and
                            // the pit check still runs this tick.
                            if (frame == 2) {
                                type = STATE_RUN;
                                resetFrame();
                            } else {
                                advanceFrame();
                            }
                            if (isOverPit(engine.levelScreen.objects)) {
                                type = STATE_HIT;
                                hitX = x;
                            }
                            break;
                        case 2:
                            if (invulnerableTicks % 3 > 0 || invulnerableTicks <= 0) {
                                switch (frame) {
                                    case 0:
                                        DrawUtil.drawClippedImage(g, runImage, x, y - height, 32, 0, width, height);
                                        break;
                                    case 1:
                                        DrawUtil.drawClippedImage(g, runImage, x, y - height, 64, 0, width, height);
                                        break;
                                    case 2:
                                        DrawUtil.drawClippedImage(g, runImage, x, y - height, 96, 0, width, height);
                                        break;
                                }
                            }
                            drawBall(g, x + width, y);
                            if (frame == 2) {
                                type = STATE_RUN;
                                resetFrame();
                            } else {
                                advanceFrame();
                            }
                            if (isOverPit(engine.levelScreen.objects)) {
                                type = STATE_HIT;
                                hitX = x;
                            }
                            break;
                    }
                    walk();
                    break;
                case STATE_HIT:
                    width = 32;
                    height = 35;
                    switch (direction) {
                        case 1:
                            if (invulnerableTicks % 3 > 0 || invulnerableTicks <= 0) {
                                // Drawn at hitX, not x, so the falling sprite stays where the fall
                                // began.
                                DrawUtil.drawMirroredImage(g, runImage, hitX, y - height, 0, 0, width, height);
                            }
                            drawBall(g, x - 6, y);
                            // Once the feet reach the bottom of the screen the player dies instead
                            // of falling further.
                            if (y >= DrawUtil.screenHeight) {
                                die();
                                break;
                            }
                            fall();
                            break;
                        case 2:
                            if (invulnerableTicks % 3 > 0 || invulnerableTicks <= 0) {
                                DrawUtil.drawClippedImage(g, runImage, hitX, y - height, 0, 0, width, height);
                            }
                            drawBall(g, x + width, y);
                            if (y >= DrawUtil.screenHeight) {
                                die();
                            } else {
                                fall();
                            }
                            break;
                    }
                    break;
            }
            // These counters only tick while the player is visible.
            if (invulnerableTicks > 0) {
                invulnerableTicks--;
            }
            if (fireCooldown > 0) {
                fireCooldown--;
            }
            // idleTicks runs 100 down to 0 and wraps, a 101-tick cycle used to pace the idle
            // animation.
            if (idleTicks > 0) {
                idleTicks--;
            } else {
                idleTicks = 100;
            }
        }
    }

    /**
     * Objects are {worldX, y, type}. Type 2 is a block 36 px wide and 16 px tall whose top is
     * y - 16.
     */
    public boolean canRise(int[][] objects) {
        for (int i = 0; i < objects.length; i++) {
            switch (objects[i][2]) {
                case 2:
                    int screenX = engine.levelScreen.toScreenX(objects[i][0]);
                    // Horizontal overlap with a 36 px wide block.
                    if (screenX + 36 > x && x + width > screenX) {
                        int top = objects[i][1] - 16;
                        // The block spans top to top + 16; a hit needs the head above the block's
                        // bottom and the feet more than 6 px below its top.
                        if (top + 16 > y - height && y - 6 > top) {
                            return false;
                        }
                    }
                    // This check sits inside the type-2 case, so it runs only while the list holds
                    // a type-2 object.
                    if (y - height <= 0) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    public void saveCheckpoint() {
        // After a pit fall, scrollX is moved 30 px against the facing direction and the respawn
        // height is the ground line, not the fall height.
        if (type == STATE_HIT) {
            switch (direction) {
                case 1:
                    engine.levelScreen.scrollX += 30;
                    break;
                case 2:
                    engine.levelScreen.scrollX -= 30;
                    break;
            }
            Stage.respawnState = direction;
            Stage.respawnY = engine.limitY;
        } else {
            Stage.respawnState = direction;
            Stage.respawnY = y;
        }
    }

    /**
     * Type 1 objects are pits. The player must straddle groundY and have x in screenX - 8 to
     * screenX + 15; e.g. for a pit at screenX 100 and width 32 that means x from 92 to 115.
     */
    public boolean isOverPit(int[][] objects) {
        for (int i = 0; i < objects.length; i++) {
            int screenX = engine.levelScreen.toScreenX(objects[i][0]);
            int groundY = Stage.groundY;
            if (objects[i][2] == 1 && groundY + 16 >= y - height && y >= groundY && screenX + 36 >= x && x + width >= screenX && x + 8 >= screenX && x <= screenX + 15) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false once a block holds the feet, after moving y to top + 3. A type-2 block is 30
     * px wide and 16 px tall; a type-3 block is 18 px wide and 31 px tall. E.g. a type-2 at y 150
     * gives top 134; with y 140 and height 39 the player is snapped to y 137.
     */
    public boolean isOffBlocks(int[][] objects) {
        for (int i = 0; i < objects.length; i++) {
            int screenX = engine.levelScreen.toScreenX(objects[i][0]);
            switch (objects[i][2]) {
                case 2:
                    if (screenX + 30 > x && x + width > screenX) {
                        int top = objects[i][1] - 16;
                        if (top + 4 > y - height && y > top) {
                            y = top + 3;
                            return false;
                        }
                    }
                    break;
                case 3:
                    if (screenX + 18 > x && x + width > screenX) {
                        int top = objects[i][1] - 31;
                        if (top + 31 > y - height && y > top) {
                            y = top + 3;
                            return false;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * A blocked step returns false; the test point is y - 4, just above the feet.
     */
    public boolean isWayClear(int[][] objects) {
        for (int i = 0; i < objects.length; i++) {
            int screenX = engine.levelScreen.toScreenX(objects[i][0]);
            switch (objects[i][2]) {
                case 2:
                    int top = objects[i][1] - 16;
                    switch (direction) {
                        case 1:
                            // Facing left, a block blocks when x lies between its left edge and 16
                            // px past its right edge, 36 px for type 2.
                            if (top + 16 >= y - height && y - 4 >= top && screenX + 36 >= x - 16 && x >= screenX) {
                                return false;
                            }
                            break;
                        case 2:
                            // Facing right, the block must start past the player's right edge but
                            // within width plus the ball's width.
                            if (top + 16 >= y - height && y - 4 >= top && screenX + 36 >= x && x + width + ballImage.getWidth() >= screenX && y - 4 > top && y - 4 < top + 16 && x + width < screenX) {
                                return false;
                            }
                            break;
                    }
                    break;
                case 3:
                    int top2 = objects[i][1] - 31;
                    switch (direction) {
                        case 1:
                            if (top2 + 31 >= y - height && y - 4 >= top2 && screenX + 24 >= x - 16 && x >= screenX) {
                                return false;
                            }
                            break;
                        case 2:
                            // Type-3 blocks use a 24 px reach and a fixed 17 px look-ahead instead
                            // of the ball's width.
                            if (top2 + 31 >= y - height && y - 4 >= top2 && screenX + 24 >= x && x + width + 17 >= screenX && y - 4 > top2 && y - 4 < top2 + 31 && x + width < screenX) {
                                return false;
                            }
                            break;
                    }
                    break;
            }
        }
        return true;
    }

    // Moves the player, or scrolls the level once the player reaches the scroll edge
    private final void walk() {
        // Nothing moves when isWayClear finds a block in the way.
        if (isWayClear(engine.levelScreen.objects)) {
            switch (direction) {
                case 1:
                    // Facing left, the player moves only when x is at least 18 and scrollX is 0 or
                    // less, and scroll(-6) is called every time.
                    if (x >= 18 && engine.levelScreen.scrollX <= 0) {
                        moveHorizontally(-6);
                    }
                    engine.levelScreen.scroll(-6);
                    return;
                case 2:
                    // Facing right, from x 72 onward the level scrolls by 6 and the player stays
                    // still; below it the player moves 6.
                    if (x >= 72) {
                        engine.levelScreen.scroll(6);
                        return;
                    }
                    moveHorizontally(6);
                    return;
            }
        }
    }

    public final void die() {
        // Every death flashes and costs a life; while lives remain, the player just gets 25 ticks
        // of invulnerability.
        engine.requestFlash();
        lives--;
        if (lives <= 0) {
            // The checkpoint is taken before hide, while type and y still describe the fall.
            saveCheckpoint();
            engine.onPlayerDeath();
            hide();
            engine.explosions.spawnBig(x, y);
            return;
        }
        invulnerableTicks = 25;
    }

    private final void spawnFireball(int x, int y) {
        Bullet bullet = new Bullet();
        bullet.x = x;
        bullet.y = y;
        // A player bullet is tested against enemies by ActorList, while TYPE_ENEMY would test it
        // against the hero.
        bullet.type = Bullet.TYPE_PLAYER;
        // Hit box of the fireball, 50 by 25 px.
        bullet.width = 50;
        bullet.height = 25;
        engine.bullets.add(bullet);
    }

    public final void fall() {
        // Falling gains 3 per tick, faster than the jump's 2.
        velocityY += 3;
        moveVertically(velocityY);
    }

    public void land() {
        type = STATE_IDLE;
        resetFrame();
    }

    /**
     * Keys act only in STATE_IDLE and STATE_JUMP; presses in other states are ignored.
     */
    public void onKeyPressed(int keyCode) {
        if (visible) {
            switch (type) {
                case STATE_IDLE:
                    // Each case pairs a MIDP game action with a numeric key.
                    switch (keyCode) {
                        case Canvas.UP:
                        case Canvas.KEY_NUM2:
                            startJump();
                            break;
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM4:
                            setDirectionLeft();
                            type = STATE_RUN_START;
                            resetFrame();
                            break;
                        case Canvas.RIGHT:
                        case Canvas.KEY_NUM6:
                            setDirectionRight();
                            type = STATE_RUN_START;
                            resetFrame();
                            break;
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:
                            // A shot needs fireCooldown at 0, then sets it to 6 and plays the fire
                            // frames.
                            if (fireCooldown == 0) {
                                fireCooldown = 6;
                                lastFireDirection = direction;
                                type = STATE_FIRE;
                                resetFrame();
                                break;
                            }
                            break;
                    }
                    break;
                case STATE_JUMP:
                    switch (keyCode) {
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM4:
                            setDirectionLeft();
                            // In mid-air a direction key turns the player and makes the jump
                            // drift, with no second jump.
                            jumpQueued = true;
                            break;
                        case Canvas.RIGHT:
                        case Canvas.KEY_NUM6:
                            setDirectionRight();
                            jumpQueued = true;
                            break;
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:
                            if (fireCooldown == 0) {
                                fireCooldown = 6;
                                lastFireDirection = direction;
                                fireQueued = true;
                                break;
                            }
                            break;
                    }
            }
        }
    }

    private void startJump() {
        // Clears any held-direction flag left from an earlier jump.
        jumpQueued = false;
        type = STATE_JUMP;
        velocityY = JUMP_VELOCITY;
        resetFrame();
    }

    /**
     * Weaker jump that keeps the current jumpQueued value.
     */
    public void startShortJump() {
        type = STATE_JUMP;
        velocityY = SHORT_JUMP_VELOCITY;
        resetFrame();
    }

    /**
     * Any key release ends a run or run-start, and during a jump it stops the drift so the landing
     * goes to idle.
     */
    public void onKeyReleased(int keyCode) {
        if (visible) {
            switch (type) {
                case STATE_RUN:
                    type = STATE_IDLE;
                    break;
                case STATE_JUMP:
                    jumpQueued = false;
                    break;
                case STATE_RUN_START:
                    type = STATE_IDLE;
                    break;
            }
        }
    }
}
