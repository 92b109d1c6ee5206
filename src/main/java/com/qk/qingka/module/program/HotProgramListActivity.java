/*
 * Shows a fixed-title vertical list of ProgramBean items fetched once the view is ready. initView
 * finds the RecyclerView, onViewReady starts the asynchronous load through fetchData, and
 * onDataBound attaches a new ProgramListAdapter filled with the result.
 */
package com.qk.qingka.module.program;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ContentRepository;
import unnamed.RecyclerUtil;

public class HotProgramListActivity extends MyActivity {

    public RecyclerView list;

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return ContentRepository.getInstance().getProgramListOfUser();
    }

    @Override
    public void onDataBound(Object data) {
        // The result is cast without a check, and each bind builds a new adapter instead of
        // reusing one.
        List<ProgramBean> datalist = (List<ProgramBean>) data;

        RecyclerViewAdapter<ProgramBean> adapter = new ProgramListAdapter(self, 0);
        adapter.loadData(datalist);
        list.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hot_program_list);
    }

    @Override
    public void initView() {
        showTitleMessage("热门电台");
        list = (RecyclerView) findViewById(R.id.list);
        RecyclerUtil.createVerticalLinear(list, true);
    }
}
