/*
 * Plays a bundled sound resource through the Mobile Media API, holding one Player that load
 * creates and readies and that the other methods act on. Each method checks the player for null
 * first, so calls before load or after release do nothing.
 */
package app.audio;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class AudioPlayer implements AudioPlayback {

    private Player player;

    public AudioPlayer() {
    }

    public void load(String filename) {
        InputStream stream = null;
        String type = null;

        try {
            // The MIME type is picked by a substring match on the file extension; with no match it
            // stays null and is passed to createPlayer as is.
            stream = this.getClass().getResourceAsStream(filename);
            if (filename.indexOf(".mid") != -1 || filename.indexOf(".MID") != -1) {
                type = "audio/midi";
            } else if (filename.indexOf(".wav") != -1) {
                type = "audio/x-wav";
            } else if (filename.indexOf(".mp3") != -1 || filename.indexOf(".MP3") != -1) {
                type = "audio/mpeg";
            }


            player = Manager.createPlayer(stream, type);



            // Realizing then prefetching acquires the player's resources now, so a later start has
            // less to do before sound begins.
            this.player.realize();
            this.player.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void setLoopCount(int count) {
        // The Media API rejects setLoopCount on a closed or started player with an exception, so
        // in those states the call is skipped and silently ignored.
        if (this.player != null && Player.CLOSED != this.player.getState() && Player.STARTED != this.player.getState()) {
            this.player.setLoopCount(count);
        }

    }



    public void start() {
        try {
            // A player that is already playing is left alone rather than restarted.
            if (this.player != null && this.player.getState() != Player.STARTED) {
                this.player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
            }
        } catch (Exception e) {
            ;
        }

    }


    public void release() {
        try {
            if (this.player != null) {
                // Playback is stopped before resources are freed and the player closed; nulling
                // the field turns every later call into a no-op.
                if (this.player.getState() == Player.STARTED) {
                    this.player.stop();
                }

                this.player.deallocate();
                this.player.close();
                this.player = null;
            }
        } catch (Exception e) {
            ;
        }

    }
}
