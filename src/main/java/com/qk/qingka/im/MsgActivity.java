package com.qk.qingka.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.databinding.ActivityMsgBinding;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.im.conversation.ConversationAdapter;
import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.im.dynamic.DynamicMsgActivity;
import com.qk.qingka.im.sys.SysMsgActivity;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.me.MyFansActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMsgManager;
import unnamed.ConversationManager;
import unnamed.DialogHelper;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImMessageListener;
import unnamed.ItemClickListener;
import unnamed.LogUtil;
import unnamed.MessagePreferences;
import unnamed.RecyclerUtil;
import unnamed.ResultCodes;
import unnamed.ToastUtil;

/**
 * 消息Activity
 */
public class MsgActivity extends MyActivity implements ImMessageListener, ItemClickListener {

    /**
     * One shared manager; the list shown and the list indexed in onItemClick both come from it.
     */
    public final ConversationManager conversationManager = ConversationManager.getInstance();

    public ActivityMsgBinding binding;
    public boolean loading;
    public ConversationAdapter adapter;

    /**
     * Built on the first long-press; slot 0 is relabelled for each conversation.
     */
    public List<String> menuItems; // 菜单列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMsgBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onVisitorModeChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Visitors get no badge, list or sync updates.
        if (isVisitorMode()) {
            return;
        }

        // 重新刷新未读信息
        updateUnreadBadges();
        // Shows the cached list at once, then syncs and refreshes again when the sync returns.
        refreshConversations();
        loadConversations();
    }

    @Override
    public void onViewReady() {
        // Replaces any earlier listener. It is set even in visitor mode, so onReceiveMsg must
        // check that mode itself.
        ChatMsgManager.getInstance().conversationCallback = this;

        if (isVisitorMode()) {
            showVisitor(null, 0, "登录后可查看更多消息", "message_page_sign_btn", null);
        }
    }

    @Override
    public void initView() {
        setTitleInfo("", "消息", "标为已读");

        binding.viewDivider3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_like_message");
                startActivity(new Intent(self, DynamicMsgActivity.class).putExtra("type", 0));
            }
        });

        binding.viewDivider1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_comment_message");
                startActivity(new Intent(self, DynamicMsgActivity.class).putExtra("type", 1));
            }
        });

        binding.viewDivider2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_fans_message");
                startActivity(new Intent(self, MyFansActivity.class));
            }
        });

        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new ConversationAdapter(self);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                ConversationBean bean = (ConversationBean) object;
                if (bean.idType == 1) {
                    // 系统消息
                    if (ResultCodes.isBuiltinRange(bean.uid)) {
                        EventLogger.logEventWithParam("click_system_message_content_list", "label", "系统通用号");
                        startActivity(new Intent(self, SysMsgActivity.class).putExtra("uid", bean.uid).putExtra("name", bean.name));
                    } else {
                        ToastUtil.show("不支持的系统号");
                    }
                } else if (bean.idType == 0) {
                    // uid聊天
                    EventLogger.logEvent("click_private_message");
                    Intent intent = new Intent(self, ChatActivity.class);
                    intent.putExtra("type", bean.idType);
                    intent.putExtra("uid", bean.uid);
                    intent.putExtra("name", bean.name);
                    intent.putExtra("head", bean.headUrl);
                    startActivity(intent);
                } else {
                    ToastUtil.show("不支持的类型");
                }
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final Object object, int position) {
                final ConversationBean bean = (ConversationBean) object;
                if (menuItems == null) {
                    menuItems = new ArrayList<>();
                    menuItems.add("置顶");
                    menuItems.add("删除");
                }
                // Slot order must match the switch in onItemClick: 0 toggles top, 1 deletes.
                menuItems.set(0, bean.isTop ? "取消置顶" : "置顶");
                DialogHelper.showListDialog(
                        self,
                        true,
                        position,
                        menuItems,
                        MsgActivity.this
                ).show();
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickBack(boolean isFront) {
        EventLogger.logEvent("click_message_back_btn");
        super.onClickBack(isFront);
    }

    @Override
    public void onClickTopRight(View v) {
        if (isVisitorMode()) {
            return;
        }

        EventLogger.logEvent("click_message_page_read_all_btn");

        new HttpLoadHelper(self, "标记全部已读...") {
            @Override
            public Object loadData() {
                // Clears unread on the server first; local state is only cleared in loadOK.
                return conversationManager.markRead(0L, true);
            }

            @Override
            public void loadOK(View view, Object result) {
                conversationManager.markReadLocal(-1L);
                refreshConversations();
                // Badge refresh on the main screen is best effort; a failure there must not undo
                // the read marking.
                try {
                    MainLogic.findMainActivity().updateRedPoint(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The loading flag drops calls while a sync is in flight. Only loadEnd clears it, so a load
     * that never reaches loadEnd blocks all later syncs.
     */
    public final synchronized void loadConversations() {
        if (loading) {
            return;
        }
        loading = true;
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return conversationManager.syncConversations();
            }

            @Override
            public void loadOK(View view, Object result) {
                refreshConversations();
                try {
                    MainLogic.findMainActivity().updateRedPoint(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadEnd(View view, Object result) {
                loading = false;
            }
        };
    }

    public final synchronized void refreshConversations() {
        adapter.loadData(conversationManager.getConversationList());
        if (adapter.isEmpty()) {
            showEmptyView(null, 0, "暂未收到消息");
        } else {
            closeLoading(null);
        }
    }

    // 更新未读红点
    public final void updateUnreadBadges() {
        // 检测新的的动态消息
        int count3 = MessagePreferences.getDynamicNewCount(0);
        if (count3 > 0) {
            // Caps the text at "99+": 150 sets count3 to 99 and shows "99+", while 42 shows "42".
            binding.textThird.setText(count3 > 99 ? ((count3 = 99) + "+") : Integer.toString(count3));
            binding.textThird.setVisibility(View.VISIBLE);
        } else {
            binding.textThird.setVisibility(View.GONE);
        }

        // 检测评论消息
        int count1 = MessagePreferences.getDynamicNewCount(1);
        if (count1 > 0) {
            binding.textFirst.setText(count1 > 99 ? ((count1 = 99) + "+") : Integer.toString(count1));
            binding.textFirst.setVisibility(View.VISIBLE);
        } else {
            binding.textFirst.setVisibility(View.GONE);
        }

        // Type 2 feeds textSecond, the badge on the fans entry, while types 0 and 1 feed textThird
        // and textFirst.
        int count2 = MessagePreferences.getDynamicNewCount(2);
        if (count2 > 0) {
            binding.textSecond.setText(count2 > 99 ? "99+" : Integer.toString(count2));
            binding.textSecond.setVisibility(View.VISIBLE);
        } else {
            binding.textSecond.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(final int idType, final Object payload) {
        if (isVisitorMode()) {
            return;
        }
        // Posted to uiHandler so views are only touched from that handler's thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A Long payload of 10018 only refreshes the badges; any other payload reloads the
                // conversation list.
                if (payload instanceof Long && (long) payload == 10018L) {
                    updateUnreadBadges();
                } else {
                    // Unlike refreshConversations, an empty list here does not switch to the empty
                    // view.
                    adapter.loadData(conversationManager.getConversationList());
                    if (!adapter.isEmpty()) {
                        closeLoading(null);
                    }
                    LogUtil.info(tag2, "onReceiveMsg idType " + idType);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, final int what) {
        // Indexes the manager's list directly, so it relies on the adapter showing that list in
        // the same order.
        final ConversationBean bean = (ConversationBean) conversationManager.getConversationList().get(position);
        switch (what) {
            case 0: {
                // 置顶会话
                final boolean top = !bean.isTop;
                new HttpLoadHelper(self, top ? "正在置顶..." : "正在取消置顶...", false) {
                    @Override
                    public Object loadData() {
                        return conversationManager.setConversationTop(bean.uid, top);
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        // Local state changes only when the server returns true.
                        if ((Boolean) result) {
                            // Flips whatever isTop holds when the reply arrives.
                            if (bean.isTop) {
                                conversationManager.updateTop(bean, false);
                            } else {
                                conversationManager.updateTop(bean, true);
                            }
                            refreshConversations();
                        }
                    }
                };
                break;
            }
            case 1: {
                // 删除会话
                new HttpLoadHelper(self, "正在删除...", false) {
                    @Override
                    public Object loadData() {
                        return conversationManager.deleteConversation(bean.uid);
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        if ((Boolean) result) {
                            // Removed locally only after the server confirms, so a failed delete
                            // leaves the row in place.
                            conversationManager.removeLocalConversation(bean.uid);
                            refreshConversations();
                            try {
                                MainLogic.findMainActivity().updateRedPoint(5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                break;
            }
        }

    }
}
