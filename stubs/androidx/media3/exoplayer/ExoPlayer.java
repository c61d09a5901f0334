// Stand-in for androidx.media3 ExoPlayer (not served by any registry here): only the members this project calls.
package androidx.media3.exoplayer;

public interface ExoPlayer {
    void play();

    void pause();
}
