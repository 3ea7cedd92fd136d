/*
 * Reports a live-stream button event by POSTing a JSON body with the anchor id and button id to
 * the statistics URL. Fixed ids and device details travel as headers, while a timestamp, key and
 * signature go into the query string. reportLive builds the request and hands it to
 * RequestManager, and the reply is only decoded and logged.
 */
package com.alsano.mrht.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.SunLiveInfoItem;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.AppUiUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class LiveInfoReportTask extends Task implements RequestCallback {

    private Context context;
    private SunLiveInfoItem liveInfo;

    public LiveInfoReportTask(Context context, SunLiveInfoItem liveInfo) {
        this.context = context;
        this.liveInfo = liveInfo;
    }

    public Void reportLive() {
        //公共参数
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("uid", 1);
        queryParams.put("platform", 1);
        queryParams.put("app_id", 20001);
        queryParams.put("version", DisplayUtils.getVersionName(context, context.getPackageName()));
        queryParams.put("imei", DisplayUtils.getDeviceId(context));
        String channel = "haitai";
        queryParams.put("channel", channel);

        JSONObject publicParam = new JSONObject();
        long timestamp = System.currentTimeMillis() / 1000;
        publicParam.put("", timestamp);
        publicParam.put("app_key", "");

        //业务参数
        JSONObject bizParam = new JSONObject();
        // liveInfo and its user_info must be non-null here; the anchor comes from the user's uid
        // and the button id from the item's type.
        bizParam.put("anchor_id", liveInfo.user_info.uid);
        bizParam.put("button_id", liveInfo.type);
        String bizParamData = bizParam.toJSONString();
        // The signature covers the method, the statistics URL, the exact JSON body string and the
        // same timestamp that goes into the query, so the body must not change after this point.
        String signature = AppUiUtils.generateSign("POST", ApiConfig.statisticsUrl, bizParamData, timestamp);
        publicParam.put("sign", signature);

        ResponseData requestData = new ResponseData();
        requestData.header = queryParams;
        requestData.data = bizParamData;

        StringBuffer queryUrl = new StringBuffer();

        // Each entry becomes key=value followed by an ampersand, so the query keeps a trailing
        // separator; a null value is written as an empty string.
        for (String key : publicParam.keySet()) {
            queryUrl.append(key).append("=").append(publicParam.getString(key) != null ? publicParam.getString(key) : "")
                    .append("&");
        }
        requestData.path = ApiConfig.statisticsUrl + "?" + queryUrl.toString();
        requestData.type = HttpMethod.POST_REQUEST.toString();
        requestData.isAnalyze = false;


        RequestManager.getInstance().sendRequest(this, requestData);
        return null;
    }

    @Override
    public void onStart(ResponseData req) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) throws UnsupportedEncodingException {
        // Expects response.data to be a byte array, which is decoded as UTF-8 only for logging.
        String responseStr = new String((byte[]) response.data, "UTF-8");
        Logger.debug(TAG, "response:" + responseStr);
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {

    }

    @Override
    public Object call() {
        return reportLive();
    }
}
