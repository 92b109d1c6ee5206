// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.app), which no
// registry serves: ties a SlidingMenu to an activity. The page stays where the activity put it;
// the view behind it is kept in the menu, which never opens.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
    private final SlidingMenu slidingMenu;

    public SlidingActivityHelper(Activity activity) {
        slidingMenu = new SlidingMenu(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void registerAboveContentView(View view, LayoutParams params) {
    }

    public void setBehindContentView(View view, LayoutParams params) {
        slidingMenu.removeAllViews();
        slidingMenu.addView(view, params);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public View findViewById(int id) {
        return slidingMenu.findViewById(id);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
