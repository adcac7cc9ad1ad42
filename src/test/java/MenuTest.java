import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

import app.store.ScoreStore;

class MenuTest {

	@Test
	void mainMenuWrapsOverSevenItemsAndSkipsLoadUntilASaveExists() throws Exception {
		Phone p = new Phone().mainMenu();
		p.down(1);
		assertEquals(2, p.selected(), "load skipped");
		p.up();
		assertEquals(0, p.selected());
		p.up();
		assertEquals(6, p.selected());
		p.down(1);
		assertEquals(0, p.selected());

		p.fire();
		p.frames(11);
		p.press('#');
		p.press('0');
		p.press(-6);
		p.up();
		p.up();
		p.fire();
		assertEquals(2, p.menuScreen());
		p.down(1);
		assertEquals(1, p.selected(), "load reachable");
	}

	@Test
	void highScoresListTheStoredTopFive() throws Exception {
		Phone p = new Phone().mainMenu();
		new ScoreStore().saveScores(new int[] { 50, 40, 30, 20, 10 });
		p.down(3);
		p.fire();
		assertEquals(6, p.menuScreen());
		assertArrayEquals(new int[] { 50, 40, 30, 20, 10 }, (int[]) p.menu("scores"));
		p.frames(1);
		p.back();
		assertEquals(2, p.menuScreen());
	}

	@Test
	void soundChoiceIsKeptOnConfirmRestoredOnBackAndGatesTheSounds() throws Exception {
		Phone p = new Phone().mainMenu();
		MainMenu menu = (MainMenu) Phone.field(p.game, "menu");
		p.down(1);
		p.fire();
		assertEquals(3, p.menuScreen());
		p.down(1);
		p.fire();
		assertEquals(2, p.menuScreen());
		assertFalse(menu.isSoundOn());
		p.fire();
		p.up();
		p.back();
		assertFalse(menu.isSoundOn());
		assertEquals(1, p.menu("toggleIndex"));

		Player start = (Player) Phone.field(Phone.field(p.game, "startSound"), "player");
		p.up();
		p.fire();
		p.frames(11);
		assertEquals(Player.PREFETCHED, start.getState(), "no start sound while off");
		p.press(-6);
		p.down(2);
		p.fire();
		p.up();
		p.fire();
		assertTrue(menu.isSoundOn());
		p.down(2);
		p.fire();
		p.fire();
		p.frames(11);
		assertEquals(Player.STARTED, start.getState());
	}

	@Test
	void helpHasFourTopicsWithTheirPagesAndGoesBack() throws Exception {
		Phone p = new Phone().mainMenu();
		p.down(2);
		p.fire();
		assertEquals(4, p.menuScreen());
		p.up();
		assertEquals(3, p.menu("helpTopic"));
		p.down(1);
		int[] lastPage = { 1, 0, 1, 0 };
		for (int topic = 0; topic < 4; topic++) {
			assertEquals(topic, p.menu("helpTopic"));
			p.fire();
			assertEquals(true, p.menu("helpOpen"));
			p.frames(1);
			int[] first = pixels(p);
			p.down(2);
			assertEquals(lastPage[topic], p.menu("page"));
			p.frames(1);
			assertEquals(lastPage[topic] == 0, Arrays.equals(first, pixels(p)), "page turned");
			p.up();
			assertEquals(0, p.menu("page"));
			p.back();
			assertEquals(false, p.menu("helpOpen"));
			p.down(1);
		}
		p.back();
		assertEquals(2, p.menuScreen());
		assertEquals(0, p.menu("helpTopic"));
	}

	@Test
	void contactPageOpensFromTheMainMenuAndGoesBack() throws Exception {
		Phone p = new Phone().mainMenu();
		p.down(4);
		p.fire();
		assertEquals(7, p.menuScreen());
		p.frames(1);
		assertTrue(Arrays.stream(pixels(p)).anyMatch(rgb -> (rgb & 0xFFFFFF) == 0), "text drawn");
		p.back();
		assertEquals(2, p.menuScreen());
	}

	@Test
	void inGameMenuContinuesOpensSettingsAndHelpAndLeavesForTheMainMenu() throws Exception {
		Phone p = new Phone().play();
		p.press(-6);
		assertEquals(Phone.STATE_MENU, p.game.state);
		assertEquals(5, p.menuScreen());
		p.fire();
		assertEquals(Phone.STATE_PLAY, p.game.state);

		p.press(-6);
		p.down(2);
		p.fire();
		assertEquals(3, p.menuScreen());
		p.back();
		assertEquals(5, p.menuScreen());
		p.down(1);
		p.fire();
		assertEquals(4, p.menuScreen());
		p.back();
		assertEquals(5, p.menuScreen());
		p.down(1);
		p.fire();
		assertEquals(Phone.STATE_MENU, p.game.state);
		assertEquals(2, p.menuScreen());
	}

	private static int[] pixels(Phone p) {
		int[] rgb = new int[176 * 208];
		p.screen.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		return rgb;
	}
}
