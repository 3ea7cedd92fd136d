/*
 * Wraps a single RtcEngine behind a lazily created instance and keeps the live video session
 * state. The constructor creates the engine with a MediaEventHandler, enables dual streams and
 * registers this object for call-state changes. joinChannel records the channel, info and uid, so
 * that onCallStateChanged can leave when a call rings or goes off-hook and rejoin when the line is
 * idle. isInChannel reads the handler's callback-driven flag, while joined tracks the requests
 * made here. The handler reaches the weakly held activity through getInstance.
 */
package com.alsano.mrht.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.Logger;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.videoprp.AgoraYuvEnhancer;

import java.lang.ref.WeakReference;

public class AgoraManager  extends PhoneStateListener{
	private static AgoraManager instance = null;
	/**
	 * Set as soon as a join is requested, before any callback confirms it. It gates leaveChannel
	 * and switchCamera.
	 */
	private boolean joined;
	private int uid;
	private String channelName;
	private String optionalInfo;
	private MediaEventHandler eventHandler = null;
	private RtcEngine rtcEngine = null;

	/**
	 * Starts true, so each join mutes the local audio stream unless setAudioMuted(false) ran
	 * first.
	 */
	private boolean audioMuted = true;
	private boolean unusedFlag = false;
	private WeakReference<ActAnchorVideoMain> activityRef = null;
	/**
	 * Set only when a call interrupts a session that is in the channel, and cleared once the
	 * rejoin is issued.
	 */
	private boolean rejoinAfterCall = false;
	/**
	 * startBeautyProcess acts only for role 1; the default here is 2.
	 */
	private int clientRole = 2;
	private AgoraYuvEnhancer yuvEnhancer = null;
	public AgoraManager() {
		if (rtcEngine == null) {
			eventHandler = new MediaEventHandler();
			rtcEngine = RtcEngine.create(AppContext.context,
					"YOUR_AGORA_APP_ID", eventHandler);
			rtcEngine.setChannelProfile(1);
			rtcEngine.enableDualStreamMode(true);
			rtcEngine.setVideoProfile(43, true);
			Logger.debug("AgoraManager", "agora version:"+RtcEngine.getSdkVersion());

			TelephonyManager telephonyManager = (TelephonyManager) AppContext.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// This registration stays in place until unregisterPhoneListener switches it to
			// LISTEN_NONE.
			telephonyManager
					.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * The first call builds the engine and registers the call listener; later calls reuse that
	 * object.
	 */
	public static AgoraManager getInstance() {
		if (instance == null) {
			instance = new AgoraManager();
		}
		return instance;
	}

	public int setVideoEnabled(boolean isEnable) {
		return isEnable ? rtcEngine.enableVideo() : rtcEngine.disableVideo();
	}

	/**
	 * The role is kept even without an engine, so the next join can read it for beauty processing.
	 * Call this before joinChannel for the role to apply there.
	 */
	public void setClientRole(int role) {
		clientRole = role;
		if (rtcEngine != null) {
			rtcEngine.setClientRole(role, "");
		}
	}

	public void setupLocalView(SurfaceView surfaceView) {
		if (surfaceView != null) {
			surfaceView.setVisibility(View.VISIBLE);
			// The local canvas uses uid 100000000, the same uid MediaEventHandler watches in its
			// join, first-frame and offline callbacks.
			rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView,
					1, 100000000));
			surfaceView.setZOrderOnTop(true);
			surfaceView.setZOrderMediaOverlay(true);
		}
	}

	public void setupRemoteView(SurfaceView surfaceView, int mUid) {
		if (surfaceView != null) {
			surfaceView.setZOrderOnTop(true);
			surfaceView.setZOrderMediaOverlay(true);
			surfaceView.setVisibility(View.VISIBLE);
			rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView,
					1, mUid));
			// Dual stream mode is enabled in the constructor; stream type 0 is chosen for this
			// uid.
			rtcEngine.setRemoteVideoStreamType(mUid,
					0);
		}
	}

	public void joinChannel(String channelName, String optionalInfo, int Uid,
			boolean isClearLog) {
		// An empty name returns before any state changes, so the previously recorded channel stays
		// available for a rejoin.
		if (TextUtils.isEmpty(channelName)) {
			return;
		}
		this.channelName = channelName;
		this.optionalInfo = optionalInfo;
		this.uid = Uid;
		// Clearing the handler flags keeps isInChannel false until onJoinChannelSuccess arrives.
		// The manual flag goes out with the handler's next broadcast.
		eventHandler.resetState();
		eventHandler.setManually(isClearLog);
		rtcEngine.joinChannel("YOUR_AGORA_APP_ID", channelName, optionalInfo,
				Uid);
		joined = true;
		// Only a muted state is pushed here; an unmuted one relies on the engine's current state.
		if (audioMuted) {
			rtcEngine.muteLocalAudioStream(audioMuted);
		}
		rtcEngine.setEnableSpeakerphone(true);
		
		// With role 1 this needs setActivity first, because the enhancer is built from
		// activityRef.
		startBeautyProcess();
	}

	public void setActivity(WeakReference<ActAnchorVideoMain> weakReference) {
		activityRef = weakReference;
	}

	public ActAnchorVideoMain getActivity() {
		if (activityRef != null) {
			return activityRef.get();
		}
		return null;
	}

	/**
	 * The engine is called only on a change, so passing the current value does nothing.
	 */
	public void setAudioMuted(boolean autoMuted) {
		if (this.audioMuted != autoMuted) {
			this.audioMuted = autoMuted;
			rtcEngine.muteLocalAudioStream(audioMuted);
		}
	}

	public boolean isInChannel() {
		return eventHandler != null ? eventHandler.isJoined() : false;
	}

	// only the broadcaster role gets the beauty pre-processing
	public final void startBeautyProcess() {
		if (clientRole==1) {
			if (yuvEnhancer == null) {
				// The null check keeps a single enhancer across repeated joins. leaveChannel drops
				// it, so the next join builds a fresh one.
				yuvEnhancer = new AgoraYuvEnhancer(activityRef.get());
				yuvEnhancer.SetLighteningFactor(0.65f);
				yuvEnhancer.SetSmoothnessFactor(1.0f);
				yuvEnhancer.StartPreProcess();
			}
			
		}
	}

	/**
	 * isInChannel stays true until onLeaveChannel clears the handler's flag.
	 */
	public void leaveChannel() {
		if (joined) {
			rtcEngine.leaveChannel();
			stopBeautyProcess();
			joined = false;
		}
	}

	public final void stopBeautyProcess() {
		if (yuvEnhancer != null) {
			yuvEnhancer.StopPreProcess();
			yuvEnhancer = null;
		}
	}
	public void switchCamera(){
		if (joined) {
			rtcEngine.switchCamera();
		}
	}


	public void unregisterPhoneListener() {
		TelephonyManager telephonyManager = (TelephonyManager) AppContext.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);

		System.gc();
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		// Trace: a call rings during a session, so rejoinAfterCall is set and the channel is left.
		// Once the line is idle and onLeaveChannel has cleared the handler flag, the stored
		// channel, info and uid are joined again with isClearLog true, which marks the next
		// broadcast as manual.
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (isInChannel()) {
				rejoinAfterCall = true;
				leaveChannel();
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (rejoinAfterCall && !isInChannel()) {
				rejoinAfterCall = false;
				joinChannel(channelName,optionalInfo,uid,true);
			}
			break;

		default:
			break;
		}
	}

}
