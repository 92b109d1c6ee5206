/*
 * Shows the message conversation list as a dialog fragment and keeps it in step with
 * ConversationManager, which holds the list and makes the remote calls. Tapping a row opens a
 * private chat dialog or the system message screen, and long-pressing a row opens a pin/delete
 * menu whose choice comes back through onItemClick(int, int). Tapping the title marks everything
 * read. Incoming IM messages arrive through onEvent as the ChatMsgManager callback. A live-room
 * recommended chat arrives as JSON, either on load or through an EventBus event, and
 * RecommendShowTask draws it on the UI thread. After most changes, refreshConversationList redraws
 * the rows and syncMessageServices updates the main screen.
 */
package com.qk.qingka.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.bean.UserBean;
import com.qk.qingka.databinding.DialogMsgBinding;
import com.qk.qingka.im.conversation.ConversationAdapter;
import com.qk.qingka.im.conversation.ConversationBean;
import com.qk.qingka.im.sys.SysMsgActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatMsgManager;
import unnamed.ConversationManager;
import unnamed.DialogHelper;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImMessageListener;
import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.LiveMsgLogic;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.OnViewClickListener;
import unnamed.RecyclerUtil;
import unnamed.ResultCodes;
import unnamed.ToastUtil;

/**
 * Description : 消息会话列表对话框。
 */
public class MsgDialog extends BaseDialogFragment implements ImMessageListener, ItemClickListener {

    /**
     * Log tag, also used by RecommendShowTask when it logs how a recommendation is drawn.
     */
    public final String TAG = "MsgDialog";

    public DialogMsgBinding binding;
    public ConversationAdapter      conversationAdapter;
    /**
     * Long-press menu labels, built on the first long-press and then reused. Index 0 is rewritten
     * each time to pin or unpin, and the order must match the action cases in onItemClick.
     */
    public List<String>             menuItems;
    /**
     * True while a conversation sync is in flight. It is set and cleared around the request in
     * loadConversationsOnce, so repeated onResume calls do not start overlapping syncs.
     */
    public boolean             loading;
    public final ConversationManager conversationManager;

    /**
     * The manager is fetched once here, so every callback below works on the same shared
     * conversation list.
     */
    public MsgDialog() {
        conversationManager = ConversationManager.getInstance();
    }

    public static MsgDialog newInstance() {
        return new MsgDialog();
    }

    /**
     * Exposes the host activity so that RecommendFadeInListener can check whether it is finishing
     * before it draws.
     */
    public BaseActivity getHostActivity() {
        return activity;
    }

    @Override
    public View getRootView() {
        // The binding is created only here, so every other use of binding depends on getRootView
        // having already run.
        binding = DialogMsgBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView(LayoutInflater layoutInflater, ViewGroup v, Bundle save) {
        // 忽略全部未读消息
        binding.title.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent("message_click_ignore_all");
                // Marks every conversation read on the server first. Only in loadOK is the local
                // state cleared with markReadLocal(-1), the list redrawn and the main screen
                // synced.
                new HttpLoadHelper(activity, this) {
                    @Override
                    public Object loadData() {
                        return conversationManager.markRead(0, true);
                    }

                    @Override
                    public void loadOK(View v, Object result) {
                        conversationManager.markReadLocal(-1);
                        refreshConversationList();
                        syncMessageServices();
                    }
                };
            }
        });

        RecyclerUtil.createVerticalLinear(binding.list, true);
        conversationAdapter = new ConversationAdapter(activity);
        conversationAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                final ConversationBean bean = (ConversationBean) item;
                // idType 0 is a user conversation and 1 is a system account; any other value only
                // shows a toast.
                if (bean.idType == 0) {
                    // Analytics calls are wrapped so that a logging failure cannot stop the chat
                    // from opening.
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", "" + bean.uid);
                        params.put("room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
                        EventLogger.logEventWithParams("click_private_message", params);

                        Map<String, String> params2 = new HashMap<>();
                        params2.put("user_id", String.valueOf(bean.uid));
                        params2.put("from", String.valueOf(8));
                        EventLogger.logEventWithParams("enter_private_chat_page", params2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // This dialog is dismissed before the chat dialog is shown on the same
                    // activity.
                    dismissAllowingStateLoss();
                    conversationManager.createChatDialog(bean.uid, bean.name, bean.headUrl).show(activity, "adapter");
                } else if (bean.idType == 1) {
                    // Only uids in the built-in range open SysMsgActivity, which receives the uid
                    // and name as extras; other system uids get a toast instead.
                    if(ResultCodes.isBuiltinRange(bean.uid)) {
                        EventLogger.logEventWithParam("click_system_message_content_list", "label", "系统通用号");
                        startActivity(new Intent(activity,SysMsgActivity.class)
                                .putExtra("uid", bean.uid)
                                .putExtra("name", bean.name));
                    }
                    else {
                        ToastUtil.show("不支持的系统号");
                    }
                }
                else {
                    ToastUtil.show("不支持的类型");
                }
            }
        });

        conversationAdapter.setOnItemLongClickListener(new RecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, Object data, int position) {
                ConversationBean bean = (ConversationBean) data;
                if (menuItems == null) {
                    menuItems = new ArrayList<>();
                    menuItems.add("置顶");
                    menuItems.add("删除");
                }
                // For a pinned conversation the first entry reads 取消置顶, otherwise it reads 置顶. The
                // row position is passed to the menu so that onItemClick can find the row again.
                menuItems.set(0, bean.isTop ? "取消置顶" : "置顶");

                // 弹出对话框。
                DialogHelper
                        .showListDialog(activity, true, position, menuItems, MsgDialog.this)
                        .show();
            }
        });
        binding.list.setAdapter(conversationAdapter);
    }

    @Override
    public void load() {
        // A recommendation is shown on open only while LiveRoomManager.extraUid is positive.
        // Otherwise null is passed, which hides a recommendation card that is still visible.
        handleRecommendJson(LiveRoomManager.getInstance().extraUid > 0 ? LiveRoomManager.getInstance().lastJson : null);
        registerEvent();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // Registers this dialog as the single message callback; onDestroyView removes it.
        ChatMsgManager.getInstance().messageCallback = this;
    }

    @Override
    public void onDestroyView() {
        // The callback is cleared only if it still points here, so a callback set by another
        // instance in the meantime is kept.
        if (ChatMsgManager.getInstance().messageCallback == this) {
            ChatMsgManager.getInstance().messageCallback = null;
        }
        super.onDestroyView();
    }

    /**
     * Description : 接收到消息。
     * @param idType 消息类型。
     * @param data   数据。
     */
    @Override
    public void onEvent(final int idType, Object data) {
        // 此回调不是主线程。
        LogUtil.info(TAG, "onReceiveMsg start");
        // 检测是否被释放。
        if (null == activity || activity.isFinishing()) return;
        // 切到主线程。
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.info(TAG, "onReceiveMsg idType " + idType);
                // 同步消息列表。
                syncMessageServices();
                // 检测对话框的状态。
                if (null == getDialog() || !getDialog().isShowing()) return;
                // Unlike refreshConversationList, this only hides the empty view and never shows
                // it again when the list becomes empty.
                conversationAdapter.loadData(conversationManager.getConversationList());
                if (!conversationAdapter.isEmpty()) {
                    binding.container.setVisibility(View.GONE);
                }

                LogUtil.info(TAG, "onReceiveMsg dialog idType " + idType);
            }
        });
    }

    /**
     * Description : 列表菜单点击处理。
     *
     * @param position 列表中的位置。
     * @param action   对应点击的操作。
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(int position, int action) {
        // position indexes the manager's current list, so this assumes the list has not changed
        // between the long-press and the menu choice.
        final ConversationBean conversation = conversationManager.getConversationList().get(position);
        switch (action) {
            case 0: {//置顶、取消置顶。
                // isTop is the requested new state: pinning an unpinned row sends true, and
                // unpinning a pinned row sends false.
                final boolean isTop = !conversation.isTop;
                new HttpLoadHelper(activity, isTop ? "正在置顶..." : "正在取消置顶...", false) {
                    @Override
                    public Object loadData() {
                        return conversationManager.setConversationTop(conversation.uid, isTop);
                    }

                    @Override
                    public void loadOK(View v, Object result) {
                        // On success the local flag is flipped from its current value. For
                        // example, a row with isTop false is stored as pinned before the list is
                        // redrawn.
                        if ((boolean) result) {
                            if (conversation.isTop) {
                                conversationManager.updateTop(conversation, false);
                            } else {
                                conversationManager.updateTop(conversation, true);
                            }
                            refreshConversationList();
                        }
                    }
                };
                break;
            }
            case 1: {//删除
                new HttpLoadHelper(activity, "正在删除...", false) {
                    @Override
                    public Object loadData() {
                        return conversationManager.deleteConversation(conversation.uid);
                    }

                    @Override
                    public void loadOK(View v, Object result) {
                        if ((boolean) result) {
                            // The local row is removed only after the server call returns true.
                            conversationManager.removeLocalConversation(conversation.uid);
                            // 刷新列表。
                            refreshConversationList();
                            // 同步服务。
                            syncMessageServices();
                        }
                    }
                };

                break;
            }
        }
        // Redraws at once, before any request result; loadOK redraws again when a successful
        // result arrives.
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached list is drawn immediately, then a server sync starts that redraws it once
        // more.
        refreshConversationList();
        loadConversationsOnce();
    }

    /**
     * Description : 加载聊天队列。
     */
    public final synchronized void loadConversationsOnce() {
        // A second call while a sync is running returns at once; loadEnd resets the flag so a
        // later call can sync again.
        if (loading) return;
        loading = true;
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return conversationManager.syncConversations();
            }

            @Override
            public void loadOK(View v, Object result) {
                refreshConversationList();
                syncMessageServices();
            }

            @Override
            public void loadEnd(View v, Object result) {
                loading = false;
            }
        };
    }

    /**
     * Each step has its own try block, so a failure while updating the main activity still lets
     * stopCallback run.
     */
    public final void syncMessageServices() {
        try {
            MainLogic.findMainActivity().updateRedPoint(5);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            LiveMsgLogic.getInstance().stopCallback();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Description : 刷新聊天队列。
     */
    public final synchronized void refreshConversationList() {
        // binding.container is visible only when the adapter has no rows.
        conversationAdapter.loadData(conversationManager.getConversationList());
        if (conversationAdapter.isEmpty()) {
            binding.container.setVisibility(View.VISIBLE);
        } else {
            binding.container.setVisibility(View.GONE);
        }
    }

    /**
     * Description : 直播间推荐私聊
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onLiveRecommendEvent(EventBean eventBean) {
        try {
            // Only events of type conversation_dialog_recommend are handled. The value is cast to
            // JSONObject, and a value of any other type ends in the catch with nothing shown.
            if (eventBean == null) return;
            if (!"conversation_dialog_recommend".equals(eventBean.type)) return;
            LogUtil.info(TAG, "onLiveRecommendEvent");
            JSONObject object = (JSONObject) eventBean.value;
            handleRecommendJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleRecommendJson(JSONObject object) {
        // Null means there is no recommendation: the card is hidden on the UI thread, but only if
        // it is currently visible.
        if (object == null) {
            try {
                if (binding.recommendItem.getRoot().getVisibility() == View.VISIBLE){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.info(TAG, "onLiveRecommendEvent hide");
                            binding.recommendItem.getRoot().setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            UserBean bean = new UserBean();
            // uid is required: getLong throws JSONException when it is absent or not a number, and
            // then nothing is shown. name, head and content fall back to empty strings.
            bean.uid = object.getLong("uid");
            bean.name = object.optString("name");
            bean.head = object.optString("head");
            bean.note = object.optString("content");
            // Drawing is handed to RecommendShowTask on the UI thread, which also handles
            // replacing a card that is already visible.
            activity.runOnUiThread(new RecommendShowTask(this, bean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the card and binds its handlers to this user. It leaves visibility unchanged, so the
     * caller decides when the card appears.
     */
    public final void showRecommendView(final UserBean user) {
        EventLogger.logEventWithContent("call_of_private_chat_pop_up",String.valueOf(user.uid));
        ImageUtil.loadHeadCircle(binding.recommendItem.avatar, user.head);
        binding.recommendItem.nameText.setText(user.name);
        binding.recommendItem.messageText.setText(user.note);
        binding.recommendItem.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithContent("call_of_private_chat_click_chat_btn",String.valueOf(user.uid));
                // Opening the chat hides the card and zeroes extraUid, so a later load() will not
                // show the same recommendation again.
                dismissAllowingStateLoss();
                conversationManager.createChatDialog(user.uid, user.name, user.head).show(activity, "adapter_recommend");
                binding.recommendItem.getRoot().setVisibility(View.GONE);
                LiveRoomManager.getInstance().extraUid = 0;
            }
        });
        binding.recommendItem.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The one-entry menu hides the card whichever item is reported, and zeroes
                // extraUid just as a tap does.
                DialogHelper.showListDialog(activity, true, 0, Arrays.asList("删除"), new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, int action) {
                        EventLogger.logEventWithContent("call_of_private_chat_delete_message",String.valueOf(user.uid));
                        binding.recommendItem.getRoot().setVisibility(View.GONE);
                        LiveRoomManager.getInstance().extraUid = 0;
                    }
                }).show();
                // Returning true consumes the long-press, so the tap handler does not also fire.
                return true;
            }
        });
    }
}
