/*
 * Holds one network request's settings and outcome as public mutable fields. Its clone copies
 * every field shallowly except the header map, which the copy gets as a separate HashMap.
 */
package com.bramezo.sdk.net.bean;

import java.util.HashMap;
import java.util.Map;

public class ResponseData implements Cloneable {
    /**
     * 状态码
     */
    public int status;
    /**
     * 访问次数
     */
    public int count = 0;

    /**
     * 如果请求失败，是否要重试[默认可重试]
     */
    public int retry = 1;
    /**
     * 是否重写缓存策略
     */
    public int flag;

    /**
     * 是否是表单请求
     */
    public boolean isForm;

    /**
     * 缓存内容，url或者实体内容
     */
    public String path;

    /**
     * 回调对象
     */
    public Object data;

    /**
     * 回调类型
     */
    public String type;

    /**
     * 请求头
     */
    public Map<String, Object> header;

    /**
     * 消息
     */
    public String message;

    /**
     * 扩展int消息
     */
    public int extra;

    /**
     * 扩展内容
     */
    public String extraStr;

    /**
     * 懒加载延迟时间
     */
    public int lazyDelay;

    /**
     * 最大等待时间
     */
    public int maxWait;

    public String playSet;

    //设置是否解析
    public boolean isAnalyze = true;


    @Override
    public ResponseData clone() {
        ResponseData obj = null;
        try {
            obj = (ResponseData) super.clone();
            // If header is null, the copy is still returned with a null header, because obj was
            // assigned by super.clone before the exception is caught.
            obj.header = (HashMap<String, Object>) ((HashMap) obj.header).clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
