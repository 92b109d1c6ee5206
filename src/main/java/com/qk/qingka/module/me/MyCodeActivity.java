/*
 * Loads the user's promo data (picture, description, deadline, code) on a pool thread and then
 * fills the views on the UI thread. It lets the user set a code or share it to Sina, QQ, a friend
 * or a circle. promoCode is null until a load succeeds, and an empty code means none is set yet.
 * Every share handler checks both cases before building the share URL from the code and picUrl.
 */
package com.qk.qingka.module.me;

import android.graphics.Bitmap;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AvatarLoader;
import unnamed.QQShareUtil;
import unnamed.ScreenUtil;
import unnamed.ShareHelper;
import unnamed.SinaShareUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.UserInfoRepository;

/**
 * 我的优惠码
 */
public class MyCodeActivity extends MyActivity {

	private SimpleDraweeView qrImage;
	private TextView descText;
	private TextView timeText;

	private View setCodeView;
	private EditText codeInput;

	private View showCodeView;
	private TextView codeText;

	/**
	 * Shared singleton. saveCode in onClickSubmit is called on the same instance through
	 * getInstance().
	 */
	private UserInfoRepository promoData = UserInfoRepository.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_code);
	}

	@Override
	protected void initLayoutSize() {
		// The picture height comes from getScaledWidth(370), which matches the 720 by 370 size
		// requested when the picture loads.
		findViewById(R.id.iv_pic).getLayoutParams().height = ScreenUtil.getScaledWidth(370);
	}

	@Override
	protected void initView() {
		showTitleMessage("优惠码分享");

		qrImage = (SimpleDraweeView) findViewById(R.id.iv_pic);
		descText = (TextView) findViewById(R.id.tv_des);
		timeText = (TextView) findViewById(R.id.tv_time);

		setCodeView = findViewById(R.id.v_set_code);
		// Both code panels start hidden until the load decides which one to show.
		setCodeView.setVisibility(View.GONE);
		codeInput = (EditText) findViewById(R.id.et_code);

		showCodeView = findViewById(R.id.v_show_code);
		showCodeView.setVisibility(View.GONE);
		codeText = (TextView) findViewById(R.id.tv_code);
	}

	@Override
	public void onViewReady() {
		promoData.promoCode = null; // 加载完成前不允许分享
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				// On failure the activity finishes. hideProgressAsync runs in both cases.
				if (promoData.loadPromo()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageUtil.loadWithSize(qrImage, promoData.picUrl, 720, 370);
							descText.setText(promoData.descText);
							timeText.setText("兑换截止日期：" + promoData.deadlineText);

							View vv;
							// TextUtils.isEmpty is true for null as well as "", so either value
							// shows the input panel.
							if (TextUtils.isEmpty(promoData.promoCode)) {
								vv = setCodeView;
							} else {
								codeText.setText(promoData.promoCode);
								vv = showCodeView;
							}
							vv.setVisibility(View.VISIBLE);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
				}
				hideProgressAsync();
			}
		});
	}

	public void onClickSubmit(View v) {
		final String code = codeInput.getText().toString();
		// Only empty input is rejected here. Any other text goes to saveCode as typed.
		if (TextUtils.isEmpty(code)) {
			ToastUtil.show("请输入优惠码");
			return;
		}
		AppUtils.hideActivityKeyboard(activity); // 隐藏可能存在的键盘
		showLoadingMessage("提交中...");
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				// On success the input panel is replaced by the submitted code. On failure only
				// the progress is hidden.
				if (UserInfoRepository.getInstance().saveCode(code)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setCodeView.setVisibility(View.GONE);
							codeText.setText(code);
							showCodeView.setVisibility(View.VISIBLE);
						}
					});
				}
				hideProgressAsync();
			}
		});
	}

	public void onClickSina(View v) {
		// Null means the load has not finished, so the tap is ignored without a message. An empty
		// code asks the user to set one first.
		if (promoData.promoCode == null) {
			return;
		}
		if (promoData.promoCode.equals("")) {
			ToastUtil.show("请设置个人优惠码");
			return;
		}

		String promoUrl = UrlBuilder.build("wap/promo/promo_code.htm") + "?code=" + promoData.promoCode + "&pic=" + promoData.picUrl;
		// Sina receives one combined text (title, code sentence, suffix and hashtag) with no
		// separate description.
		String title = promoData.shareTitle + "。我的优惠码是“" + promoData.promoCode + "”，" + promoData.shareSuffix + "#情咖FM#";
		SinaShareUtil.share(activity, 3, null, promoUrl, null, title);
	}

	public void onClickQQ(View v) {
		if (promoData.promoCode == null) {
			return;
		}
		if (promoData.promoCode.equals("")) {
			ToastUtil.show("请设置个人优惠码");
			return;
		}

		String promoUrl = UrlBuilder.build("wap/promo/promo_code.htm") + "?code=" + promoData.promoCode + "&pic=" + promoData.picUrl;
		// QQ receives the title and the code sentence separately, with qrUrl as the image.
		QQShareUtil.share(3, null, activity, promoUrl, promoData.shareTitle, "我的优惠码是“" + promoData.promoCode + "”，" + promoData.shareSuffix, promoData.qrUrl, null);
	}

	public void onClickFriend(View v) {
		if (promoData.promoCode == null) {
			return;
		}
		if (promoData.promoCode.equals("")) {
			ToastUtil.show("请设置个人优惠码");
			return;
		}

		final String promoUrl = UrlBuilder.build("wap/promo/promo_code.htm") + "?code=" + promoData.promoCode + "&pic=" + promoData.picUrl;
		// With a QR URL, its bitmap is loaded on a pool thread and the share runs on the UI thread
		// after hiding the progress. Without one, the share runs at once with no bitmap.
		if (!TextUtils.isEmpty(promoData.qrUrl)) {
			showLoadingMessage("请稍候...");
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = AvatarLoader.loadBitmap(activity, promoData.qrUrl, false);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgress();
							// The final false here versus true in onClickCircle is the only
							// difference between the two handlers.
							ShareHelper.share(activity, 3, null, promoUrl, bitmap, promoData.shareTitle, "我的优惠码是“" + promoData.promoCode + "”，" + promoData.shareSuffix,
									false);
						}
					});
				}
			});
		} else {
			ShareHelper.share(activity, 3, null, promoUrl, null, promoData.shareTitle, "我的优惠码是“" + promoData.promoCode + "”，" + promoData.shareSuffix, false);
		}
	}

	public void onClickCircle(View v) {
		if (promoData.promoCode == null) {
			return;
		}
		if (promoData.promoCode.equals("")) {
			ToastUtil.show("请设置个人优惠码");
			return;
		}

		final String promoUrl = UrlBuilder.build("wap/promo/promo_code.htm") + "?code=" + promoData.promoCode + "&pic=" + promoData.picUrl;
		if (!TextUtils.isEmpty(promoData.qrUrl)) {
			showLoadingMessage("请稍候...");
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = AvatarLoader.loadBitmap(activity, promoData.qrUrl, false);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgress();
							ShareHelper.share(activity, 3, null, promoUrl, bitmap, promoData.shareTitle, "我的优惠码是“" + promoData.promoCode + "”，" + promoData.shareSuffix,
									true);
						}
					});
				}
			});
		} else {
			ShareHelper.share(activity, 3, null, promoUrl, null, promoData.shareTitle, "我的优惠码是“" + promoData.promoCode + "”，" + promoData.shareSuffix, true);
		}
	}
}
