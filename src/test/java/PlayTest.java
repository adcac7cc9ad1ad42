import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.Test;

import app.store.ScoreStore;

class PlayTest {

	@Test
	void newGameRunsTheLoadingBarThenPlaysLevelOne() throws Exception {
		Phone p = new Phone().mainMenu();
		p.fire();
		assertEquals(Phone.STATE_LOADING, p.game.state);
		p.frames(6);
		assertEquals(0xFF0000, p.pixel(40 + 47, 186), "bar at 5 of 10");
		assertEquals(0xFFFFFF, p.pixel(40 + 48, 186));
		p.frames(5);
		GameCanvas g = p.game;
		assertEquals(Phone.STATE_PLAY, g.state);
		assertEquals(1, g.level);
		assertEquals(3, g.lives);
		assertEquals(0, g.score);
		assertEquals(32, g.enemies.items.size());
		assertTrue(p.enemy(0).x >= 288 && p.enemy(0).x < 395, "patrols its bounds");
		assertEquals(648, p.enemy(2).x);
		assertEquals(256, p.enemy(24).x);
		for (ItemSprite fruit : (ItemSprite[]) Phone.field(g.itemSlots, "slots"))
			assertTrue(fruit.visible && fruit.type == ItemSprite.TYPE_FRUIT && fruit.x >= 88);
		assertEquals(72, g.hero.x);
		assertEquals(g.limitY, g.hero.y);
		assertEquals(Player2.STATE_IDLE, g.hero.type);
	}

	@Test
	void heroKicksAnEnemyDeadWalksScrollsAtX72AndJumpsBackToTheGround() throws Exception {
		Phone p = new Phone().play();
		GameCanvas g = p.game;
		Vector balls = (Vector) Phone.field(g.bullets, "actors");
		Enemy enemy = p.enemy(2);
		enemy.x = 120;
		p.fire();
		p.frames(3);
		assertEquals(1, enemy.health);
		assertFalse(((Bullet) balls.elementAt(0)).visible, "the ball stops at the enemy");
		p.frames(3);
		p.fire();
		p.frames(3);
		assertEquals(0, enemy.health);
		p.frames(1);
		assertFalse(enemy.visible);
		assertEquals(20, g.score);
		assertEquals(1, ((Vector) Phone.field(g.explosions, "effects")).size(), "explosion");
		p.frames(1);
		assertFalse(g.enemies.items.contains(enemy));

		Player2 hero = g.hero;
		p.hold(p.key(Canvas.LEFT), 5);
		assertEquals(42, hero.x);
		assertEquals(0, g.levelScreen.scrollX);
		p.hold(p.key(Canvas.RIGHT), 7);
		assertEquals(72, hero.x);
		assertEquals(12, g.levelScreen.scrollX);

		p.press(p.key(Canvas.UP));
		p.frames(9);
		assertEquals(g.limitY - 81, hero.y);
		p.frames(9);
		assertEquals(g.limitY, hero.y);
		assertEquals(Player2.STATE_IDLE, hero.type);
	}

	@Test
	void touchingAFruitScoresFiveAToolGivesALifeBackAndTheSlotRecyclesFurtherRight() throws Exception {
		Phone p = new Phone().play();
		ItemSprite[] slots = (ItemSprite[]) Phone.field(p.game.itemSlots, "slots");
		slots[0].x = 80;
		slots[1].setType(80, ItemSprite.TYPE_TOOL);
		p.game.hero.lives = 2;
		int rightmost = 0;
		for (int i = 1; i < 5; i++)
			rightmost = Math.max(rightmost, slots[i].x);
		p.press(p.key(Canvas.UP));
		p.frames(10);
		assertEquals(5, p.game.score);
		assertEquals(3, p.game.hero.lives, "the tool gives a life back");
		assertTrue(slots[0].visible);
		assertTrue(slots[0].x >= rightmost + 40, "recycled after the rightmost slot");
	}

	@Test
	void enemiesAndPitsCostTheHeroThenALifeAndTheLastLifeEndsInTheTopFive() throws Exception {
		Phone p = new Phone().play();
		GameCanvas g = p.game;
		p.frames(20);
		p.enemy(2).x = 90;
		p.frames(1);
		assertEquals(2, g.hero.lives);
		assertEquals(3, g.lives);
		p.enemy(2).x = 648;

		p.up();
		p.frames(18);
		p.game.keyPressed(p.key(Canvas.RIGHT));
		for (int frame = 0; frame < 20 && g.hero.type != Player2.STATE_HIT; frame++)
			p.frames(1);
		p.frames(1);
		assertEquals(g.limitY + 3, g.hero.y, "falls into the pit from rest, not at the landing's speed");
		assertEquals(Phone.STATE_DYING, walkRightUntilTheStateChanges(p));
		assertEquals(0, g.hero.lives, "a pit takes all the hero has");
		p.frames(21);
		assertEquals(Phone.STATE_PLAY, g.state);
		assertEquals(2, g.lives);

		g.lives = 1;
		g.score = 77;
		assertEquals(Phone.STATE_DYING, walkRightUntilTheStateChanges(p));
		p.frames(21);
		assertEquals(Phone.STATE_GAME_OVER, g.state);
		assertEquals(0, g.lives);
		p.frames(1);
		assertEquals(0x400000, p.pixel(88, 80), "game over strip");
		p.frames(25);
		assertEquals(Phone.STATE_MENU, g.state);
		assertEquals(2, p.menuScreen());
		assertArrayEquals(new int[] { 77, 0, 0, 0, 0 }, new ScoreStore().loadScores());
	}

	@Test
	void passingTheEndClearsTheLevelLoadsTheNextAndLevelThreeEndsInTheMainMenu() throws Exception {
		Phone p = new Phone().play();
		GameCanvas g = p.game;
		int[] enemies = { 32, 31, 35 };
		for (int level = 1; level <= 3; level++) {
			assertEquals(level, g.level);
			assertEquals(enemies[level - 1], g.enemies.items.size());
			assertSame(Phone.field(g.levelScreen, "level" + level + "Objects"), g.levelScreen.objects);
			g.levelScreen.scrollX = 2899;
			p.hold(p.key(Canvas.RIGHT), 1);
			assertEquals(Phone.STATE_CLEARED, g.state);
			p.frames(26);
			if (level < 3) {
				assertEquals(Phone.STATE_LOADING, g.state);
				p.frames(11);
			}
		}
		assertEquals(Phone.STATE_END, g.state);
		p.frames(1);
		assertEquals(0x400000, p.pixel(88, 80), "end strip");
		p.frames(25);
		assertEquals(Phone.STATE_MENU, g.state);
		assertEquals(2, p.menuScreen());
	}

	private static int walkRightUntilTheStateChanges(Phone p) {
		p.game.keyPressed(p.key(Canvas.RIGHT));
		for (int frame = 0; frame < 100 && p.game.state == Phone.STATE_PLAY; frame++)
			p.frames(1);
		p.game.keyReleased(p.key(Canvas.RIGHT));
		return p.game.state;
	}
}
