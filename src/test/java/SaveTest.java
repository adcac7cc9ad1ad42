import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

class SaveTest {

	@Test
	void poundAndTheInGameMenuSaveWriteTheRecordAndShowThePopupUntilAKey() throws Exception {
		Phone p = new Phone().play();
		GameCanvas g = p.game;
		g.score = 40;
		p.press('#');
		assertArrayEquals(new int[] { 1, 3, 40 }, savedHeader());
		p.frames(1);
		assertEquals(0x00A0A0, p.pixel(88, 60), "save popup");
		g.keyPressed(p.key(Canvas.RIGHT));
		assertEquals(false, Phone.field(g, "showingMessage"));
		assertEquals(Player2.STATE_IDLE, g.hero.type, "the key only closed the popup");

		g.score = 50;
		p.press(-6);
		p.down(1);
		p.fire();
		assertArrayEquals(new int[] { 1, 3, 50 }, savedHeader());
		p.frames(1);
		assertEquals(0x00A0A0, p.pixel(88, 60), "save popup over the menu");
		p.press('0');
		assertEquals(false, Phone.field(g, "showingMessage"));
		assertEquals(5, p.menuScreen());
	}

	@Test
	void loadFromTheMainMenuRestoresTheSavedGame() throws Exception {
		Phone p = new Phone().play();
		GameCanvas g = p.game;
		g.levelScreen.scrollX = 2899;
		p.hold(p.key(Canvas.RIGHT), 1);
		p.frames(37);
		g.lives = 2;
		p.hold(p.key(Canvas.RIGHT), 4);
		p.enemy(3).health = 0;
		p.fire();
		p.frames(3);
		p.press('#');
		byte[] saved = record();
		p.press('0');
		p.press(-6);
		p.up();
		p.up();
		p.fire();
		p.down(1);
		p.fire();
		p.frames(11);
		assertEquals(Phone.STATE_PLAY, g.state);
		assertEquals(2, g.level);
		assertEquals(2, g.lives);
		assertEquals(20, g.score);
		assertEquals(24, g.levelScreen.scrollX);
		assertEquals(30, g.enemies.items.size());
		assertEquals(1, ((Vector) Phone.field(g.bullets, "actors")).size(), "ball in flight");
		assertEquals(1, ((Vector) Phone.field(g.explosions, "effects")).size(), "explosion");
		assertArrayEquals(saved, state(g), "hero, enemies, balls, explosions and fruit as saved");
	}

	@Test
	void saveStreamReadsBackFieldForFieldWithAnExpiredBallAndExplosionStillListed() throws Exception {
		Phone p = new Phone().play();
		GameCanvas g = p.game;
		p.fire();
		p.frames(1);
		p.enemy(3).health = 0;
		p.frames(5);
		assertFalse(((Bullet) ((Vector) Phone.field(g.bullets, "actors")).elementAt(0)).visible);
		assertFalse(((Explosion) ((Vector) Phone.field(g.explosions, "effects")).elementAt(0)).visible);
		byte[] saved = state(g);
		g.bullets.clear();
		g.enemies.clear();
		g.explosions.clear();
		g.loadState(new DataInputStream(new ByteArrayInputStream(saved)));
		assertArrayEquals(saved, state(g));
	}

	@Test
	void saveStoreSeesNoSaveWhenTheRecordIsMissingOrItsLevelIsZero() throws Exception {
		new Phone();
		RecordStore.deleteRecordStore("Magic_Info");
		assertFalse(new SaveStore().isSaved());
		assertEquals(0, savedHeader()[0], "a zero level written in its place");
		assertFalse(new SaveStore().isSaved());
		RecordStore store = RecordStore.openRecordStore("Magic_Info", false);
		store.setRecord(1, new byte[] { 0, 0, 0, 2 }, 0, 4);
		store.closeRecordStore();
		assertTrue(new SaveStore().isSaved());
	}

	private static byte[] record() throws Exception {
		RecordStore store = RecordStore.openRecordStore("Magic_Info", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		return record;
	}

	/** The record's first ints: level, lives and score (only the level where it is shorter). */
	private static int[] savedHeader() throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record()));
		int[] header = new int[Math.min(3, in.available() / 4)];
		for (int i = 0; i < header.length; i++)
			header[i] = in.readInt();
		return header;
	}

	private static byte[] state(GameCanvas g) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		g.saveState(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}
}
