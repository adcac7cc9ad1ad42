import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.sincetimes.billing.midp.TrialOnLaunches;

/**
 * Starts the real GameMIDlet in MicroEmulator's headless host, stops its game loop and then drives
 * its GameCanvas frame by frame with real key codes.
 */
class Phone {
	static final int STATE_MENU = 0, STATE_LOADING = 1, STATE_PLAY = 3, STATE_CLEARED = 5,
			STATE_DYING = 7, STATE_END = 8, STATE_GAME_OVER = 9;
	final GameMIDlet midlet;
	final GameCanvas game;
	final Image screen;

	/** Starts GameMIDlet as the host does, with the billing stand-in answering as given. */
	static void launch(boolean paid) {
		TrialOnLaunches.setPaid(paid);
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
	}

	/** A paid start, on the logos, with the loop stopped once it has painted a frame. */
	Phone() throws Exception {
		launch(true);
		midlet = GameMIDlet.instance;
		GameCanvas shown;
		while ((shown = (GameCanvas) Display.getDisplay(midlet).getCurrent()) == null || !shown.isShown())
			Thread.sleep(5);
		game = shown;
		for (Object frame = menu("frameCounter"); menu("frameCounter").equals(frame);)
			Thread.sleep(5);
		stop(game);
		screen = Image.createImage(176, 208);
	}

	/** Pauses the game and waits for its loop to end, waking it where it waits on a repaint. */
	static void stop(GameCanvas game) throws InterruptedException {
		for (Thread loop; (loop = loop()) != null; loop.join(200)) {
			game.hideNotify();
			loop.interrupt();
		}
	}

	static Thread loop() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals("GameMIDlet") && e.getMethodName().equals("run"))
					return t;
		return null;
	}

	static void joinLoop() throws InterruptedException {
		Thread t = loop();
		if (t != null)
			t.join(5000);
	}

	/** Waits until the restarted loop has painted a menu frame (the ball cursor turns). */
	void awaitFrame() throws Exception {
		Object ball = menu("ballFrame");
		for (int wait = 0; wait < 1000 && menu("ballFrame").equals(ball); wait++)
			Thread.sleep(5);
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	Object menu(String name) throws Exception {
		return field(field(game, "menu"), name);
	}

	int menuScreen() throws Exception {
		return (Integer) menu("screen");
	}

	int selected() throws Exception {
		return (Integer) menu("selected");
	}

	void frames(int n) {
		while (n-- > 0)
			game.paint(screen.getGraphics());
	}

	void press(int keyCode) {
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
	}

	int key(int gameAction) {
		return game.getKeyCode(gameAction);
	}

	void up() {
		press(key(Canvas.UP));
	}

	void down(int times) {
		while (times-- > 0)
			press(key(Canvas.DOWN));
	}

	void fire() {
		press(key(Canvas.FIRE));
	}

	void back() {
		press(-7);
	}

	/** Holds a key down for some frames, then lets it go. */
	void hold(int keyCode, int frames) {
		game.keyPressed(keyCode);
		frames(frames);
		game.keyReleased(keyCode);
	}

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** Skips the logos and the splash: the main menu, item 0 selected. */
	Phone mainMenu() {
		frames(38);
		press('0');
		return this;
	}

	/** A new game from the main menu, through the loading bar: level 1 in play. */
	Phone play() {
		mainMenu().fire();
		frames(11);
		return this;
	}

	Enemy enemy(int index) {
		return (Enemy) game.enemies.items.elementAt(index);
	}
}
