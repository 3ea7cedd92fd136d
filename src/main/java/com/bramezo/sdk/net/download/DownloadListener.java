package com.bramezo.sdk.net.download;

/**
 * The type argument is 0 on start, 1 for progress or done, and 2 on error.
 */
public interface DownloadListener {
    /**
     * 下载回调
     *
     * @param url      url路径
     * @param path     路径
     * @param tag      tag
     * @param type     类型
     * @param progress 进度
     */
    void onState(String url, String path, String tag, int type, int progress);
}
