import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.jupiter.api.Test;

import app.audio.AudioFactory;
import app.audio.AudioPlayback;

class SoundTest {

	@Test
	void eachMidiLoadsThroughTheFactoryThenStartsStopsAndIsReleased() throws Exception {
		new Phone();
		for (String name : new String[] { "start", "explode", "getGood", "death", "fail" }) {
			AudioPlayback sound = AudioFactory.createPlayer();
			sound.load("/sound/" + name + ".mid");
			Player player = (Player) Phone.field(sound, "player");
			assertEquals(Player.PREFETCHED, player.getState(), name);
			sound.start();
			assertEquals(Player.STARTED, player.getState());
			sound.stop();
			assertEquals(Player.PREFETCHED, player.getState());
			sound.release();
			assertNull(Phone.field(sound, "player"));
			assertFalse(((Sequencer) Phone.field(player, "sequencer")).isOpen());
		}
	}
}
