// Stand-in for the Agora RTC SDK (io.agora.rtc), a native video engine and renderer that is not
// rebuilt here. It captures, sends and shows no video: it remembers its settings and reports
// joining and leaving a channel to the event handler, on its own event thread as the real
// engine does. Engines of this process that join the same channel see its broadcasters (role 1)
// come and go: onUserJoined and onFirstRemoteVideoDecoded (video enabled; no frames, so 0 x 0),
// then onUserOffline when the broadcaster leaves.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RtcEngine {
    /** The engines in each channel of this process. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<String, List<RtcEngine>>();

    private final IRtcEngineEventHandler handler;
    private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RtcEngine events");
            thread.setDaemon(true);
            return thread;
        }
    });

    private int channelProfile;
    private int clientRole;
    private int videoProfile;
    private boolean dualStream;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** A plain surface: nothing is ever drawn on it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        clientRole = role;
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        dualStream = enabled;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /**
     * Joins channel as uid (0: the engine picks one) and reports onJoinChannelSuccess, then the
     * broadcasters already there; a broadcaster is reported to the others in the channel.
     */
    public synchronized int joinChannel(String key, final String channelName, String optionalInfo,
            int uid) {
        final long start = SystemClock.elapsedRealtime();
        leaveChannelList();
        this.channel = channelName;
        this.uid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final int joinedUid = this.uid;
        events.execute(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joinedUid,
                        (int) (SystemClock.elapsedRealtime() - start));
            }
        });
        synchronized (channels) {
            List<RtcEngine> peers = channels.get(channelName);
            if (peers == null) {
                peers = new ArrayList<RtcEngine>();
                channels.put(channelName, peers);
            }
            for (RtcEngine peer : peers) {
                if (peer.clientRole == 1) {
                    reportJoined(peer.uid, peer.videoEnabled);
                }
                if (clientRole == 1) {
                    peer.reportJoined(joinedUid, videoEnabled);
                }
            }
            peers.add(this);
        }
        return 0;
    }

    private void reportJoined(final int peerUid, final boolean video) {
        events.execute(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(peerUid, 0);
                if (video) {
                    handler.onFirstRemoteVideoDecoded(peerUid, 0, 0, 0);
                }
            }
        });
    }

    /** Takes this engine out of its channel; a broadcaster is reported offline to the others. */
    private void leaveChannelList() {
        if (channel == null) {
            return;
        }
        final int leftUid = uid;
        synchronized (channels) {
            List<RtcEngine> peers = channels.get(channel);
            peers.remove(this);
            for (final RtcEngine peer : peers) {
                if (clientRole == 1) {
                    peer.events.execute(new Runnable() {
                        @Override
                        public void run() {
                            peer.handler.onUserOffline(leftUid, 0);
                        }
                    });
                }
            }
        }
    }

    /** Leaves the channel it is in, if any, and reports onLeaveChannel. */
    public synchronized int leaveChannel() {
        if (channel != null) {
            leaveChannelList();
            channel = null;
            uid = 0;
            events.execute(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }
}
