/*
 * Receives RtcEngine callbacks for AgoraManager. Most callbacks only log. Join, rejoin, leave and
 * connection loss update two flags and send a local broadcast (ACTION_AGORA_JOIN_SUC,
 * ACTION_AGORA_LEAVE_SUC or ACTION_AGORA_JOIN_ERR), each carrying an isManually extra. Callbacks
 * for uid 100000000 are forwarded to the activity AgoraManager holds, or skipped when it is gone.
 * AgoraManager resets the flags and sets the manual flag before each join.
 */
package com.alsano.mrht.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alsano.mrht.ui.act.ActAnchorVideoMain;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.Logger;

import io.agora.rtc.IRtcEngineEventHandler;

public class MediaEventHandler extends IRtcEngineEventHandler{

	/**
	 * True from onJoinChannelSuccess until onLeaveChannel or resetState, and returned by
	 * AgoraManager.isInChannel. A rejoin does not change it.
	 */
	private boolean joined = false;
	/**
	 * Guards the error broadcast, so a run of connection-loss callbacks sends
	 * ACTION_AGORA_JOIN_ERR once, until a join or rejoin sets this again.
	 */
	private boolean connected = false;
	/**
	 * One-shot flag: only the first broadcast after setManually(true) carries isManually true.
	 */
	private boolean manually = false;


	/**
	 * Sends through LocalBroadcastManager, so only receivers in this process see it, then clears
	 * manually. Example: a rejoin after a phone call sets manually true, so the next JOIN_SUC
	 * reports true and any later broadcast reports false.
	 */
	private void broadcastAction(String action) {
		Intent intent = new Intent(action);
		intent.putExtra("isManually", manually);
		LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(
				intent);
		manually = false;
	}
	@Override
	public void onAudioQuality(int uid, int quality, short delay, short lost) {
		Logger.debug("MediaHandlerMgr", "onAudioQuality: "+"uid:"+uid+",quality:"+quality+",delay:"+delay+",lost:"+lost);
	}

	@Override
	public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
		Logger.debug("MediaHandlerMgr", "onAudioVolumeIndication: "+"totalVolume:"+totalVolume);
	}

	@Override
	public void onCameraReady() {
		Logger.debug("MediaHandlerMgr", "onCameraReady");
	}

	@Override
	public void onConnectionLost() {
		Logger.debug("MediaHandlerMgr", "onConnectionLost");
		// After resetState or onLeaveChannel this stays false, so a loss reported at that point
		// sends nothing.
		if (connected) {
			connected = false;
			broadcastAction("ACTION_AGORA_JOIN_ERR");
		}
		
	}

	@Override
	public void onError(int err) {
		Logger.debug("MediaHandlerMgr", "onError: "+"err:"+err);
	}

	@Override
	public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
		Logger.debug("MediaHandlerMgr", "onFirstLocalVideoFrame: "+"width:"+width+",height:"+height+",elapsed:"+elapsed);
	}

	@Override
	public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
		Logger.debug("MediaHandlerMgr", "onFirstRemoteVideoDecoded: "+"uid:"+uid+",width:"+width+",height:"+height+",elapsed:"+elapsed);
		// Only this uid reaches the activity; other users' first decoded frames are only logged.
		if (100000000==uid) {
			ActAnchorVideoMain activity = AgoraManager.getInstance().getActivity();
			if (activity != null) {
				activity.attachRenderView(uid, width, height, elapsed);
			}
		}
		
	}

	@Override
	public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
		Logger.debug("MediaHandlerMgr", "onFirstRemoteVideoFrame: "+"uid:"+uid+",width:"+width+",height:"+height+",elapsed:"+elapsed);
		
	}

	@Override
	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
		Logger.debug("MediaHandlerMgr", "onJoinChannelSuccess: channel:"+channel+",uid:"+uid+",elapsed:"+elapsed);
		// joined is set only here, so after resetState a rejoin callback alone does not make
		// isInChannel true.
		joined = true;
		connected = true;
		broadcastAction("ACTION_AGORA_JOIN_SUC");
	}

	@Override
	public void onLastmileQuality(int quality) {
		Logger.debug("MediaHandlerMgr", "onLastmileQuality: "+"quality:"+quality);
	}

	@Override
	public void onLeaveChannel(RtcStats stats) {
		Logger.debug("MediaHandlerMgr", "onLeaveChannel");
		joined = false;
		connected = false;
		broadcastAction("ACTION_AGORA_LEAVE_SUC");
	}

	@Override
	public void onLocalVideoStat(int deliveredFrameRate, int sentBitrate) {
		Logger.debug("MediaHandlerMgr", "onLocalVideoStat: "+"onLocalVideoStat:"+deliveredFrameRate+",sentFrames:"+sentBitrate);
	}

	@Override
	public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
		Logger.debug("MediaHandlerMgr", "onRejoinChannelSuccess: "+"channel:"+channel+",uid:"+uid+",elapsed:"+elapsed);
		connected = true;
		broadcastAction("ACTION_AGORA_JOIN_SUC");
	}

	@Override
	public void onRemoteVideoStat(int uid, int width, int height, int delay) {
		Logger.debug("MediaHandlerMgr", "onRemoteVideoStat: "+"uid:"+uid+",frameCount:"+width+",delay:"+height+",receivedBytes:"+delay);
	}

	@Override
	public void onRtcStats(RtcStats stats) {
		Logger.debug("MediaHandlerMgr", "onRtcStats");
	}

	@Override
	public void onUserJoined(int uid, int elapsed) {
		Logger.debug("MediaHandlerMgr", "onUserJoined: "+"uid:"+uid+",elapsed:"+elapsed);
		// Only uid 100000000 is reported as the anchor coming online; other joins are only logged.
		if (100000000==uid) {
			ActAnchorVideoMain activity = AgoraManager.getInstance().getActivity();
			if (activity != null) {
				activity.onAnchorOnline(uid,  elapsed);
			}
		}
	}

	@Override
	public void onUserMuteAudio(int uid, boolean muted) {
		Logger.debug("MediaHandlerMgr", "onUserMuteAudio: "+"uid:"+uid+",muted:"+muted);
	}

	@Override
	public void onUserMuteVideo(int uid, boolean muted) {
		Logger.debug("MediaHandlerMgr", "onUserMuteVideo: "+"uid:"+uid+",muted:"+muted);
	}

	@Override
	public void onUserOffline(int uid, int reason) {
		Logger.debug("MediaHandlerMgr", "onUserOffline: "+"uid:"+uid);
		// Only the anchor uid is passed on, and the offline reason is not used.
		if (100000000==uid) {
			ActAnchorVideoMain activity =AgoraManager.getInstance().getActivity();
			if (activity != null) {
				activity.onAnchorOffline(uid);
			}
		}
	}

	@Override
	public void onWarning(int warning) {
		Logger.debug("MediaHandlerMgr", "onWarning: "+"warn:"+warning);
	}
	
	/**
	 * Leaves manually untouched; AgoraManager sets it separately right after this call.
	 */
	public void resetState() {
        joined = false;
        connected = false;
    }

    public void setManually(boolean manually) {
        this.manually = manually;
    }
    
    public boolean isJoined() {
        return joined;
    }

}
