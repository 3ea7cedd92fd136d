/*
 * Static helpers for the app. initScreenSize caches screen, status bar and keyboard measurements
 * in public static fields that other code reads. Unit conversion, keyboard toggling and storage
 * paths go through AppContext.context, which must be set first. Storage folders sit under one root
 * and are created on demand. The remaining lookups and parsers mostly answer missing data with
 * null, an empty string or a fallback.
 */
package com.bramezo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bramezo.sdk.app.AppContext;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Screen sizes and units, the soft keyboard, the app's storage folders, package and device facts,
 * and URL helpers.
 */
public final class DisplayUtils {

    /** Screen size in pixels, set by initScreenSize. */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set only when the platform's status_bar_height dimension exists; otherwise it keeps its
     * previous value, which is 0 before any call.
     */
    public static int statusBarHeight;
    /** Height of the soft keyboard as last measured by initScreenSize while it was shown. */
    public static int keyboardHeight;
    /** How close to the end (px) a list may scroll before the next page is loaded. */
    public static int loadMoreOffset;

    /**
     * Eleven digits: a leading 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    private DisplayUtils() {
    }

    /**
     * The fields stay 0 until this runs. Calling it again while the keyboard is open updates
     * keyboardHeight.
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(id);
        }
        // Paging starts loading when the list is within half a screen of its end.
        loadMoreOffset = screenHeight / 2;
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        // With screenHeight 2000 and a visible bottom of 1200, covered is 800, which is above 400,
        // so keyboardHeight becomes 800. Smaller gaps, such as a navigation bar, count as no
        // keyboard and leave the last value.
        int covered = screenHeight - visible.bottom;
        if (covered > screenHeight / 5) {
            keyboardHeight = covered;
        }
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 10 dp at
        // density 2.625 is 26.25, giving 26.
        return (int) (dp * AppContext.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        // Uses the same rounding, but scaledDensity also includes the user's font size setting.
        return (int) (sp * AppContext.context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private static InputMethodManager inputMethods(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context context) {
        // Does nothing for a non-Activity context. With no focused view, it uses the decor view's
        // window token.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus == null) {
                focus = ((Activity) context).getWindow().getDecorView();
            }
            inputMethods(context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        inputMethods(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethods(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus is requested first so the input method has a target view.
        editText.requestFocus();
        inputMethods(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void toggleKeyboard() {
        inputMethods(AppContext.context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isCacheWritable() {
        File root = new File(getRootDir());
        // Creates the root when it is missing; returns false when it cannot be created or written.
        return (root.exists() || root.mkdirs()) && root.canWrite();
    }

    /**
     * The app's own folder on external storage, or in internal storage when none is mounted.
     */
    public static String getRootDir() {
        // getExternalFilesDir can return null even when storage is mounted, so internal storage is
        // the fallback in both cases.
        File dir = isSdCardAvailable() ? AppContext.context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = AppContext.context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getStoragePath(String name) {
        File dir = new File(getRootDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The cache folder, with a trailing separator. */
    public static String getCachePath() {
        return getStoragePath("cache") + File.separator;
    }

    public static String getCachePath(String name) {
        // Unlike getCachePath(), this has no trailing separator, and the folder is nested under
        // cache.
        return getStoragePath("cache" + File.separator + name);
    }

    /** The download folder, with a trailing separator. */
    public static String getDownloadDir() {
        return getStoragePath("Download") + File.separator;
    }

    /**
     * The installed version of a package, or null when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: positive when a is newer than b.
     */
    public static int compareVersion(String a, String b) {
        // Null counts as having no parts. "1.10" against "1.9" gives 1 because 10 > 9 as numbers.
        // "1.0" against "1" gives 0 because a missing part counts as 0.
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseIntOrZero(pa[i]) : 0;
            int vb = i < pb.length ? parseIntOrZero(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseIntOrZero(String s) {
        try {
            // Non-digits are stripped first, so "3-beta" reads as 3. A part with no digits, or one
            // too long for an int, throws and becomes 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getInstalledAppPath(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // String.valueOf turns numeric or boolean meta-data into text. An absent key gives
            // null.
            return meta == null || meta.get(name) == null ? null : String.valueOf(meta.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the subscriber id without permission throws SecurityException, which is
            // answered with "".
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIpAddress() {
        try {
            // Returns the first non-loopback four-byte (IPv4) address in enumeration order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("DisplayUtils", e);
        }
        // Falls back to loopback when no such address exists or the enumeration fails.
        return "127.0.0.1";
    }

    public static boolean isFirstLaunch() {
        return PrefsStore.getInstance().getBoolean("FIRST_LAUNCH", true);
    }

    public static void setFirstLaunch(boolean first) {
        PrefsStore.getInstance().putBoolean("FIRST_LAUNCH", first);
    }

    /**
     * A query parameter of a URL or of a bare query string, or null.
     */
    public static String getUrlParam(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        // Everything after the first '?' is the query. Without a '?', the whole string is treated
        // as the query.
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with an empty name, and the first matching pair wins. For
            // "a.jpg?x=1&_htwh=300" and name _htwh, the result is "300", after percent-decoding.
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** The width that an image URL carries in its _htwh parameter, else defValue. */
    public static String getImageWidth(String url, String defValue) {
        String width = getUrlParam(url, "_htwh");
        return width == null ? defValue : width;
    }

    /**
     * The URL of a scaled copy from the image service: imageView2 with mode, width, height and an
     * optional format, appended to the URL's query.
     */
    public static String buildImageUrl(String url, int mode, int width, int height, String format) {
        // Null and strings that don't start with http, such as local paths, come back unchanged.
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        String spec = "imageView2/" + mode + "/w/" + width + "/h/" + height + (format == null ? "" : "/format/" + format);
        // A URL ending in a.jpg with no query, given mode 1, 200 by 100 and no format, gets
        // "?imageView2/1/w/200/h/100" appended. A URL that already has a query gets "&" instead of
        // "?".
        return url + (url.contains("?") ? "&" : "?") + spec;
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }
}
