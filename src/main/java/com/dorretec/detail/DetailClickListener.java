/*
 * Routes the detail page's actions either to the host's callback or to the system. Tag 0 shares
 * the shown app and tag 1 downloads it. Tags 2 and 3 exit. Tag 4 opens the installer for the APK
 * already saved in the ad's folder, and tag 5 launches the installed app. A pick in the recommend
 * grid swaps the app the page shows.
 */
package com.dorretec.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorretec.m.cache.AdUtils;
import com.dorretec.m.cache.AppItem;
import com.dorretec.m.cache.Constants;
import com.dorretec.m.inter.JavaInterCallback;

import java.io.File;

/** The detail page's bottom buttons, told apart by their tags, and its recommend grid. */
class DetailClickListener implements OnClickListener, ItemSelectListener {
	final JavaInterCallback callback;
	/**
	 * Set right after construction, because the detail view takes this listener in its own
	 * constructor; it is null until then.
	 */
	AppDetailView owner;

	DetailClickListener(JavaInterCallback javaInterCallback) {
		callback = javaInterCallback;
	}

	public void onClick(View v) {
		AppItem app = owner.appInfo;
		switch ((Integer) v.getTag()) {
		case 0:
			callback.share(app.name, app.pageUrl);
			break;
		case 1:
			callback.download(app.downloadUrl, 0, app.name, app.kind, app.adString, 0, 0);
			break;
		case 2:
		case 3:
			callback.exit();
			break;
		case 4:
			// Same folder and file name that AdUtils.startDownload writes to, so this finds the
			// downloaded APK.
			File apk = AdUtils.getFile(owner.context, Environment.getExternalStorageDirectory() + "/"
					+ Constants.baseDir + app.id + "/", AdUtils.getApkFileName(app));
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			owner.context.startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case 5:
			// Null when the package is not installed or has no launcher activity, in which case
			// nothing starts.
			Intent launch = owner.context.getPackageManager().getLaunchIntentForPackage(app.packageName);
			if (launch != null) owner.context.startActivity(launch);
			break;
		}
	}

	public void onItemSelected(AppItem item) {
		owner.setAppInfo(item);
	}
}
