/*
 * Queues HTTP requests on a task client and reports their results to callbacks on the main thread,
 * backed by a size-limited disk cache. sendRequest wraps each call in a RequestTask and tags it
 * for later cancellation. The task's execute runs dispatchStart, then fetchWithPolicy, which fills
 * raw bytes from the network and/or the cache according to the CachePolicy, and finally runs
 * deliverResult in every case. deliverResult parses the bytes, writes good responses back to the
 * cache, broadcasts non-2000 statuses, and posts onSuccess or onFailure. Optional maxWait timeouts
 * and lazy delays rely on the main handler and on polling the elapsed-realtime clock.
 */
package com.bramezo.sdk.net.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.IdGenerator;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.cache.disk.impl.limited.LimitedDiskCache;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.dispatch.TaskClient;
import com.bramezo.sdk.net.http.HttpSender;

import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

public class RequestManager {

	private static RequestManager instance = null;

	private final TaskClient requestQueue;

	private final Handler mainHandler;

	private final LimitedDiskCache diskCache;

	private RequestManager() {
		requestQueue = new TaskClient();
		mainHandler = new Handler(Looper.getMainLooper());
		// Disk cache rooted in the "dataCache" directory, with a limit argument of 20 * 1024 *
		// 1024 = 20,971,520 bytes.
		diskCache = new LimitedDiskCache(new File(DisplayUtils.getCachePath("dataCache")), 20 * 1024 * 1024);
	}

	/**
	 * Lazily creates the single shared instance; the second check under the class lock keeps two
	 * racing first callers from both constructing one.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	// 默认FROM_NET
	public String sendRequest(RequestCallback callback, ResponseData request) {
		return sendRequest(callback, request, null, CachePolicy.FROM_NET);
	}

	public String sendRequest(RequestCallback callback, ResponseData request, CachePolicy policy) {
		return sendRequest(callback, request, null, policy);
	}

	/**
	 * A null or blank tag is replaced by a generated one: the callback's class name, a colon and a
	 * fresh id, or just a colon and an id when there is no callback. The returned tag is what
	 * cancel and isPending take.
	 */
	public String sendRequest(RequestCallback callback, ResponseData request, String tag, CachePolicy policy) {
		if (tag == null || tag.trim().equals("")) {
			tag = callback != null ? callback.getClass().getName() + ":" + IdGenerator.nextId() : ":" + IdGenerator.nextId();
		}
		RequestTask requestTask = new RequestTask(callback, request, policy);
		requestTask.setTag(tag);
		requestQueue.newCall(requestTask).enqueue();
		return tag;
	}

	public synchronized void cancel(Object obj) {
		if (obj instanceof RequestCallback) {
			// For a callback object, cancels with its class name plus a colon, which is the prefix
			// of every tag generated in sendRequest for that class; any other object goes to the
			// dispatcher as is.
			String tag = obj != null ? (obj.getClass().getName() + ":") : ":";
			requestQueue.getDispatcher().cancel(tag);
		} else {
			requestQueue.getDispatcher().cancel(obj);
		}
	}

	/**
	 * Looks the key up in the disk cache and returns the file's bytes, or null when the entry is
	 * absent or reading throws.
	 */
	public byte[] getCache(String url) {
		byte[] cacheData = null;

		if (cacheData == null) {
			try {
				File f = diskCache.get(url);
				if (f != null && f.exists()) {
					cacheData = BitmapUtil.readBytes(f);
				}
			} catch (Exception e) {
			}
		}
		return cacheData;
	}

	public void cancelAll() {
		requestQueue.getDispatcher().cancelAll();
	}

	public boolean isPending(String tag) {
		boolean isPending = requestQueue.getDispatcher().hasTask(tag);
		return isPending;
	}

	/**
	 * One queued request: holds the policy, the raw bytes gathered, the parsed response and any
	 * error, and runs the fetch-then-deliver sequence when the queue calls it.
	 */
	private class RequestTask extends Task {

		private RequestCallback callback;

		private ResponseData request;

		private ResponseData response;

		private Exception error;

		public CachePolicy policy;

		private byte[] rawData = null;

		// 不重复回调
		private Boolean delivered;

		/**
		 * Set by the first deliverResult that gets past the guard; any later delivery is compared
		 * by hash instead.
		 */
		private boolean firstDelivery;

		public HttpSender httpClient;

		// 延迟截止时间
		private long lazyUntil;

		// 是否缓存
		private boolean cacheable;

		/**
		 * Hashes of the cached and network bytes in FROM_CACHE_LAZY_NET, used to skip a second
		 * callback when nothing changed.
		 */
		private String cacheHash;

		private String netHash;

		// 缓存key
		private String cacheKey;

		// 重试次数
		public int retryCount;

		public RequestTask(RequestCallback callback, ResponseData request, CachePolicy policy) {
			this.callback = callback;
			this.request = request;
			this.policy = policy;
			httpClient = new HttpSender();
			if (request.lazyDelay > 0) {
				// Example: a lazyDelay of 500 gives lazyUntil = now + 500 ms, and fetchWithPolicy
				// then polls every 100 ms until that time before delivering.
				lazyUntil = SystemClock.elapsedRealtime() + request.lazyDelay;
			}
			// A cache key is built for every policy except FROM_NET. timestamp and sign are
			// dropped from a clone of the header and the JSON body, so requests that differ only
			// in those fields map to the same key.
			if (policy != CachePolicy.FROM_NET) {
				ResponseData hashRequest = request.clone();
				if (hashRequest != null) {
					cacheable = true;
					if (hashRequest.header != null) {
						if (hashRequest.header instanceof HashMap) {
							// The header map is copied first, so removing keys leaves the original
							// request's map intact.
							hashRequest.header = (HashMap) ((HashMap) hashRequest.header).clone();
						}
						hashRequest.header.remove("timestamp");
						hashRequest.header.remove("sign");
					}
					if (hashRequest.data instanceof JSONObject) {
						hashRequest.data = ((JSONObject) hashRequest.data).clone();
						JSONObject object = (JSONObject) hashRequest.data;
						object.remove("timestamp");
						object.remove("sign");
					}
					// Key form: the request path, "#", then the hash of the cleaned request
					// serialized as JSON.
					cacheKey = request.path + "#" + CacheKeys.hash(JSON.toJSONString(hashRequest));
					Logger.debug("缓存ID", cacheKey);
				}
			}
		}

		private void dispatchStart() {
			if (!isCanceled()) {
				// Debug-only logging: appends each JSON body field as key=value& to the path,
				// joining with ? or & depending on what the path already holds.
				if (Logger.isDebug()) {
					String path = request.path;
					if (request.data instanceof JSONObject) {
						JSONObject jsonObj = (JSONObject) request.data;
						StringBuffer buffer = new StringBuffer();
						for(String key : jsonObj.keySet()){
							buffer.append(key).append("=").append(jsonObj.getString(key)).append("&");
						}
						if (path != null && buffer.toString().length() > 0) {
							if (path.contains("?")) {
								if (path.endsWith("&"))
									path += buffer.toString();
								else
									path += "&" + buffer.toString();
							} else
								path += "?" + buffer.toString();
						}
					}
					// 日志中隐藏令牌
					if (request.header != null && request.header.get("Authorization") != null) {
						if (path.contains("?")) {
							if (path.endsWith("&"))
								path += "accessToken=***";
							else
								path += "&accessToken=***";
						} else
							path += "?accessToken=***";
					}
					Logger.debug(TAG,"requestPath:" + path);
				}
				// onStart is posted to the main looper; an exception thrown by the callback is
				// printed and does not stop the fetch.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							if (callback != null) {
								callback.onStart(request);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

		private void fetchWithPolicy() throws InterruptedException, ConnectException {
			if (!isCanceled()) {
				// Arms a timeout on the main handler. If maxWait ms pass while delivered is still
				// null or false, the task is canceled through the manager, and onFailure gets a
				// TimeoutException with whatever response has been parsed so far.
				if (request.maxWait > 0) {
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isCanceled() && (delivered == null || delivered == false)) {
								try {
									RequestManager.this.cancel(getTag());
									if (callback != null) {
										callback.onFailure(request, response, new TimeoutException("网络情况不好，请重试"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, request.maxWait);
				}
				// 网络缓存
				if (policy == CachePolicy.FROM_NET_CACHE) {
					// Network first; the cache is read only when the network returns no bytes.
					rawData = fetchFromNetwork();
					if (rawData == null) {
						rawData = getCache(cacheKey);
					}
				} else
				// 缓存网络
				if (policy == CachePolicy.FROM_CACHE_NET) {
					// Cache first; the network is tried only on a cache miss.
					rawData = getCache(cacheKey);
					if (rawData == null) {
						rawData = fetchFromNetwork();
					}
				} else // 缓存延后网络
				if (policy == CachePolicy.FROM_CACHE_LAZY_NET) {
					// Cached bytes are delivered once the lazy deadline passes, and the network is
					// then fetched regardless. execute's final delivery shows the network result
					// unless its hash matches the cached one or it is missing.
					rawData = getCache(cacheKey);
					cacheHash = rawData != null ? CacheKeys.hash(rawData) : null;
					if (rawData != null) {
						if (lazyUntil == 0) {
							deliverResult();
						} else {
							// Sleeps in 100 ms steps; an interrupt throws InterruptedException up
							// to execute, which stores it as the error.
							while (SystemClock.elapsedRealtime() < lazyUntil) {
								Thread.sleep(100);
							}
							deliverResult();
						}
					}
					rawData = fetchFromNetwork();
					netHash = rawData != null ? CacheKeys.hash(rawData) : null;
				} else // 纯网络
				if (policy == CachePolicy.FROM_NET) {
					rawData = fetchFromNetwork();
				} else // 纯缓存
				if (policy == CachePolicy.FROM_CACHE) {
					rawData = getCache(cacheKey);
				}
				// 等待数据
				while (SystemClock.elapsedRealtime() < lazyUntil) {
					Thread.sleep(100);
				}
				// 网络不可用
				if (rawData == null && !NetworkUtil.isNetworkAvailable()) {
					throw new ConnectException("网络连接失败，请检查网络");
				}

			}
		}

		/**
		 * Returns null when the network is unavailable or the sender throws. A null result without
		 * an exception is retried recursively while retryCount is below request.retry; for
		 * example, retry 2 allows up to three attempts.
		 */
		private byte[] fetchFromNetwork() {
			byte[] netData = null;
			try {
				if (NetworkUtil.isNetworkAvailable()) {
					// 网络获取
					netData = httpClient.requestBytes(request.path, request.type, request.header, request.data, request.isForm);
					if(netData == null && request.retry > retryCount){
						++retryCount;
						netData = fetchFromNetwork();
					}
				}
			} catch (Exception e) {
				
			}
			return netData;
		}

		/**
		 * Analyzed requests decode the bytes as UTF-8 JSON into a ResponseData and are cached only
		 * on status 2000. Raw requests wrap the bytes as the response data and are cached whenever
		 * the task is cacheable.
		 */
		private void parseResponse() {
			try {
				if (rawData != null) {
					if (request.isAnalyze) {
						String datastr = new String(rawData, "UTF-8");
						if (Logger.isDebug()) {
							if (request.path != null) {
								Logger.debug(TAG,"rec:path:" + request.path + "response:" + datastr);
							}
						}
						if (StringUtils.isNotEmpty(datastr)) {
							response = JSON.parseObject(datastr, ResponseData.class);
						}
						if (response != null && response.status == 2000 && DisplayUtils.isCacheWritable() && cacheable)
							diskCache.save(cacheKey, rawData, null);
					} else {
						response = new ResponseData();
						response.data = rawData;
						if (DisplayUtils.isCacheWritable() && cacheable)
							diskCache.save(cacheKey, rawData, null);
					}
				}
				// Statuses 2000, 1000 and 1002 have their message cleared before delivery.
				if (response != null
						&& (response.status == 2000 || response.status == 1000 || response.status == 1002)) {
					response.message = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 可能已被delivered||cacheHash==netHash
		private void deliverResult() {
			if (!isCanceled()) {
				if (delivered != null) {
					if (delivered)
						return;
					delivered = true;
				}
				// Only a second delivery is compared: a non-empty cache hash with an equal or
				// missing network hash means no new data, so no callback runs.
				if (!firstDelivery) {
					firstDelivery = true;
				} else // 解析是否相同数据，相同不执行onSuccess
				if (StringUtils.isNotEmpty(cacheHash) && (StringUtils.isEmpty(netHash) || cacheHash.equals(netHash))) {
					return;
				}
				parseResponse();

				// Analyzed responses with a status other than 2000 are also broadcast with the URL
				// and status, using the app's package name as the category.
				if (response != null && response.status != 2000 && request.isAnalyze) {
					Intent errIntent = new Intent("com.bramezo.sdk.action.DATA_ERROR_STATUS");
					errIntent.putExtra("URL", request.path);
					errIntent.putExtra("STATUS", response.status);
					errIntent.addCategory(AppContext.context.getPackageName());
					AppContext.context.sendBroadcast(errIntent);
					Logger.error("send Error Broadcast", JSON.toJSONString(response));
				}
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							if (callback != null) {
								// Analyzed requests succeed only on status 2000, and raw requests
								// whenever response data exists. Otherwise onFailure receives the
								// stored error, which may be null.
								if(request.isAnalyze){
									if (response != null && response.status == 2000) {
										callback.onSuccess(request, response);
									} else {
										callback.onFailure(request, response, error);
									}
								}else{
									if (response != null && response.data != null) {
										callback.onSuccess(request, response);
									} else {
										callback.onFailure(request, response, error);
									}
								}
							}
						} catch (Exception e) {
							// If a callback throws, the cached entry is removed. onFailure is then
							// called with the response data cleared, but only when a response
							// exists.
							e.printStackTrace();
							if (DisplayUtils.isCacheWritable() && cacheable)
								diskCache.remove(cacheKey);
							try {
								if (callback != null) {
									if(request.isAnalyze){
										if (response != null) {
											response.data = null;
											callback.onFailure(request, response, error);
										}
									}else{
										if (response != null) {
											response.data = null;
											callback.onFailure(request, response, error);
										}
									}
								}
							} catch (Exception ee) {
								ee.printStackTrace();
							}
						}
					}
				});
			}
		}

		/**
		 * deliverResult runs in finally, so an exception from start or fetch still reaches the
		 * callback through error. Setting delivered to false here arms the single final delivery.
		 */
		public Void execute() {
			try {
				dispatchStart();
				fetchWithPolicy();
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			} finally {
				delivered = false;
				deliverResult();
			}
			return null;
		}

		@Override
		public Object call() {
			return execute();
		}

		/**
		 * Also cancels the in-flight HTTP sender, besides the base task cancellation.
		 */
		@Override
		public void cancel() {
			super.cancel();
			httpClient.cancel();
		}

	}

}
