import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

/** Alone in its JVM: once a paid start passes the billing check, GameMIDlet skips it. */
class StartTest {

	@Test
	void unpaidStartIsRefusedAndPaidStartRunsTheLogosAndSplashIntoTheMainMenu() throws Exception {
		Phone.launch(false);
		GameMIDlet refused = GameMIDlet.instance;
		assertNull(MIDletBridge.getMIDletContext(refused));
		Phone.stop((GameCanvas) Phone.field(refused, "gameView"));

		Phone p = new Phone();
		p.frames(18 - (Integer) p.menu("frameCounter"));
		assertEquals(0x004080, p.pixel(88, 104), "logo1");
		p.frames(1);
		assertEquals(0xFF8000, p.pixel(88, 104), "logo2");
		assertEquals(0xFFFFFF, p.pixel(2, 2), "on white");
		p.frames(20);
		assertEquals(0x006000, p.pixel(88, 104), "splash");
		p.frames(17);
		assertEquals(2, p.menuScreen());
		p.frames(1);
		assertEquals(0xFFFF00, p.pixel(88, 34), "main menu, item 0 selected");

		Phone skipped = new Phone();
		skipped.frames(38);
		assertEquals(1, skipped.menuScreen());
		skipped.press('5');
		assertEquals(2, skipped.menuScreen());
	}
}
