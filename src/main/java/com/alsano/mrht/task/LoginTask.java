/*
 * Performs an anonymous device login. It posts the client id, a signature of that id and device
 * details to the device auth URL, then saves the returned login in UserSession. A failed request
 * triggers another login call, limited by a retry counter, so one task instance sends at most two
 * requests.
 */
package com.alsano.mrht.task;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.util.crypto.CryptoKeys;
import com.alsano.mrht.security.crypto.SignUtils;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.DeviceInfo;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;

/**
 * 设备匿名登录，失败时自动重试
 */
public class LoginTask extends Task implements RequestCallback {

    /**
     * This counter is checked before each request and decremented in onFailure. Starting at 2, the
     * first failure drops it to 1 and allows one more attempt; the second failure drops it to 0,
     * after which login() sends nothing.
     */
    private int retryCount = 2;

    public Void login() {
        ResponseData response = null;
        try {
            if (retryCount > 0) {
                ApiRequest request = ApiRequest.newRequest(ApiConfig.deviceAuthUrl, false);
                String clientId = UserSession.getClientId();
                request.putParam("clientId", clientId);
                // The sign parameter is the same clientId sent above, signed with
                // CryptoKeys.signKey.
                request.putParam("sign", SignUtils.sign(clientId, CryptoKeys.signKey));
                request.putParam("imei", DisplayUtils.getDeviceId(AppContext.context) + DeviceInfo.getMacAddress(AppContext.context));
                request.putParam("imsi", DisplayUtils.getImsi(AppContext.context));

                request.putParam("name", DeviceInfo.getDeviceName());
                request.putParam("type", 0);
                request.putParam("brand", DeviceInfo.getBrand());
                request.putParam("model", DeviceInfo.getDeviceName());
                request.putParam("systemVersion", Build.VERSION.RELEASE);

                request.putParam("mac", DeviceInfo.getMacAddress(AppContext.context));
                request.putParam("resolution", DisplayUtils.screenWidth + "*" + DisplayUtils.screenHeight);

                response = request.post();
                RequestManager.getInstance().sendRequest(this, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onStart(ResponseData req) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        UserLogin login = JSON.parseObject(response.data.toString(), UserLogin.class);
        // The login is stamped with the local time of receipt and marked anonymous before it is
        // saved.
        login.requestTime = System.currentTimeMillis();
        login.isAnon = true;
        UserSession.saveLogin(login, true);
        UserSession.clearLogin();
        UserSession.syncPushLink();
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {
        // A null response, or any status other than 1000 and 1002, leads to a retry; those two
        // statuses end the attempt without one.
        if (response == null || (response.status != 1000 && response.status != 1002)) {
            --retryCount;
            login();
        }
    }

    @Override
    public Object call() {
        return login();
    }


}
