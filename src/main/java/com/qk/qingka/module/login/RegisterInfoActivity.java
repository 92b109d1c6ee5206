/*
 * Registration step where the user picks a gender before the label screen. checkIntent copies
 * account, name, head and sex from the intent; when a head URL is present, onViewReady downloads
 * it on a worker thread and saves the original and a 350 by 350 scaled copy as files. The submit
 * button stays disabled while sex is 0. submit uploads any saved head files and sends the gender;
 * on a positive result it opens RegisterLabelActivity with the account, name, head and sex. The
 * back key is consumed.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventLogger;
import unnamed.HttpApi;
import unnamed.ImageUtils;
import unnamed.LoadTask;
import unnamed.ShareManager;
import unnamed.ThreadPoolUtil;

public class RegisterInfoActivity extends MyActivity {
	public int type;
	public String account;
	public String name;
	public String head;

	/**
	 * 0 means no choice yet and keeps submit disabled; 1 selects the male image, 2 the female
	 * image.
	 */
	public int sex;

	public ShareManager api = ShareManager.getInstance();

	public ImageView maleImage;
	public ImageView femaleImage;
	public TextView maleText;
	public TextView femaleText;
	public View submitButton;


	public View extraView;

	@Override
	public boolean checkIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		account = intent.getStringExtra("account");
		String pwd = intent.getStringExtra("pwd");
		// Only types 1, 2 and 3 take name and head from the intent; other types leave them null,
		// so no avatar is downloaded. The other extras read here are not kept.
		if (type == 2 || type == 3 || type == 1) {
			String unionId = intent.getStringExtra("unionId");
			String bind_phone = intent.getStringExtra("bind_phone");
			String bind_pwd = intent.getStringExtra("bind_pwd");

			name = intent.getStringExtra("name");
			head = intent.getStringExtra("head");

			String vcode = intent.getStringExtra("vcode");
		}
		sex = intent.getIntExtra("sex", 0);
		return true;
	}

	@Override
	public void initView() {
		maleImage = (ImageView) findViewById(R.id.iv_male);
		femaleImage = (ImageView) findViewById(R.id.iv_female);
		maleText = (TextView) findViewById(R.id.tv_male);
		femaleText = (TextView) findViewById(R.id.tv_female);
		submitButton = findViewById(R.id.btn_submit);

		extraView = findViewById(R.id.view_extra);	

		ImageView backImage = (ImageView) findViewById(R.id.iv_back);

		if (sex == 1) {
			maleImage.setSelected(true);
		} else if (sex == 2) {
			femaleImage.setSelected(true);
		}

		if (!TextUtils.isEmpty(name)) {
		}
		if (!TextUtils.isEmpty(head)) {
		}
		// Must run after submitButton is found, since setSubmitEnabled dereferences it.
		updateSubmitState();

		maleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the side that is already selected does nothing, so the status 0 event is
				// logged only when the choice changes.
				if (!maleText.isSelected()) {
					sex = 1;
					maleText.setSelected(true);
					femaleText.setSelected(false);
					ImageUtils.setImageResource(femaleImage, R.drawable.button_girl2);
					ImageUtils.setBackgroundResource(maleImage, R.drawable.button_male_bg);
					updateSubmitState();

					Map<String, String> map = new HashMap<String, String>();
					map.put("type", String.valueOf(sex));
					map.put("status", "0");
					EventLogger.logEventWithParams("click_user_choose_sex_affirm_btn", map);
				}
			}
		});

		femaleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!femaleText.isSelected()) {
					sex = 2;
					maleText.setSelected(false);
					femaleText.setSelected(true);
					ImageUtils.setImageResource(maleImage, R.drawable.button_boy2);
					ImageUtils.setBackgroundResource(femaleImage, R.drawable.button_female_bg);
					updateSubmitState();

					Map<String, String> map = new HashMap<String, String>();
					map.put("type", String.valueOf(sex));
					map.put("status", "0");
					EventLogger.logEventWithParams("click_user_choose_sex_affirm_btn", map);
				}
			}
		});
	}

	@Override
	public void onViewReady() {

		if (!TextUtils.isEmpty(name)) {
		}

		if (!TextUtils.isEmpty(head)) {
			showLoadingMessage("请稍候...");

			// Decoding and saving run off the main thread; hideProgress is called from the worker
			// whether or not the bitmap loaded.
			ThreadPoolUtil.execute(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap = ImageUtils.loadBitmap(head);
					if (bitmap != null) {
						// Both the original and the scaled copy are saved so that submit can
						// upload each under its own upload type.
						Bitmap cropBitmap = ImageUtils.scaleBitmap(bitmap, 350.0F, 350.0F);
						headFile = ImageUtils.saveBitmap("register_head", bitmap);
						headCropFile = ImageUtils.saveBitmap("register_head_crop", cropBitmap);
					}
					hideProgress();
				}
			});
		}
	}

	@Override
	public void initTitleBar() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageMode = 2;
		// 禁止截屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentLayout(R.layout.activity_register_info);		
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}	

	public void onClickBack(View view) {
		finish();
	}

	public void onClickSubmit(View view) {
		submit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the state it applied: false while sex is 0, true for 1 or 2.
	 */
	public final boolean updateSubmitState() {
		if (sex == 0) {
			return setSubmitEnabled(false);
		}

		return setSubmitEnabled(true);
	}

	public final boolean setSubmitEnabled(boolean enabled) {
		submitButton.setEnabled(enabled);
		return enabled;
	}

	public final void submit() {
		Map<String, String> map = new HashMap<String, String>();
		// Logs the same event as the gender taps, but with status 1 for the confirmed choice.
		map.put("type", String.valueOf(sex));
		map.put("status", "1");
		EventLogger.logEventWithParams("click_user_choose_sex_affirm_btn", map);

		new LoadTask(activity, false) {

			@Override
			public Object loadData() {
				JSONObject json = new JSONObject();
				try {
					// Each file is uploaded only if the worker in onViewReady has already saved
					// it; otherwise head keeps the intent value. The scaled upload, type 2,
					// replaces head so the next screen receives the uploaded URL.
					if (headFile != null) {
						srcHeadUrl = api.uploadFile(headFile, 1);
					}
					if (headCropFile != null) {
						head = api.uploadFile(headCropFile, 2);
					}
					json.put("gender", sex);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return HttpApi.getInstance().request(json, false, true);
			}


			@Override
			public void loadOK(View view, Object obj) {
				// The request result is cast to a Long; only a positive value moves on, otherwise
				// the user stays on this screen.
				long tms = (Long)obj;

				if (tms > 0) {
					Intent intent = new Intent(RegisterInfoActivity.this.activity, RegisterLabelActivity.class);
					intent.putExtra("account", account);
					intent.putExtra("name", name);
					intent.putExtra("head", head);
					intent.putExtra("sex", sex);
					startActivity(intent);
				}
			}

		};
	}


	/**
	 * Written by the worker thread in onViewReady and read by submit's background load; null when
	 * there is no head or saving has not finished.
	 */
	public File headFile;
	public File headCropFile;
	public String srcHeadUrl;
}
