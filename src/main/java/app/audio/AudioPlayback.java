/*
 * Sound playback operations for implementers to provide: loading a resource, looping, starting,
 * stopping and releasing.
 */
package app.audio;

public interface AudioPlayback {
    void load(String resourcePath);

    void setLoopCount(int count);

    void start();

    void stop();

    void release();
}
