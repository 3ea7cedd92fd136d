/*
 * Posts a timeJson string for a target id to the praise room URL and checks the reply,
 * synchronously on the thread that runs call(). It builds the request with ApiRequest but sends it
 * through its own HttpSender rather than RequestManager, so there are no callbacks. Nothing is
 * sent when either value is empty. Every error is caught inside sendTimeJson, so call() always
 * returns null.
 */
package com.alsano.mrht.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.exception.ResponseException;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.http.HttpSender;

import java.net.ConnectException;

public class TimeSyncTask extends Task {
    private HttpSender httpClient;
    private ResponseData response;

    private String targetId = null;
    private String timeJson;

    public TimeSyncTask(String targetId, String timeJson) {
        this.targetId = targetId;
        this.timeJson = timeJson;
        httpClient = new HttpSender();
    }

    @Override
    public Object call() {
        return sendTimeJson();
    }

    public Void sendTimeJson() {
        try {
            if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(timeJson)) {
                String url = ApiConfig.praiseRoomUrl + targetId;
                ApiRequest request = ApiRequest.newAuthRequest(url);
                request.putParam("timeJson", timeJson);
                ResponseData requestData = request.post();
                // With no network, a ConnectException is raised before sending, and the catch
                // below swallows it.
                if (!NetworkUtil.isNetworkAvailable()) {
                    throw new ConnectException("");
                }

                byte[] responseBytes = httpClient.requestBytes(requestData.path, requestData.type, requestData.header, requestData.data, false);
                if (responseBytes != null) {
                    // The reply bytes are decoded as UTF-8 and parsed as a ResponseData; a null
                    // body leaves response unparsed.
                    String responseString = new String(responseBytes, "UTF-8");
                    if (Logger.isDebug() && requestData.path != null) {
                        Logger.debug(TAG, "rec:" + "path:" + requestData.path + "response:" + responseString);
                    }
                    response = JSON.parseObject(responseString, ResponseData.class);
                }

                // Only status 2000 is accepted. Anything else throws a ResponseException, which
                // the catch below also swallows, so the outcome is only logged.
                if (response == null || response.status != 2000) {
                    Logger.debug(TAG, "rec:" + "path:" + requestData.path + "");
                    throw new ResponseException("rec:" + "path:" + requestData.path + "");
                } else {
                    Logger.debug(TAG, "rec:" + "path:" + requestData.path + "");
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


}
