/*
 * Shows a day-grouped timeline of followed content, with one card per SpecialBean built from the
 * first program in its programList. convert binds each card's text, cover, collect state and play
 * state, and sets each tap target: a share sheet with copy-link, collect through
 * LikeClickListener, playing the program, opening the special page, and opening the anchor
 * profile. Each of these taps logs an event. Day headers, margins and the time line come from
 * comparing each item's publishTime with its neighbours and with the last item, so a day's items
 * must be next to each other in the data. updateCollectState lets outside code push a program's
 * collect change into the list.
 */
package com.qk.qingka.module.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.StatsBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.AppUtils;
import unnamed.ItemMoveListener;
import unnamed.ScreenUtil;
import unnamed.ShareDialog;
import unnamed.ShopDialogs;
import unnamed.StringConstants;
import unnamed.ToastUtil;

public class HomeFollowAdapter extends RecyclerViewAdapter<SpecialBean> {
    /**
     * Taken from the player singleton; LikeTask reads it through getPlayer to pass on collect
     * changes.
     */
    public ProgramPlayer player = ProgramPlayer.getInstance();


    public HomeFollowAdapter(BaseActivity activity) {
        super(activity);
    }

    // Static accessors, also used by the like listener and its task
    public static BaseActivity getShareActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getCopyActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getHeadActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getAnchorActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getNameActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getLoginActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getTaskActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static ProgramPlayer getPlayer(HomeFollowAdapter adapter) {
        return adapter.player;
    }

    public static BaseActivity getPlayActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getAlbumActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getTitleAlbumActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getHeadIntentActivity(HomeFollowAdapter adapter) {
        return adapter.activity;
    }


    @Override
    public int getItemViewLayoutId(int viewType, SpecialBean bean) {
        // Every entry uses the same layout, whatever the viewType.
        return R.layout.item_home_follow;
    }

    @Override
    public void convert(RecyclerViewHolder holder, SpecialBean bean, int position) {
        // Only the first program is shown, so programList must hold at least one item or get(0)
        // throws.
        final ProgramBean program = bean.programList.get(0);

        holder.setHint(R.id.iv_cover, bean.cover);
        if (bean.anchor != null) {
            holder.setTextValue(R.id.tv_anchor_name, bean.anchor.name);
            holder.setDescription(R.id.iv_head, bean.anchor.head);
        }
        holder.setTextValue(R.id.tv_album_name, bean.title);
        // Visibility is set in both branches because holders are recycled and may still carry the
        // state of another item.
        if (TextUtils.isEmpty(program.intro)) {
            holder.setVisible(R.id.tv_content, View.GONE);
        } else {
            holder.setTextValue(R.id.tv_content, program.intro);
            holder.setVisible(R.id.tv_content, View.VISIBLE);
        }
        ImageUtil.loadCover(holder.findView(R.id.iv_audio_cover), program.cover, ScreenUtil.dp2px(5.0F), 3);

        holder.setTextValue(R.id.tv_title, program.title);
        // A collected program gets the filled icon and a pink count; otherwise it gets the outline
        // icon and a grey count.
        holder.setImageRes(R.id.iv_favor, program.isCollect ? R.drawable.icon_card_favored : R.drawable.icon_card_favor);
        holder.setTextValue(R.id.tv_favor_num, AppUtils.formatCount999(program.collectNum));
        holder.setTextColor(R.id.tv_favor_num, (program.isCollect ? 0xFFFC5F7D : 0xFF999999));

        // A card shows the animated icon and progress bar only when the player's current programId
        // is this program and the player is active; every other case resets the static icon and
        // hides the bar.
        if (ProgramPlayer.getInstance().programId == program.id) {
            if (player.isActive()) {
                ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.iv_state), R.drawable.program_playing);
                holder.setVisible(R.id.progressBar, View.VISIBLE);
            } else {
                ImageUtil.setImageResource((ImageView) holder.findView(R.id.iv_state), R.drawable.program_loading);
                holder.setVisible(R.id.progressBar, View.INVISIBLE);
            }
        } else {
            ImageUtil.setImageResource((ImageView) holder.findView(R.id.iv_state), R.drawable.program_loading);
            holder.setVisible(R.id.progressBar, View.INVISIBLE);
        }
        // The stats object is attached to program.share before the dialog receives it, so
        // program.share must be non-null.
        StatsBean statsBean = new StatsBean();
        statsBean.event_id = "click_find_follow_content_panel_share_btn";
        program.share.stats = statsBean;
        holder.setClickListener(R.id.iv_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ShareMoreBean> list = new ArrayList<>();
                list.add(new ShareMoreBean(R.drawable.icon_share_copy, "复制链接"));
                final ShareDialog t = ShopDialogs.showShareMoreWithTypes(getShareActivity(HomeFollowAdapter.this),
                        list,
                        new ItemMoveListener() {
                            @Override
                            public void onItemMove(int fromPosition, int toPosition) {

                            }
                        }
                        , 0, 2, program.id, program.share, false, false, null);
                t.show();
                // The listener is set after show and ignores position, so tapping any item closes
                // the dialog and copies program.share.copy.
                t.adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object dataObj, int position) {

                        t.cancel();
                        AppUtils.copyToClipboard(getCopyActivity(HomeFollowAdapter.this), program.share.copy, true);
                        // A logging failure is caught so it cannot undo the copy that has already
                        // happened.
                        try {
                            Map<String, String> params = new HashMap<>();
                            params.put("source", String.valueOf(101));
                            EventLogger.logEventWithParams("click_find_follow_content_panel_share_btn", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


        // A new listener is made on each bind, so its running guard only covers taps on this bind
        // of the card.
        holder.setClickListener(R.id.iv_favor, new LikeClickListener(this, program, bean));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();

                params.put("type", "节目");
                params.put("content_id", String.valueOf(program.id));
                EventLogger.logEventWithParams("click_find_follow_content_panel", params);

                // This is set before the removed check, so it changes even when the program is not
                // opened.
                StringConstants.text = "3";

                // The click event has already been logged; a removed program only shows a toast
                // and is not played.
                if (program.isRemoved) {
                    ToastUtil.show("该节目未上架");
                    return;
                }
                JumpHelper.playProgram(getPlayActivity(HomeFollowAdapter.this), program, false);
            }
        });

        // The cover and the album title open the same special page and log the same event.
        holder.setClickListener(R.id.iv_cover, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();

                params.put("type", bean.getTypeName());
                params.put("content_id", String.valueOf(bean.id));
                EventLogger.logEventWithParams("click_find_follow_album", params);

                JumpHelper.openSpecialPage(getAlbumActivity(HomeFollowAdapter.this), bean.id);
            }
        });


        holder.setClickListener(R.id.tv_album_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();

                params.put("type", bean.getTypeName());
                params.put("content_id", String.valueOf(bean.id));
                EventLogger.logEventWithParams("click_find_follow_album", params);

                JumpHelper.openSpecialPage(getTitleAlbumActivity(HomeFollowAdapter.this), bean.id);
            }
        });

        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_find_follow_content_panel_head");
                // The profile screen gets the anchor's uid and name as extras.
                getHeadActivity(HomeFollowAdapter.this).startActivity(new Intent(getHeadIntentActivity(HomeFollowAdapter.this), ProfileActivity.class).putExtra("uid", bean.anchor.uid).putExtra("name", bean.anchor.name));
            }
        });

        holder.setClickListener(R.id.tv_anchor_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_find_follow_content_panel_head");
                getNameActivity(HomeFollowAdapter.this).startActivity(new Intent(getAnchorActivity(HomeFollowAdapter.this), ProfileActivity.class).putExtra("uid", bean.anchor.uid).putExtra("name", bean.anchor.name));
            }
        });

        String publishTime = bean.publishTime;

        // Items of the same day sit closer together; a day header shows only on the first item of each day
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.findView(R.id.rl_layout).getLayoutParams();
        // The bottom margin depends on the next item: 10dp for the same day, 30dp for a new day.
        // For days A, A, B, item 0 gets 10dp and item 1 gets 30dp; the last item has no next item,
        // so its margin is not set here.
        if (mData.size() > position + 1) {
            SpecialBean specialBean = getItem(position + 1);
            if (specialBean.publishTime.equals(publishTime)) {
                layoutParams.bottomMargin = ScreenUtil.dp2px(10.0F);
            } else {
                layoutParams.bottomMargin = ScreenUtil.dp2px(30.0F);
            }
        }
        // A header appears only where the day changes from the previous item. Position 0 always
        // shows its header, and its tv_time_lin is INVISIBLE, so it keeps its space.
        if (position > 0) {
            holder.findView(R.id.tv_time_lin).setVisibility(View.VISIBLE);
            SpecialBean specialBean = getItem(position - 1);
            if (specialBean.publishTime.equals(publishTime)) {
                holder.findView(R.id.rl_time).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.rl_time).setVisibility(View.VISIBLE);
                holder.setTextValue(R.id.tv_time, publishTime);
            }
        } else {
            holder.findView(R.id.rl_time).setVisibility(View.VISIBLE);
            holder.setTextValue(R.id.tv_time, publishTime);
            holder.findView(R.id.tv_time_lin).setVisibility(View.INVISIBLE);
        }
        // The time line is hidden for the items of the last day in the list
        String lastPublishTime = "";
        // With an empty list the last day stays "". For days A, A, B, only the B items hide the
        // dot and the line.
        if (mData.size() > 0) {
            lastPublishTime = mData.get(mData.size() - 1).publishTime;
        }
        if (lastPublishTime.equals(publishTime)) {
            holder.findView(R.id.dot_time_line).setVisibility(View.INVISIBLE);
            holder.findView(R.id.time_line).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.dot_time_line).setVisibility(View.VISIBLE);
            holder.findView(R.id.time_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every entry whose first program matches id is changed. The count moves by one on each call,
     * whatever isCollect was before. The list is redrawn only if something matched.
     */
    public void updateCollectState(long id, boolean isCollect) {
        boolean needUpdate = false;
        for (SpecialBean specialBean : getDataList()) {
            if (specialBean.programList.get(0).id == id) {
                specialBean.programList.get(0).isCollect = isCollect;
                specialBean.programList.get(0).collectNum += isCollect ? 1 : -1;
                needUpdate = true;
            }
        }
        if (needUpdate) {
            notifyDataSetChanged();
        }
    }
}
