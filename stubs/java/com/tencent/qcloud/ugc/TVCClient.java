/*
 * Stand-in for the Tencent cloud VOD upload SDK (not served): an upload client that really
 * uploads, to the stand-in upload server.
 *
 * Contract (the stand-in server implements exactly this):
 *   POST http://vod.qcloud.example/upload  (reached through the JVM's http.proxyHost/http.proxyPort)
 *   Content-Type: multipart/form-data
 *     part "file":  the video file (filename = its name, type video/<fileType>)
 *     part "cover": the cover image, only when TVCUploadInfo has a non-empty cover path
 *   reply 2xx with JSON {"fileId":"...","videoUrl":"...","coverUrl":"..."}
 *     -> listener.onSucess(fileId, videoUrl, coverUrl)
 *   a non-2xx reply -> listener.onFailed(httpCode, message); an I/O failure, a missing file or
 *   an unreadable reply -> listener.onFailed(-1, message)
 *   while the video is sent -> listener.onProgress(bytesSent, videoLength)
 * Callbacks run on the main looper. The signature is kept by the client; the stand-in server
 * checks none.
 */
package com.tencent.qcloud.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.ugc.impl.TVCUploadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class TVCClient {
    static final String UPLOAD_URL = "http://vod.qcloud.example/upload";

    private static OkHttpClient httpClient;

    private final Context context;
    private final String secretId;
    private final String signature;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TVCClient(Context context, String secretId, String signature) {
        this.context = context;
        this.secretId = secretId;
        this.signature = signature;
    }

    public void uploadVideo(TVCUploadInfo info, final TVCUploadListener listener) {
        final File video = new File(info.getFilePath());
        if (!video.isFile()) {
            fail(listener, -1, "video file not found: " + info.getFilePath());
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", video.getName(),
                        new ProgressBody(video, MediaType.parse("video/" + info.getFileType()), listener));
        if (!TextUtils.isEmpty(info.getCoverPath())) {
            File cover = new File(info.getCoverPath());
            if (!cover.isFile()) {
                fail(listener, -1, "cover file not found: " + info.getCoverPath());
                return;
            }
            String type = TextUtils.isEmpty(info.getCoverType()) ? "jpeg" : info.getCoverType();
            body.addFormDataPart("cover", cover.getName(), RequestBody.create(MediaType.parse("image/" + type), cover));
        }
        Request request = new Request.Builder().url(UPLOAD_URL).post(body.build()).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, -1, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        fail(listener, response.code(), response.message() + " " + text);
                        return;
                    }
                    final JSONObject reply = JSON.parseObject(text);
                    if (reply == null) {
                        fail(listener, -1, "empty reply");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucess(reply.getString("fileId"), reply.getString("videoUrl"),
                                    reply.getString("coverUrl"));
                        }
                    });
                } catch (Exception e) {
                    fail(listener, -1, String.valueOf(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final TVCUploadListener listener, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(code, message);
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /** The video part, reporting progress as its bytes are written. */
    private class ProgressBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final TVCUploadListener listener;

        ProgressBody(File file, MediaType type, TVCUploadListener listener) {
            this.file = file;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            long sent = 0;
            byte[] buf = new byte[64 * 1024];
            InputStream in = new FileInputStream(file);
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    sink.write(buf, 0, n);
                    sent += n;
                    final long done = sent;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(done, total);
                        }
                    });
                }
            } finally {
                in.close();
            }
        }
    }
}
