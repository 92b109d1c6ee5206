/*
 * Shows the user's footprint list: onViewReady calls loadAsync, fetchData pulls the list from the
 * FootprintRepository singleton, and onDataBound wraps it in a new FootprintAdapter on the
 * ListView.
 */
package com.qk.qingka.module.footprint;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.FootprintAdapter;
import unnamed.FootprintRepository;

public class FootprintActivity extends MyActivity {

    public ListView listView;

    @Override
    public void onDataBound(Object data) {
        // The unchecked cast holds only because fetchData returns loadFootprints; each bind builds
        // a fresh adapter instead of updating the old one.
        List<FootprintBean> list = (List<FootprintBean>) data;
        FootprintAdapter adapter = new FootprintAdapter(self);
        adapter.setFootprints(list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        showTitleMessage("足迹");
        listView = findViewById(R.id.list_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_footprint);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return FootprintRepository.getInstance().loadFootprints();
    }

}
