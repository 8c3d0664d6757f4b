/*
 * Shows startup dialogs driven by the server config: an update prompt when the config marks the
 * app as outdated, then, checked separately, a server message. Both dialogs can appear in one
 * call. The positive button of either one hands an install type, target and size to `startUpdate`.
 */
package org.norvinia.app.update;

import android.app.Activity;
import android.text.TextUtils;

import org.norvinia.app.model.StartupAppInfo;
import org.norvinia.app.model.StartupMessage;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.AppInstaller;
import org.norvinia.app.util.MessageDialogs;

public class UpdateChecker {

	Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void checkForUpdates() {
		if (AppConfig.needsUpdate()) {
			final StartupAppInfo appInfo = AppConfig.getServerInfo().appInfo;
			String message = "New version of app has been released on Google Play Store.\nPlease update app now.";
			if(!TextUtils.isEmpty(appInfo.updateMessage)){
				message = appInfo.updateMessage;
			}

			MessageDialogs.showMessageDialog(activity, "Update", -1, message, "Update", new MessageDialogs.DialogCallback() {
				@Override
				public void onPositive() {
					String url = appInfo.updateUrl;
					// Type 0 opens the Play Store, which takes a package name rather than a URL.
					if (appInfo.updateType == 0) {
						url = appInfo.packageName;
					}
					startUpdate(appInfo.updateType, url, appInfo.fileSize);
				}

				@Override
				public void onNegative() {

				}
			});
		}

		if (AppConfig.shouldShowMessage()) {
			final StartupMessage message = AppConfig.getServerInfo().message;
			MessageDialogs.showStartupMessageDialog(activity, -1, message, new MessageDialogs.DialogCallback() {
				@Override
				public void onPositive() {
					startUpdate(message.installType, message.url, message.fileSize);
				}

				@Override
				public void onNegative() {

				}
			});
		}
	}

	/**
	 * Type 0 opens the Play Store listing, type 1 opens the URL, and type 2 downloads the APK in
	 * the background; any other value does nothing. `fileSize` is widened to long for the
	 * downloader.
	 */
	private void startUpdate(int type, String url, int fileSize){
		if (type == 0) {
			AppInstaller.openPlayStore(activity, url);

		} else if (type == 1) {
			AppInstaller.openUrl(activity, url);

		} else if (type == 2) {
			new UpdateDownloader(activity, url, fileSize).execute();
		}
	}
}
