/*
 * Shows the launch screen. It runs app-wide initialisation, picks a background image by the hour
 * of the day, zooms it slowly, and schedules a jump task three seconds later. A "qk" scheme link
 * with data is logged, and if the user is already logged in, its query string is forwarded
 * straight to MainActivity and the launch screen closes. The query is kept in a field so other
 * classes can read it through the static getter.
 */
package com.qk.qingka;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import unnamed.AppInitializer;
import unnamed.Logger;
import unnamed.TimeFormatter;
import unnamed.LauncherJumpTask;
import unnamed.ProgramNavigator;

/**
 * App logo display interface + invoke appointed page
 */
public class LauncherActivity extends MyBaseActivity {
	private String query;
	private ImageView backgroundView;

	public static String getQuery(LauncherActivity activity) {
		return activity.query;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInitializer.init();
		MyApplication.init(this);
		setContentLayout(R.layout.activity_launcher);
	}

	@Override
	protected boolean isIntentValid(Intent intent) {
		String s = intent.getScheme();
		// Only links with the "qk" scheme are inspected; any other intent goes through the normal
		// launch flow.
		if (s != null && s.equals("qk")) {
			Uri u = intent.getData();
			if (u != null) {
				String host = u.getHost();
				query = u.getQuery();
				Logger.debug(pageName, "host:" + host + "\ndata:" + query);
				if (ProgramNavigator.isLoggedIn()) {
					Intent i = new Intent(self, MainActivity.class);
					i.putExtra("scheme", query);
					startActivity(i);
					// Returning false after finishing tells the base class this intent is already
					// handled, so the launch screen is not built.
					finish();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void finishActivity(boolean errorHappens) {
	}

	@Override
	protected void initListeners() {
		backgroundView = (ImageView) findViewById(R.id.iv_bg);
	}

	@Override
	protected void onContentReady() {
		int h = TimeFormatter.getHour(System.currentTimeMillis());
		// Hours map to five images: 5–9, 10–13, 14–17 and 18–20, and the rest (21 to 4) share the
		// last one.
		if (h >= 5 && h < 10) {
			backgroundView.setImageResource(R.drawable.bg_launcher_1);
		} else if (h >= 10 && h < 14) {
			backgroundView.setImageResource(R.drawable.bg_launcher_2);
		} else if (h >= 14 && h < 18) {
			backgroundView.setImageResource(R.drawable.bg_launcher_3);
		} else if (h >= 18 && h < 21) {
			backgroundView.setImageResource(R.drawable.bg_launcher_4);
		} else {
			backgroundView.setImageResource(R.drawable.bg_launcher_5);
		}
		// Scales from 100% to 110% about the image's centre.
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(2000);
		// The zoom starts after 1000 ms, lasts 2000 ms and holds its final size, so it ends just
		// as the 3000 ms jump below fires.
		sa.setStartOffset(1000);
		sa.setFillAfter(true);
		sa.setInterpolator(new LinearInterpolator());
		backgroundView.startAnimation(sa);
		handler.postDelayed(new LauncherJumpTask(this), 3000);
	}
}
