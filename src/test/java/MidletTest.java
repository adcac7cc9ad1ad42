import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

class MidletTest {

	@Test
	void exitFromTheMainMenuOrTheInGameMenuEndsTheLoopAndDestroysTheMidlet() throws Exception {
		for (int menu = 0; menu < 2; menu++) {
			Phone p = menu == 0 ? new Phone().mainMenu() : new Phone().play();
			if (menu == 1)
				p.press(-6);
			p.game.showNotify();
			p.awaitFrame();
			p.up();
			p.fire();
			Phone.joinLoop();
			assertNull(Phone.loop());
			assertNull(MIDletBridge.getMIDletContext(p.midlet));
		}
	}

	@Test
	void hideNotifyStopsTheLoopAndShowNotifyRestartsItOnTheInGameMenu() throws Exception {
		Phone p = new Phone().play();
		p.game.keyPressed(p.key(Canvas.RIGHT));
		p.frames(1);
		p.game.hideNotify();
		assertEquals(Player2.STATE_IDLE, p.game.hero.type, "held key released");

		p.game.showNotify();
		p.awaitFrame();
		assertEquals(Phone.STATE_MENU, p.game.state);
		assertEquals(5, p.menuScreen());
		p.game.hideNotify();
		Phone.joinLoop();
		assertNull(Phone.loop());
	}
}
