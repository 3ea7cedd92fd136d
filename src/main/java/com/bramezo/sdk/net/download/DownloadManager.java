/*
 * Downloads a URL to a local file through a Dispatcher, so at most three downloads run at a time,
 * and reports to a DownloadListener on the main thread. The listener gets type 0 at start, 1 for
 * progress or completion, and 2 for an error. Each DownloadTask carries the caller's tag or a
 * generated one made of the listener's class name, a colon and an id; when that class name begins
 * with "com", cancel(listener) can stop all of that class's downloads through the Dispatcher's
 * prefix rule. Data goes to path + "tmp" and is renamed to path once complete. An existing temp
 * file is resumed with a Range header, checked against a stored Last-Modified value.
 */
package com.bramezo.sdk.net.download;

import android.os.Handler;
import android.os.Looper;

import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.IdGenerator;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.dispatch.TaskClient;
import com.bramezo.sdk.net.http.HttpSender;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class DownloadManager {

    private static final String TAG = DownloadManager.class.getName();

    private static DownloadManager instance = null;

    /**
     * One TaskClient, and so one Dispatcher, serves all downloads, so the three-call limit is
     * shared across them.
     */
    private final TaskClient taskClient = new TaskClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * 下载文件
     */
    public String download(DownloadListener listener, String url, String path, String tag) {
        if (tag == null || tag.trim().equals("")) {
            // Example: a listener of class com.example.Foo yields tags like "com.example.Foo:"
            // plus an id. A null listener yields ":" plus an id, which the prefix rule never
            // matches.
            String defaultId = listener == null ? ":" : listener.getClass().getName() + ":";
            tag = defaultId + IdGenerator.nextId();
        }
        DownloadTask task = new DownloadTask(listener, url, path);
        task.setTag(tag);
        // enqueue returns at once and the download runs on a pool thread. The returned tag is what
        // cancel and isDownloading expect.
        taskClient.newCall(task).enqueue();
        return tag;
    }

    public synchronized void cancel(Object tag) {
        if (tag instanceof DownloadListener) {
            // tag cannot be null inside this branch, so the filter is the listener's class name
            // plus ":". This cancels downloads of that listener class that used generated tags.
            String defaultId = tag == null ? ":" : tag.getClass().getName() + ":";
            taskClient.getDispatcher().cancel(defaultId);
        } else {
            taskClient.getDispatcher().cancel(tag);
        }
    }

    public boolean isDownloading(String tag) {
        return taskClient.getDispatcher().hasTask(tag);
    }

    public void cancelAll() {
        taskClient.getDispatcher().cancelAll();
    }

    private class DownloadTask extends Task<Void> {

        public HttpSender httpClient;
        public DownloadListener listener;
        public String url;
        public String path;

        public DownloadTask(DownloadListener listener, String url, String path) {
            this.listener = listener;
            this.url = url;
            this.path = path;
            // Each task owns its own HttpSender, so cancelling one task stops only that task's
            // requests.
            httpClient = new HttpSender();
        }

        @Override
        public void cancel() {
            super.cancel();
            // The flag alone is checked only between steps and once per buffer, so the sender is
            // cancelled as well.
            httpClient.cancel();
        }

        @Override
        public Void call() {
            try {
                //开始回调
                if (!isCanceled()) {
                    notifyStart();
                }
                //准备文件信息
                if (!isCanceled()) {
                    prepareFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Errors after a cancel are not reported, so a cancel that breaks the transfer
                // produces no callback.
                if (!isCanceled()) {
                    notifyError(e);
                }
            }

            return null;
        }

        private void notifyError(Exception e) {
            if (listener != null) {
                notifyState(url, path, getTag().toString(), 2, 0);
            }
        }

        private void notifyStart() {
            if (listener != null) {
                notifyState(url, path, getTag().toString(), 0, 0);
            }
        }

        private boolean needsDownload(Response response, String url) {
            try {
                String serverMD5 = response.header("Last-Modified");
                String content = response.header("Content-Range");
                String localMD5 = PrefsStore.getInstance().getString(CacheKeys.hash(url) + "_" + "Last-Modified", "");
                // Resuming is kept only when the server's Last-Modified equals the value saved for
                // this URL by the previous attempt and the reply has a byte Content-Range.
                // Example: the same Last-Modified with "bytes 500-999/1000" returns false. Any
                // exception forces a full download.
                if (serverMD5 == null || !serverMD5.equals(localMD5)) {
                    return true;
                }

                if (content == null || !content.contains("bytes")) {
                    return true;
                }

                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        /**
         * 更新进度
         */
        private void notifyState(final String url, final String path, final String tag, final int type, final int progress) {
            // Listener code runs on the main thread, and exceptions it throws are printed without
            // affecting the download.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (listener != null) {
                            listener.onState(url, path, tag, type, progress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 准备文件
         */
        private void prepareFile() throws IOException {
            // Both checks throw, and call turns the exception into a type 2 callback.
            if (!NetworkUtil.isNetworkAvailable()) {
                throw new ConnectException("网络连接失败，请检查网络");
            }
            if (!DisplayUtils.isSdCardAvailable()) {
                throw new RuntimeException("SD卡不存在");
            }
            File target = new File(path);
            // A file already at path counts as finished: type 1 at 100 is reported and nothing is
            // fetched.
            if (target.exists()) {
                if (listener != null) {
                    notifyState(url, path, getTag().toString(), 1, 100);
                }
            } else {
                // Partial data lives next to the target, for example "/sdcard/a.apk" is written to
                // "/sdcard/a.apktmp", and its length is the resume offset.
                File temp = new File(path + "tmp");
                long offset = 0;
                if (temp.exists()) {
                    offset = temp.length();
                } else {
                    File dir = temp.getParentFile();
                    dir.mkdirs();
                }
                Map<String, Object> headers = new HashMap<>();
                //断点续传
                if (offset > 0)
                    headers.put("Range", "bytes=" + offset + "-");

                //获取网络文件信息
                Response response = httpClient.executeRequest(url, HttpMethod.GET_REQUEST.toString(), headers, null, false);
                //服务端文件已变化时重新完整下载
                if (offset > 0 && needsDownload(response, url)) {
                    // The resume was refused, so the temp file is emptied, the offset reset, the
                    // first response closed, and the request repeated without Range.
                    temp.delete();
                    temp.createNewFile();
                    offset = 0;
                    httpClient.cancel();
                    response.close();
                    response = httpClient.executeRequest(url, HttpMethod.GET_REQUEST.toString(), null, null, false);
                }
                // The header of the response actually used is saved, so the next resume attempt
                // compares against it.
                String md5 = response.header("Last-Modified");
                PrefsStore.getInstance().putString(CacheKeys.hash(url) + "_" + "Last-Modified", md5);

                // A reply outside the 2xx range is closed and thrown, which becomes a type 2
                // callback.
                if (response.isSuccessful()) {
                    writeFile(response, temp, target, offset);
                } else {
                    response.close();
                    throw new RuntimeException("下载失败");
                }
            }
        }

        private boolean writeFile(Response response, File temp, File save, long offset) throws IOException {
            if (!isCanceled()) {
                // Mode "rw" keeps the existing temp bytes, so new data can be written from the
                // offset onward.
                RandomAccessFile tempAccessFile = new RandomAccessFile(temp, "rw");
                InputStream inputStream = response.body().byteStream();
                try {
                    long responseLength = response.body().contentLength();
                    // A missing or zero length means the body is read to its end.
                    boolean lengthKnown = responseLength > 0;
                    if (offset > 0) {
                        Logger.debug(TAG, "断点续传位置：" + offset);
                        tempAccessFile.seek(offset);
                        // A ranged reply's length covers only the remainder, so the offset is
                        // added to get the full size. Example: 500 bytes on disk plus 1500
                        // remaining gives 2000.
                        responseLength += offset;
                    } else {
                        tempAccessFile.seek(0);
                    }
                    // Starting percentage, for example 500*100/2000 = 25, so only higher
                    // percentages get reported.
                    long currentTemp = lengthKnown ? offset * 100 / responseLength : 0;
                    byte buffer[] = new byte[512];
                    int tempCount = 0;
                    // The loop stops at end of stream, once a known length is reached, or on
                    // cancel. A canceled download keeps its temp file for a later resume.
                    while ((tempCount = inputStream.read(buffer, 0, buffer.length)) != -1 && (!lengthKnown || offset < responseLength) && !isCanceled()) {
                        tempAccessFile.write(buffer, 0, tempCount);
                        offset = offset + tempCount;
                        long per = lengthKnown ? offset * 100 / responseLength : 0;
                        // A callback is sent only when the whole-number percentage rises.
                        if (per > currentTemp) {
                            if (per == 100) {
                                temp.renameTo(save);
                            }

                            if (listener != null) {
                                notifyState(url, path, getTag().toString(), 1, (int) per);
                            }
                            currentTemp = per;
                        }
                    }
                    // With no known length, completion is decided by end of stream and reported as
                    // 100.
                    if (!lengthKnown && !isCanceled()) {
                        temp.renameTo(save);
                        if (listener != null) {
                            notifyState(url, path, getTag().toString(), 1, 100);
                        }
                    }
                } finally {
                    inputStream.close();
                    tempAccessFile.close();
                }
                return true;
            }
            return false;
        }
    }
}
