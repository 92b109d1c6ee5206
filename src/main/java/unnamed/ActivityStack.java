/*
 * Keeps a process-wide static list of BaseActivity instances in the order they were added, plus a
 * weak reference to the activity last marked current, and offers bulk trimming of that list. Index
 * 0 is the oldest entry and the last index the newest, because addActivity appends. The clean
 * methods walk the list from the newest end toward index 0 and compare each activity's
 * statusBarMode with given values. Apart from cleanActivity, they drop entries from the list and
 * switch off their exit animation instead of calling finish. Nearly every method catches
 * exceptions, prints them and reports an analytics event, so callers get no error signal.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    /**
     * Created lazily by the first addActivity, so it is null until then; most readers check for
     * that, while cleanActivityAndStartNewActivity and getPreviousActivity rely on their catch
     * blocks instead.
     */
    public static List<BaseActivity> activities;

    /**
     * Weak, so holding it does not keep a destroyed activity alive; findShowActivity falls back to
     * the newest list entry when it is unset or cleared.
     */
    public static WeakReference<BaseActivity> currentActivityRef;
    public static void setCurrentActivity(BaseActivity activity) {
        currentActivityRef = new WeakReference<>(activity);
    }

    /**
     * No duplicate check: adding the same activity twice leaves two entries, and removeActivity
     * then drops only the earlier one, since ArrayList.remove(Object) takes the first equal
     * element.
     */
    public static void addActivity(BaseActivity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }

        activities.add(activity);
        LogUtil.info("BaseActivityManager", "addActivity " + activity.getClass().getSimpleName() + " curSize " + activities.size());
    }

    /**
     * A call before any addActivity does nothing. The argument must be non-null because its class
     * name is logged.
     */
    public static void removeActivity(BaseActivity activity) {
        if (activities != null) {
            activities.remove(activity);
            LogUtil.info("BaseActivityManager", "removeActivity " + activity.getClass().getSimpleName() + " curSize " + activities.size());

        }
    }

    /**
     * Pops from the newest end, calling finish on each non-null entry before removing it, until
     * the list is empty; the list object itself stays allocated.
     */
    public static void cleanActivity() {
        try {
            if (activities != null) {
                while (activities.size() > 0) {
                    Activity activity = activities.get(activities.size() - 1);
                    if (activity != null) {
                        activity.finish();
                    }
                    // Each pass shrinks the list by exactly one, even for a null or duplicated
                    // entry, because the element is known to be present and remove(Object) deletes
                    // its first occurrence; that is what makes the loop end.
                    activities.remove(activity);
                }
                LogUtil.info("BaseActivityManager", "cleanActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivity e:" + e);
        }
    }

    /**
     * Trims from the newest end until only index 0 is left. Removed entries get their exit
     * animation disabled, but finish is not called on them here. An empty or single-entry list is
     * left as it is.
     */
    public static void cleanActivityButNotFinishFirstOne() {
        try {
            if (activities != null) {
                while (activities.size() > 1) {
                    BaseActivity activity = activities.get(activities.size() - 1);
                    activity.disableExitAnimation();
                    activities.remove(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityButNotFinishFirstOne e:" + e);
        }
    }

    /**
     * Mirror of the previous method: it removes index 0 repeatedly, so only the newest entry
     * survives. For a list of four, each removal shifts the rest down, the loop runs three times,
     * and the former index 3 remains.
     */
    public static void cleanActivityButNotFinishLastOne() {
        try {
            if (activities != null) {
                while (activities.size() > 1) {
                    BaseActivity activity = activities.get(0);
                    activity.disableExitAnimation();
                    activities.remove(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityButNotFinishLastOne e:" + e);
        }
    }

    // 类型3为主界面，类型4为直播界面
    public static void cleanActivityExceptMainAndLive() {
        try {
            if (activities != null) {
                // Walks backward so that removing the entry at i never shifts an entry that has
                // not been visited yet. Null slots are removed by index, since there is nothing to
                // call on them.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    if (activity != null) {
                        if (activity.statusBarMode != 3 && activity.statusBarMode != 4) {
                            activity.disableExitAnimation();
                            activities.remove(activity);
                        }
                    } else {
                        activities.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityExceptMainAndLive e:" + e);
        }
    }

    /**
     * Returns the newest entry whose statusBarMode is neither 3 nor 4. It returns null when there
     * is no such entry, when the list was never created, or when an exception is caught during the
     * walk.
     */
    public static BaseActivity getTopNonMainActivity() {
        try {
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    if (activity.statusBarMode != 3 && activity.statusBarMode != 4) {
                        return activity;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityExceptMainAndLive e:" + e);
        }
        return null;
    }

    /**
     * Same walk as cleanActivityExceptMainAndLive, except that exceptActivity also survives. The
     * comparison is by identity, so another instance of the same class is still removed.
     */
    public static void cleanActivityExceptMainLiveAndActivity(BaseActivity exceptActivity) {
        try {
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    if (activity != null) {
                        if (activity.statusBarMode != 3 && activity.statusBarMode != 4 && activity != exceptActivity) {
                            activity.disableExitAnimation();
                            activities.remove(activity);
                        }
                    } else {
                        activities.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityExceptMainAndLive e:" + e);
        }
    }

    /**
     * Keeps only the entries whose statusBarMode equals exceptClassType. All others, including
     * modes 3 and 4, are removed from the list.
     */
    public static void cleanActivityExcept(int exceptClassType) {
        try {
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    if (activity != null) {
                        if (activity.statusBarMode != exceptClassType) {
                            activity.disableExitAnimation();
                            activities.remove(activity);
                        }
                    } else {
                        activities.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityExcept classType:" + exceptClassType + " e:" + e);
        }
    }

    /**
     * Removes at most count entries with statusBarMode classType other than obj, starting from the
     * newest. For example, four matching entries and count 2 drop the two newest and keep the
     * older two. With count 0 or less, the loop stops before touching anything.
     */
    public static void cleanActivityClassTypeCount(BaseActivity obj, int classType, int count) {
        try {
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    if (count <= 0) {
                        break;
                    }

                    BaseActivity activity = activities.get(i);
                    if (activity != null) {
                        if (activity.statusBarMode == classType && activity != obj) {
                            // Only matches use up the budget; null slots removed below do not.
                            count--;
                            activity.disableExitAnimation();
                            activities.remove(activity);
                        }
                    } else {
                        activities.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // count here is the budget left when the failure happened, not the value passed in.
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityClassType classType:" + classType + " finishCount:" + count + " e:" + e);
        }
    }

    /**
     * Removes every entry with statusBarMode classType except obj, compared by identity; a null
     * obj lets every match go.
     */
    public static void cleanActivityClassType(BaseActivity obj, int classType) {
        try {
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    if (activity != null) {
                        if (activity.statusBarMode == classType && activity != obj) {
                            activity.disableExitAnimation();
                            activities.remove(activity);
                        }
                    } else {
                        activities.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityClassType classType:" + classType + " e:" + e);
        }
    }

    /**
     * An entry is removed when its statusBarMode equals any of classTypes. With no arguments, only
     * null slots are removed.
     */
    public static void cleanActivityClassTypes(int... classTypes) {
        // Declared outside the try so the catch can report the last type compared before the
        // failure.
        int curClassType = 0;
        try {
            if (activities != null) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    BaseActivity activity = activities.get(i);
                    if (activity != null) {
                        for (int classType : classTypes) {
                            curClassType = classType;
                            if (activity.statusBarMode == classType) {
                                activity.disableExitAnimation();
                                activities.remove(activity);
                                // Once the entry is removed, the remaining types need not be
                                // compared for it.
                                break;
                            }
                        }
                    } else {
                        activities.remove(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityClassType curClassType:" + curClassType + " e:" + e);
        }
    }

    /**
     * Returns true as soon as any non-null entry has statusBarMode 3; returns false for a null or
     * empty list, or after a caught exception.
     */
    public static boolean checkMainActivityExist() {
        try {
            if (activities != null) {
                for (BaseActivity activity : activities) {
                    if (activity != null && activity.statusBarMode == 3) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "checkMainActivityExist e:" + e.toString());
        }
        return false;
    }

    public static void cleanActivityAndStartNewActivity(Class<?> activityClass, boolean isOnlyKeepFirst, boolean isFinish) {
        try {
            // The survivor is chosen before trimming because the trim shifts indices: index 0 when
            // isOnlyKeepFirst, otherwise the newest. A null or empty list throws here, and the
            // exception is only logged, so nothing is started.
            BaseActivity activity = activities.get(isOnlyKeepFirst ? 0 : activities.size() - 1);
            if (isOnlyKeepFirst) {
                cleanActivityButNotFinishFirstOne();
            } else {
                cleanActivityButNotFinishLastOne();
            }
            // The survivor launches activityClass and is finished afterwards when isFinish is set.
            activity.startActivity(new Intent(activity, activityClass));
            if (isFinish) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logEvent("BaseActivityManager", "cleanActivityAndStartNewActivity isOnlyKeepFirst:" + isOnlyKeepFirst + " isFinish:" + isFinish + " e:" + e);
        }
    }

    public static BaseActivity getShowActivity() {
        return findShowActivity(true);
    }

    /**
     * Prefers the weakly held current activity and falls back to the newest list entry; returns
     * null when both are missing. logError controls only the analytics report, and the stack trace
     * is printed either way.
     */
    public static BaseActivity findShowActivity(boolean logError) {
        try {
            BaseActivity activity = null;
            if (currentActivityRef != null) {
                activity = currentActivityRef.get();
            }

            if (activity == null && activities != null && activities.size() > 0) {
                activity = activities.get(activities.size() - 1);
            }

            return activity;
        } catch (Exception e) {
            e.printStackTrace();
            if (logError) {
                AnalyticsHelper.logEvent("BaseActivityManager", "getShowActivity e:" + e);
            }
        }

        return null;
    }

    public static BaseActivity getPreviousActivity() {
        try {
            // Second-newest entry; with fewer than two entries or no list, the caught exception
            // turns into a null result.
            return activities.get(activities.size() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Brings an open screen back to the front of its task, without a new instance.
     */
    public static void moveToFront(BaseActivity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Shows the phone's home screen; the app's task stays as it is.
     */
    public static void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is needed because the start goes through the application, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        BaseApplication.instance.startActivity(intent);
    }
}
