/*
 * Lets the user pick up to three emotion tags from CallConstants.emotionTags and returns them as
 * one space-separated string. Each tag view and its check mark are stored by tag index, while
 * their order inside tagContainer changes. toggleTag keeps the selected tags as a block at the
 * front, in the order they were picked. onViewReady creates selectedTags and replays the saved
 * tags through toggleTag, so it must run before any tag is clicked.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallConstants;
import unnamed.ToastUtil;

public class ProfileEmotionActivity extends MyActivity {

    /**
     * Both lists are indexed by tag position in CallConstants.emotionTags, not by where the view
     * currently sits in tagContainer.
     */
    private List<View> tagViews;
    private List<View> tagSelectMarks;
    private LinearLayout tagContainer;
    /**
     * Holds tag indices in the order chosen; this order matches the first children of tagContainer
     * and is the order onSubmit writes out.
     */
    private ArrayList<Integer> selectedTags;

    private void toggleTag (final int index) {
        if (selectedTags.contains(index)) { // 已选择
            tagSelectMarks.get(index).setVisibility(View.GONE);
            selectedTags.remove(Integer.valueOf(index));
            View tagView = tagViews.get(index);
            tagContainer.removeView(tagView);
            // The size is taken after removal, so the view lands right after the remaining
            // selected block. For example, with tags 4 and 1 selected, deselecting 4 leaves size 1
            // and puts tag 4's view at position 1, behind tag 1.
            tagContainer.addView(tagView, selectedTags.size());
        } else {
            // A fourth pick is refused with a toast and nothing changes.
            if (selectedTags.size() >= 3) {
                ToastUtil.show("最多只能添加3个情感标签");
                return;
            }
            try {
                tagSelectMarks.get(index).setVisibility(View.VISIBLE);
                View tagView = tagViews.get(index);
                tagContainer.removeView(tagView);
                // Inserting at the current size before adding the index appends the view to the
                // end of the selected block, keeping it in step with selectedTags.
                tagContainer.addView(tagView, selectedTags.size());
                selectedTags.add(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSubmit(boolean leftSubmit) {
        StringBuffer val = new StringBuffer();
        int size = selectedTags.size();
        // Tags are joined in selection order with single spaces and no trailing space; for
        // example, indices [2, 0] give emotionTags[2], a space, then emotionTags[0]. An empty
        // selection returns an empty string.
        for (int i = 0; i < size; i++) {
            int index = selectedTags.get(i);
            if (i == 0) {
                val.append(CallConstants.emotionTags[index]);
                continue;
            }
            val.append(" ").append(CallConstants.emotionTags[index]);
        }
        Intent intent = new Intent();
        intent.putExtra("tags", val.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        showTitleMessage("情感标签");
        tagContainer = (LinearLayout) findViewById(R.id.v_emotion);
        tagViews =  new ArrayList<>();
        tagSelectMarks = new ArrayList<>();
        for (int i = 0; i < CallConstants.emotionTags.length; i++) {
            View tagView = View.inflate(activity, R.layout.item_emotion, null);
            TextView tvTag = (TextView) tagView.findViewById(R.id.tv_emotion);
            tvTag.setText(CallConstants.emotionTags[i]);
            tvTag.setBackgroundColor(CallConstants.emotionColors[i]);
            final int index = i;
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleTag(index);
                }
            });

            tagSelectMarks.add(tagView.findViewById(R.id.v_select));
            tagViews.add(tagView);
            tagContainer.addView(tagView);
        }
    }

    @Override
    public void onViewReady() {
        // initialize selected tags
        selectedTags = new ArrayList<>();
        List<Integer> list = ProfileEditActivity.profileInfo.getEmotionTags();
        if (list != null) {
            // Each saved index goes through the normal selection path, so its view moves to the
            // front and the three-tag limit applies. A saved index listed twice would be selected
            // and then deselected.
            for (Integer index : list) {
                toggleTag(index);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_emotion);
    }
}
