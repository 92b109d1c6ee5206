/*
 * Lists listening history from UserInfoRepository.getHistory, reloaded on every onResume. The
 * top-right button clears all of it after the user confirms.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.CourseProgram;
import unnamed.HistoryAdapter;
import unnamed.HistoryStore;
import unnamed.UserInfoRepository;

public class HistoryActivity extends MyActivity {

    private ListView listView;
    private HistoryAdapter adapter;
    private List<CourseProgram> records;

    private UserInfoRepository userManager = UserInfoRepository.getInstance();

    @Override
    public void initView() {
        setTitle("历史", R.drawable.btn_clean);

        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void onClickTopRight(View v) {
        // With no adapter or no records there is nothing to delete, so no dialog appears.
        if (adapter == null || records == null || records.size() <= 0) {
            return;
        }

        new ConfirmDialog(this, true, null, "确认删除所有收听历史？", "取消", "删除",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the stored history and the list on screen are cleared, then the
                        // adapter is refreshed and the empty view shown.
                        HistoryStore.clear();
                        records.clear();
                        adapter.notifyDataSetChanged();
                        showEmptyView(null, 0, "收听过的节目出现在这里");
                    }
                }, true).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_public_listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in initView refreshes the list each time the screen returns to
        // the front.
        records = userManager.getHistory();
        // With null or empty history, no adapter is created here and the empty view is shown.
        if (records == null || records.size() == 0) {
            showEmptyView(null, 0, "收听过的节目出现在这里");
            return;
        }
        adapter = new HistoryAdapter(activity);
        adapter.setData(records);
        listView.setAdapter(adapter);
    }

}
