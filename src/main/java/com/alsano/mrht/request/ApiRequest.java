/*
 * Collects the headers and parameters of one API call and turns them into a `ResponseData`
 * descriptor; no network I/O happens here. The constructor adds fixed client headers, the stored
 * client id and, when signing is requested, the access token. `sendRequest` signs the parameters
 * unless the url contains `ApiConfig.userApiBase`. It then passes the header map to `HostMapper`,
 * which may rewrite the host.
 */
package com.alsano.mrht.request;

import com.alibaba.fastjson.JSONObject;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.util.NDKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiRequest {
	private String url;
	private Map<String, Object> headers = new HashMap<String, Object>();
	private JSONObject params = new JSONObject();

	private ApiRequest(String url, boolean sign) {
		this.url = url;
		putHeader("os", "0");
		putHeader("av", DisplayUtils.getVersionName(AppContext.context, AppContext.context.getPackageName()));
		putHeader("Accept-Language", "zh-cn");
		putHeader("Content-Encoding", "gzip");
		
		putHeader("X-APIHitgou-ClientId",UserSession.getClientId());
		if (sign) {
			// The token comes from `UserSession.getCurrentLogin` and is null when no valid login
			// exists; that null is stored as the header value.
			putHeader("X-APIHitgou-AccessToken", UserSession.getAccessToken());
		}
	}

	public static ApiRequest newAuthRequest(String url) {
		return new ApiRequest(url, true);
	}

	public static ApiRequest newRequest(String url, boolean sign) {
		return new ApiRequest(url, sign);
	}

	public ApiRequest setPaging(long pageId, int size) {
		params.put("pageid", pageId);
		params.put("size", size);
		return this;
	}
	/**
	 * Keys already present are overwritten by the source, and a null source changes nothing.
	 */
	public ApiRequest putAllParams(JSONObject source) 
	{
		if(source!=null)
		{
			for(String key : source.keySet())
			{
				params.put(key, source.get(key));
			}
		}
		return this;
	}

	public ApiRequest putHeader(String key, Object obj) {
		headers.put(key, obj);
		return this;
	}

	public ResponseData post() 
	{
		return sendRequest(HttpMethod.POST_REQUEST.toString());
	}
	
	public ApiRequest putParam(String key, Object obj) {
		params.put(key, obj);
		return this;
	}

	/**
	 * Each call puts a fresh timestamp and sign into `params`. The result holds the live header
	 * and param objects, not copies.
	 */
	public synchronized ResponseData sendRequest(String method) 
	{
		ResponseData r = new ResponseData();
			
		if (url != null && !url.contains(ApiConfig.userApiBase)) {
			signParams();
		}
		r.header = headers;
		r.data = params;
		r.path = HostMapper.replaceHost(url,r.header);
		r.type = (method == null) ? HttpMethod.POST_REQUEST.toString() : method;
        
		return r;
	}

	/**
	 * Builds "k1=v1&k2=v2{key}" over the sorted keys and stores its hash as "sign". Example:
	 * params a=1 and b=2 plus the timestamp give "a=1&b=2&timestamp=...{key}".
	 */
	public void signParams() {
		if (params == null) {
			params = new JSONObject();
		}
		if (url == null) {
			url = "";
		}
		long currentTimeMillis = System.currentTimeMillis();
		params.put("timestamp", currentTimeMillis);
		// The timestamp is added before cloning, so it is signed along with the caller's values.
		JSONObject allParams = (JSONObject) params.clone();

		// query parameters in the url also take part in the signature
		if (url.indexOf("?") >= 0 && url.indexOf("?") + 1 < url.length()) {
			// Query pairs go into the clone only. A pair with more than one `=` is skipped, and a
			// bare key maps to null.
			String excessParamsStr = url.substring(url.indexOf("?") + 1, url.length());
			String[] excessParamsArr = excessParamsStr.split("&");
			for (String param : excessParamsArr) {
				String[] excessParam = param.split("=");
				if (excessParam.length == 1) {
					allParams.put(excessParam[0], null);
				} else if (excessParam.length == 2) {
					allParams.put(excessParam[0], excessParam[1]);
				}
			}
		}
		// Keys come from `params`, not the clone, so a query value counts only when `params` has
		// the same key, and then it replaces that key's value. For example, url `?a=5` with param
		// `a=1` signs `a=5`. Null values are removed from `params`; File and List values stay
		// there but are left out of the signed string.
		Set<String> keySet = params.keySet();
		List<String> keyList = new ArrayList<String>();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			if (key != null && params.get(key) != null && !(params.get(key) instanceof File) && !(params.get(key) instanceof List)) {
				keyList.add(key);
			}
			if (params.get(key) == null) {
				iterator.remove();
			}
		}
		Collections.sort(keyList);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keyList.size(); i++) {
			String k = keyList.get(i);
			sb.append(k).append("=").append(allParams.getString(k));
			if (i != keyList.size() - 1) {
				sb.append("&");
			}
		}
		String key = NDKey.getValue(9);
		sb.append("{").append(key).append("}");
		String sign = CacheKeys.hash(sb.toString());
		params.put("sign", sign);
	}
}
