/*
 * Binds one day's recommended programs into item_daily_recommend rows and marks the row whose
 * program is currently playing from this daily list. The activity sets dailyId from the page info
 * before loading data; the id is used both to match the player's last source and as the source id
 * when playback starts. Tapping a row logs the click and starts playback. The share icon opens a
 * share dialog that can report the share on a worker thread.
 */
package com.qk.qingka.module.program;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ExposureReporter;
import unnamed.ImageUtil;
import unnamed.ItemMoveListener;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;
import unnamed.StringConstants;
import unnamed.ThreadPoolUtil;
import unnamed.UserDbPrefs;

public class ProgramDailyRecommendAdapter extends RecyclerViewAdapter<ProgramBean> {

    /**
     * Zero until setDailyId is called, so no row matches as playing before then.
     */
    public long dailyId;

    public ProgramDailyRecommendAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int i, ProgramBean programBean) {
        return R.layout.item_daily_recommend;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHolder, ProgramBean programBean, int position) {
        // The bottom spacer appears only on the last row.
        if (position == mData.size() - 1) {
            recyclerHolder.setVisible(R.id.bottom_view, View.VISIBLE);
        } else {
            recyclerHolder.setVisible(R.id.bottom_view, View.GONE);
        }

        recyclerHolder.setTextGravity(R.id.cover_image, programBean.cover, ScreenUtil.dp2px(8.0F));
        recyclerHolder.setTextValue(R.id.title_text, programBean.title);
        recyclerHolder.setDescription(R.id.description_text, programBean.head);
        recyclerHolder.setTextValue(R.id.nickname_text, programBean.name);
        // The pay block appears only when des is non-empty, with des as its text.
        if (!TextUtils.isEmpty(programBean.des)) {
            recyclerHolder.setVisible(R.id.pay_layout, View.VISIBLE);
            recyclerHolder.setTextValue(R.id.count_text, programBean.des);
        } else {
            recyclerHolder.setVisible(R.id.pay_layout, View.GONE);
        }

        ImageView imageView = (ImageView) recyclerHolder.findView(2131296753);
        View viewPlaying = recyclerHolder.findView(R.id.image_playing);
        // source type 6 is the daily recommendation list, as passed when playing from it
        if (ProgramPlayer.getInstance().isActive()
                && UserDbPrefs.getLastProgramSourceType() == 6
                && UserDbPrefs.getLastProgramSourceId() == dailyId
                && UserDbPrefs.getLastProgramId() == programBean.id) {
            // A row is marked only when the player is active and the last source type, source id
            // and program id all match this row.
            ImageUtil.setImageResourceAnimated(imageView, R.drawable.item_icon_bobao);
            viewPlaying.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            viewPlaying.setVisibility(View.GONE);
        }


        recyclerHolder.setClickListener(R.id.parent_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("content_id", Long.toString(programBean.id));
                // num records the adapter position at bind time.
                map.put("num", Integer.toString(position));
                EventLogger.logEventWithParams("recommend_everyday_detail_click_content", map);

                StringConstants.text = "4";
                // Plays with source type 6 and this list's dailyId, the same pair the
                // playing-marker check compares against.
                JumpHelper.playProgramAt(activity, 6, dailyId, programBean);
            }
        });

        recyclerHolder.setClickListener(R.id.share_image, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity context = activity;
                ItemMoveListener itemMoveListener = new ItemMoveListener() {
                    @Override
                    public void onItemMove(int fromPosition, int toPosition) {
                        // Only a toPosition of 1 submits a share report, off the UI thread,
                        // passing fromPosition along with the program id.
                        if (toPosition == 1) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ExposureReporter.getInstance().submitShare(9, programBean.id, fromPosition);
                                }
                            });
                        }
                    }
                };
                ShopDialogs.showShareMoreLegacy(context,
                        null,
                        itemMoveListener,
                        2,
                        programBean.id,
                        programBean.share,
                        1).show();
            }
        });
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
