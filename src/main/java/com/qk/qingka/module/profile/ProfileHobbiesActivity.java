/*
 * Lets the user choose hobbies from three sources: six selected slots at the top, a row of up to
 * six hot hobbies loaded in the background, and a page of nine entries from CallConstants.hobbies
 * that onClickChange flips through. selectedHobbies is the one list all three share; onClickTag
 * updates it and then re-syncs the selected state of the other views that show the same name.
 * hotNames stays null until the background load finishes, so each sync with the hot row checks it
 * first. onSubmit returns the list as one space-separated string.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import unnamed.ProfileDataManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallConstants;
import unnamed.ThreadPoolUtil;

public class ProfileHobbiesActivity extends MyActivity {

    private View changeView;
    private RotateAnimation rotateAnimation;
    /**
     * Current window [pageStart, pageEnd) into CallConstants.hobbies; pageEnd 0 means no page has
     * been shown yet.
     */
    private int pageStart;
    private int pageEnd;
    /**
     * Six fixed slots. Slot i shows selectedHobbies.get(i), and slots at or past the list size are
     * disabled with their mark hidden.
     */
    private List<TextView> selectedTexts;
    private List<String> selectedHobbies;
    /**
     * Nine slots; slot k shows CallConstants.hobbies[pageStart + k].
     */
    private List<TextView> hobbyViews;
    private View selectedLineOne;
    private View selectedLineTwo;
    private View hotView;
    private List<TextView> hotViews;
    /**
     * Set only after the hot hobbies load, and only its first six entries have views in hotViews.
     */
    private List<String> hotNames;
    private List<View> selectedMarks;


    private void refreshHobbies () {
        // Wraps to the first page on the first call and after the last page; otherwise it steps
        // forward by nine and clamps to the array end. With 20 hobbies, the pages run [0,9),
        // [9,18), [18,20), then back to [0,9).
        if (pageEnd == 0 || pageEnd == CallConstants.hobbies.length) {
            pageStart = 0;
            pageEnd = 9;
        } else {
            pageStart = pageEnd;
            pageEnd = pageStart + 9;
            if (pageEnd >= CallConstants.hobbies.length) {
                pageEnd = CallConstants.hobbies.length;
            }
        }

        // refresh texts
        for (int i = pageStart; i < pageEnd; i++) {
            String hobby = CallConstants.hobbies[i];
            // pageStart is 0 or a multiple of nine here, so i % 9 equals the slot position i -
            // pageStart.
            TextView textView = hobbyViews.get(i % 9);
            textView.setText(hobby);
            // The highlight comes from selectedHobbies, so a hobby picked on another page or in
            // the hot row shows as selected here.
            textView.setSelected(selectedHobbies.contains(hobby));
            textView.setEnabled(true);
            textView.setVisibility(View.VISIBLE);
        }
        // Leftover slots on a short last page are hidden and disabled so they cannot be clicked;
        // for [18,20), slots 2 to 8 are hidden.
        for (int i = pageEnd - pageStart; i < 9; i++) {
            TextView textView = hobbyViews.get(i);
            textView.setVisibility(View.INVISIBLE);
            textView.setEnabled(false);
        }
    }

    /** @param type 0: selected, 1: hot , 2:page */
    private synchronized void onClickTag(int type, int index) {
        // Type 0: index is a selected slot, which is enabled only while it holds a hobby. Removing
        // the hobby shifts later entries left by one. For example, with [A, B, C], clicking slot 0
        // leaves B and C in slots 0 and 1 and disables slot 2.
        if (type == 0) {
            String name = selectedHobbies.get(index);
            selectedHobbies.remove(index);
            TextView textView;
            int size = selectedHobbies.size();
            for (int i = index; i < size; i++) {
                selectedTexts.get(i).setText(selectedHobbies.get(i));
            }
            // size is now the old last slot, which is empty, so it is disabled and its mark
            // hidden.
            selectedTexts.get(size).setEnabled(false);
            selectedMarks.get(size).setVisibility(View.INVISIBLE);
            int ssize;
            // The hot row may not have loaded yet. When it has, only the first six names have
            // views, so the search stops there.
            if (hotNames != null) {
                ssize = hotNames.size();
                if (ssize >= 6) {
                    ssize = 6;
                }
                for (int i = 0; i < ssize; i++) {
                    if (name.equals(hotNames.get(i))) { // 如果在“最hot名单”中已选中, 则取消选中
                        hotViews.get(i).setSelected(false);
                        break;
                    }
                }
            }
            // The removed hobby is unmarked on the current page only if it is visible there; other
            // pages pick up the change in refreshHobbies.
            for (int i = pageStart; i < pageEnd; i++) { // 如果在“本页姓名”中已选中, 则取消选中
                if (name.equals(CallConstants.hobbies[i])) {
                    textView = hobbyViews.get(i % 9);
                    textView.setSelected(false);
                    break;
                }
            }
            // The first line appears with one or more hobbies, the second from the fourth hobby
            // onward.
            selectedLineOne.setVisibility(selectedHobbies.size() == 0 ? View.GONE : View.VISIBLE);
            selectedLineTwo.setVisibility(selectedHobbies.size() < 4 ? View.GONE : View.VISIBLE);
            return ;
        }
        // Type 1 toggles a hot-row name. Deselecting removes it from the list and rewrites every
        // slot from the start, while selecting appends it to the next free slot. The page view
        // with the same name follows, if it is visible.
        if (type == 1) {
            TextView tv = hotViews.get(index);
            String name = tv.getText().toString();
            if (tv.isSelected()) {
                tv.setSelected(false);
                if (selectedHobbies.contains(name)) {
                    selectedHobbies.remove(name);
                }
                int size = selectedHobbies.size();
                for (int i = 0; i < size; i++) {
                    selectedTexts.get(i).setText(selectedHobbies.get(i));
                }
                selectedTexts.get(size).setEnabled(false);
                selectedMarks.get(size).setVisibility(View.INVISIBLE);
                for (int i = pageStart; i < pageEnd; i++) {
                    if (name.equals(CallConstants.hobbies[i])) {
                        TextView textView = hobbyViews.get(i % 9);
                        textView.setSelected(false);
                        break;
                    }
                }
            } else {
                // At six hobbies a new pick is ignored silently, with no message.
                if (selectedHobbies.size() < 6) {
                    tv.setSelected(true);
                    int size = selectedHobbies.size();
                    selectedTexts.get(size).setText(name);
                    selectedTexts.get(size).setEnabled(true);
                    selectedMarks.get(size).setVisibility(View.VISIBLE);
                    selectedHobbies.add(name);
                    for (int i = pageStart; i < pageEnd; i++) {
                        if (name.equals(CallConstants.hobbies[i])) {
                            TextView textView = hobbyViews.get(i % 9);
                            textView.setSelected(true);
                            break;
                        }
                    }
                }
            }
            selectedLineOne.setVisibility(selectedHobbies.size() == 0 ? View.GONE : View.VISIBLE);
            selectedLineTwo.setVisibility(selectedHobbies.size() < 4 ? View.GONE : View.VISIBLE);
            return;
        }

        // Type 2 mirrors type 1 for the nine page views, syncing the hot row instead of the page.
        if (type == 2) {
            TextView tv = hobbyViews.get(index);
            String name = tv.getText().toString();
            if (tv.isSelected()) {
                tv.setSelected(false);
                if (selectedHobbies.contains(name)) {
                    selectedHobbies.remove(name);
                }
                int size = selectedHobbies.size();
                for (int i = 0; i < size; i++) {
                    selectedTexts.get(i).setText(selectedHobbies.get(i));
                }
                selectedTexts.get(size).setEnabled(false);
                selectedMarks.get(size).setVisibility(View.INVISIBLE);
                if (hotNames != null) {
                    int ssize = hotNames.size();
                    if (ssize >= 6) {
                        ssize = 6;
                    }
                    for (int i = 0; i < ssize; i++) {
                        if (name.equals(hotNames.get(i))) {
                            hotViews.get(i).setSelected(false);
                            break;
                        }
                    }
                }

            } else {
                if (selectedHobbies.size() < 6) {
                    tv.setSelected(true);
                    int size = selectedHobbies.size();
                    selectedTexts.get(size).setText(name);
                    selectedTexts.get(size).setEnabled(true);
                    selectedMarks.get(size).setVisibility(View.VISIBLE);
                    selectedHobbies.add(name);
                    if (hotNames != null) {
                        int ssize = hotNames.size();
                        if (ssize >= 6) {
                            ssize = 6;
                        }
                        for (int i = 0; i < ssize; i++) {
                            if (name.equals(hotNames.get(i))) {
                                hotViews.get(i).setSelected(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Types 0 and 1 return early after doing this themselves, so only type 2 or any other
        // value reaches here.
        selectedLineOne.setVisibility(selectedHobbies.size() == 0 ? View.GONE : View.VISIBLE);
        selectedLineTwo.setVisibility(selectedHobbies.size() < 4 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSubmit(boolean leftSubmit) {
        // selectedTexts is set in initView; until then a submit neither returns a result nor
        // closes the screen.
        if (selectedTexts != null) {
            StringBuffer val = new StringBuffer();
            boolean isFirst = true;
            for (String tag : selectedHobbies) {
                // Empty names are skipped, so they add neither text nor an extra space.
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                if (isFirst) {
                    val.append(tag);
                    isFirst = false;
                    continue;
                }
                val.append(" ").append(tag);
            }

            Intent intent = new Intent();
            intent.putExtra("hobbies", val.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initView() {
        showTitleMessage("兴趣爱好");
        selectedLineOne = findViewById(R.id.v_selected_line_1);
        // Both lines start hidden; onViewReady shows them according to the saved count.
        selectedLineOne.setVisibility(View.GONE);
        selectedLineTwo = findViewById(R.id.v_selected_line_2);
        selectedLineTwo.setVisibility(View.GONE);
        selectedMarks = new ArrayList<>();
        selectedMarks.add(findViewById(R.id.v_selected_1));
        selectedMarks.add(findViewById(R.id.v_selected_2));
        selectedMarks.add(findViewById(R.id.v_selected_3));
        selectedMarks.add(findViewById(R.id.v_selected_4));
        selectedMarks.add(findViewById(R.id.v_selected_5));
        selectedMarks.add(findViewById(R.id.v_selected_6));
        selectedTexts = new ArrayList<>();
        selectedTexts.add((TextView) findViewById(R.id.tv_selected_1));
        selectedTexts.add((TextView) findViewById(R.id.tv_selected_2));
        selectedTexts.add((TextView) findViewById(R.id.tv_selected_3));
        selectedTexts.add((TextView) findViewById(R.id.tv_selected_4));
        selectedTexts.add((TextView) findViewById(R.id.tv_selected_5));
        selectedTexts.add((TextView) findViewById(R.id.tv_selected_6));

        // selected
        for (int i = 0; i < 6; i++) {
            selectedMarks.get(i).setVisibility(View.INVISIBLE);
            selectedTexts.get(i).setEnabled(false);
            final int index = i;
            selectedTexts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTag(0, index);
                }
            });
        }

        // hot name
        hotView = findViewById(R.id.v_hot);
        // The hot block stays hidden until the background load succeeds, so it is never shown if
        // that load fails.
        hotView.setVisibility(View.GONE);
        hotViews = new ArrayList<>();
        hotViews.add((TextView) findViewById(R.id.tv_hot_1));
        hotViews.add((TextView) findViewById(R.id.tv_hot_2));
        hotViews.add((TextView) findViewById(R.id.tv_hot_3));
        hotViews.add((TextView) findViewById(R.id.tv_hot_4));
        hotViews.add((TextView) findViewById(R.id.tv_hot_5));
        hotViews.add((TextView) findViewById(R.id.tv_hot_6));
        for (int i = 0; i < 6; i++) {
            final int index = i;
            hotViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTag(1, index);
                }
            });
        }

        // page name
        hobbyViews = new ArrayList<>();
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_1));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_2));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_3));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_4));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_5));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_6));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_7));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_8));
        hobbyViews.add((TextView) findViewById(R.id.tv_hobby_9));
        for (int i = 0; i < 9; i++) {
            final int index = i;
            hobbyViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTag(2, index);
                }
            });
        }

        changeView = findViewById(R.id.v_change);
    }

    @Override
    public void onViewReady() {
        // The list from profileInfo becomes the shared working list. The slot loop assumes it
        // holds no more than six entries, one per slot.
        selectedHobbies = ProfileEditActivity.profileInfo.getHobbies();
        int size = selectedHobbies.size();
        for (int i = 0; i < size; i++) {
            selectedTexts.get(i).setText(selectedHobbies.get(i));
            selectedTexts.get(i).setEnabled(true);
            selectedMarks.get(i).setVisibility(View.VISIBLE);
        }
        if (size > 0) {
            selectedLineOne.setVisibility(View.VISIBLE);
            if (size > 3) {
                selectedLineTwo.setVisibility(View.VISIBLE);
            }
        }

        // loadHotHobbies runs on a pool thread, and the hot views are filled on the UI thread. The
        // current page is shown by refreshHobbies below without waiting for that load.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (ProfileDataManager.getInstance().loadHotHobbies()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int size = ProfileDataManager.getInstance().hotHobbies.size();
                            if (size >= 6) {
                                size = 6;
                            }
                            for (int i = 0; i < size; i++) {
                                String name = ProfileDataManager.getInstance().hotHobbies.get(i);
                                TextView tv = hotViews.get(i);
                                tv.setText(name);
                                // Hot names that are already chosen start highlighted.
                                tv.setSelected(selectedHobbies.contains(name));
                                tv.setEnabled(true);
                                tv.setVisibility(View.VISIBLE);
                            }

                            for (int i = size; i < 6; i++) {
                                TextView tv = hotViews.get(i);
                                tv.setVisibility(View.INVISIBLE);
                                tv.setEnabled(false);
                            }
                            hotView.setVisibility(View.VISIBLE);
                            // Setting hotNames last means onClickTag syncs with the hot row only
                            // after its views are filled.
                            hotNames = ProfileDataManager.getInstance().hotHobbies;
                        }
                    });
                }
            }
        });
        refreshHobbies();
    }

    public void onClickChange(View view) {
        // The half-turn animation is built once and reused. The page changes only when it ends,
        // about 200 ms after the tap.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    refreshHobbies();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        changeView.startAnimation(rotateAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hobbies);
    }


}
