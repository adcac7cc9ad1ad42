/*
 * Supplies callers with an AudioPlayer, typed only as the AudioPlayback interface.
 */
package app.audio;

public class AudioFactory {
    public AudioFactory() {
    }
    public static AudioPlayback createPlayer() {return new AudioPlayer();
    }
}
