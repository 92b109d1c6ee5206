/*
 * Hosts the main screen: five fragment tabs and a bar for the program currently playing, with
 * play, praise and close controls. It registers itself as the listener for the player and the
 * recorder, and runs each callback as a task on the UI thread. onCreate starts configuration,
 * update checks, the TCP service, location and the tab setup. onResume refreshes the playing bar,
 * the unread dot and any pending program, and onDestroy removes the listeners again. Scheme data
 * from LauncherActivity and typed intents from onNewIntent are routed to program, radio, profile
 * pages or a tab. Static accessors give other classes access to the private views, handler and
 * dialogs.
 */
package com.qk.qingka;

import android.Manifest;
import unnamed.AppUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.module.login.RecommendFollowActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.module.radio.RadioInfoActivity;
import com.qk.qingka.service.CallService;
import com.qk.qingka.service.TcpService;
import com.qk.qingka.view.SectorView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ManagerInitializer;
import unnamed.UnreadManager;
import unnamed.ConfigManager;
import unnamed.LocationHelper;
import unnamed.PermissionChecker;
import unnamed.DiscoverFragment;
import unnamed.LiveFragment;
import unnamed.RadioFragment;
import unnamed.RecordFragment;
import unnamed.MeFragment;
import unnamed.ConfigLoader;
import unnamed.ProgramInfo;
import unnamed.ProgramPlayListener;
import unnamed.PlayerConfig;
import unnamed.RecorderListener;
import unnamed.RecordManager;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.UpdateChecker;
import unnamed.BaiduUpdateListener;
import unnamed.ProgramRefreshTask;
import unnamed.PraiseTask;
import unnamed.MainUiTask;
import unnamed.PendingProgramTask;
import unnamed.UnreadCountTask;
import unnamed.CleanupTask;
import unnamed.InitTask;
import unnamed.MainHandler;
import unnamed.TabChangeListener;
import unnamed.TabTouchListener;
import unnamed.ProgramShowTask;
import unnamed.ProgramProgressTask;
import unnamed.ProgramDismissTask;
import unnamed.ProgramChangeTask;
import unnamed.TabPage;
import unnamed.TabKeyHandler;
import unnamed.ProgramNavigator;
import unnamed.ScreenUtil;
import unnamed.AnalyticsHelper;
import unnamed.ThreadPoolUtil;

/**
 * App主页面，包括电台直播view+底部5项导航
 */
public class MainActivity extends MyFragmentActivity implements ProgramPlayListener, RecorderListener {
	/**
	 * True between onResume and onPause of the last resumed instance; it is static, so it is
	 * shared by all instances.
	 */
	public static boolean resumed;

	// Tabs
	private static final String[] tabTitles = {"发现", "直播", "电台", "记录", "我的"};
	private static final int[] tabIcons = {R.drawable.ic_tab_discover, R.drawable.ic_tab_live, R.drawable.ic_tab_radio, R.drawable.ic_tab_record, R.drawable.ic_tab_me};
	private FragmentTabHost tabHost;
	/**
	 * Indexed by tab position and sized to the five titles; onKeyDown sends back presses to the
	 * current tab's handler when its entry is non-null.
	 */
	public static TabPage[] tabFragments = new TabPage[tabTitles.length];
	public static TabKeyHandler[] tabKeyHandlers = new TabKeyHandler[tabTitles.length];
	/**
	 * Static, so the two-second double-press window of exitToHome holds across instances.
	 */
	private static long lastBackPressTime = 0;
	/**
	 * When set, the next onResume opens the follow-recommendation page instead of its normal
	 * refresh.
	 */
	public static boolean pendingRecommendFollow;

	// Program
	private SectorView programProgressView;
	private SimpleDraweeView programImageView;
	private TextView programTitleView;
	private View programView, praiseView, closeView;
	private Button programPlayButton;

	// Message
	private Handler handler;

	public static String[] getTabTitles() {
		return tabTitles;
	}

	/**
	 * Static accessors expose private state to code outside this class without widening the
	 * fields' visibility.
	 */
	public static void refreshProgress(MainActivity a) {
		a.refreshProgress();
	}

	public static TextView getProgramTitleView(MainActivity a) {
		return a.programTitleView;
	}

	public static SimpleDraweeView getProgramImageView(MainActivity a) {
		return a.programImageView;
	}

	public static Handler getHandler(MainActivity a) {
		return a.handler;
	}

	public static FragmentTabHost getTabHost(MainActivity a) {
		return a.tabHost;
	}

	public static Dialog getPendingDialog(MainActivity a) {
		return a.pendingDialog;
	}

	/**
	 * The setters return the value just assigned, so a caller can store and use a dialog in one
	 * expression.
	 */
	public static Dialog setPendingDialog(MainActivity a, Dialog pendingDialog) {
		a.pendingDialog = pendingDialog;
		return pendingDialog;
	}

	public static Dialog getSecondaryDialog(MainActivity a) {
		return a.secondaryDialog;
	}

	public static Dialog setSecondaryDialog(MainActivity a, Dialog secondaryDialog) {
		a.secondaryDialog = secondaryDialog;
		return secondaryDialog;
	}

	public static View getProgramView(MainActivity a) {
		return a.programView;
	}

	public static View getCloseView(MainActivity a) {
		return a.closeView;
	}

	public static View getPraiseView(MainActivity a) {
		return a.praiseView;
	}

	public static Button getProgramPlayButton(MainActivity a) {
		return a.programPlayButton;
	}

	private Dialog pendingDialog, secondaryDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ConfigLoader.getInstance().load();
		// The recorder keeps this activity as its listener until onDestroy clears it.
		RecordManager.getInstance().listener = this;
		PlayerConfig.getInstance().setEnabled(true);

		// start checking updates
		UpdateChecker.init();
		// Builds from the "baidu" channel use the Baidu auto-update UI; all others, including a
		// null channel, use UpdateChecker.check.
		if(UpdateChecker.channel != null && UpdateChecker.channel.equals("baidu")) {
			BDAutoUpdateSDK.uiUpdateAction(this, new BaiduUpdateListener(this));
		}else {
			UpdateChecker.check(this);
		}
		ConfigManager.init();
		ConfigManager.refresh();
		// Start services
		TcpService.start(MyApplication.context);
		ThreadPoolUtil.execute(new InitTask(this));
		// The tabs and program bar are built before the handler exists; onResume depends on both.
		initTabs();
		// Messages
		handler = new MainHandler(this);
		ManagerInitializer.init(this);
		// Location Service
		if (PermissionChecker.hasLocationPermission(this)) {
			LocationHelper.getInstance(this).start();
		}
		// Handles scheme data carried in the "scheme" extra, as put there by LauncherActivity.
		handleSchemeIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A positive "type" picks the action: 20 opens the program in the JSON "info" extra, 21
		// opens the pending program, and any other positive type switches to tab 3; type 0 or
		// absent uses the "tab" and "scheme" extras instead.
		int type = intent.getIntExtra("type", 0);
		if (type > 0) {
			if (type == 20) {
				String info = intent.getStringExtra("info");
				if (!TextUtils.isEmpty(info)) {
					try {
						JSONObject obj = new JSONObject(info);
						// getLong throws if "id" or "uid" is missing, and then nothing opens.
						long id = obj.getLong("id");
						long uid = obj.getLong("uid");
						ProgramNavigator.openProgram(self, uid, "", "", id, "", "", "", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (type == 21) {
				AnalyticsHelper.onEvent("show_program_recommend");
				ProgramInfo info = RecordManager.getInstance().pendingProgram;
				// The pending program is taken and cleared, so it is opened only once.
				RecordManager.getInstance().pendingProgram = null;
				if (info != null) {
					ProgramNavigator.openProgram(self, info.uid, info.nickname, info.avatar, info.id, info.title, info.cover, info.url, info.duration);
				}
			} else {
				tabHost.setCurrentTab(3);
			}
		} else {
			int tab = intent.getIntExtra("tab", -1);
			if (tab >= 0) {
				tabHost.setCurrentTab(tab);
			}
			handleSchemeIntent(intent);
		}
	}

	protected void initTabs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Fragments for the tabs are placed into R.id.framelayout.
		tabHost.setup(this, getSupportFragmentManager(), R.id.framelayout);
		tabHost.getTabWidget().setBackgroundResource(R.color.main_tab_bg);
		tabHost.getTabWidget().setDividerDrawable(null);
		// 5 Tabs
		TabHost.TabSpec ts = tabHost.newTabSpec(tabTitles[0]).setIndicator(createTabView(inflater, 0, tabIcons[0]));
		tabHost.addTab(ts, DiscoverFragment.class, null);
		ts = tabHost.newTabSpec(tabTitles[1]).setIndicator(createTabView(inflater, 1, tabIcons[1]));
		tabHost.addTab(ts, LiveFragment.class, null);
		ts = tabHost.newTabSpec(tabTitles[2]).setIndicator(createTabView(inflater, 2, tabIcons[2]));
		tabHost.addTab(ts, RadioFragment.class, null);
		ts = tabHost.newTabSpec(tabTitles[3]).setIndicator(createTabView(inflater, 3, tabIcons[3]));
		tabHost.addTab(ts, RecordFragment.class, null);
		ts = tabHost.newTabSpec(tabTitles[4]).setIndicator(createTabView(inflater, 4, tabIcons[4]));
		tabHost.addTab(ts, MeFragment.class, null);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// The app opens on the tab at index 2.
		tabHost.setCurrentTab(2);
		// Program: View
		programView = findViewById(R.id.v_program);
		// The program bar stays hidden until a program starts.
		programView.setVisibility(View.GONE);
		programImageView = (SimpleDraweeView) findViewById(R.id.iv_program);
		programTitleView = (TextView) findViewById(R.id.tv_program_title);
		programPlayButton = (Button) findViewById(R.id.btn_program_play);
		programProgressView = (SectorView) findViewById(R.id.sector_view);
		// Stroke style draws the progress as an outline arc rather than a filled sector.
		programProgressView.setStyle(Paint.Style.STROKE);
		programProgressView.init(0xFFFFD600, ScreenUtil.dp2px(16), 0, 0, 0, 0, null);
		praiseView = findViewById(R.id.v_program_praise);
		closeView = findViewById(R.id.v_program_close);
		// The close control also starts hidden.
		closeView.setVisibility(View.GONE);
		ServiceManager.getInstance().setListener(this);
	}

	private View createTabView(LayoutInflater inflater, int i, int iconRes) {
		// The tab at index 2 uses its own layout; the other four share one.
		View v = inflater.inflate(i == 2 ? R.layout.item_main_tab_radio : R.layout.item_main_tab, null);
		((ImageView) v.findViewById(R.id.iv_tab)).setImageResource(iconRes);
		((TextView) v.findViewById(R.id.tv_tab)).setText(tabTitles[i]);
		// Each tab view gets a touch listener that knows its tab index.
		v.setOnTouchListener(new TabTouchListener(this, i));
		return v;
	}

	private void handleSchemeIntent(Intent intent) {
		String scheme = intent.getStringExtra("scheme");
		dispatchScheme(self, scheme);
	}

	/**
	 * data is a URL-style query string; a missing or non-numeric "type" makes parseInt throw and
	 * the call returns without action. Type 1 opens a program by id and uid, 2 opens the radio
	 * page, 3 opens a profile, and other types are ignored. For example, type 2 with id 5 and uid
	 * 7 starts RadioInfoActivity with those two extras.
	 */
	public static void dispatchScheme(Activity a, String data) {
		if (!TextUtils.isEmpty(data)) {
			int type;
			try {
				type = Integer.parseInt(AppUtils.getUrlParam(data, "type"));
			} catch (NumberFormatException e) {
				return;
			}
			long uid = ViewUtils.getLongParam(data, "uid"), id = ViewUtils.getLongParam(data, "id");
			switch (type) {
				case 1://program
					ProgramNavigator.openProgram(a, uid, "", "", id, "", "", "", 1);
					break;
				case 2://radio
					a.startActivity(new Intent(a, RadioInfoActivity.class).putExtra("id", id)
							.putExtra("uid", uid));
					break;
				case 3://profile
					a.startActivity(new Intent(a, ProfileActivity.class)
							.putExtra("uid", uid));
					break;
			}
		}
	}

	public void refreshTabPoint() {
		((ImageView) tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.iv_point)).setVisibility(UnreadManager.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onProgramStart(final ProgramInfo info) {
		// Each player callback runs its work as a task on the UI thread, so views are changed only
		// there.
		runOnUiThread(new ProgramShowTask(this, info));
	}

	@Override
	public void onProgramProgress(final int time) {
		runOnUiThread(new ProgramProgressTask(this, time));
	}

	@Override
	public void onProgramStop(ProgramInfo info) {
		runOnUiThread(new ProgramDismissTask(this));
	}

	@Override
	public void onProgramChange(ProgramInfo info) {
		runOnUiThread(new ProgramChangeTask(this, info));
	}

	@Override
	public void onProgramRefresh(ProgramInfo info) {
		runOnUiThread(new ProgramRefreshTask(this));
	}

	private void refreshProgress() {
		// The duration check avoids dividing by zero when no program is loaded.
		if (ServiceManager.getInstance().currentProgram != null && ServiceManager.getInstance().currentProgram.duration > 0) {
			// The sweep is position × 360 / duration, so position 30 of duration 120 gives 90,
			// drawn from a start angle of -90.
			float angle = ServiceManager.getInstance().getPosition() * 360 / ServiceManager.getInstance().currentProgram.duration;
			programProgressView.setAngle(-90, angle);
		}
	}

	public void onClickProgramPlay(View v) {
		ServiceManager.getInstance().togglePlay();
	}

	public void onClickProgramPraise(View v) {
		if (AppUtils.isNetworkAvailable(this, true)) {
			// Praise is disabled before the request is queued; onResume enables it again only
			// while the current program is not praised. Without a network connection nothing
			// changes.
			praiseView.setEnabled(false);
			ProgramInfo info = ServiceManager.getInstance().currentProgram;
			int position = ServiceManager.getInstance().getPosition();
			if (info != null && info.id > 0) {
				ThreadPoolUtil.execute(new PraiseTask(this, info, position));
			}
		}
	}

	public void onClickProgramClose(View v) {
		ServiceManager.getInstance().close();
	}

	@Override
	public Resources getResources() {
		// Every call resets the configuration to defaults, for example font scale 1, and applies
		// it before returning the resources.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onRecordStatus(int status, final String msg) {
		// The status and message are not passed on; the UI task reads the state it needs itself.
		runOnUiThread(new MainUiTask(this));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Request code 6 is the location request; the loop stops at the first location
			// permission it finds and starts location only if that one was granted.
			case 6:
				for (int i = 0; i < permissions.length; i++) {
					if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
							LocationHelper.getInstance(this).start();
						break;
					}
				}
				break;
		}
	}

	/**
	 * 检查待播节目
	 */
	public static synchronized void showPendingProgram(Activity a) {
		// Nothing happens while recording, so the pending program waits for a later call.
		// synchronized makes the take-and-clear happen once across callers.
		if (a != null && !RecordManager.getInstance().recording) {
			ProgramInfo info = RecordManager.getInstance().pendingProgram;
			RecordManager.getInstance().pendingProgram = null;
			if (info != null) {
				ThreadPoolUtil.execute(new PendingProgramTask(a, info));
			}
		}
	}

	public static void exitToHome(Context c) {
		// Two back presses within 2000 ms send the user to the home screen; the app is not closed.
		if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
			ToastUtil.show("再按一次返回键切换到桌面");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			Intent i = new Intent("android.intent.action.MAIN");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory("android.intent.category.HOME");
			c.startActivity(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes to the current tab's handler if it has one, otherwise to
			// exitToHome, and is always consumed.
			if (tabKeyHandlers[tabHost.getCurrentTab()] != null) {
				tabKeyHandlers[tabHost.getCurrentTab()].onKeyDown(keyCode, event);
			} else {
				exitToHome(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Request code 1 returns a followed user's uid; if that user is the current
				// program's author, the program is marked as followed.
				case 1:
					long uid = data.getLongExtra("uid", 0);
					if (uid > 0) {
						ProgramInfo info = ServiceManager.getInstance().currentProgram;
						if (info != null && info.uid == uid) {
							info.followed = true;
						}
					}
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this instance as the app's main activity on every resume.
		MyApplication.mainActivity = this;
		resumed = true;
		// The recommendation path skips every refresh step below; they run on the next resume.
		if (pendingRecommendFollow) {
			pendingRecommendFollow = false;
			startActivity(new Intent(self, RecommendFollowActivity.class));
		} else {
			refreshProgress();
			handler.sendEmptyMessage(0);
			if (ServiceManager.getInstance().isPlaying())
				onProgramProgress(1);
			if (ServiceManager.getInstance().currentProgram != null)
				praiseView.setEnabled(!ServiceManager.getInstance().currentProgram.praised);
			refreshTabPoint();
			// The unread count is fetched in the background, after the dot has been drawn from the
			// current count.
			ThreadPoolUtil.execute(new UnreadCountTask(this));
			showPendingProgram(this);
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Removing message 0 stops the handler's work while the activity is paused.
		handler.removeMessages(0);
		programImageView.animate().cancel();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the listeners so the recorder and the player no longer call back into a
		// destroyed activity.
		RecordManager.getInstance().listener = null;
		ServiceManager.getInstance().setListener(null);
		CallService.running.set(false);
		ThreadPoolUtil.execute(new CleanupTask(this));
		super.onDestroy();
	}
}
