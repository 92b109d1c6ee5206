/*
 * Shows achievement entries in a grid, taken from the launching intent's "achv_list" extra.
 * initView binds the count text, the grid and the adapter, and opens a dialog when an item is
 * tapped. onViewReady then reads the list and fills those views, so it depends on initView having
 * run first.
 */
package com.qk.qingka.module.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.AchievementAdapter;
import unnamed.ShopDialogs;

public class ProfileAchvActivity extends MyActivity {
    public TextView countText;
    public GridView achvGrid;
    public AchievementAdapter adapter;
    public List<AchvInfo> achvList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.user_achv_list);
    }

    @Override
    public void initView() {
        showTitleMessage("荣誉勋章");
        countText = findViewById(R.id.bag_count_text);
        achvGrid = findViewById(R.id.achv_grid);
        adapter = new AchievementAdapter(self);
        achvGrid.setAdapter(adapter);
        achvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is fetched by grid position from the adapter's achvList, not
                // from this activity's field.
                ShopDialogs.showAchvDialog(self, 0, adapter.achvList.get(position), null);
            }
        });
    }

    @Override
    public void onViewReady() {
        if (getIntent() != null) {
            achvList = (List<AchvInfo>) getIntent().getSerializableExtra("achv_list");
        }
        // A null or empty list hides the grid and leaves the count text as laid out.
        if (achvList != null && achvList.size() > 0) {
            countText.setText(achvList.size() + "");
            adapter.setItems(achvList);
        } else {
            achvGrid.setVisibility(View.GONE);
        }
    }
}
