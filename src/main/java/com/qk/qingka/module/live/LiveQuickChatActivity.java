/*
 * Keeps a user's quick messages, stored by QuickChatStore under the uid from the intent. The user
 * can pick one to send back to the caller, or add, edit and delete them. checkIntent rejects a
 * missing uid, and onViewReady loads the list into the adapter. Adding and editing go through
 * LiveQuickChatEditActivity and come back in onActivityResult. Each change is made to the list in
 * place, the adapter is notified, and the whole list is saved again. The add row is hidden once
 * three messages exist.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageActivityCallbacks;
import unnamed.QuickChatAdapter;
import unnamed.QuickChatStore;
import unnamed.ConfirmDialog;
import unnamed.ToastUtil;

public class LiveQuickChatActivity extends MyActivity implements PageActivityCallbacks {

    /**
     * Request codes that tell the two editor launches apart in onActivityResult; being constant
     * ints, they can serve as case labels.
     */
    private final int requestAdd = 1;
    private final int requestEdit = 2;
    private long uid;
    private ListView listView;
    private View addContainer;
    private QuickChatAdapter adapter;
    /**
     * Changed in place by add, edit and delete, then saved whole by saveData.
     */
    private List<String> quickChats;// 快捷消息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_quick_chat);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing extra reads as 0, which counts as invalid: the screen closes and setup stops
        // by returning false.
        uid = intent.getLongExtra("uid", 0);
        if (uid == 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("发布快捷消息");

        listView = (ListView) findViewById(R.id.lv_list);
        addContainer = findViewById(R.id.v_add_quick);
    }

    @Override
    public void onViewReady() {
        quickChats = QuickChatStore.load(uid);
        // Nothing stored yields null, which becomes an empty list so that later adds and size
        // checks work.
        if (quickChats == null) {
            quickChats = new ArrayList<>();
        }

        adapter = new QuickChatAdapter(activity, this);
        adapter.setData(quickChats);
        listView.setAdapter(adapter);

        // Example: with two stored messages the add row shows; with three it is hidden.
        addContainer.setVisibility(quickChats.size() < 3 ? View.VISIBLE : View.GONE);
    }

    private void saveData() {
        QuickChatStore.save(uid, quickChats);
    }

    public void onClickAdd(View v) {
        startActivityForResult(
                new Intent(activity, LiveQuickChatEditActivity.class)
                        .putExtra("type", 0),
                requestAdd
        );
    }

    @Override
    public void onItemAction(final int position, int actionId) {
        switch (actionId) {
            case 0:
                setResult(RESULT_OK, new Intent().putExtra("content", quickChats.get(position)));
                finish();
                break;
            case 1:
                startActivityForResult(
                        new Intent(activity, LiveQuickChatEditActivity.class)
                                .putExtra("type", 1)
                                .putExtra("content", quickChats.get(position))
                                .putExtra("index", position),
                        requestEdit
                );
                break;
            case 2:
                new ConfirmDialog(activity, true, null, "确定删除该快捷消息？",
                        "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a delete the add row is shown again without checking the count.
                        quickChats.remove(position);
                        adapter.notifyDataSetChanged();
                        saveData();
                        addContainer.setVisibility(View.VISIBLE);
                    }
                }, true).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor closed without saving returns no OK result, so the list stays unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case requestAdd:
                // Example: going from two to three messages hides the add row.
                quickChats.add(data.getStringExtra("content"));
                adapter.notifyDataSetChanged();
                saveData();
                if (quickChats.size() >= 3) {
                    addContainer.setVisibility(View.GONE);
                }
                break;
            case requestEdit:
                // The editor sends back the index it was started with, so the edit replaces that
                // entry; a missing index falls back to 0.
                quickChats.set(data.getIntExtra("index", 0), data.getStringExtra("content"));
                adapter.notifyDataSetChanged();
                saveData();
                break;
        }
    }
}
