/*
 * Keeps a process-wide, insertion-ordered list of activities that callers push and remove. The
 * last pushed entry counts as the top, and the entry before it as the previous one. Push ignores
 * null and already-listed activities, so each activity appears at most once.
 */
package com.pelraria.business.app.manager;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    /**
     * Ordered oldest to newest, so the end of the list is the top of the stack.
     */
    private static List<Activity> activities = new ArrayList<>();

    /**
     * 压入到栈顶
     *
     * @param activity
     */
    public static void push(Activity activity) {
        // The contains check stops a repeated push from adding a second entry, so an activity
        // pushed again keeps its old position instead of moving to the top.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 移除
     *
     * @param activity
     */
    public static void remove(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * 获取Activity栈顶元素
     *
     * @return Activity
     */
    public static Activity getTopActivity() {
        // An empty stack yields null instead of an index error.
        if (activities.size() == 0) return null;

        return activities.get(activities.size() - 1);
    }

    /**
     * 获取Activity前一个元素
     *
     * @return Activity
     */
    public static Activity getPreviousActivity() {
        try {
            // With fewer than two entries there is no previous activity; with three entries, index
            // 1 is returned.
            if (activities.size() < 2) return null;

            return activities.get(activities.size() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasActivity(String cls) {
        if (!TextUtils.isEmpty(cls) && activities != null) {
            for (Activity activity : activities) {
                // Matching is on the canonical class name, so cls must be fully qualified; a class
                // with no canonical name never matches, since equals(null) is false.
                String name = activity.getClass().getCanonicalName();
                if (cls.equals(name)) {
                    return true;
                }
            }

        }
        return false;
    }
}
