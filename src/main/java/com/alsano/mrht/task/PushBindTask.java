/*
 * Background task that binds a user id to this device's push installation. call runs
 * saveInstallation, which writes userID and the session's clientId onto the current AVInstallation
 * and schedules a save. When the save callback reports no error, the user id is kept in
 * preferences under PUSH_LINK_ID.
 */
package com.alsano.mrht.task;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.alsano.mrht.app.UserSession;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;

public class PushBindTask extends Task {
	private String userId = "";

	public PushBindTask(String userId) {
		this.userId = userId;
	}

	public  Void saveInstallation() {
		try {
			if(StringUtils.isEmpty(userId)){
				userId = "";
			}
			AVInstallation installation = AVInstallation.getCurrentInstallation();
			installation.put("userID", userId);
			installation.put("clientId", UserSession.getClientId());
			installation.saveEventually(new SaveCallback() {
				@Override
				public void done(AVException e) {
					if (e == null) {
						Logger.debug(TAG,"推送：用户ID保存成功");
						PrefsStore.getInstance().putString("PUSH_LINK_ID", userId);
					} else {
						e.printStackTrace();
					}
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
      // Returns null right away; the save completes later on its callback, so success is unknown
      // when call returns.
      return null;
	}

	@Override
	public Object call() {
		return saveInstallation();
	}
}
