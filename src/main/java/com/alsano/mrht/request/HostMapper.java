/*
 * Maps each backup server host, taken from `ApiConfig.serverUrlsBackup` with scheme and path
 * stripped, to a replacement host. `replaceHost` swaps in the first non-empty replacement whose
 * host occurs in the url and puts the original host in the Host header.
 */
package com.alsano.mrht.request;

import com.alsano.mrht.config.ApiConfig;
import com.bramezo.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HostMapper {
	protected final static String LOG_TAG = HostMapper.class.getName();
	private static Map<String,String> hostMap = new HashMap<>();
	static {
		for(String backupServer : ApiConfig.serverUrlsBackup){
			String host = backupServer.replaceAll("https://", "").replaceAll("http://", "");
			if(host.indexOf("/")>0){
				host = host.substring(0,host.indexOf("/"));
			}
			hostMap.put(host, "");
		}
	}

	public static String replaceHost(String sourceUrl,Map<String, Object> headers){
		if(!StringUtils.isEmpty(sourceUrl))
		 for(String key : hostMap.keySet()){
			 if(sourceUrl.contains(key)) {
			 	if(StringUtils.isNotEmpty(hostMap.get(key))) {
					// `replaceAll` treats the host key as a regular expression.
					sourceUrl = sourceUrl.replaceAll(key, hostMap.get(key));
					headers.put("Host",key);
					break;
				}
			}
		}
		return sourceUrl;
	}
}
