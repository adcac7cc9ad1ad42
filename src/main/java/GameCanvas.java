/*
 * Runs the game's screen and state machine: a loop thread repaints about ten times a second, and
 * paint both draws and advances whichever state the byte field state holds, whether menu, loading,
 * play, cleared, dying, end or game over. Key events are mapped to actions and sent to the menu or
 * the hero depending on that state, and handleCommand switches states on string commands from the
 * menu, the popup and the canvas itself. Loading spreads setup over successive frames, one step
 * per paint. saveState and loadState move level, lives, score and then each subsystem in one fixed
 * order.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.audio.AudioFactory;
import app.audio.AudioPlayback;
import app.store.ScoreStore;
import app.ui.DrawUtil;

public class GameCanvas extends FullCanvas {
	public static final boolean DEBUG = false;
	public final int screenWidth = 176;
	public final int screenHeight = 208;
	public final int groundY = 160;
	/**
	 * Three pixels below groundY; ItemSprite places fruit relative to it.
	 */
	public final int limitY = groundY + 3;
	private final byte STATE_MENU = 0, STATE_LOADING = 1;
	public final byte STATE_PLAY = 3;
	private final byte STATE_CLEARED = 5, STATE_DYING = 7, STATE_END = 8, STATE_GAME_OVER = 9;
	public byte state;
	public int level, lives, score;
	private boolean soundOn;
	public Random random;
	private MainMenu menu;
	private MessagePopup popup;
	public Player2 hero;
	public Stage levelScreen;
	public ActorList bullets;
	public ItemManager enemies;
	public EffectList explosions;
	public SlotPanel itemSlots;
	private final Font font = DrawUtil.defaultFont;
	private int frameTick;
	private Image overImage;
	private AudioPlayback explodeSound;
	private AudioPlayback deathSound;
	private AudioPlayback failSound;
	private AudioPlayback hitSound;
	private AudioPlayback startSound;
	private boolean loadingNew;
	/**
	 * Step counter for drawLoading, running from 0 to 10 within one load.
	 */
	private int loadProgress = 0;
	/**
	 * True until the first load completes; loading steps create subsystems only while it is set,
	 * and later loads reuse and reset them.
	 */
	private boolean firstRun;
	/**
	 * Set by requestFlash and used up by the next play frame, which paints the whole screen red
	 * once.
	 */
	private boolean pendingFlash = false;
	private boolean showingMessage;
	/**
	 * Cleared by pauseGame to end runLoop; resumeGame restarts the thread only when it is false.
	 */
	private boolean running = true;
	private Thread loopThread;
	private boolean exitRequested = false;
	
	 
	/**
	 * Only sounds and the menu are made here; every play subsystem is created during the first
	 * load.
	 */
	public GameCanvas() {
		loadSounds();
		random = new Random();
		menu = new MainMenu(this);
		firstRun = true;
		state = STATE_MENU;
	}
	
	/**
	 * The order of writes must match loadState exactly, or every later read would be misaligned.
	 * An exception in the three int writes is printed and the subsystems are still written.
	 */
	public final void saveState(DataOutputStream stream) {
		try {
			stream.writeInt(level);
			stream.writeInt(lives);
			stream.writeInt(score);
		} catch (Exception e) {
			e.printStackTrace();
		}

		hero.save(stream);
		levelScreen.writeState(stream);
		enemies.save(stream);
		bullets.save(stream);
		explosions.save(stream);
		itemSlots.save(stream);
	}

	/**
	 * Every subsystem must already exist; from the loading path this is called at the last step,
	 * after steps 0 to 9 have created them.
	 */
	public final void loadState(DataInputStream stream) {
		try {
			level = stream.readInt();
			lives = stream.readInt();
			score = stream.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}

		hero.load(stream);
		levelScreen.readState(stream);
		enemies.load(stream);
		bullets.load(stream);
		explosions.load(stream);
		itemSlots.load(stream);
	}
	
	private void loadSounds() {
		startSound = AudioFactory.createPlayer();
		startSound.load("/sound/start.mid");
		explodeSound = AudioFactory.createPlayer();
		explodeSound.load("/sound/explode.mid");
		hitSound = AudioFactory.createPlayer();
		hitSound.load("/sound/getGood.mid");
		deathSound = AudioFactory.createPlayer();
		deathSound.load("/sound/death.mid");
		failSound = AudioFactory.createPlayer();
		failSound.load("/sound/fail.mid");
	}
	
	/**
	 * Does nothing while sound is off; a name matching none of the five branches plays nothing.
	 */
	public final void playSound(String name) {
		if (!soundOn) return;
		if (name.equals("explode"))
			explodeSound.start();
		else if (name.equals("death"))
			deathSound.start();
		else if (name.equals("fail"))
			failSound.start();
		else if (name.equals("hit"))
			hitSound.start();
		else if (name.equals("start")) 
			startSound.start();
	}
	
	/**
	 * Stops all five players, but only while sound is on, the same gate playSound uses.
	 */
	private final void stopSounds() {
		if (!soundOn) return;
		explodeSound.stop();
		deathSound.stop();
		failSound.stop();
		hitSound.stop();
		startSound.stop();
	}
	
	/**
	 * Copies the menu's sound setting; called at loading step 8 and when play resumes from the
	 * menu.
	 */
	private void updateMusic() {
		soundOn = menu.isSoundOn();
	}
	
	/**
	 * With loadSaved false the counters start a fresh game at level 1 with 3 lives; with true they
	 * are left for the load steps to fill from storage. The actual setup happens over the next
	 * frames in drawLoading.
	 */
	public void startNewGame(boolean loadSaved) {
		loadingNew = loadSaved;
		if (!loadSaved) {
			lives = 3;
			score = 0;
			level = 1;
		}

		state = STATE_LOADING;
	}
	/**
	 * Runs one setup step per call after drawing the bar, so a full load takes eleven frames. The
	 * red part is loadProgress * 96 / 10 pixels wide: at step 5 that is 48 of 96.
	 */
	private void drawLoading(Graphics g, int y) {
		menu.drawBackground(g);
		g.setColor(0xFFFFFF);
		g.fillRect(40, y, 96, 5);
		g.setColor(0xFF0000);
		g.fillRect(40, y, loadProgress * 96 / 10, 5);
		g.setFont(font);
		g.drawString("载入中...", (screenWidth - font.stringWidth("载入中...")) / 2, y
				- font.getHeight(), Graphics.LEFT | Graphics.TOP);
		switch (loadProgress) {
		case 0:
			if (firstRun)
				popup = new MessagePopup(this);
			break;
		case 1:
			// Only the saved level is read here, so step 2 loads assets for the right level before
			// the full state arrives at step 10.
			if (loadingNew)
				new SaveStore().loadProgress(this);
			break;
		case 2:
			if (firstRun)
				levelScreen = new Stage(this);
			levelScreen.loadAssets();
			break;
		case 3:
			if (firstRun)
				hero = new Player2(this);
			hero.reset();
			break;
		case 4:
			if (firstRun)
				bullets = new ActorList(this);
			bullets.clear();
			break;
		case 5:
			if (firstRun)
				enemies = new ItemManager(this);
			// A saved game clears the enemy list because loadState refills it later; a new level
			// loads its own enemies.
			if (loadingNew)
				enemies.clear();
			else
				enemies.loadLevel();
			break;
		case 7:
			if (firstRun)
				explosions = new EffectList();
			explosions.clear();
			break;
		case 8:
			updateMusic();
			break;
		case 9:
			if (firstRun)
				itemSlots = new SlotPanel(this);
			itemSlots.layout();
			break;
		case 10:
			// Set to -1 so the increment below brings it back to 0, ready for the next load.
			loadProgress = -1;
			if (loadingNew) {
				// The full saved state is restored only now, once every subsystem exists and has
				// been reset.
				new SaveStore().loadState(this);
				loadingNew = false;
				state = STATE_PLAY;
			} else {
				state = STATE_PLAY;
			}
			playSound("start");
			firstRun = false;
		}
		loadProgress++;
	}
	
	/**
	 * Restarts the current level without the loading screen, in the same order as the load steps.
	 */
	private void resetLevel() {
		hero.reset();
		levelScreen.loadAssets();
		bullets.clear();
		enemies.loadLevel();
		explosions.clear();
		itemSlots.layout();
	}
	
	/**
	 * Each call is one frame, with drawing and game updates interleaved, so the draw order is also
	 * the update order. frameTick counts frames in the timed states and goes back to 0 when each
	 * ends.
	 */
	public void paint(Graphics g) {
		switch (state) {
		case STATE_MENU: // 0
			menu.paint(g);
			if (showingMessage) {
				popup.draw(g);
			}
			break;
		case STATE_LOADING: // 1
			drawLoading(g, 186);
			break;
		case STATE_PLAY: // 3
			levelScreen.paint(g);
			itemSlots.paint(g);
			enemies.updateAndPaint(g);
			hero.update(g);
			bullets.updateAll(g, hero);
			explosions.paint(g);
			levelScreen.drawHud(g);
			// Physics and the clear check run after drawing, so their result shows on the next
			// frame.
			levelScreen.applyPhysics(hero);
			checkLevelClear();
			if (pendingFlash) {
				pendingFlash = false;
				g.setColor(0xFF0000);
				g.fillRect(0, 0, screenWidth, screenHeight);
			}
			if (showingMessage) {
				popup.draw(g);
			}
			break;
		case STATE_CLEARED: // 5
			g.setColor(0);
			g.setFont(font);
			g.drawString("恭喜过关", (screenWidth - font.stringWidth("恭喜过关")) / 2,
					groundY - 66, Graphics.LEFT | Graphics.TOP);
			frameTick++;
			// Above 25 means 26 frames, about 2.6 seconds at ten frames a second; after level 3
			// the game ends, otherwise the next level loads.
			if (frameTick > 25) {
				frameTick = 0;
				if (level == 3) {
					state = STATE_END;
				} else {
					level++;
					state = STATE_LOADING;
				}
			}
			break;
		case STATE_DYING: // 7
			levelScreen.paint(g);
			itemSlots.paint(g);
			enemies.updateAndPaint(g);
			hero.update(g);
			bullets.updateAll(g, hero);
			explosions.paint(g);
			frameTick++;
			// After 21 frames one life is taken: at 1 life the count drops to 0 and the game is
			// over, otherwise play resumes.
			if (frameTick > 20) {
				stopSounds();
				lives--;
				if (lives < 1) {
					playSound("fail");
					state = STATE_GAME_OVER;
				} else {
					state = STATE_PLAY;
					playSound("backMusic");
				}
				frameTick = 0;
			}
			break;
		case STATE_END: // 8
			if (overImage == null)
				overImage = DrawUtil.loadImage("/images/over.png");
			// The image holds two bands 35 pixels high: the top band, source y 0, is shown at the
			// end of the game, and the lower band, y 35, on game over.
			DrawUtil.drawClippedImage(g, overImage,
					(screenWidth - overImage.getWidth()) / 2, 70, 0, 0,
					overImage.getWidth(), 35);
			frameTick++;
			if (frameTick > 25) {
				frameTick = 0;
				// Cleared so the next end or game-over screen loads the image again.
				overImage = null;
				handleCommand("主菜单");
			}
			break;
		case STATE_GAME_OVER: // 9
			if (overImage == null)
				overImage = DrawUtil.loadImage("/images/over.png");
			DrawUtil.drawClippedImage(g, overImage,
					(screenWidth - overImage.getWidth()) / 2, 70, 0, 35,
					overImage.getWidth(), 35);
			frameTick++;
			if (frameTick > 25) {
				frameTick = 0;
				overImage = null;
				handleCommand("主菜单");
			}
			break;
		}
	}
	
	private final void checkLevelClear() {
		if (levelScreen.reachedEnd())
			state = STATE_CLEARED;
	}

	/**
	 * Only index 4 is compared and, when the current score is higher, overwritten; the other
	 * entries are left as they are.
	 */
	private final void updateHighScore() {
		ScoreStore store = new ScoreStore();
		int[] topScores = store.loadScores();
		if (topScores[4] < score) {
			topScores[4] = score;
			store.saveScores(topScores);
		}
	}

	public void keyPressed(int keyCode) {
		int action = translateKey(keyCode);
		switch (state) {
		case STATE_MENU: // 0
			// While a popup shows, a key press only hides it.
			if (showingMessage)
				showingMessage = false;
			else
				menu.handleKey(action);
			break;
		case STATE_PLAY: // 3
			if (showingMessage) {
				showingMessage = false;
			} else {
				switch (action) {
				case DrawUtil.leftSoftKey:
					handleCommand("游戏菜单");
					return;
				case Canvas.KEY_POUND: // 35
					handleCommand("保存进度");
					return;
				// Key 9 is consumed here so it never reaches the hero.
				case Canvas.KEY_NUM9: // 57
					return;
				default:
					hero.onKeyPressed(action);
				}
			}
			break;
		}
	}

	public void keyReleased(int keyCode) {
		int action = translateKey(keyCode);
		if (state == STATE_PLAY) {
			hero.onKeyReleased(action);
		}
	}

	/**
	 * Digits, both soft keys and pound keep their raw codes because callers match them directly;
	 * every other key becomes a Canvas game action.
	 */
	private int translateKey(int keyCode) {
		int result;
		if ((keyCode < '0' || keyCode > '9') && keyCode != DrawUtil.leftSoftKey
				&& keyCode != DrawUtil.rightSoftKey && keyCode != Canvas.KEY_POUND) {
			result = getGameAction(keyCode);
		} else {
			result = keyCode;
		}
		return result;
	}
	
	/**
	 * Going to the main menu records the high score; the in-game menu does not, so play can resume
	 * with 继续游戏.
	 */
	public final void handleCommand(String command) {
		if (command.equals("主菜单")) {
			stopSounds();
			updateHighScore();
			state = STATE_MENU;
			menu.handleCommand("主菜单");
		} else if (command.equals("游戏菜单")) {
			stopSounds();
			state = STATE_MENU;
			menu.handleCommand("游戏菜单");
		} else if (command.equals("保存进度")) {
			startSaveScreen();
		} else if (command.equals("保存进度返回")) {
			showingMessage = false;
		} else if (command.equals("新游戏")) {
			startNewGame(false);
		} else if (command.equals("继续游戏")) {
			updateMusic();
			state = STATE_PLAY;
		} else if (command.equals("主角死亡继续")) {
			resetLevel();
			state = STATE_PLAY;
		} else if (command.equals("开始游戏")) {
			state = STATE_PLAY;
		} else if (command.equals("保存进度")) {
			startSaveScreen();
		} else if (command.equals("载入进度")) {
			startNewGame(true);
		} else if (command.equals("游戏结束")) {
			state = STATE_GAME_OVER;
		} else if (command.equals("退出游戏")) {
			exitRequested = true;
		}
	}

    public void requestFlash() {
        this.pendingFlash = true;
    }
    
    public void onPlayerDeath() {
        stopSounds();
        playSound("death");
        state = STATE_DYING;
    }
	
	/**
	 * The save is written before the save-done popup is shown; the next key press hides it.
	 */
	private final void startSaveScreen() {
		new SaveStore().save(this);
		popup.setType(MessagePopup.TYPE_SAVE_DONE);
		showingMessage = true;
	}
	
	public void hideNotify() {
        pauseGame();
    }

    public void showNotify() {
        resumeGame();
    }
   
    /**
     * Clearing running ends runLoop at its next check and lets resumeGame restart the thread.
     */
    private void pauseGame() {
		if (state == STATE_PLAY) {
			hero.onKeyReleased(0);
		}
		running = false;
	}

	private void resumeGame() {
		// The thread is restarted only if the loop was told to stop. A running level reopens on the
		// game menu, not in play.
		if (!running) {
			GameMIDlet.instance.startThread();
			if (state == STATE_PLAY) {
				showingMessage = false;
				handleCommand("游戏菜单");
			}
		}
	}
    
    /**
     * Returns true only when the loop ended because exit was requested, false when it was paused
     * or replaced. Each frame repaints and waits for the paint to finish, then sleeps out the rest
     * of 100 ms: a 30 ms frame sleeps 70 ms, and a frame over 100 ms does not sleep.
     */
    public boolean runLoop() {
        final int FPS = 10;
        final int targetDelay = 1000 / FPS;
        running = true;
        // A loop that a newer one has replaced ends at its next check, so only one runs.
        loopThread = Thread.currentThread();
        while (true) {
            if (!running || exitRequested || loopThread != Thread.currentThread()) {
                break;
            }
            long frameStart = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            long elapsed = System.currentTimeMillis() - frameStart;

            if (elapsed < targetDelay) {
                try {
                    Thread.sleep(targetDelay - elapsed);
                } catch (Exception ioe) {
                    // ignore
                }
            }

        }
        if (exitRequested) {
            return true;
        }
        return false;
    }
}
