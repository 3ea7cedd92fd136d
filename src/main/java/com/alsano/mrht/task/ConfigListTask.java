/*
 * Fetches a config list with an authenticated GET and caches the raw response text in PrefsStore
 * under CONFIG_LIST. The request goes through RequestManager, which reports back through onSuccess
 * or onFailure; a failure leaves the cached value unchanged.
 */
package com.alsano.mrht.task;

import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;

public class ConfigListTask extends Task implements RequestCallback {
    public ConfigListTask() {

    }

    public Void fetchConfigList() {
        ApiRequest re = ApiRequest.newAuthRequest(ApiConfig.configUrl);
        re.putParam("", 0);
        ResponseData data = re.sendRequest(HttpMethod.GET_REQUEST.toString());
        RequestManager.getInstance().sendRequest(this, data);
        return null;
    }

    @Override
    public void onStart(ResponseData req) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        // The toString() text is stored as is, without parsing, so readers of CONFIG_LIST get the
        // server's exact text; an empty body keeps the previously cached value.
        if (StringUtils.isNotEmpty(response.data.toString())) {
            PrefsStore.getInstance().putString("CONFIG_LIST", response.data.toString());
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {
    }

    @Override
    public Object call() {
        return fetchConfigList();
    }
}
