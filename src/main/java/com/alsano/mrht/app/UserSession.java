/*
 * Caches the current login in a static field backed by two JSON preference entries: `USER_INFO`
 * for a user and `ANON_USER_INFO` for an anonymous session. `getCurrentLogin` fills the cache on
 * demand. It prefers the user login, falls back to the anonymous one, and drops either once
 * `validateLogin` finds it near expiry, which also blanks the stored copy. The id, name and token
 * accessors all derive from that result and so share its reload and expiry rules. Config lookups,
 * the client id and push rebinding sit alongside.
 */
package com.alsano.mrht.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.task.PushBindTask;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.DeviceInfo;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.util.AppUiUtils;
import com.qiyukf.unicorn.api.Unicorn;

public class UserSession {
	/**
	 * Null means not yet loaded or cleared, and the next `getCurrentLogin` call rereads
	 * preferences.
	 */
	private static UserLogin currentLogin = null;

	public static UserLogin loadLogin(boolean isAnon) {
		try {
			String userLoginJson = null;
			if (isAnon) {
				userLoginJson = PrefsStore.getInstance().getString("ANON_USER_INFO");
			} else {
				userLoginJson = PrefsStore.getInstance().getString("USER_INFO");
			}
			if (StringUtils.isNotEmpty(userLoginJson)) {
				return JSON.parseObject(userLoginJson, UserLogin.class);
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Parses `CONFIG_LIST` on every call; a missing list, bad JSON or an absent key all yield
	 * null.
	 */
	public static String getConfig(String key) {
		try {
			String config = PrefsStore.getInstance().getString("CONFIG_LIST");
			return JSON.parseObject(config).getString(key);
		} catch (Exception ex) {
		}
		return null;
	}

	public static JSONObject getConfigObject(String key) {
		try {
			String config = PrefsStore.getInstance().getString("CONFIG_LIST");
			return JSON.parseObject(config).getJSONObject(key);
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Anonymous logins are excluded here, whereas `hasValidLogin` accepts any login with a
	 * non-null token.
	 */
	public static boolean isLoggedIn() {
		try {
			UserLogin userLogin = UserSession.getCurrentLogin();
			if (userLogin != null && userLogin.principal != null && userLogin.principal.id != null && !userLogin.isAnon) {
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	public static boolean hasValidLogin() {
		try {
			String accessToken = getAccessToken();
			if (accessToken != null) {
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * `expiresIn` is compared with the wall clock, so it holds an absolute millisecond time. A
	 * login is rejected when it is null, has no positive `requestTime`, was issued at or after its
	 * expiry, or has 300,000 ms or less left. For example, `expiresIn` at now plus 4 minutes
	 * leaves 240,000 ms and is rejected. Rejection blanks the stored entry of the login's own kind
	 * and clears the cache.
	 */
	public static boolean validateLogin(UserLogin login) {
		if (login == null || login.requestTime <= 0 || login.requestTime >= login.expiresIn
				|| (login.expiresIn - System.currentTimeMillis()) <= 5 * 60 * 1000) {
			saveLogin(null, login != null && login.isAnon);
			clearLogin();
			return false;
		}
		return true;
	}

	public static boolean saveUserLogin(UserLogin userLogin) {
		return saveLogin(userLogin, false);
	}

	public static boolean saveLogin(UserLogin login, boolean isAnon) {
		boolean result = false;
		try {
			if (isAnon) {
				if (login != null) {
					result = PrefsStore.getInstance().putString("ANON_USER_INFO", JSON.toJSONString(login));
				} else {
					result = PrefsStore.getInstance().putString("ANON_USER_INFO", "");
				}
			} else {
				if (login != null) {
					result = PrefsStore.getInstance().putString("USER_INFO", JSON.toJSONString(login));
				} else {
					result = PrefsStore.getInstance().putString("USER_INFO", "");
				}
			}
		} catch (Exception ex) {
		}
		return result;
	}

	public static void clearLogin() {
		UserSession.currentLogin = null;
	}

	public static void updateUnicornInfo() {
		Unicorn.updateOptions(AppUiUtils.buildQiYuOptions());
		Unicorn.setUserInfo(AppUiUtils.buildQiYuUserInfo());
	}

	public static UserLogin getCurrentLogin() {
		try {
			UserLogin userLogin = UserSession.currentLogin;
			if (userLogin != null) {
				return userLogin;
			}

			currentLogin = loadLogin(false);
			if(!validateLogin(currentLogin)){
				currentLogin = null;
			}
			// fall back to the anonymous login
			if (currentLogin == null) {
				currentLogin = loadLogin(true);
				if (currentLogin != null) {
					// `isAnon` is set before validation, so a rejected anonymous login blanks
					// `ANON_USER_INFO` rather than `USER_INFO`.
					currentLogin.isAnon = true;
				}
			}
			// This check covers both a user login that passed above and the anonymous fallback.
			// With neither stored, it blanks `USER_INFO` again and returns null.
			if (!validateLogin(currentLogin)) {
				currentLogin = null;
				return null;
			}
			return currentLogin;
		} catch (Exception ex) {
		}
		return null;
	}

	public static String getAccessToken() {
		try {
			return getCurrentLogin().accessToken;
		} catch (Exception ex) {
		}
		return null;
	}

	public static String getUserId() {
		try {
			UserLogin login = getCurrentLogin();
			if (login != null && login.principal != null && login.principal.id != null) {
				return String.valueOf(login.principal.id);
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * The user name (phone) of the current login, or "" when there is none.
	 */
	public static String getUserName() {
		UserLogin login = getCurrentLogin();
		if (login != null && login.principal != null && login.principal.username != null) {
			return login.principal.username;
		}
		return "";
	}

	public static long getUserIdValue() {
		try {
			UserLogin login = getCurrentLogin();
			if (login != null && login.principal != null && login.principal.id != null) {
				return login.principal.id;
			}
		} catch (Exception ex) {
		}
		return -1;
	}

	public static String getClientId() {
		String clientID = PrefsStore.getInstance().getString("clientID");
		if (StringUtils.isEmpty(clientID)) {
			// Built once from the `0#` prefix and two device ids and then stored, so later calls
			// and every `ApiRequest` header see the same value.
			clientID = "0#" + DisplayUtils.getDeviceId(AppContext.context) + DeviceInfo.getId(AppContext.context);
			PrefsStore.getInstance().putString("clientID", clientID);
		}
		return clientID;
	}
	
	/**
	 * Starts a rebind when the stored push link id differs from the current user id. A logout
	 * gives "" and so also triggers it. A link id never stored reads as "", so a guest starts
	 * none and the first user login starts one.
	 */
	public static void syncPushLink()
	{
		String currentLinkId = PrefsStore.getInstance().getString("PUSH_LINK_ID");
		if(currentLinkId!=null && !currentLinkId.equals(UserSession.getUserId()))//更换了用户登陆后进行同步状态,包括退出后的操作
		{
			TaskExecutor.execute(new PushBindTask(UserSession.getUserId()));
		}
	}
}
