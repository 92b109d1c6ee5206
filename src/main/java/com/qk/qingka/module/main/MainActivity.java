/*
 * Hosts the app's five-tab home screen and acts as the callback hub for playback, payment, popup
 * and call events. onCreate starts services, the call client and the TCP service, then onInitData
 * builds the tabs and the mini player and registers this activity with ProgramManager and
 * PlayerController; onReleased undoes those registrations. Listener callbacks may arrive off the
 * main thread, so nearly every one posts its view work through runOnUiThread. Static fields
 * (tabHost, isShowing, tabPages, tabKeyHandlers) are shared with static helpers such as
 * updateTabRedDot and showRadioPopup, so they describe whichever instance most recently ran
 * onInitData or onResume.
 */
package com.qk.qingka.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.MyApplication;
import com.qk.qingka.R;
import com.qk.qingka.module.login.RecommendFollowActivity;
import com.qk.qingka.module.me.ShareIncomeActivity;
import com.qk.qingka.module.radio.RadioInfoActivity;
import com.qk.qingka.service.TcpService;
import com.qk.qingka.view.RoundImageView;
import com.qk.qingka.view.activity.MyActivity;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallNotification;
import com.tencent.callsdk.ILVCallNotificationListener;
import com.tencent.callsdk.ILVIncomingListener;
import com.tencent.callsdk.ILVIncomingNotification;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DiscoverFragment;
import unnamed.DynamicFragment;
import unnamed.PushManager;
import unnamed.LiveFragment;
import unnamed.PlayerController;
import unnamed.PayCallback;
import unnamed.SessionManager;
import unnamed.CallManager;
import unnamed.TabKeyHandler;
import unnamed.LifecycleTracker;
import unnamed.TabPage;
import unnamed.BooleanCallback;
import unnamed.MeFragment;
import unnamed.AccountManager;
import unnamed.ConfigManager;
import unnamed.Program;
import unnamed.ProgramManager;
import unnamed.ProgramListener;
import unnamed.Banner;
import unnamed.RecordFragment;
import unnamed.ServiceManager;
import unnamed.PayHelper;
import unnamed.PlayerListener;
import unnamed.PopupManager;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.NetworkChecker;
import unnamed.FollowDialog;
import unnamed.RadioManager;
import unnamed.ActiveReporter;
import unnamed.Cleaner;
import unnamed.BackgroundExecutor;
import unnamed.PermissionHelper;
import unnamed.EventTracker;
import unnamed.MessageManager;
import unnamed.AppInitializer;
import unnamed.RedPacketHelper;
import unnamed.Constants;
import unnamed.ImageUtil;
import unnamed.LiveUtil;
import unnamed.LocationHelper;

/**
 * Implements the payment, program and player listener interfaces so that those managers can drive
 * the tab badges, the mini player and its dialogs, and the call-SDK listener interfaces, of which
 * only the incoming-call callback does any work.
 */
public class MainActivity extends MyActivity
    implements PayCallback, ProgramListener, PlayerListener, ILVCallListener,
    ILVCallNotificationListener, ILVIncomingListener {
  private static final String TAG = MainActivity.class.getSimpleName();
  /**
   * Static, so the two-second double-back window survives a new activity instance.
   */
  private static long lastBackPressTime;
  /**
   * Set true in onResumeInit and false in onPause; it gates cover spinning, icon animation and the
   * red-packet dialog so that they only start while this screen is visible.
   */
  public static boolean isShowing;

  /**
   * Titles double as the tab tags: onInitData passes them to newTabSpec, the touch handler
   * compares them with getCurrentTabTag, and the tab-change listener maps them to tracking events,
   * so their order must match TAB_ICONS and the fragments added in onInitData.
   */
  private static final String[] TAB_TITLES =
      new String[] { "发现", "动态", "直播", "记录", "我的" };
  private static final int[] TAB_ICONS = new int[] {
      R.drawable.ic_tab_discover, R.drawable.ic_tab_dynamic, R.drawable.ic_tab_live,
      R.drawable.ic_tab_record, R.drawable.ic_tab_me
  };

  /**
   * One-shot flag read in onCreate; it is reset before RecommendFollowActivity starts, so the
   * screen opens only once per time the flag is set.
   */
  public static boolean needRecommendFollow;
  /**
   * Static so that updateTabRedDot can reach the tab widget without an instance; it points at the
   * host created by the most recent onInitData.
   */
  private static FragmentTabHost tabHost;
  /**
   * Both arrays are indexed by tab position; a null entry means that tab has no reselect handler
   * or no custom back-key handling.
   */
  public static TabPage[] tabPages = new TabPage[TAB_TITLES.length];
  public static TabKeyHandler[] tabKeyHandlers = new TabKeyHandler[TAB_TITLES.length];

  /**
   * Mini-player views are looked up in onInitData, so every callback that touches them depends on
   * that method having already run.
   */
  private View miniPlayerView;
  private SimpleDraweeView miniCover;
  private ImageView miniPlayIcon;

  /**
   * Created lazily by showFollowDialog and reused, so the program stop and finish callbacks can
   * close whichever instance is open.
   */
  private Dialog followDialog;

  /**
   * Time of the last active-time report, used by reportActiveTime to throttle reports.
   */
  private long lastCheckTime;
  /**
   * Startup order matters: the layout must exist before onInitData finds the tab host, and
   * PopupManager's callback is set before handleIntentScheme runs for the launch intent.
   */
  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setFullScreen(false);
    setContentView(R.layout.activity_main);

    // Records this task id so that LifecycleTracker can refer to the main task later.
    LifecycleTracker.taskId = getTaskId();

    AppInitializer.init();
    ConfigManager.getInstance().load();
    ServiceManager.getInstance().setActive(true);

    CallManager.init(this, null);
    CallManager.register(this, this, this);
    CallManager.start();
    // If the call client is not ready yet, the setup is only flagged as pending rather than
    // connected now.
    if (CallManager.isReady()) CallManager.connect();
    else { CallManager.pendingSetup = true; Constants.setVersion("qingka-2.5.3"); }

    TcpService.start(this);

    onInitData();
    // popup
    PopupManager.getInstance().callback = this;
    handleIntentScheme(getIntent());

    // Asks for permission group 0, starts location right away if it is already granted, then marks
    // the request as asked so that PermissionHelper can tell a repeat request from a first one.
    PermissionHelper.requestPermission(this, 0, true);
    if (PermissionHelper.hasPermission(this, 0)){
        LocationHelper.from(this).start();
    }
    PermissionHelper.markAsked(this, 0);

    // Cleared before the activity is started, so a later onCreate will not open the recommend
    // screen again.
    if (needRecommendFollow) {
      needRecommendFollow = false;
      startActivity(new Intent(context, RecommendFollowActivity.class));
    }
  }

  /**
   * Runs on every resume: it re-registers this instance in MyApplication, restarts whichever
   * mini-player animation fits the current state, and refreshes the dots on tabs 1, 3 and 4.
   */
  @Override protected void onResumeInit () {
    super.onResumeInit();

    MyApplication.mainActivity = this;
    isShowing = true;

    // A playState of 1 means the live animation icon is shown; otherwise, if a program is playing,
    // state 2 restarts the cover spin that onPause cancelled.
    if (PlayerController.getInstance().playState == 1) {
      try {
        ((AnimationDrawable) miniPlayIcon.getDrawable()).start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (ProgramManager.getInstance().isPlaying()) {
      onProgramStateChanged(2);
    }
    // Tab 4 also runs the red-packet dialog check, which requires isShowing to be true; that is
    // why these calls come after it is set.
    updateTabBadge(1);
    updateTabBadge(3);
    updateTabBadge(4);

    BackgroundExecutor.execute(new Runnable() {
      @Override public void run () {
        ServiceManager.getInstance().refresh();
      }
    });

    // Each popup check below has its own guard: showRadioPopup needs a pending program,
    // showAdPopup is limited to one minute, and reportActiveTime to thirty minutes.
    showRadioPopup(this);
    showAdPopup();
    reportActiveTime();

    // The splash ad is passed on once and then cleared, so later resumes do not process it again.
    if (LauncherActivity.splashAd != null) {
      PushManager.getInstance().process(this, LauncherActivity.splashAd);
      LauncherActivity.splashAd = null;
    }
  }

  /**
   * isShowing is cleared first so that callbacks posted during pause will not start animations;
   * the same playState test as in onResumeInit picks which animation to stop.
   */
  @Override protected void onPause () {
    isShowing = false;
    if (PlayerController.getInstance().playState == 1) {
      try {
        ((AnimationDrawable) miniPlayIcon.getDrawable()).stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (ProgramManager.getInstance().isPlaying()) {
      miniCover.animate().cancel();
    }
    super.onPause();
  }

  /**
   * Removes this instance from the call, program and player listeners that onCreate and onInitData
   * added, then releases shared session and cache state.
   */
  @Override protected void onReleased () {
    super.onReleased();
    CallManager.unregister(this, this);
    ProgramManager.getInstance().removeListener(this);
    PlayerController.getInstance().removeListener(this);

    // release session manager
    SessionManager.release();

    Cleaner.clean();
  }

  /**
   * A positive "type" extra selects a notification route: 9 opens the pending program, 10 opens a
   * live user from the "info" extra, 11 opens the live tab, and any other positive value opens tab
   * 3. Without a type, a "tab" extra and the scheme extra are handled.
   */
  @Override protected void onNewIntent (Intent intent) {
    super.onNewIntent(intent);
    // Both tracker fields are reset on every new intent, whatever its type.
    LifecycleTracker.lastIntentId = 0;
    int type = intent.getIntExtra("type", 0);
    if (type > 0) {
      LifecycleTracker.lastIntentType = 0;
      switch (type) {
        case 9:
          Program p = PopupManager.getInstance().pendingProgram;
          PopupManager.getInstance().pendingProgram = null;
          if (p != null) {
            LifecycleTracker.open(context, p);
          }
          break;
        case 10:
          // The "info" extra carries the user id as a string; only a positive id switches to the
          // live tab and opens that user.
          long uid = Long.parseLong(intent.getStringExtra("info"));
          if (uid > 0) {
            setCurrentTab(2);
            // The exact id 20200 sets pending type 2; any other positive id sets 3.
            PopupManager.getInstance().setPendingType(uid == 20200L ? 2 : 3);
            LifecycleTracker.open(((Activity) context), uid, (BooleanCallback) null);
          }
          break;
        case 11:
          setCurrentTab(2);
          break;
        default:
          setCurrentTab(3);
          break;
      }
    } else {
      // -1 is the default when the extra is absent, so the tab stays unchanged.
      int tabIndex = intent.getIntExtra("tab", -1);

      if (tabIndex >= 0) setCurrentTab(tabIndex);
      handleIntentScheme(intent);
    }
  }

  /**
   * Only request code 1 with RESULT_OK matters: if the returned uid owns the current program, that
   * program is flagged for refresh.
   */
  @Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode != RESULT_OK) return;

    switch (requestCode) {
      case 1:
        long uid = data.getLongExtra("uid", 0);
        if (uid > 0) {
          Program p = ProgramManager.getInstance().currentProgram;
          if (p.uid == uid) {
            p.needsRefresh = true;
          }
        }
        break;
    }
  }

  /**
   * The system back action is skipped once the activity is finishing.
   */
  @Override public void onBackPressed () {
    if (!isFinishing()) super.onBackPressed();
  }

  /**
   * Back goes to the current tab's key handler if it has one. Otherwise a first press shows a
   * toast, and a second press within 2000 ms sends the app to the home screen instead of finishing
   * it. An exception skips the return true and falls back to the default handling.
   */
  @Override public boolean onKeyDown (int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      try {
        if (tabKeyHandlers[tabHost.getCurrentTab()] != null) {
          tabKeyHandlers[tabHost.getCurrentTab()].handleKey(keyCode, event);
        } else {
          // Example: a press at t=0 shows the toast and stores 0; a press at t=1500 is within 2000
          // ms and goes home, while a press at t=2500 shows the toast again.
          if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次返回键切换到桌面");
            lastBackPressTime = System.currentTimeMillis();
          } else {
            // Starting the launcher with the HOME category moves the task to the background and
            // keeps this activity alive.
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addCategory(Intent.CATEGORY_HOME);
            startActivity(it);
          }
        }
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Only request code 1 is handled; a grant value of 0 is PackageManager.PERMISSION_GRANTED.
   */
  @Override public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != 1) return;
    for (int i = 0; i < permissions.length; i++) {
      if (permissions[i].equals("android.permission.ACCESS_COARSE_LOCATION")
          || permissions[i].equals("android.permission.ACCESS_FINE_LOCATION")) {
        // only the first location permission in the result decides
        if (grantResults[i] == 0) {
          LocationHelper.from(this).start();
        }
        break;
      }
    }
  }

  /**
   * Runs on every resource lookup and resets the configuration each time; display metrics are
   * kept, so only the configuration values that setToDefaults resets change.
   */
  @Override public Resources getResources () {
    Resources res = super.getResources();
    Configuration config = new Configuration();
    config.setToDefaults();//设置View不随系统字体大小改变
    res.updateConfiguration(config, res.getDisplayMetrics());
    return res;
  }

  /**
   * Reports at most once per 30 * 60 * 1000 = 1,800,000 ms. Example: with a report at t=0, a
   * resume at 20 minutes sends nothing, and one at 31 minutes reports and stores the new time.
   */
  private void reportActiveTime () {
    long now = System.currentTimeMillis();
    // lastCheckTime starts at 0, so the first resume always reports.
    if (now - lastCheckTime > 30 * 60 * 1000L) {
      lastCheckTime = now;
      ActiveReporter.report(this);
    }
  }

  /**
   * Checks the login state on a background thread, then refreshes the tab-4 dot on the UI thread;
   * nothing happens when logged out.
   */
  private void checkRedPacket () {
    BackgroundExecutor.execute(new Runnable() {
      @Override public void run () {
        if (AccountManager.getInstance().isLoggedIn()) {
          runOnUiThread(new Runnable() {
            @Override public void run () {
              updateTabBadge(4);
            }
          });
        }
      }
    });
  }

  /**
   * lastPopupTime limits banner popups to one per minute; isPopupChecking stops a second check
   * from starting while one is running in the background.
   */
  private long lastPopupTime;
  private boolean isPopupChecking;
  /**
   * Skips if any popup is showing or a check is running. The flag is cleared on every path: in the
   * else branch when within the minute, or at the end of the background task. The dialog is posted
   * before the flag is cleared, so the flag does not cover the time the dialog is open.
   */
  private synchronized void showAdPopup () {
    if (PopupManager.getInstance().popupShowing) return;
    if (isPopupChecking) return;
    isPopupChecking = true;
    final long now = System.currentTimeMillis();
    // Example: with a popup stored at t=0, a resume at 45 s skips the check and a resume at 70 s
    // starts one.
    if (now - lastPopupTime > 60 * 1000L) {
      BackgroundExecutor.execute(new Runnable() {
        @Override public void run () {
          final Banner banner = RadioManager.getInstance().getBanner();
          if (banner != null) {
            // The time is stored only when a banner exists, so an empty result lets the next
            // resume check again at once.
            lastPopupTime = now;
            if (!TextUtils.isEmpty(banner.imageUrl)) {
              final Bitmap bitmap = ImageUtil.loadBitmap(banner.imageUrl);
              if (bitmap != null) {
                context.runOnUiThread(new Runnable() {
                  @Override public void run () {
                    final Dialog d = new Dialog(context, R.style.DialogTheme);
                    d.getWindow().setContentView(R.layout.dialog_radio_popup);
                    // The dialog cannot be dismissed with back or an outside touch; only the
                    // picture or the close view ends it, and both go through cancel so that the
                    // cancel listener frees the bitmap.
                    d.setCancelable(false);

                    final RoundImageView pic = (RoundImageView) d.findViewById(R.id.iv_pic);
                    pic.setRoundRadiusDp(5);
                    pic.setImageBitmap(bitmap);
                    pic.setOnClickListener(new View.OnClickListener() {
                      @Override public void onClick (View view) {
                        d.cancel();
                        // Banner type 1 opens the target by id and title, 2 opens payment for
                        // extraId, and 3 tries the target first, falling back to the type-1 open
                        // when the callback reports false. Other types only close the dialog.
                        switch (banner.type) {
                          case 1:
                            LifecycleTracker.open((Context) context, banner.targetId, banner.title);
                            break;
                          case 2:
                            PayHelper.getInstance().openPay(context, banner.extraId, banner.title);
                            break;
                          case 3:
                            LifecycleTracker.open(context, banner.targetId,
                                new BooleanCallback() {
                                  @Override public void onResult (boolean ret) {
                                    if (!ret)
                                      LifecycleTracker.open((Context) context, banner.targetId, banner.title);
                                  }
                                });
                            break;
                        }
                      }
                    });

                    d.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                      @Override public void onClick (View view) {
                        d.cancel();
                      }
                    });

                    // Both the picture and the close button call cancel, so this listener recycles
                    // the bitmap once, whichever way the dialog closes.
                    d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                      @Override public void onCancel (DialogInterface dialogInterface) {
                        ImageUtil.recycleImage(pic);
                      }
                    });
                    d.show();
                  }
                });
              }
            }
          }

          // Runs on the background thread whether or not a dialog was posted, so a missing banner,
          // empty URL or failed image load still allows the next check.
          isPopupChecking = false;
        }
      });
    } else isPopupChecking = false;
  }

  /**
   * Builds one tab indicator; index 2 uses the separate middle-tab layout, and the title comes
   * from TAB_TITLES at the same index.
   */
  private View createTabView (final LayoutInflater inflater, final int index, int resId) {
    View view = inflater.inflate(index == 2 ? R.layout.item_main_tab_middle : R.layout.item_main_tab, null);
    ((ImageView) view.findViewById(R.id.iv_tab)).setImageResource(resId);
    ((TextView) view.findViewById(R.id.tv_tab)).setText(TAB_TITLES[index]);
    // ACTION_DOWN on the tab that is already current calls that page's onReselect. DOWN and UP
    // return false so that the tab widget still handles the tap, while every other action returns
    // true and is consumed here.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch (View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // Comparing the tag with the title detects a reselect before the tab widget processes
            // the tap.
            if (TAB_TITLES[index].equals(tabHost.getCurrentTabTag())
                && tabPages[index] != null) {
              tabPages[index].onReselect();
            }
            break;
          case MotionEvent.ACTION_UP:
            break;
          default:
            return true;
        }
        return false;
      }
    });
    return view;
  }

  /**
   * Static and synchronized, so it can be called from any activity and two calls cannot both take
   * the same pending program. The program is cleared and popupShowing set before the cover loads
   * in the background.
   */
  public static synchronized void showRadioPopup (final Activity activity) {
    if (activity == null) return;
    if (PopupManager.getInstance().popupShowing) return;
    final Program program = PopupManager.getInstance().pendingProgram;
    if (program != null) {
      PopupManager.getInstance().pendingProgram = null;
      // Set true up front to keep showAdPopup and other callers out; every exit path below (close,
      // picture click, exception, failed image) sets it back to false.
      PopupManager.getInstance().popupShowing = true;
      BackgroundExecutor.execute(new Runnable() {
        @Override public void run () {
          final Bitmap bitmap = ImageUtil.loadBitmap(LifecycleTracker.toImageUrl(program.cover));
          // A null bitmap means no dialog; the flag is reset so that later popups are not blocked.
          if (bitmap != null) {
            activity.runOnUiThread(new Runnable() {
              @Override public void run () {
                try {
                  final Dialog d = new Dialog(activity, R.style.DialogTheme);
                  d.getWindow().setContentView(R.layout.dialog_radio_popup);
                  d.setCancelable(false);

                  d.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick (View view) {
                      d.cancel();
                      PopupManager.getInstance().popupShowing = false;
                    }
                  });

                  RoundImageView pic = (RoundImageView) d.findViewById(R.id.iv_pic);
                  pic.setRoundRadiusDp(5);
                  pic.setImageBitmap(bitmap);
                  pic.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick (View view) {
                      d.cancel();
                      PopupManager.getInstance().popupShowing = false;
                      LifecycleTracker.open(activity, program);
                    }
                  });
                  d.show();
                } catch (Exception e) {
                  e.printStackTrace();
                  PopupManager.getInstance().popupShowing = false;
                }
              }
            });
          } else PopupManager.getInstance().popupShowing = false;
        }
      });
    }
  }

  /**
   * The scheme's "type" parameter selects the target: 1 opens the uid and id with fixed defaults,
   * 2 opens the radio info screen, 3 opens the user by uid, and 4 opens the player for uid. Empty
   * or null schemes and other type values do nothing.
   */
  public static void handleScheme (Activity activity, String scheme) {
    if (!TextUtils.isEmpty(scheme)) {
      Logger.log(TAG, "scheme:" + scheme);
      // Integer.parseInt throws NumberFormatException if the type parameter is missing or not
      // numeric, and nothing here catches it.
      int type = Integer.parseInt(NetworkChecker.getParam(scheme, "type"));
      long uid = NetworkChecker.getLongParam(scheme, "uid");
      long id = NetworkChecker.getLongParam(scheme, "id");
      switch (type) {
        case 1:
          LifecycleTracker.open(activity, uid, "", "", id, 0, "", "", "", 1);
          break;
        case 2:
          activity.startActivity(new Intent(activity, RadioInfoActivity.class)
              .putExtra("id", id).putExtra("uid", uid));
          break;
        case 3:
          LifecycleTracker.open((Context) activity, uid);
          break;
        case 4:
          LifecycleTracker.openPlayer(activity, uid);
          break;
      }
    }
  }

  /**
   * Reads the "scheme" extra; handleScheme ignores it when it is absent or empty.
   */
  private void handleIntentScheme (Intent intent) {
    handleScheme(context, intent.getStringExtra("scheme"));
  }

  /**
   * Exceptions from the tab host, such as one thrown before onInitData has set it up, are caught
   * and logged.
   */
  private void setCurrentTab (int index) {
    try {
      tabHost.setCurrentTab(index);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static variant usable without an instance: it sets the same tab dots as updateTabBadge (1 from
   * the red-packet flag, 3 from unread messages, 4 from the account's unread count) without the
   * red-packet dialog. Other indexes change nothing, and exceptions are swallowed.
   */
  public static void updateTabRedDot (int index) {
    try {
      View view = tabHost.getTabWidget().getChildTabViewAt(index).findViewById(R.id.iv_point);
      switch (index) {
        case 1:
          view.setVisibility(RedPacketHelper.hasRedDot() ? View.VISIBLE : View.GONE);
          break;
        case 3:
          view.setVisibility(MessageManager.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
          break;
        case 4:
          view.setVisibility(AccountManager.getInstance().unreadCount > 0 ? View.VISIBLE : View.GONE);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the dot for tab 1, 3 or 4. For tab 4, while the screen is showing, it also consumes any
   * saved red-packet JSON and may show a dialog leading to ShareIncomeActivity.
   */
  public void updateTabBadge (int index) {
    try {
      View view = tabHost.getTabWidget().getChildTabViewAt(index).findViewById(R.id.iv_point);
      switch (index) {
        case 1:
          view.setVisibility(RedPacketHelper.hasRedDot() ? View.VISIBLE : View.GONE);
          break;
        case 3:
          view.setVisibility(MessageManager.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
          break;
        case 4:
          view.setVisibility(AccountManager.getInstance().unreadCount > 0 ? View.VISIBLE : View.GONE);
          // The packet is read only when visible, so one that arrives while paused stays saved
          // until the next onResumeInit calls this for tab 4.
          if (isShowing) {
            String packet = RedPacketHelper.getPacket();
            if (!TextUtils.isEmpty(packet)) {
              checkRedPacket();
              // Cleared right after checkRedPacket is queued; that task's later updateTabBadge(4)
              // then finds an empty packet and cannot show the dialog twice.
              RedPacketHelper.savePacket("");
              try {
                long tms = new JSONObject(packet).getLong("tms");
                // Only a packet newer than the stored time shows a dialog. Example: stored 100,
                // packet tms 150 saves 150 and shows it; a later packet with tms 120 is dropped,
                // since it was already cleared.
                if (tms > RedPacketHelper.getLastTime()) {
                  RedPacketHelper.saveLastTime(tms);

                  try {
                    String content = new JSONObject(packet).getString("content");
                    if (!TextUtils.isEmpty(content)) {
                      final Dialog dialog = new Dialog(context, R.style.DialogTheme);
                      dialog.setCanceledOnTouchOutside(true);
                      dialog.getWindow().setContentView(R.layout.dialog_main_red_packet);
                      ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);

                      dialog.findViewById(R.id.v_open).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick (View view) {
                          dialog.cancel();
                          MainActivity.this.startActivity(new Intent(MainActivity.this.context, ShareIncomeActivity.class));
                        }
                      });

                      dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick (View view) {
                          dialog.cancel();
                        }
                      });

                      dialog.show();
                    }
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // -------------------------------------
  // Tab button
  @Override public void onTabBadgeChanged (final int type, String content) {
    // The listener may call from any thread, so the badge update is moved to the UI thread.
    runOnUiThread(new Runnable() {
      @Override public void run () {
        updateTabBadge(type);
      }
    });
  }
  // -------------------------------------

  // MiniPlayer
  @Override public void showMiniPlayer (final long pid, final String url) {
    // If pid is the live id already being watched, the mini player is hidden. Otherwise the cover
    // reloads only when its tag differs from url. A null url always reloads, because
    // String.valueOf on a null tag gives "null". A tap opens the player for pid.
    runOnUiThread(new Runnable() {
      @Override public void run () {
        if (pid == LiveUtil.getCurrentId()) {
          if (miniPlayerView.getVisibility() == View.VISIBLE) {
            miniCover.setController(null);
            miniCover.setTag(null);
            miniPlayIcon.setImageDrawable(null);
            miniPlayerView.setVisibility(View.GONE);
          }
        } else {
          if (url == null || !String.valueOf(miniCover.getTag()).equals(url)) {
            miniCover.setTag(url);
            ImageUtil.loadSimple(miniCover, url);
          }
          miniPlayIcon.setImageResource(R.drawable.anim_live_in);

          miniPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick (View view) {
              LifecycleTracker.openPlayer(context, pid);
            }
          });
          miniPlayerView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Shows the program's cover with no play icon; a tap opens the program list. A null cover
   * becomes an empty url, and the tag check avoids reloading the same image.
   */
  @Override public void showMiniPlayerInfo (final Program program) {
    if (program == null) return;
    runOnUiThread(new Runnable() {
      @Override public void run () {
        String url = program.cover == null ? "" : LifecycleTracker.toImageUrl(program.cover);
        if (!String.valueOf(miniCover.getTag()).equals(url)) {
          miniCover.setTag(url);
          ImageUtil.loadPlain(miniCover, url);
        }
        miniPlayIcon.setImageDrawable(null);
        miniPlayerView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick (View view) {
            LifecycleTracker.openProgramList(context);
          }
        });
        miniPlayerView.setVisibility(View.VISIBLE);
      }
    });
  }
  /**
   * Offers a choice when playing on the current network: the left button only closes the dialog,
   * while the right one marks the pause as network-caused and stops playback. The program argument
   * is not read.
   */
  @Override public void showNetworkPrompt (Program p) {
    runOnUiThread(new Runnable() {
      @Override public void run () {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.getWindow().setContentView(R.layout.dialog_network_program_prompt);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick (View view) {
            dialog.cancel();
          }
        });
        dialog.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick (View view) {
            dialog.cancel();
            ProgramManager.getInstance().pausedForNetwork = true;
            ProgramManager.getInstance().stopPlayback();
          }
        });
        dialog.show();
      }
    });
  }
  /**
   * Closes any open follow dialog before moving to the program list, so it does not stay on top of
   * the new screen.
   */
  @Override public void onProgramStopped (Program p) {
    runOnUiThread(new Runnable() {
      @Override public void run () {
        if (followDialog != null && followDialog.isShowing())
          followDialog.cancel();

        LifecycleTracker.openProgramList(context);
      }
    });
  }
  /**
   * States 0 to 2 start the cover spin only while visible, 3 pauses it, and 4 resets rotation,
   * clears the cover and hides the mini player. The spin is one linear animation lasting 86400 *
   * 365 * 1000 = 31,536,000,000 ms toward a very large angle, so it keeps turning until cancelled.
   */
  @Override public void onProgramStateChanged (final int state) {
    Logger.log(TAG, "updateProgramState : " + state);
    runOnUiThread(new Runnable() {
      @Override public void run () {
        switch (state) {
          case 0:
          case 1:
          case 2:
            if (MainActivity.isShowing) {
              Logger.log(TAG, "updateProgramState : isShowMainActivity");
              miniCover.animate().rotation(1.41912E9f).setDuration(86400 * 365 * 1000L).setInterpolator(new LinearInterpolator()).start();
            }
            break;
          case 3:
            miniCover.animate().cancel();
            break;
          case 4:
            miniCover.setController(null);
            miniCover.setTag(null);
            miniCover.animate().rotation(0).setDuration(0).start();
            miniPlayIcon.setImageDrawable(null);
            miniPlayerView.setVisibility(View.GONE);
            break;
        }
      }
    });
  }
  /**
   * Same handling as onProgramStopped: close any follow dialog, then show the program list.
   */
  @Override public void onProgramFinished (Program p) {
    runOnUiThread(new Runnable() {
      @Override public void run () {
        if (followDialog != null && followDialog.isShowing())
          followDialog.cancel();

        LifecycleTracker.openProgramList(context);
      }
    });
  }
  /**
   * The visibility check runs on the calling thread before posting, so calls are ignored while the
   * mini player is hidden. State 0 hides it, 1 starts the icon animation if visible, and 2 stops
   * it; the casts fail and are logged when the icon is not an AnimationDrawable.
   */
  @Override public void onMiniPlayerState (final int state) {
    if (miniPlayerView.getVisibility() == View.GONE) return;
    runOnUiThread(new Runnable() {
      @Override public void run () {
        switch (state) {
          case 0:
            miniCover.setController(null);
            miniCover.setTag(null);
            miniPlayIcon.setImageDrawable(null);
            miniPlayerView.setVisibility(View.GONE);
            break;
          case 1:
            if (MainActivity.isShowing) {
              try {
                ((AnimationDrawable) miniPlayIcon.getDrawable()).start();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            break;
          case 2:
            try {
              ((AnimationDrawable) miniPlayIcon.getDrawable()).stop();
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * The dialog is built once with the follow handler and reused; the isShowing check prevents a
   * second show call while one is open.
   */
  @Override public void showFollowDialog (final Program p) {
    runOnUiThread(new Runnable() {
      @Override public void run () {
        if (followDialog == null)
          followDialog = new FollowDialog(
            context, true, "关注主播", "短暂的遇见不如长久的陪伴，关注我精彩节目不再错过", "关注",
            new View.OnClickListener() {
              @Override public void onClick (View view) {
                // The program is read at click time rather than from p, so the follow targets
                // whatever is current. It needs a positive programId and uid, and followState
                // becomes 2 only in the success runnable.
                final Program current = ProgramManager.getInstance().currentProgram;
                if (current != null && current.programId > 0 && current.uid > 0) {
                  LifecycleTracker.followProgram(
                      context, current.uid, true, new Runnable() {
                        @Override public void run () {
                          current.followState = 2;
                        }
                      }, null);
                }
              }
            }, true);
        if (!followDialog.isShowing())
          followDialog.show();
      }
    });
  }

  // initialize data
  @Override protected void onInitData () {
    // Tabs are added in TAB_TITLES order so that tab indexes line up with tabPages, tabKeyHandlers
    // and the badge indexes used elsewhere.
    LayoutInflater inflater = LayoutInflater.from(this);
    tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
    tabHost.setup(this, getSupportFragmentManager(), R.id.framelayout);
    tabHost.getTabWidget().setBackgroundColor(0xFFFFFFFF);
    tabHost.getTabWidget().setDividerDrawable(null);
    tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[0])
        .setIndicator(createTabView(inflater, 0, TAB_ICONS[0])),
        DiscoverFragment.class, null);
    tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[1])
        .setIndicator(createTabView(inflater, 1, TAB_ICONS[1])),
        DynamicFragment.class, null);
    tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[2])
        .setIndicator(createTabView(inflater, 2, TAB_ICONS[2])),
        LiveFragment.class, null);
    tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[3])
        .setIndicator(createTabView(inflater, 3, TAB_ICONS[3])),
        RecordFragment.class, null);
    tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[4])
        .setIndicator(createTabView(inflater, 4, TAB_ICONS[4])),
        MeFragment.class, null);
    // Maps the tab tag back to a tracking event; an unknown tag sends nothing.
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override public void onTabChanged (String id) {
        String event = null;
        if (id.equals(TAB_TITLES[0])) event = "click_discover";
        else if (id.equals(TAB_TITLES[1])) event = "click_dynamic";
        else if (id.equals(TAB_TITLES[2])) event = "click_live";
        else if (id.equals(TAB_TITLES[3])) event = "click_record";
        else if (id.equals(TAB_TITLES[4])) event = "click_me";

        if (event != null) EventTracker.track(event);
      }
    });

    // The live tab (index 2) is selected at startup.
    int tab = 2;
    setCurrentTab(tab);

    // mini player
    miniPlayerView = findViewById(R.id.v_mini);
    miniPlayerView.setVisibility(View.GONE);
    miniCover = (SimpleDraweeView) findViewById(R.id.iv_mini_cover);
    miniPlayIcon = (ImageView) findViewById(R.id.iv_mini_middle);
    Program p = MessageManager.getPlayingProgram();
    if (p != null && !TextUtils.isEmpty(p.cover)) {
      String url = LifecycleTracker.toImageUrl(p.cover);
      miniCover.setTag(url);
      ImageUtil.loadPlain(miniCover, url);
      miniPlayIcon.setImageBitmap(null);
      miniPlayerView.setVisibility(View.VISIBLE);
      Program program = p;
      miniPlayerView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick (View view) {
          EventTracker.track("click_playing");
          LifecycleTracker.open(context, program);
        }
      });
    }

    // Registered last, after the mini-player views exist, because the program and player callbacks
    // use them.
    ProgramManager.getInstance().addListener(this);
    PlayerController.getInstance().addListener(this);

    checkRedPacket();
  }

  @Override public void onCallEstablish (int callId) {

  }
  @Override public void onCallEnd (int callId, int endResult, String endInfo) {

  }
  @Override public void onException (int error, int errorType, String message) {

  }
  /**
   * Only non-null notifications are passed on to the call manager; the other call callbacks do
   * nothing.
   */
  @Override public void onNewIncomingCall (int callId, int i1, ILVIncomingNotification notification) {
    if (notification != null)
      CallManager.handleIncomingCall(callId, notification);
  }
  @Override public void onRecvNotification (int type, ILVCallNotification notification) {

  }
}
