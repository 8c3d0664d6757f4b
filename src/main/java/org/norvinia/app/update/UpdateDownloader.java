/*
 * Downloads an APK on a background thread while a notification shows its progress, then launches
 * the system installer on the file. `onPreExecute` prepares the notification, `doInBackground`
 * streams the response into a shared-storage file and publishes a percentage every 500 reads,
 * `onProgressUpdate` rewrites the notification text, and `onPostExecute` reports failure or starts
 * the install. Every update goes through one builder and is posted under an id derived from the
 * static run counter.
 */
package org.norvinia.app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.norvinia.app.R;
import org.norvinia.app.util.Logger;
import org.norvinia.app.util.SharedDataStorage;

public class UpdateDownloader extends AsyncTask<String, Integer, File> {

	Handler handler = new Handler();
	String url, fileName;
	/**
	 * `dotCount` drives the animated dots shown when the size is unknown; a `fileSize` of -1 marks
	 * that case.
	 */
	long dotCount = 0, fileSize;
	private Context context;
	private NotificationManagerCompat notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	/**
	 * Static, so it counts downloads started by every instance; the notification id is read from
	 * it on each post.
	 */
	protected static int runningCount = 0;

	public UpdateDownloader(Context context, String url, long fileSize) {
		this.context = context;
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationManager = NotificationManagerCompat.from(context);

		this.url = url;
		this.fileSize = fileSize;

		Logger.logTagged("UpdateApp", "UpdateApp: " + url + ", " + fileSize);

		// The file name is the URL's last path segment, with `.apk` appended if absent. For
		// example, `.../app-release` becomes `app-release.apk`.
		fileName = this.url.substring(this.url.lastIndexOf('/') + 1);
		if (!fileName.contains(".apk")) {
			fileName += ".apk";
		}
	}

	@Override
	protected void onPreExecute() {
		Logger.logTagged("UpdateApp", "onPreExecute: " + url + ", " + fileSize);

		// The builder starts as an indeterminate bar; nothing is posted until the first progress
		// update or the final result.
		runningCount++;
		notificationBuilder
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(fileName)
				.setContentText("Init Download")
				.setProgress(100, 0, true)
				.setTicker("Start download " + fileName);
	}

	@Override
	protected File doInBackground(String... params) {
		try {
			Logger.logTagged("UpdateApp", "doInBackground: " + url + ", " + fileSize);

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			File file = SharedDataStorage.getFile(fileName);

			// A leftover file of the same name is removed before writing. Any exception in this
			// method returns null, which `installFile` reports as a failure.
			if (file.exists()) {
				file.delete();
			}


			FileOutputStream stream = new FileOutputStream(file);
			InputStream input = connection.getInputStream();
			Logger.logTagged("UpdateApp", "doInBackground1: " + url + ", " + fileSize);

			byte[] buffer = new byte[1024];
			int bytesRead;
			int counter = 0;
			long total = 0;
			while ((bytesRead = input.read(buffer)) != -1) {
				total += bytesRead;
				stream.write(buffer, 0, bytesRead);
				counter = (++counter) % 500;

				// Report progress every 500 chunks; -1 when the size is unknown
				if (counter == 0) {
					Logger.logTagged("UpdateApp", "doInBackground2: " + url + ", " + fileSize);
					if (fileSize != -1) {
						// Reads can return fewer than 1024 bytes, so a report comes after at most
						// 500 KB. For example, `fileSize` 10485760 and `total` 5242880 publish 50.
						publishProgress((int) (total * 100.0 / fileSize));
					} else {
						publishProgress(-1);
					}
				}

				Thread.sleep(1);
			}
			stream.close();
			input.close();
			return file;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		installFile(file);
	}

	@Override
	protected void onProgressUpdate(final Integer... progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String txt;
				if (progress[0] > -1) {
					String downloadString;
					int percent = progress[0];
					// The downloaded size is derived from the percentage, not the byte count. For
					// example, `fileSize` 10485760 at 50 gives `5.0M/10.0MB (50%)`.
					double progressSize = fileSize * ((percent / 100.) / 1024 / 1024);
					double totalSize = fileSize / 1024. / 1024.;
					downloadString = String.format("%.1fM/%.1fMB (%d%%)", progressSize, totalSize, percent);
					notificationBuilder.setContentText(downloadString);
					notificationBuilder.setProgress(100, progress[0], false);

				} else {
					// Cycles through 0–5, so the text grows from `Downloading ` to five trailing
					// dots and then starts over. The zero-max progress call removes the bar.
					dotCount++;
					dotCount %= 6;
					txt = "Downloading ";
					for (int i = 0; i < dotCount; i++) {
						txt += ". ";
					}
					notificationBuilder.setContentText(txt);
					notificationBuilder.setProgress(0, 0, false);
				}
				updateNotification();
			}
		});
	}

	protected void installFile(File file) {
		// A null file means `doInBackground` failed.
		if (file == null) {
			// The notification tells that the download failed instead of staying in progress.
			notificationBuilder.setContentText("Download Failed");
			notificationBuilder.setProgress(0, 0, false);
			updateNotification();
			return;
		}
		notificationBuilder.setContentText("Download Complete");
		notificationBuilder.setProgress(0, 0, false);
		notificationBuilder.setTicker(fileName + " download Complete");
		updateNotification();

		// From Android N on, the file is shared through a `FileProvider` content URI with a read
		// grant; the authority must match the app's declared provider. Older versions pass a plain
		// file URI with the package-archive type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(context, "org.norvinia.app.provider", file);
			Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			intent.setData(apkUri);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);

		} else {
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private void updateNotification() {
		// Id is the counter plus 1000, so the first download posts as 1001.
		notificationManager.notify(runningCount + 1000, notificationBuilder.build());
	}
}
