/*
 * Stand-in for the Tencent cloud VOD upload SDK (not served): the outcome of TVCClient.uploadVideo,
 * called on the main looper.
 */
package com.tencent.qcloud.ugc;

public interface TVCUploadListener {
    void onSucess(String fileId, String videoUrl, String coverUrl);

    void onFailed(int errCode, String errMsg);

    void onProgress(long currentSize, long totalSize);
}
