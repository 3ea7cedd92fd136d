/*
 * Lifecycle hooks: start, then success or failure with the response and any captured exception.
 */
package com.bramezo.sdk.net.request;

import com.bramezo.sdk.net.bean.ResponseData;

public interface RequestCallback {

	void onStart(ResponseData data);

	void onSuccess(ResponseData request,ResponseData data) throws Exception ;

	void onFailure(ResponseData request,ResponseData data,Exception e);
}
