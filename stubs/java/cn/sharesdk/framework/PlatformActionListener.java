/*
 * Stand-in for ShareSDK (no registry serves it): the outcome of a platform action (authorize = 1,
 * share = 9), called on the main looper.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
