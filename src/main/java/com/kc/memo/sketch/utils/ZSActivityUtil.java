package com.kc.memo.sketch.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's live screens, newest last. Java, so that callers may test
 * currentActivity() against null and still use it without a safe call.
 */
public class ZSActivityUtil {
    private static final ZSActivityUtil INSTANCE = new ZSActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    public static ZSActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Screens of an earlier Application (a host that starts a new one) are not this app's.
        if (!activities.isEmpty() && activities.get(0).getApplication() != activity.getApplication()) {
            activities.clear();
        }
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest live screen, or null when there is none. */
    public FragmentActivity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                return (FragmentActivity) activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
