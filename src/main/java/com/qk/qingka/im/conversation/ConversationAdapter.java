/*
 * Binds ConversationBean rows into conversation_item views, with an unread badge and an online
 * dot. Online state is cached per uid in onlineStatus. updateOnlineStatus fetches it from
 * ProfileDataManager at most once a minute per uid, with timing kept in lastUpdateTimes. Each
 * status view is tagged with its uid, so an async result only changes the view if it still shows
 * that uid after recycling.
 */
package com.qk.qingka.im.conversation;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.UserOnlineBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpLoadHelper;
import unnamed.ProfileDataManager;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

/**
 * 对话列表适配器
 */
public class ConversationAdapter extends RecyclerViewAdapter<ConversationBean> {
    /**
     * Shared by all rows. A uid missing from this map is shown as offline.
     */
    public final Map<Long, Boolean> onlineStatus = new HashMap<>(); // 在线状态
    /**
     * Time of the last fetch request per uid, written before the request runs, so a failed fetch
     * also waits a minute before retrying.
     */
    public final Map<Long, Long> lastUpdateTimes = new HashMap<>(); // 上次更新时间

    public ConversationAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ConversationBean info, final int pos) {
        holder.setDescription(R.id.avatar, info.headUrl);
        holder.setTextValue(R.id.name, info.name);
        updateOnlineStatus(holder.findView(R.id.online_state), info.idType, info.uid);
        CommonViewHelper.setUrlImage(info.getTagUrl(),
                holder.findView(R.id.im_tag), ScreenUtil.dp2px(17.0F));
        holder.setTextValue(R.id.content, info.getShowContent());
        // The new marker shows only for state -1.
        holder.setVisible(R.id.has_new_id, info.state == -1 ? View.VISIBLE : View.GONE);
        holder.setVisible(R.id.top_id, info.isTop ? View.VISIBLE : View.GONE);
        holder.setTextValue(R.id.time, info.getEditTime());
        if (info.num > 0) {
            String showNum;
            // For example, 0 hides the badge, 5 shows "5" and 150 shows "99+".
            if (info.num > 99)
                showNum = "99+";
            else
                showNum = Integer.toString(info.num);

            holder.setTextValue(R.id.new_msg_num, showNum);
            holder.setVisible(R.id.new_msg_num, View.VISIBLE);
        } else {
            holder.setVisible(R.id.new_msg_num, View.GONE);
        }
    }

    public final synchronized void updateOnlineStatus(final View statusView, int idType, final long uid) {
        try {
            // The tag records which uid this view currently shows. It is checked when a fetch
            // completes.
            statusView.setTag(uid);
            // Only idType 0 gets an online dot. Any other type is always hidden.
            if (idType == 0) {
                // The cached value is shown at once, and a fetch may update it later.
                statusView.setVisibility(onlineStatus.containsKey(uid) && onlineStatus.get(uid) ? View.VISIBLE : View.GONE);
                // 每分钟最多更新一次
                if (lastUpdateTimes.containsKey(uid) && System.currentTimeMillis() - lastUpdateTimes.get(uid) <= 60 * 1000) {
                    LogUtil.info(TAG, "updateOnline uid " + uid + " needless");
                } else {
                    lastUpdateTimes.put(uid, System.currentTimeMillis());
                    LogUtil.info(TAG, "updateOnline uid " + uid + " start!");
                    new HttpLoadHelper(activity, false) {
                        @Override
                        public Object loadData() {
                            return ProfileDataManager.getInstance().getOnlineUser(uid);
                        }

                        @Override
                        public void loadFail(View v) {
                            LogUtil.info(ConversationAdapter.this.TAG, "updateOnline uid " + uid + " failed!");
                        }

                        @Override
                        public void loadOK(View v, Object bean) {
                            boolean online = ((UserOnlineBean) bean).isOnline;
                            onlineStatus.put(uid, online);
                            // The row may have been recycled for another uid while loading. The
                            // cache is always updated, but the view is changed only if its tag
                            // still equals this uid.
                            long curTag = (statusView.getTag() != null) ? (long) statusView.getTag() : 0;
                            if (curTag == uid) {
                                statusView.setVisibility(online ? View.VISIBLE : View.GONE);
                                LogUtil.info(ConversationAdapter.this.TAG, "updateOnline uid " + uid + " ok!");
                            } else {
                                LogUtil.info(ConversationAdapter.this.TAG, "updateOnline uid " + uid + " change! curUid " + curTag);
                            }
                        }
                    };
                }
            } else {
                statusView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewLayoutId(int viewType, ConversationBean item) {
        return R.layout.conversation_item;
    }
}
