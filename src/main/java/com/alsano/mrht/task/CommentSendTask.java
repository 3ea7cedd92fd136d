/*
 * Background task that posts a CommentSave to the comment save endpoint. call runs sendComment,
 * which converts the bean to JSON, copies its fields into an authenticated POST, stamps the flag
 * and hands the request to RequestManager. Responses go to the caller's RequestCallback if one was
 * given; otherwise they go to this task's own callbacks, which only log when status is 2000 and
 * the data reads as true.
 */
package com.alsano.mrht.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.CommentSave;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;

public class CommentSendTask extends Task implements RequestCallback {
  private CommentSave save;
  private int flag;
  private RequestCallback listener = null;

  public CommentSendTask(CommentSave save) {
    this(save, 0, null);
  }

  public CommentSendTask(CommentSave save, int flag, RequestCallback requestCallback) {
    this.save = save;
    this.flag = flag;
    this.listener = requestCallback;
  }

  public String sendComment() {
    if (save == null) {
      return null;
    } else {
      ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.commentSaveUrl);
      String json = JSON.toJSONString(save);
      // The round trip through JSON turns the bean into a map, so each serialized CommentSave
      // field name becomes a request parameter name.
      request.putAllParams(JSON.parseObject(json));
      ResponseData requestData = request.post();
      // Puts the caller's flag on the request data before sending; it is 0 when the one-argument
      // constructor is used.
      requestData.flag = flag;
      return RequestManager.getInstance().sendRequest(
          null == listener ? this : listener, requestData);
    }
  }

  @Override
  public Object call() {
    return sendComment();
  }

  @Override
  public void onStart(ResponseData reqData) {

  }

  @Override
  public void onSuccess(ResponseData reqData, ResponseData resData) {
    if (2000 == resData.status) {
      // Boolean.valueOf is true only for the text "true" in any case; anything else is false and
      // nothing is logged.
      Boolean boo = Boolean.valueOf(resData.data.toString());
      if (boo) {
        Log.d("TaskUpdateTrace", "update trace success");
      }
    }
  }

  @Override
  public void onFailure(ResponseData reqData, ResponseData resData, Exception exception) {

  }
}
