/*
 * Keeps a loading-screen config and the file it points to in step with the server.
 * fetchLoadingConfig requests the config, and onSuccess compares it with the copy cached under
 * CONFIG_LOADING. If the file at its url is missing locally, onSuccess downloads it. The config is
 * cached only once its file exists: either right away, or in onState after the download completes,
 * which also deletes every other file in the Loading folder. The parsed config is kept in a field
 * that onSuccess and onState share.
 */
package com.alsano.mrht.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.LoadingConfig;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.download.DownloadListener;
import com.bramezo.sdk.net.download.DownloadManager;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.AppUiUtils;

import java.io.File;

public class LoadingConfigTask extends Task implements RequestCallback, DownloadListener {
    LoadingConfig loadingConfig;

    public LoadingConfigTask() {
    }

    /**
     * @param key url
     */
    public static File getLoadingFile(String key) {
        // Names the file by hashing the key inside the Loading folder and creates the folder if
        // needed, so the same URL always maps to the same path; this is how an existing download
        // is recognised.
        String fileName = CacheKeys.hash(key);
        File file = new File(DisplayUtils.getRootDir() + "/Loading/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, fileName);
    }

    /**
     * Deletes every entry in the Loading folder except keep, including subfolders; passing null
     * clears the whole folder.
     */
    private void deleteStaleFiles(File keep) {
        File file = new File(DisplayUtils.getRootDir() + "/Loading/");
        if (file.isDirectory()) {
            File[] subs = file.listFiles();
            for (int i = 0; i < subs.length; ++i) {
                File sub = subs[i];
                if (keep == null || !keep.equals(sub)) {
                    AppUiUtils.deleteRecursive(sub);
                }
            }
        }
    }

    public Void fetchLoadingConfig() {
        ApiRequest re = ApiRequest.newAuthRequest(ApiConfig.loadingNoticesUrl);
        ResponseData data = re.sendRequest(HttpMethod.GET_REQUEST.toString());
        RequestManager.getInstance().sendRequest(this, data);
        return null;
    }

    @Override
    public void onStart(ResponseData req) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        if (StringUtils.isNotEmpty(response.data.toString())) {
            loadingConfig = JSON.parseObject(response.data.toString(), LoadingConfig.class);
            // The parsed config is serialised back to JSON so that the comparison with the cached
            // string uses the same form on both sides.
            String config = JSON.toJSONString(loadingConfig);
            String oldConfig = PrefsStore.getInstance().getString("CONFIG_LOADING");
            // A changed config with a url is stored now only if its file is already on disk;
            // otherwise storing waits for onState. A changed config with an empty url is never
            // stored.
            if (!config.equals(oldConfig)) {
                if (!TextUtils.isEmpty(loadingConfig.url)) {
                    File file = getLoadingFile(loadingConfig.url);
                    if (!file.exists()) {
                        DownloadManager.getInstance().download(this, loadingConfig.url, file.getAbsolutePath(), loadingConfig.url);
                    } else {
                        PrefsStore.getInstance().putString("CONFIG_LOADING", config);
                    }
                }
            } else {
                // An unchanged config still downloads its file again if the file is no longer on
                // disk.
                if (!TextUtils.isEmpty(loadingConfig.url)) {
                    File file = getLoadingFile(loadingConfig.url);
                    if (!file.exists()) {
                        DownloadManager.getInstance().download(this, loadingConfig.url, file.getAbsolutePath(), loadingConfig.url);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {

    }

    @Override
    public void onState(String path, String local, String tag, int status, int progress) {
        Logger.debug(TAG, "path:" + path + ",local:" + local + ",down_status=" + status + " ,down_progress = " + progress);
        // Only status 1 with progress 100 counts as a finished download; all other callbacks are
        // just logged.
        if (status == 1 && progress == 100) {
            if (loadingConfig != null) {
                PrefsStore.getInstance().putString("CONFIG_LOADING", JSON.toJSONString(loadingConfig));
                File file = getLoadingFile(loadingConfig.url);
                deleteStaleFiles(file);
            }
        }
    }

    @Override
    public Object call() {
        return fetchLoadingConfig();
    }
}
