/*
 * Lets a user publish a preview of an upcoming live show: a cover image, a title and a start time,
 * then offers a share dialog. loadData fetches any existing cover URL. Picking a cover runs
 * request 1, which copies the image and starts a crop. The crop result comes back as request 2,
 * which checks the cropped file and uploads it, storing the returned URL in coverUrl. onClickTime
 * sets liveTime through a date dialog and then a time dialog. onClickSubmit needs both coverUrl
 * and liveTime to be set, publishes on a worker thread, and on success shows a share dialog whose
 * cancel finishes the activity.
 */
package com.qk.qingka.module.live;

import android.app.Activity;
import unnamed.ImageUtil;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import unnamed.LiveManager;
import unnamed.QqShareHelper;
import unnamed.SinaShareHelper;
import unnamed.MediaPicker;
import unnamed.Logger;
import unnamed.TextFilter;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.ShareHelper;
import unnamed.ThreadPoolUtil;
import unnamed.PermissionUtils;
import unnamed.Base64Util;
import unnamed.UrlBuilder;
import unnamed.AvatarLoader;
import unnamed.TaskUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;

public class LivePreviewActivity extends MyActivity {

	private LiveManager liveApi = LiveManager.getInstance();
	/**
	 * Server URL of the current cover, set by loadData or by a successful upload; submit refuses
	 * to run while it is empty.
	 */
	private String coverUrl;
	private View coverAddView;
	private SimpleDraweeView coverImage;
	private View coverEditView;
	private EditText titleEdit;
	private TextView timeText;
	/**
	 * Chosen start time in epoch milliseconds; 0 means not yet chosen, and submit rejects it.
	 */
	private long liveTime;
	/**
	 * Output file of the crop step (request 2); deleted and cleared once the upload attempt ends.
	 */
	private File coverFile;

	@Override protected void initViews() {
		showTitleMessage("直播预告");
		coverAddView = findViewById(R.id.v_cover_add);
		coverAddView.setVisibility(View.VISIBLE);

		coverImage = (SimpleDraweeView) findViewById(R.id.iv_cover);
		coverImage.setVisibility(View.GONE);

		coverEditView = findViewById(R.id.v_cover_edit);
		coverEditView.setVisibility(View.GONE);

		titleEdit = (EditText) findViewById(R.id.et_title);
		titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only for Enter key events, so they are consumed; other editor
				// actions get the default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		timeText = (TextView) findViewById(R.id.tv_time);
	}

	@Override protected void loadData() {
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			@Override public void run() {
				// Runs off the UI thread; the views are only touched inside runOnUiThread below.
				coverUrl = liveApi.getCoverUrl();
				runOnUiThread(new Runnable() {
					@Override public void run() {
						if (TextUtils.isEmpty(coverUrl)) {
							coverAddView.setVisibility(View.VISIBLE);
						} else {
							ImageUtil.loadSimple(coverImage, TaskUtil.getImageUrl(coverUrl));
							coverImage.setVisibility(View.VISIBLE);
							coverEditView.setVisibility(View.VISIBLE);
						}
					}
				});
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Local copy of the picked image that is fed to the cropper as input; it lives until the crop
	 * result is handled.
	 */
	private File tempImageFile;
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
			case 1: // image picked, copy it and start cropping
				// The picker returns the chosen file path in the "url" extra.
				String imagePath = data == null ? null : data.getStringExtra("url");
				if (TextUtils.isEmpty(imagePath)) {
					ToastUtil.show("获取图片失败，请重试");
					return;
				}
				showLoadingMessage("请稍候...");
				ThreadPoolUtil.execute(new Runnable() {
					@Override public void run() {
						try {
							// Leftover files from an earlier pick are deleted first, so each pick
							// starts with a fresh input and output.
							if (coverFile != null) {
								coverFile.delete();
								coverFile = null;
							}
							if (tempImageFile != null) {
								tempImageFile.delete();
								tempImageFile = null;
							}
							if (!TextUtils.isEmpty(imagePath)) {
								try {
									tempImageFile = MediaPicker.createTempFile();
									ImageUtil.copyStreamToFile(tempImageFile, new FileInputStream(new File(imagePath)));
								} catch (IOException e) {
									e.printStackTrace();
									// A copy that failed part way is dropped, so the null check
									// below reports the failure.
									if (tempImageFile != null) {
										//noinspection ResultOfMethodCallIgnored
										tempImageFile.delete();
										tempImageFile = null;
									}
								}
							}
							coverFile = MediaPicker.createTempFile();
							dismissLoadingDialog();
							// Both files must exist before cropping; otherwise the user is told to
							// retry and nothing is launched.
							if (tempImageFile == null || coverFile == null) {
								ToastUtil.show("获取图片失败，请重试");
								return;
							}
							// Request code 2 sends the cropped result back into the second branch
							// of this switch.
							MediaPicker.cropImage(activity, 2, Uri.fromFile(tempImageFile), Uri.fromFile(coverFile));
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("无法创建文件，请检查SD卡");
							dismissLoadingDialog();
						}
					}
				});
				break;
			case 2: // cropped image ready, upload it as cover
				showLoadingMessage("正在上传封面，请稍候...");
				ThreadPoolUtil.execute(new Runnable() {
					@Override public void run() {
						// Compresses the crop output in place with 75 as the quality argument;
						// false means the file could not be read or written.
						if (ImageUtil.compressImageFile(coverFile, 75)) {
							// A compressed file of 1024 bytes or less is rejected as too poor to
							// use.
							if (coverFile.length() > 1024) {
								final Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getPath());
								Logger.log(tag, "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
								// Both sides must be at least 350 px, so a 400x300 crop is
								// rejected because its height is too small.
								if (bitmap.getWidth() < 350 || bitmap.getHeight() < 350) {
									ToastUtil.show("图片尺寸过小，请重新选择");
									try {
										if (tempImageFile != null) {
											tempImageFile.delete();
											tempImageFile = null;
										}
										if (coverFile != null) {
											coverFile.delete();
											coverFile = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									try {
										// A null or empty URL from the upload counts as failure,
										// the same as an exception.
										String url = liveApi.uploadCover(coverFile);
										if (url != null && url.length() > 0) {
											coverUrl = url;
											ToastUtil.show("封面上传成功");
											runOnUiThread(new Runnable() {
												@Override public void run() {
													// Shows the bitmap already decoded here instead of
													// loading the new URL again.
													coverImage.setImageBitmap(bitmap);
													coverAddView.setVisibility(View.GONE);
													coverImage.setVisibility(View.VISIBLE);
													coverEditView.setVisibility(View.VISIBLE);
												}
											});
										} else {
											ToastUtil.show("封面上传失败，请重试");
										}
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtil.show("封面上传失败，请重试");
									}
									// Both temporary files are removed whether the upload worked
									// or not, so a retry starts from a new pick.
									try {
										if (tempImageFile != null) {
											tempImageFile.delete();
											tempImageFile = null;
										}
										if (coverFile != null) {
											coverFile.delete();
											coverFile = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								ToastUtil.show("照片质量太差，请重新上传");
							}
						} else {
							ToastUtil.show("获取图片失败，请重试");
						}
						dismissLoadingDialog();
					}
				});
				break;
		}
	}

	public void onClickCoverAdd(View view) {
		MediaPicker.pickImage(activity, 1);
	}

	public void onClickCoverEdit(View view) {
		MediaPicker.pickImage(activity, 1);
	}

	public void onClickSubmit(View view) {
		if (TextUtils.isEmpty(coverUrl)) {
			ToastUtil.show("请设置直播封面");
			return;
		}
		// Trims the title and removes line breaks, then writes it back with the cursor at the end,
		// so the user sees exactly what will be sent.
		final String title = titleEdit.getText().toString().trim().replace("\n", "");
		titleEdit.setText(title);
		titleEdit.setSelection(titleEdit.length());
		if (TextUtils.isEmpty(title)) {
			ToastUtil.show("请设置直播话题");
			return;
		}
		if (TextFilter.findSensitiveWord(title, TextFilter.SENSITIVE_WORDS, false) != null) {
			ToastUtil.show("对不起，话题中含有敏感词汇，请检查!");
			return;
		}
		// Checks run in this order: cover, title, sensitive words, time; the first failure shows
		// its toast and stops.
		if (liveTime == 0) {
			ToastUtil.show("请设置开播时间");
			return;
		}
		showLoadingMessage("正在发布，请稍候...");
		ThreadPoolUtil.execute(new Runnable() {
			@Override public void run() {
				// A positive id means the preview was published; otherwise only the loading dialog
				// is closed.
				final long id = liveApi.publishPreview(coverUrl, title, liveTime);
				if (id > 0) {
					// The cover bitmap is loaded here on the worker thread and passed to the
					// WeChat and Weibo shares as the thumbnail.
					final Bitmap coverBitmap = AvatarLoader.loadBitmap(activity, coverUrl, false);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							dismissProgress();
							final Dialog shareDialog = new Dialog(activity, R.style.DialogTheme);
							final Window window = shareDialog.getWindow();
							window.setContentView(R.layout.dialog_live_preview);
							window.setDimAmount(0);
							window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
							// Cancelling the dialog closes the activity, and each share button
							// cancels the dialog after sharing, so every path out of it ends the
							// screen.
							shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override public void onCancel(DialogInterface dialog) {
									finish();
								}
							});
							shareDialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									shareDialog.cancel();
								}
							});
							// The share link carries the preview id and a srcid, which is the
							// Base64 of the current user's uid written in decimal.
							final String url = UrlBuilder.build("wap/live/share_preview.htm") + "?id=" + id + "&srcid=" + Base64Util.encode(Long.toString(MyInfo.getUid()).getBytes());
							Calendar c = Calendar.getInstance();
							c.setTime(new Date(liveTime));
							// Calendar.MONTH counts from zero, hence the +1; minutes are not
							// zero-padded, so 14:05 reads as 14时5分.
							final String time = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + c.get(Calendar.HOUR_OF_DAY) + "时" + c.get(Calendar.MINUTE) + "分";
							shareDialog.findViewById(R.id.v_wechat_friend).setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									// Each share button first records the published id in the
									// manager before calling its share helper.
									liveApi.sharedLiveId = id;
									String t6 = "和" + MyInfo.getProfile().nickname + "一起聊聊《" + title + "》";
									ShareHelper.share(activity, 5, null, url, coverBitmap, t6, time + "，尽在声海电台", false);
									shareDialog.cancel();
								}
							});
							shareDialog.findViewById(R.id.v_wechat_circle).setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									liveApi.sharedLiveId = id;
									String t6 = "相约声海电台，一起来聊聊《" + title + "》";
									ShareHelper.share(activity, 5, null, url, coverBitmap, t6, "", true);
									shareDialog.cancel();
								}
							});
							shareDialog.findViewById(R.id.v_sina).setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									liveApi.sharedLiveId = id;
									SinaShareHelper.share(activity, 5, null, url, coverBitmap, time + "，和" + MyInfo.getProfile().nickname + "一起聊聊《" + title + "》。#声海电台#");
									shareDialog.cancel();
								}
							});
							shareDialog.findViewById(R.id.v_qq_friend).setOnClickListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									liveApi.sharedLiveId = id;
									String t6 = "和" + MyInfo.getProfile().nickname + "一起聊聊《" + title + "》";
									QqShareHelper.share(5, null, activity, url, t6, time + "，尽在声海电台", coverUrl, null);
									shareDialog.cancel();
								}
							});
							shareDialog.show();
						}
					});
				} else {
					dismissLoadingDialog();
				}
			}
		});
	}

	/**
	 * Set once a time dialog has been opened from the current date dialog; further date-set
	 * callbacks then return early, so only one time dialog appears per opening.
	 */
	private boolean timePickerShown;

	public void onClickTime(View view) {
		try {
			final Calendar c = Calendar.getInstance();
			// The dialogs start at server time plus three hours; the time dialog opens at that
			// hour with minute 0.
			c.setTime(new Date(MiscUtils.getServerTime() + 3 * 60 * 60 * 1000));
			final int year = c.get(Calendar.YEAR);
			final int month = c.get(Calendar.MONTH);
			final int day = c.get(Calendar.DAY_OF_MONTH);
			final int hour = c.get(Calendar.HOUR_OF_DAY);
			DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override public void onDateSet(DatePicker view, final int pickedYear, final int pickedMonth, final int pickedDay) {
					if (timePickerShown) return;
					TimePickerDialog timeDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
						@Override public void onTimeSet(TimePicker view, int pickedHourOfDay, int pickedMinute) {
							// Minutes below 10 get a leading zero to fit the HH:mm pattern, so
							// hour 9 and minute 5 give 9:05.
							String text = pickedYear + "/" + (pickedMonth + 1) + "/" + pickedDay + " " + pickedHourOfDay + ":" + (pickedMinute < 10 ? ("0" + pickedMinute) : pickedMinute);
							long time = TimeFormatter.parse(text, "yyyy/MM/dd HH:mm");
							long diff = time - MiscUtils.getServerTime();
							// The gap from server time must be at least 58 minutes (3,480,000 ms);
							// a start two hours ahead (7,200,000 ms) passes.
							if (diff < 58 * 60 * 1000) {//必须1小时后
								ToastUtil.show("预告的开播时间必须1小时后");
							} else if (diff <= 7 * 24 * 60 * 60 * 1000) {//可设置7天内
								liveTime = time;
								timeText.setText(text);
							} else {
								ToastUtil.show("预告的开播时间必须在7天内");
							}
						}
					}, hour, 0, true);
					timeDialog.show();
					timePickerShown = true;
				}
			}, year, month, day);
			// Today stays selectable because the minimum is one second before the device's current
			// time; the maximum is seven days past server time.
			dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			dateDialog.getDatePicker().setMaxDate(MiscUtils.getServerTime() + 7 * 24 * 60 * 60 * 1000);
			// Cleared before each date dialog opens, so the guard above only blocks repeats within
			// a single opening.
			timePickerShown = false;
			dateDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_preview);
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Opens the image picker again once every permission asked for is granted, whatever the
		// request code.
		if (PermissionUtils.allGranted(grantResults)) {
			MediaPicker.pickImage(activity, 1);
		}
	}
}
