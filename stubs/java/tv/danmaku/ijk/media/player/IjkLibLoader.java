// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): loads the player's native libraries.
// There are none here, so IjkMediaPlayer never calls it.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
