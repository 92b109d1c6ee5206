/*
 * Lists a user's saved quick chat messages and lets each one be sent, edited or deleted, with the
 * add button shown only while fewer than three are stored. The list is read from LiveSettings for
 * the uid given in the intent and written back after every add, edit or delete. Adding and editing
 * open LiveQuickChatEditActivity with request codes 1 and 2, and onActivityResult applies their
 * results. Sending returns the chosen text to the caller in the content extra and closes the
 * screen.
 */
package com.qk.live.room.quickchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.ItemClickListener;
import unnamed.LiveRoomManager;
import unnamed.LiveSettings;
import unnamed.QuickChatAdapter;
import unnamed.ToastUtil;

public class LiveQuickChatActivity extends BaseActivity implements ItemClickListener {
    private final int editAction = 1;
    private final int deleteAction = 2;

    private ListView listView;
    private View addButton;

    private QuickChatAdapter adapter;

    private List<String> messages;
    private long uid;


    @Override
    public boolean checkIntent(Intent intent) {
        // A missing or zero uid closes the screen at once, since messages are loaded and saved per
        // uid.
        uid = intent.getLongExtra("uid", 0);
        if (uid == 0) {
            ToastUtil.show("uid不存在");
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.live_activity_quick_chat);
    }

    @Override
    public void initView() {
        showTitleMessage("发布快捷消息");
        listView = (ListView) findViewById(R.id.lv_content);
        addButton = findViewById(R.id.v_add_quick);
    }

    @Override
    public void onViewReady() {
        messages = LiveSettings.getChatNotices(uid);
        // When nothing is saved, an empty, mutable list takes its place, so the later add, set and
        // remove calls work.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        adapter = new QuickChatAdapter(activity, LiveQuickChatActivity.this);
        adapter.setItems(messages);
        listView.setAdapter(adapter);
        // Three messages is the limit: the add button is hidden once that many exist.
        addButton.setVisibility(messages.size() < 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor result changes nothing and also skips the request at the end.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1://添加
                messages.add(data.getStringExtra("content"));
                adapter.notifyDataSetChanged();
                saveMessages();
                if (messages.size() >= 3) {
                    addButton.setVisibility(View.GONE);
                }
                break;
            case 2://编辑
                // The index is the one this screen sent with request 2, which the editor echoes
                // back; if the extra were absent, the default 0 would overwrite the first message.
                messages.set(data.getIntExtra("index", 0), data.getStringExtra("content"));
                adapter.notifyDataSetChanged();
                saveMessages();
                break;
        }

        // Runs after any successful result, whatever its request code.
        LiveRoomManager.getInstance().postRequest(2);
    }

    public void onClickAdd(View view) {
        EventLogger.logEvent("click_publish_quick_message_add_btn");
        Intent intent = new Intent(activity, LiveQuickChatEditActivity.class);
        // Type 0 opens the editor in add mode with no content, and its result comes back as
        // request code 1.
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1);
    }

    // 消息的操作事件
    @Override
    public void onItemClick(final int position, int action) {
        // Action 0 sends, 1 edits and 2 deletes the message, and position indexes into messages.
        switch (action) {
            case 0://发送事件
                EventLogger.logEvent("click_publish_quick_message_send_btn");
                Intent intent = new Intent();
                // The caller receives the message as content with RESULT_OK, and this screen
                // closes.
                intent.putExtra("content", messages.get(position));
                setResult(RESULT_OK, intent);
                finish();
                break;

            case 1://编辑事件
                EventLogger.logEvent("click_publish_quick_message_edit_btn");
                Intent edit = new Intent(activity, LiveQuickChatEditActivity.class);
                edit.putExtra("type", 1);
                edit.putExtra("content", messages.get(position));
                edit.putExtra("index", position);
                startActivityForResult(edit, 2);
                break;
            case 2://删除事件
                EventLogger.logEvent("click_publish_quick_message_delete_btn");
                new ConfirmDialog(activity, true, null, "确定删除该快捷消息？", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventLogger.logEvent("click_publish_quick_message_delete_cancel_btn");
                            }
                        }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent("click_publish_quick_message_delete_confirm_btn");
                        // The final position lets the confirm listener remove the item that was
                        // tapped when the dialog opened. After a delete the add button is always
                        // shown again.
                        messages.remove(position);
                        adapter.notifyDataSetChanged();
                        saveMessages();
                        addButton.setVisibility(View.VISIBLE);
                    }
                },true).show();
                break;
        }
    }

    private void saveMessages() {
        LiveSettings.setChatNotices(uid, messages);
    }


}
