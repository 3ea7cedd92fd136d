/*
 * Turns a URL, a method name, a header map and a parameter object into one blocking HTTP exchange
 * through HttpClientManager. executeRequest picks the request builder from the method string and
 * from the runtime type of the parameters. For GET and DELETE it first appends JSONObject
 * parameters to the URL. requestBytes wraps executeRequest, reads the whole body and closes the
 * response. The latest Call, Request and Response are kept in fields, each overwritten by the next
 * request, so cancel acts on the most recent call.
 */
package com.bramezo.sdk.net.http;

import com.alibaba.fastjson.JSONObject;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.StringUtils;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HttpSender {

    private static final String TAG = HttpSender.class.getName();

    /**
     * Set by executeRequest, and may be null if building or creating the call failed.
     */
    private Call call;

    private Request request;

    private Response response;




    //**************public method***********//

    public void cancel(){
        try{
            this.call.cancel();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The body is read for 2xx codes and also for 400, so callers can read an error payload. Any
     * other code, a null response or an exception gives null. The finally block closes the
     * response after the body has been read in full.
     */
    public byte[] requestBytes(String mURL, String method, Map<String, Object> mHeads, Object mParams, boolean isMulti){
        byte[] responseBytes = null;
        try{
            this.response = executeRequest(mURL, method,mHeads, mParams, isMulti);
            int responsecode = response.code();
            Logger.debug(TAG, "http response code = "+ responsecode);
            if(response.isSuccessful() || 400 == response.code()){
                if(response.body()!=null){
                    responseBytes = response.body().bytes();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(this.response!=null){
                    this.response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseBytes;
    }



    /**
     * GET and DELETE send no body. PUT is matched by name, and any other method string, including
     * null, builds a POST. For PUT and POST, a String gives a JSON body and a JSONObject gives
     * multipart when isMulti is set, otherwise form fields. A byte[] gives a raw body and null
     * gives an empty one. Any other parameter type matches no builder. The result is null when any
     * step fails.
     */
    public Response executeRequest(String mURL, String method, Map<String, Object> mHeads, Object mParams, boolean isMulti){
        Response mResponse = null;

        try{
            this.request = null;
            JSONObject httpparams = null;
            if(mParams instanceof JSONObject){
                // For GET and DELETE a JSONObject is sent as a query string. Each pair ends in '&',
                // values are percent-encoded (a space as %20) and a null value becomes empty. Example: {"a":"1","b":null} on "/p?x=1" gives
                // "/p?x=1&a=1&b=&".
                if(HttpMethod.GET_REQUEST.toString().equals(method)||HttpMethod.DELETE_REQUEST.toString().equals(method)){
                    httpparams = (JSONObject) mParams;
                    StringBuffer jsonRequest = new StringBuffer();
                    for (String key : httpparams.keySet()) {
                        jsonRequest.append(key).append("=").append(httpparams.getString(key)!= null ? URLEncoder.encode(httpparams.getString(key), "UTF-8").replace("+", "%20") : "").append("&");
                    }
                    // Nothing is appended to an empty URL. The query keeps its trailing '&'.
                    if(StringUtils.isNotEmpty(mURL)){
                        if (mURL.contains("?")) {
                            if (mURL.endsWith("&")) {
                                mURL += jsonRequest.toString();
                            } else {
                                mURL += "&" + jsonRequest.toString();
                            }
                        } else {
                            mURL += "?" + jsonRequest.toString();
                        }
                    }
                }
            }
            // Methods are matched by comparing the string with the HttpMethod constants' toString
            // values.
            if (HttpMethod.GET_REQUEST.toString().equals(method)) {//get请求
                this.request = HttpClientManager.getInstance().get2(mURL, mHeads);
            } else if(HttpMethod.DELETE_REQUEST.toString().equals(method)){

                this.request = HttpClientManager.getInstance().delete2(mURL, mHeads);
            }else if (HttpMethod.PUT_REQUEST.toString().equals(method)) {
                if(mParams instanceof String){
                    String mJsonString = (String) mParams;
                    this.request = HttpClientManager.getInstance().putJson(mURL, mHeads, mJsonString);
                }else if(mParams instanceof JSONObject){
                    httpparams = (JSONObject) mParams;
                    if(isMulti){
                        this.request = HttpClientManager.getInstance().putMultipart(mURL, mHeads, httpparams);
                    }else{
                        this.request = HttpClientManager.getInstance().putForm(mURL, mHeads, httpparams);
                    }
                }else if(mParams instanceof byte[]){
                    byte[] mJsonByte = (byte[]) mParams;
                    this.request = HttpClientManager.getInstance().putBytes(mURL, mHeads, mJsonByte);
                }else if(mParams == null){
                    // An empty byte body is sent because OkHttp rejects PUT without a request
                    // body.
                    this.request = HttpClientManager.getInstance().putBytes(mURL, mHeads, new byte[0]);
                }
            } else {
                if(mParams instanceof String){
                    String mJsonString = (String) mParams;
                    this.request = HttpClientManager.getInstance().postJson(mURL, mHeads, mJsonString);
                }else if(mParams instanceof JSONObject){
                    httpparams = (JSONObject) mParams;
                    if(isMulti){
                        this.request = HttpClientManager.getInstance().postMultipart(mURL, mHeads, httpparams);
                    }else{
                        this.request = HttpClientManager.getInstance().postForm(mURL, mHeads, httpparams);
                    }
                }else if(mParams instanceof byte[]){
                    byte[] mJsonByte = (byte[]) mParams;
                    this.request = HttpClientManager.getInstance().postBytes(mURL, mHeads, mJsonByte);
                }else if(mParams == null){
                    // An empty byte body is sent because OkHttp rejects POST without a request
                    // body.
                    this.request = HttpClientManager.getInstance().postBytes(mURL, mHeads, new byte[0]);
                }
            }
            // newCall and executeCall return null on failure, so this.response and mResponse may
            // be null here.
            call = HttpClientManager.getInstance().newCall(request);
            this.response = HttpClientManager.getInstance().executeCall(call);
            mResponse = this.response;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return mResponse;
    }

}
