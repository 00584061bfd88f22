/*
 * Keeps one process-wide stack of activities that callers push and remove. It finishes them from
 * the top: one at a time for back buttons, or all at once on exit.
 */
package com.ql.fawn.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The app's live screens, the newest on top.
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void add(Activity activity) {
        activities.push(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            // Pops first, so the stack no longer holds the activity when finish() runs.
            activities.pop().finish();
        }
    }

    /**
     * Finishes every screen; the process is ended too unless the app only goes to the background.
     */
    public void exitApp(Context context, boolean isBackground) {
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
        if (!isBackground) {
            // Reached only after every tracked activity has been finished.
            System.exit(0);
        }
    }
}
