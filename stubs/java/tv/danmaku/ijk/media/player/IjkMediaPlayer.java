// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a native media player that no registry
// serves. It decodes and shows nothing: it keeps the player's state (source, prepared, playing,
// position) and reports its events on the main looper: onPrepared after prepareAsync, then
// MEDIA_INFO_VIDEO_RENDERING_START once playback first starts, or onError when the source is a
// local file that does not exist. The duration and the video size are unknown (0), so playback
// never completes by itself.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_SILENT = 8;
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private SurfaceHolder display;
    private Surface surface;
    private boolean screenOnWhilePlaying;
    private boolean prepared;
    private boolean started;
    private boolean renderingReported;
    private long position;
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /**
     * Loads nothing in this stub, unlike ijkplayer, which loads its native libraries here, through
     * the given loader when one is passed.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /** The native player's log level; there is no native player here, so nothing logs. */
    public static void native_setLogLevel(int level) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final int current = generation;
        final boolean missing = isMissingLocalFile(dataSource);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current != generation) {
                    return;
                }
                if (missing) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                reportRenderingStart();
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        started = true;
        reportRenderingStart();
    }

    @Override
    public void pause() throws IllegalStateException {
        started = false;
    }

    @Override
    public void stop() throws IllegalStateException {
        started = false;
        prepared = false;
        generation++;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        position = 0;
        renderingReported = false;
    }

    @Override
    public void release() {
        reset();
        display = null;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return started && prepared;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        position = Math.max(0, msec);
    }

    @Override
    public long getCurrentPosition() {
        // The position stays where seekTo left it in this stub, while ijkplayer's position
        // advances as the media plays.
        return position;
    }

    @Override
    public long getDuration() {
        // Always 0 in this stub, unlike ijkplayer, which returns the media's duration once
        // prepared.
        return 0;
    }

    @Override
    public int getVideoWidth() {
        // Always 0 in this stub, as is the height, while ijkplayer returns the decoded video's
        // size.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Playback starts once the player is both prepared and started; reported once per source. */
    private void reportRenderingStart() {
        if (isPlaying() && !renderingReported) {
            renderingReported = true;
            final int current = generation;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (current == generation && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    private static boolean isMissingLocalFile(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return !new File(path).exists();
        }
        return "file".equals(scheme) && !new File(uri.getPath()).exists();
    }
}
