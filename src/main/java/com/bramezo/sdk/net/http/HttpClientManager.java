/*
 * Builds OkHttp requests for GET, DELETE, POST and PUT and runs them on one shared OkHttpClient,
 * which lives in a lazily created singleton. A caller first picks a builder method by verb and
 * body kind: form fields, a JSON string, raw bytes or multipart. It then passes the Request to
 * newCall and the Call to executeCall, which blocks until a Response arrives. Every builder turns
 * its header map into Headers through buildHeaders, so empty keys and null values are dropped the
 * same way for each verb. newCall and executeCall catch exceptions and return null instead, so
 * callers must check their results for null.
 */
package com.bramezo.sdk.net.http;

import com.alibaba.fastjson.JSONObject;
import com.bramezo.sdk.util.StringUtils;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, a thread that
     * sees a non-null instance might see it before the constructor has stored the client.
     */
    private static volatile HttpClientManager instance;
    private OkHttpClient client;


    /**
     * The client allows 30 s to connect, 30 s to read and 20 s to write. Every request built here
     * shares these limits, because only one client is ever created.
     */
    private HttpClientManager(){
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        httpBuilder.readTimeout(30000,TimeUnit.MILLISECONDS);
        httpBuilder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        client = httpBuilder.build();
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, inside the
     * class lock, stops two threads that both saw null from each building a client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }


    /**
     * Looks up the type from the file name through the JDK's built-in file-name map. A name the
     * map does not know falls back to application/octet-stream, so MediaType.parse always receives
     * a usable type.
     */
    private String getMimeType(String filename) {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = filenameMap.getContentTypeFor(filename);
        if(contentType == null){
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Each value becomes a header through String.valueOf. Keys that StringUtils.isEmpty flags and
     * null values are skipped, and a null map gives empty Headers. Headers.Builder.add rejects
     * characters not allowed in headers, and that exception reaches the caller of the builder
     * method.
     */
    private Headers buildHeaders(Map<String, Object> headParams){
        Headers.Builder builder = new Headers.Builder();
        if(headParams!=null){
            for(String key : headParams.keySet()){
                if(!StringUtils.isEmpty(key)){
                    if(headParams.get(key)!=null){
                        builder.add(key, String.valueOf(headParams.get(key)));
                    }
                }
            }
        }
        return builder.build();
    }

    /**
     * If client.newCall throws, the exception is dropped and null is returned.
     */
    public Call newCall(Request request){
        Call call = null;
        try{
            call = client.newCall(request);
        }catch (Exception e) {
        }
        return call;
    }


    /**
     * Runs the call synchronously on the current thread. Any exception, such as an IOException on
     * timeout or a null call, leaves the result null. The caller owns the returned Response and
     * must close it.
     */
    public Response executeCall(Call call){
        Response response = null;
        try{
            response = call.execute();
        }catch (Exception e) {
        }
        return response;
    }


    //**************************** get ******************************//

    public Request get2(String url, Map<String, Object> headParams) {
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .get()
                .build();
        return request;
    }

    //**************************** post ******************************//
    public Request postForm(String url, Map<String, Object> headParams, JSONObject postParams) {
        //json key-value
        // 添加请求体
        FormBody.Builder formBody = new FormBody.Builder();
        for(String key : postParams.keySet()){
            if(!StringUtils.isEmpty(key)){
                if(postParams.getString(key)!=null){
                    formBody.add(key, postParams.getString(key));
                }
            }
        }
        FormBody body = formBody.build();
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .post(body)
                .build();
        return request;
    }


    /**
     * The string is sent as given with a UTF-8 JSON type; it is not checked for valid JSON.
     */
    public Request postJson(String url, Map<String, Object> headParams, String json) {
        // 添加请求体
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * The bytes are sent as application/octet-stream. HttpSender passes an empty array when it has
     * no body, because OkHttp refuses a POST without a request body.
     */
    public Request postBytes(String url, Map<String, Object> headParams, byte[] b) {
        // 添加请求体
        final MediaType stream = MediaType.parse("application/octet-stream; charset=utf-8");
        RequestBody requestBody = RequestBody.create(stream, b);
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .post(requestBody)
                .build();
        return request;
    }


    /**
     * DELETE is built without a body.
     */
    public Request delete2(String url, Map<String, Object> headParams) {
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .delete()
                .build();
        return request;
    }

    /**
     * Parts are chosen by each value's runtime type. A File gives one file part named after the
     * file, and File[] or a List of File gives one part per element, all under the same key. Any
     * other value becomes a text part through getString. Files that do not exist and null elements
     * are left out. Example: {"img": [a.png, b.png], "id": 7} gives two file parts named img and a
     * text part id=7.
     */
    public Request postMultipart(String url, Map<String, Object> headParams, JSONObject postParams) {
        // 添加请求体
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String key = "";
        RequestBody fileBody =null;
        String value = "";
        for(Iterator<String> iter = postParams.keySet().iterator(); iter.hasNext();){
            key = iter.next();
            if(StringUtils.isEmpty(key)){
                continue;
            }
            if (postParams.get(key) instanceof File) {
                File file = (File) postParams.get(key);
                if(file.exists()){
                    fileBody = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
                    multiBuilder.addFormDataPart(key, file.getName(), fileBody);
                }
            } else if (postParams.get(key) instanceof File[]) {
                File[] files = (File[]) postParams.get(key);
                if(files !=null && files.length > 0){
                    for(File f : files){
                        if(f != null && f.exists()){
                            fileBody = RequestBody.create(MediaType.parse(getMimeType(f.getName())), f);
                            multiBuilder.addFormDataPart(key, f.getName(), fileBody);
                        }
                    }
                }
            } else if (postParams.get(key) instanceof List) {
                List<File> files = (List<File>) postParams.get(key);
                if(files !=null && files.size() > 0){
                    // Only the first element decides. A List whose first element is not a File is
                    // dropped entirely and does not reach the text branch.
                    if(files.get(0) instanceof File){//文件
                        if(files !=null && files.size() > 0){
                            for(File f : files){
                                if(f != null && f.exists()){
                                    fileBody = RequestBody.create(MediaType.parse(getMimeType(f.getName())), f);
                                    multiBuilder.addFormDataPart(key, f.getName(), fileBody);
                                }
                            }
                        }
                    }
                }
            } else {
                value = postParams.getString(key);
                if(value != null){
                    multiBuilder.addFormDataPart(key, value);
                }
            }
        }
        // MultipartBody.Builder.build throws IllegalStateException when no part was added. A map
        // whose every entry was skipped therefore fails here.
        RequestBody body = multiBuilder.build();
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .post(body)
                .build();
        return request;
    }




    //**************************** put ******************************//
    public Request putJson(String url, Map<String, Object> headParams, String json) {
        // 添加请求体
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .put(requestBody)
                .build();
        return request;
    }


    /**
     * Same body rules as postBytes, sent with PUT; HttpSender passes an empty array for a null
     * body.
     */
    public Request putBytes(String url, Map<String, Object> headParams, byte[] b) {
        // 添加请求体
        final MediaType stream = MediaType.parse("application/octet-stream; charset=utf-8");
        RequestBody requestBody = RequestBody.create(stream, b);
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .put(requestBody)
                .build();
        return request;
    }

    /**
     * Same field rules as postForm, sent with PUT; postParams must not be null.
     */
    public Request putForm(String url, Map<String, Object> headParams, JSONObject postParams) {
        //json key-value
        // 添加请求体
        FormBody.Builder formBody = new FormBody.Builder();
        for(String key : postParams.keySet()){
            if(!StringUtils.isEmpty(key)){
                if(postParams.getString(key)!=null){
                    formBody.add(key, postParams.getString(key));
                }
            }
        }
        FormBody body = formBody.build();
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .put(body)
                .build();
        return request;
    }

    /**
     * Same part rules as postMultipart, including the failure when no part is added, sent with
     * PUT.
     */
    public Request putMultipart(String url, Map<String, Object> headParams, JSONObject postParams) {
        // 添加请求体
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String key = "";
        RequestBody fileBody =null;
        String value = "";
        for(Iterator<String> iter = postParams.keySet().iterator(); iter.hasNext();){
            key = iter.next();
            if(StringUtils.isEmpty(key)){
                continue;
            }
            if (postParams.get(key) instanceof File) {
                File file = (File) postParams.get(key);
                if(file.exists()){
                    fileBody = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
                    multiBuilder.addFormDataPart(key, file.getName(), fileBody);
                }
            } else if (postParams.get(key) instanceof File[]) {
                File[] files = (File[]) postParams.get(key);
                if(files !=null && files.length > 0){
                    for(File f : files){
                        if(f != null && f.exists()){
                            fileBody = RequestBody.create(MediaType.parse(getMimeType(f.getName())), f);
                            multiBuilder.addFormDataPart(key, f.getName(), fileBody);
                        }
                    }
                }
            } else if (postParams.get(key) instanceof List) {
                List<File> files = (List<File>) postParams.get(key);
                if(files !=null && files.size() > 0){
                    if(files.get(0) instanceof File){//文件
                        if(files !=null && files.size() > 0){
                            for(File f : files){
                                if(f != null && f.exists()){
                                    fileBody = RequestBody.create(MediaType.parse(getMimeType(f.getName())), f);
                                    multiBuilder.addFormDataPart(key, f.getName(), fileBody);
                                }
                            }
                        }
                    }
                }
            } else {
                value = postParams.getString(key);
                if(value != null){
                    multiBuilder.addFormDataPart(key, value);
                }
            }
        }
        RequestBody body = multiBuilder.build();
        Request request = new Request.Builder().url(url)
                .headers(buildHeaders(headParams))
                .put(body)
                .build();
        return request;
    }
}
