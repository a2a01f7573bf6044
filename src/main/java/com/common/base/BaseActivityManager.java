/*
 * Process-wide list of open activities, so that all of them can be finished in one call;
 * HttpRequestActivity adds each screen when it is created and removes it when it is destroyed.
 */
package com.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开着的Activity，可一次全部关闭
 */
public class BaseActivityManager {
	private static BaseActivityManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized BaseActivityManager getInstance() {
		if (instance == null) {
			instance = new BaseActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		// Loops over a copy so that removals made while activities finish cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
