package com.bramezo.sdk.app;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The stack of open activities, oldest first. Screens of the classes given to setActivityClasses
 * (the detail pages that can open one another without end) are kept to MAX_CHAINED instances:
 * adding one more finishes the oldest of them.
 */
public class AppManager {

    private static final int MAX_CHAINED = 5;

    private static AppManager instance;

    private final LinkedList<Activity> activities = new LinkedList<>();

    private final List<Class> chainedClasses = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void setActivityClasses(ArrayList<Class> classes) {
        chainedClasses.clear();
        chainedClasses.addAll(classes);
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
        if (chainedClasses.contains(activity.getClass())) {
            List<Activity> chained = new ArrayList<>();
            for (Activity a : activities) {
                if (chainedClasses.contains(a.getClass())) {
                    chained.add(a);
                }
            }
            if (chained.size() > MAX_CHAINED) {
                chained.get(0).finish();
            }
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void onActivityResumed(Activity activity) {
    }

    public synchronized void onActivityPaused(Activity activity) {
    }

    /**
     * Finishes every open activity, newest first.
     */
    public void finishAllActivity() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(activities);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }

    /**
     * Finishes every activity and ends the process.
     */
    public void exitApp() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }

    public void exitApp(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        exitApp();
    }
}
