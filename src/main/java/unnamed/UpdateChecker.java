/*
 * Checks a server for a newer app build and guides the user through downloading and installing it.
 * checkUpdate runs UpdateCheckTask on the thread pool. When an update is available, the task posts
 * ShowUpdateDialogTask to the current activity's UI thread. That dialog's buttons either install a
 * package already on disk or start DownloadTask, with a ProgressDownloadDialog that receives
 * status callbacks. The static updateShowing flag spans this whole path, and checkUpdate refuses
 * to start while it is set. showUpdateDialog and shouldCheck are separate entry points: one for a
 * version-info dialog with test-build downloads, the other for an hourly throttle.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker extends ChannelInfo {

	public static boolean debugBuild;
	public static boolean testBuild;

	private static final String TAG = "ChannelConfig";
	public static boolean forceUpdate = false;
	/**
	 * Set when the update dialog appears. Cleared when it is closed, when an install starts, or
	 * when a download finishes or fails.
	 */
	public static boolean updateShowing = false;
	public static boolean installing = false;
	/**
	 * Wall-clock millis of the last check that shouldCheck allowed. Its starting value of 0 lets
	 * the first call pass.
	 */
	public static  long lastCheckTime = 0;
	public static boolean downloading = false;


	public static class UpdateCheckTask implements Runnable {


		/**
		 * Gets false when there is nothing to show or the check failed, and true when the update
		 * dialog is cancelled.
		 */
		public final AudioEffectParam callback;

		public UpdateCheckTask(AudioEffectParam callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			String ret = ApiRequests.checkUpdate();
			LogUtil.info(TAG, "checkUpdate res " + ret);
			// A response that checkResponse rejects ends with the callback getting false. So do
			// update values other than 1 and any JSON errors.
			if (CommonHttpManager.checkResponse(ret, false)) {
				try {
					JSONObject root = HttpManager.parseResponse(ret);
					int update = root.getInt("update");
					if (update == 1) {
						JSONObject version = root.getJSONObject("version");
						final String updateUrl = version.getString("update_url");
						// is_force, description and des_align are optional and default to 0 or an
						// empty string. update_url and version_title are required, and getString
						// throws JSONException when either is missing.
						final boolean isForceUpdate = version.optInt("is_force") == 1;
						final String title = version.getString("version_title");
						final String description = version.optString("description");
						final int desAlign = version.optInt("des_align");
						LogUtil.info(TAG, "checkUpdate : " + title + " " + description);
						// The dialog needs an activity in the foreground and has to be built on
						// that activity's UI thread.
						final Activity activity = BaseApplication.getCurrentActivity();
						if (activity != null) {
							LogUtil.info(TAG, "checkUpdate activity : " + activity.getLocalClassName());
							activity.runOnUiThread(new ShowUpdateDialogTask(this, activity, title, description, desAlign, isForceUpdate, updateUrl));
						}
					} else {
						LogUtil.info(TAG, "checkUpdate version no");
						if (callback != null) {
							callback.onResult(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(callback!=null){
						callback.onResult(false);
					}					
				}
			} else {
				if(callback!=null){
					callback.onResult(false);
				}		
			}
		}

		public static class ShowUpdateDialogTask implements Runnable {

			private final UpdateCheckTask outer;
			private final Activity activity;
			private final String title;
			private final String description;
			private final int desAlign;
			private final boolean forceUpdate;
			private final String updateUrl;



			public ShowUpdateDialogTask(UpdateCheckTask outer, Activity activity, String title, String description, int desAlign, boolean isForceUpdate, String updateUrl) {
				this.outer = outer;
				this.activity = activity;
				this.title = title;
				this.description = description;
				this.desAlign = desAlign;
				this.forceUpdate = isForceUpdate;
				this.updateUrl = updateUrl;
			}

			@Override
			public void run() {
				try {
					// Runs on the UI thread. Any failure while building or showing the dialog
					// reports false to the callback.
					BaseDialog dialog = new BaseDialog(activity, false, 2131493118);
					// Every cancel reaches CancelListener and reports true, including the cancels
					// that the close and install buttons trigger.
					dialog.setOnCancelListener(new CancelListener(this));
					dialog.matchWidth();
					dialog.setTitleText(title);
					dialog.setContentText(description);
					if (desAlign == 1) {
						dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
					}
					View closeView = dialog.findViewById(R.id.live_more_item_close);
					// A forced update removes the close button. Otherwise the button clears the
					// flag and cancels the dialog.
					if (forceUpdate) {
						closeView.setVisibility(View.GONE);
					} else {
						closeView.setOnClickListener(new DismissClickListener(this, dialog));
					}
					dialog.setConfirmListener(new InstallClickListener(this, dialog), false);
					// Set before show, so a checkUpdate call that arrives in the meantime is
					// turned away.
					updateShowing = true;
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					if (outer.callback != null) {
						outer.callback.onResult(false);
					}
				}
			}


			public static class CancelListener implements DialogInterface.OnCancelListener {


				private final ShowUpdateDialogTask outer;

				public CancelListener(ShowUpdateDialogTask outer) {
					this.outer = outer;
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					if (outer.outer.callback != null) {
						outer.outer.callback.onResult(true);
					}
				}
			}

			public static class DismissClickListener implements View.OnClickListener {


				private final ShowUpdateDialogTask outer;
				private final BaseDialog dialog;

				public DismissClickListener(ShowUpdateDialogTask outer, BaseDialog dialog) {
					this.outer = outer;
					this.dialog = dialog;
				}

				@Override
				public void onClick(View v) {
					// Cleared here because no download follows. The cancel after it still reports
					// true through CancelListener.
					updateShowing = false;
					dialog.cancel();
				}
			}

			public static class InstallClickListener implements View.OnClickListener {


				private final ShowUpdateDialogTask outer;
				private final BaseDialog dialog;

				public InstallClickListener(ShowUpdateDialogTask outer, BaseDialog dialog) {
					this.outer = outer;
					this.dialog = dialog;
				}

				@Override
				public void onClick(View v) {
					// The package name is the last path segment without its extension: for
					// .../app_v2.apk it is app_v2. When there is no dot after the last slash, the
					// whole segment is used.
					final int nameStart = outer.updateUrl.lastIndexOf("/") + 1;
					final int nameEnd = outer.updateUrl.lastIndexOf(".");
					final String path = outer.updateUrl.substring(nameStart, nameEnd > nameStart ? nameEnd : outer.updateUrl.length());
					// Installs directly when the package is already on disk. If that install
					// returns false, the code falls through to a fresh download.
					if (DownloadHelper.isApkDownloaded(path)) {
						if (DownloadHelper.installApk(outer.activity, path)) {
							updateShowing = false;
							dialog.cancel();
							return;
						}
					}
					// Not shown yet; it appears when the download reports its start through
					// onStatus.
					final ProgressDownloadDialog progressDialog = new ProgressDownloadDialog(outer.activity);
					progressDialog.setCancelable(false);
					progressDialog.setTitle("正在下载最新安装包");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setMax(100);
					progressDialog.setProgress(0);
					
					// Only optional updates offer a background button. That button just closes the
					// progress dialog, and nothing in it stops the download task.
					if(!outer.forceUpdate){
						progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载", new BackgroundClickListener(this));
					}
					
					ThreadPoolUtil.execute(new DownloadTask(this, progressDialog, path));
					// Cancelling the update dialog fires CancelListener, so the caller receives
					// true. updateShowing stays set until onStatus reports that the download has
					// ended.
					dialog.cancel();
				}

				public static class BackgroundClickListener implements DialogInterface.OnClickListener {

					private final InstallClickListener outer;

					public BackgroundClickListener(InstallClickListener outer){
						this.outer = outer;
					}
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}					
				}

				public static class DownloadTask implements Runnable {


					private final InstallClickListener outer;
					private final ProgressDownloadDialog progressDialog;
					private final String path;

					public DownloadTask(InstallClickListener outer, ProgressDownloadDialog progressDialog, String path) {
						this.outer = outer;
						this.progressDialog = progressDialog;
						this.path = path;
					}

					@Override
					public void run() {
						DownloadHelper.download(outer.outer.activity, progressDialog, outer.outer.updateUrl, path, true, 2);
					}
				}
			}
		}
	}

	public static class ProgressDownloadDialog extends ProgressDialog implements StatusCallback {


		public Activity activity;

		public ProgressDownloadDialog(Activity context) {
			super(context);
			this.activity = context;
		}

		@Override
		public void onStatus(int type, String msg, int progress, int total) {
			// Clamps overshoot; for example, a progress of 105 out of 100 becomes 100.
			if (progress > total) {
				progress = total;
			}
			try {
				// -1 failed, 0 started, 1 progress, 2 finished
				switch (type) {
					// Only the start case moves to the UI thread explicitly, in order to show the
					// dialog.
					case 0:
						updateProgress(progress, total);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								show();
							}
						});
						break;
					case 1:
						updateProgress(progress, total);
						break;
					// Both failure and success close the dialog and clear updateShowing, so a
					// later check can run.
					case -1:
						ToastUtil.show("下载失败");
						cancel();
						updateShowing = false;
						break;
					case 2:
						ToastUtil.show("下载成功");
						cancel();
						updateShowing = false;
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Also cleared on an exception, so a failure while handling a status does not
				// leave the flag set.
				updateShowing = false;
			}
		}

		public final void updateProgress(int progress, int total) {
			setProgress(progress);
			// Max follows the reported total, replacing the initial 100. The number text comes
			// from DownloadHelper.
			setMax(total);
			setProgressNumberFormat(DownloadHelper.formatProgress(progress, total));
		}

	}


	public static void checkUpdate(AudioEffectParam callback) {
		LogUtil.info(TAG, "checkUpdate start");
		// While a dialog or download is active, the check is skipped and the callback is told
		// false at once.
		if (updateShowing) {
			LogUtil.info(TAG, "checkUpdate showing");
			if (callback != null) {
				callback.onResult(false);
			}
			return;
		}
		ThreadPoolUtil.execute(new UpdateCheckTask(callback));
	}

	public static  void  showUpdateDialog(final Activity activity, final boolean wifiOnly){
		// Info dialog whose two buttons each fetch a download address and start a test-package
		// download. Both buttons follow the same steps and differ only in the title, the lookup
		// page and the saved name.
		ConfirmDialog dialog = new ConfirmDialog(activity, true, "当前版本信息"
                , "发布作者: JaneDoe"
            + "\n发布时间: " + (BaseApplication.isDebugBuild() ?
                    "调试版本不记录" : TimeFormatter.formatTime(Long.parseLong("1647843844045")))
            + "\n安装时间: " + TimeFormatter.formatTime(PhoneInfo.lastUpdateTime)
            + "\n版本号: " + PhoneInfo.versionName
            + "    code " + PhoneInfo.versionCode
            + "\n渠道号: " + getChannel()
            + "\n公共组件版本号: " + ComponentVersion.getVersion()
            + "\n直播组件版本号: " + "1.3.0.5"
            + (CommonHttpManager.debugEnabled ? " \n\n当前地址: " + HttpManager.getBaseHost() : "")
            + " \n\n请选择要更新的版本"
                , "qk_xx最新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With wifiOnly set, the download refuses to start off WiFi. wifiOnly also
                        // picks which of two lookup pages is queried.
                        if (wifiOnly && !AppUtils.isWifiConnected(activity)) {
                            ToastUtil.show("请使用WiFi更新");
                            return;
                        }
                        final ProgressDownloadDialog progressDialog = new ProgressDownloadDialog(activity);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("正在下载线下最新测试包");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);

                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The address is fetched off the UI thread. An empty reply means
                                // nothing is downloaded, with a WiFi hint shown when the device is
                                // not on WiFi.
                                String url = BitmapFetcher.get(wifiOnly ? "http://203.0.113.20/plug/down.html" : "https://updates.example:31001/wdata/netdown.html", null, 0);
                                LogUtil.info("ChannelConfig", "download url:" + url);
                                if (!TextUtils.isEmpty(url)) {
                                    // Saved under the package suffix plus a fixed tag, with status
                                    // reported to the progress dialog created above.
                                    DownloadHelper.download(activity, progressDialog, url, AppInfo.getPackageSuffix() + "_qk_xx", true, 0);
                                } else {
                                    if (!AppUtils.isWifiConnected(activity)) {
                                        ToastUtil.show("请使用WiFi更新");
                                    }
                                }
                            }
                        });                    }
                },
                "ABC最新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wifiOnly && !AppUtils.isWifiConnected(activity)) {
                            ToastUtil.show("请使用WiFi更新");
                            return;
                        }
                        final ProgressDownloadDialog progressDialog = new ProgressDownloadDialog(activity);
                        progressDialog.setCancelable(false);
                        progressDialog.setTitle("正在下载线上最新测试包");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);

                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                String url = BitmapFetcher.get(wifiOnly ? "http://203.0.113.20/plug/abcdown.html" : "https://updates.example:31001/wdata/netabcdown.html", null, 0);
                                LogUtil.info("ChannelConfig", "download url:" + url);
                                if (!TextUtils.isEmpty(url)) {
                                    DownloadHelper.download(activity, progressDialog, url, AppInfo.getPackageSuffix() + "_ABC", true, 0);
                                } else {
                                    if (!AppUtils.isWifiConnected(activity)) {
                                        ToastUtil.show("请使用WiFi更新");
                                    }
                                }
                            }
                        });
                    }
                }
                , true);

		dialog.show();
	}

	/**
	 * Limits checks to one per hour (1*60*60*1000 = 3,600,000 ms). It is synchronized so that two
	 * callers cannot both pass at once, and lastCheckTime only moves when the method returns true.
	 */
	public  static  synchronized  boolean shouldCheck(){
		long current = System.currentTimeMillis();
		if(current - lastCheckTime >1*60*60*1000){
			lastCheckTime = current;
			return  true;
		}else{
			return  false;
		}
	}
 }
