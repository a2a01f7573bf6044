package com.dornelor.app.garb.activity;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.widget.Toast;

/**
 * 版本更新：服务器没有提供新版本的接口，告知当前版本后结束
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "当前已是最新版本 " + version, Toast.LENGTH_SHORT).show();
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
