/*
 * Started service that runs one update check. onStartCommand reads the installed version name and
 * posts a version request; the response either ends with a toast or downloads the new package on a
 * background thread and then opens the system installer on the main thread. Every path ends in
 * stopSelf, and START_NOT_STICKY keeps the system from restarting the service if it is killed.
 */
package com.dornelor.app.garb.activity;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.dornelor.app.garb.ipconfig.Constans;
import com.dornelor.app.garb.until.AppHttpRequest;
import com.dornelor.app.garb.vo.VersionVo;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 版本更新：向服务器查询最新版本，有新版本时下载安装包并交给系统安装
 */
public class UpdateService extends Service implements AppHttpRequest.AppsHttpRequestListener {
	private String version = "";
	/**
	 * Created when the service is, on the main thread, so posts from the download thread run
	 * there.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new AppHttpRequest(this).post(this, Constans.baseUrl + Constans.versionUpdateUrl, new HashMap<String, String>());
		return START_NOT_STICKY;
	}

	@Override
	public void httpRequestDidFinish(String response) {
		VersionVo versionVo = new Gson().fromJson(response, VersionVo.class);
		// Only status "1" goes on; any other status shows the server's desc text.
		if (!versionVo.getStatus().equals("1")) {
			finish(versionVo.getDesc());
		} else if (versionVo.getVersion_name().equals(version)) {
			finish("当前已是最新版本 " + version);
		} else {
			Toast.makeText(this, "正在下载新版本 " + versionVo.getVersion_name(), Toast.LENGTH_SHORT).show();
			// The package is saved in app-private storage as garb_ followed by the version name
			// and .apk.
			download(versionVo.getDownload_url(), new File(getFilesDir(), "garb_" + versionVo.getVersion_name() + ".apk"));
		}
	}

	@Override
	public void httpRequestDidFail(String response) {
		finish(response);
	}

	/**
	 * 在子线程中下载安装包，完成后打开系统安装界面
	 */
	private void download(final String url, final File apk) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpResponse httpResponse = AppHttpRequest.createClient().execute(new HttpGet(url));
					// A non-200 status becomes an IOException, so it takes the same failure path
					// as network errors.
					if (httpResponse.getStatusLine().getStatusCode() != 200) {
						throw new IOException("服务器返回 " + httpResponse.getStatusLine().getStatusCode());
					}
					FileOutputStream out = new FileOutputStream(apk);
					try {
						httpResponse.getEntity().writeTo(out);
					} finally {
						out.close();
					}
					handler.post(new Runnable() {

						@Override
						public void run() {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK is needed to start an activity from a service context.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
							stopSelf();
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							finish("下载失败：" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private void finish(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		stopSelf();
	}
}
