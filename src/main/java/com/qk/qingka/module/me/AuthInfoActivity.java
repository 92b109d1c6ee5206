/*
 * Runs the second step of an identity check, where the user attaches up to three pictures and then
 * submits. Picking starts in onClickAdd, which opens a reusable menu dialog. Request code 1 is the
 * camera path and request code 2 is the album path. Each passes first through
 * onRequestPermissionsResult and then through onActivityResult. A camera shot written to photoFile
 * is sent through uploadPhoto. The other image results, and the final submit, are handed to tasks
 * on ThreadPoolUtil behind a blocking progress dialog.
 */
package com.qk.qingka.module.me;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageChecker;
import unnamed.UrlUtil;
import unnamed.UploadTask;
import unnamed.PhotoClickListener;
import unnamed.AlbumClickListener;
import unnamed.CancelClickListener;
import unnamed.SubmitTask;
import unnamed.PhotoResultTask;
import unnamed.AlbumResultTask;
import unnamed.WebRouter;
import unnamed.ImagePicker;
import unnamed.ToastUtil;
import unnamed.DisplayUtil;
import unnamed.ThreadPoolUtil;

public class AuthInfoActivity extends MyActivity {
	
	/**
	 * name, phone and url come from the launching intent's extras and are null when an extra is
	 * absent.
	 */
	private String name;
	private String phone;
	private String url;
	private Dialog menuDialog;
	private File photoFile;
	/**
	 * Pixel sizes for the picture grid, worked out once in initViews.
	 */
	private int spacing;
	private int imageWidth;
	private int imageHeight;
	
	private EditText infoEdit;
	private View addView;
	private LinearLayout picLayout;
	
	/**
	 * The size of picPaths is what limits adding to three pictures.
	 */
	private List<String> picPaths;
	private List<ImageView> imageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent(R.layout.activity_auth_info);
	}

	@Override
	protected boolean isIntentValid(Intent intent) {
		// isIntentValid returns true even when extras are missing, so the activity opens with null
		// fields rather than being rejected.
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		url = intent.getStringExtra("url");
		
		return true;
	}

	@Override
	protected void initViews() {
		spacing = DisplayUtil.dpToPx(10);
		// Three equal cells share the width with four gaps. For example, 1080 px wide with a 30 px
		// spacing gives (1080 - 120) / 3 = 320 px per cell, and the cells are square.
		imageWidth = (int) ((DisplayUtil.screenWidth - spacing * 4) / 3f);
		imageHeight = imageWidth;
	}

	@Override
	protected void initData() {
		setupTopBar("身份认证第二步", true, 0);
		
		infoEdit = (EditText) findViewById(R.id.edt_info);
		addView = findViewById(R.id.v_add);
		picLayout = (LinearLayout) findViewById(R.id.v_pic);
		
		imageViews = new ArrayList<ImageView>();
		picPaths = new ArrayList<String>();
	}

	public void onClickAdd(View v) {
		// At three pictures the menu is not shown, only a toast.
		if (picPaths.size() == 3) {
			ToastUtil.show("最多可上传3张图片");
		} else {
			// The dialog and its three button listeners are built on first use, then shown again
			// on later clicks.
			if(menuDialog == null){
				menuDialog = new Dialog(self, R.style.DialogTheme);
				menuDialog.setCanceledOnTouchOutside(true);
				menuDialog.getWindow().setContentView(R.layout.dialog_camera_menu);
				// The window is stretched to the full screen so the dialog's layout fills it.
				menuDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
				((Button) menuDialog.findViewById(R.id.btn_photo)).setOnClickListener(new PhotoClickListener(this));
				((Button) menuDialog.findViewById(R.id.btn_album)).setOnClickListener(new AlbumClickListener(this));
				((Button) menuDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(this));
			}

			menuDialog.show();
		}
	}

	public void onClickSubmit(View v) {
		showProgress(null, "正在提交...", false);
		ThreadPoolUtil.execute(new SubmitTask(this));
	}

	public void onClickAgreement(View v) {
		WebRouter.getInstance().openUrlWithTitle(self, UrlUtil.getUrl("wap/agreement/user.htm"), "星语身份认证协议");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // granted stays true unless one of the checked permissions was refused. Any other
        // permission in the result is ignored, and the loop stops at the first refusal.
        boolean granted = true;
		switch (requestCode) {
		// Code 2 needs both storage permissions before the album picker opens.
		case 2:
	    	for (int i = 0; i < permissions.length; i++) {
	    		if(permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
	    			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	    				granted = false;
	    				break;
	    			}
	    		}else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	    			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	    				granted = false;
	    				break;
	    			}
				}
	    	}

	    	if (granted) {
				ImagePicker.pickPicture(self, 2);
			}
	    	
	    	break;
	    	
		// Code 1 needs camera and write-storage permissions before the camera opens.
		case 1:
	    	for (int i = 0; i < permissions.length; i++) {
	    		if(permissions[i].equals(Manifest.permission.CAMERA)) {
	    			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	    				granted = false;
	    				break;
	    			}
	    		}else if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	    			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	    				granted = false;
	    				break;
	    			}
				}
	    	}

	    	if (granted) {
	    		// The same file name in the external cache is reused, so each new shot overwrites
	    		// the previous one.
	    		photoFile = new File(getExternalCacheDir(), "auth_photo.jpg");
	    		ImagePicker.takePhoto(self, 1, Uri.fromFile(photoFile));
			}
	    	
	    	break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results fall through with no message.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A non-empty file means the camera wrote the image straight to photoFile.
				// Otherwise PhotoResultTask handles the result off the main thread.
				if (photoFile.length() > 0) {
					uploadPhoto();
				} else {
					showProgress(null, "请稍候...", false);
					ThreadPoolUtil.execute(new PhotoResultTask(this));
				}
				
				break;
				
			case 2:
				// The album picker returns its image location in the "url" extra. A null intent is
				// treated the same as an empty value.
				String picUrl = data == null ? null : data.getStringExtra("url");
				if (TextUtils.isEmpty(picUrl)) {
					ToastUtil.show("获取图片失败，请重试");
					return;
				}
				
				showProgress(null, "请稍候...", false);
				ThreadPoolUtil.execute(new AlbumResultTask(this, picUrl));
				
				break;
			}
		}
	}
	
	/**
	 * Compresses photoFile in place, then rejects it if it ends up at 1024 bytes or less, for
	 * example a 900-byte result. It relies on menuDialog having been created by onClickAdd.
	 */
	public void uploadPhoto() {
		if (ImageChecker.compress(photoFile, 75)) {
			if (photoFile.length() > 1024) {
				// The menu dialog is dismissed only when an upload actually starts.
				menuDialog.cancel();
				showProgress(null, "正在上传图片，请稍候...", false);
				ThreadPoolUtil.execute(new UploadTask(this));
			} else {
				ToastUtil.show("照片质量太差，请重新上传");
			}
		} else {
			ToastUtil.show("获取图片失败，请重试");
		}
	}
}
