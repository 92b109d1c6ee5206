/*
 * Renders a type 7 home section: a banner pager of theater entries above a header, a gradient
 * strip and a program list, all of which follow the selected entry. bindViewHolder turns the
 * entries into banners and calls bindContent again on every page change. bindContent takes the
 * background color from bg_color when it is set. Otherwise it starts extraction through
 * ColorLoadTask, MainColorCallback and ColorUpdateTask, which store the color on the entry and
 * notify the outer adapter so that a later bind can paint the gradients.
 */
package com.qk.qingka.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.VoiceTheaterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.BannerController;
import unnamed.EventLogger;
import unnamed.ItemDelegate;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;

/**
 * Description：声音剧场模块
 */
public class VoiceTheaterDelegateAdapter implements ItemDelegate<HomeDataBean> {
    public BaseActivity activity;
    public String source;

    /**
     * Outer list adapter that MainColorCallback notifies once a color is extracted; it may be
     * null.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Optional; it receives the main color both from bindContent and, after extraction, from
     * ColorUpdateTask.
     */
    public ColorListener colorListener;
    /**
     * Each bindContent call overwrites this with the adapter of the holder it binds, so refresh
     * only reaches the most recently bound list.
     */
    public HomeVoiceTheaterProgramAdapter programAdapter;

    public VoiceTheaterDelegateAdapter(BaseActivity activity, String source, RecyclerView.Adapter adapter, ColorListener colorListener) {
        this.activity = activity;
        this.adapter = adapter;
        this.colorListener = colorListener;
        this.source = source;
    }

    public interface ColorListener {
        void onColorChanged(int color);
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.home_item_banner_theater, parent, false);

        BannerController bannerController = new BannerController(activity,
                (RelativeLayout) itemView.findViewById(R.id.cl_banner_container),
                (LinearLayout) itemView.findViewById(R.id.ll_banner_container_cover), 0, null, 1.0F, 0,
                new Rect(0, 0, 0, 0), 0, 0, 8, 4, 4, 4, 0, 2131231219);

        // The program adapter is created once per holder; bindContent gets it back through
        // getAdapter and casts it.
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_list);

        RecyclerUtil.createVerticalLinear(recyclerView, true);
        HomeVoiceTheaterProgramAdapter homeFeatureProgramAdapter = new HomeVoiceTheaterProgramAdapter(activity, source);
        recyclerView.setAdapter(homeFeatureProgramAdapter);

        return new VoiceTheaterHolder(itemView, activity, bannerController);
    }

    public static class VoiceTheaterHolder extends RecyclerViewHolder {
        public BannerController bannerView;
        public TextView titleView;
        public View headerView;
        public View gradientView;
        public RecyclerView programList;

        public VoiceTheaterHolder(@NonNull View itemView, Context context, BannerController bannerController) {
            super(itemView, context);
            this.bannerView = bannerController;
            headerView = itemView.findViewById(R.id.v_header);
            titleView = itemView.findViewById(R.id.tv_title);
            programList = itemView.findViewById(R.id.rv_list);
            gradientView = itemView.findViewById(R.id.v_voice_theater_gradient);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gradientView.getLayoutParams();
            // Example: with a screen width of 1080px and 60dp = 180px, the top margin is 900px, so
            // the strip's bottom edge sits 1080px below its parent's top.
            int height = ScreenUtil.dp2px(60);
            params.height = height;
            //用屏幕宽度减去gradientView的高度
            params.topMargin = ScreenUtil.screenWidth - height;
        }
    }

    @Override
    public boolean matches(HomeDataBean data, int position) {
        return data.type == 7;
    }

    @Override
    public void bindViewHolder(final RecyclerViewHolder holder, final int position, final HomeDataBean data) {
        final VoiceTheaterHolder theaterHolder = (VoiceTheaterHolder) holder;
        List<BaseBannerBean> bannerBeans = new ArrayList<>();

        // One banner per voiceTheaterList entry in the same order (the pager doubles two of them).
        for (int i = 0; i < data.voiceTheaterList.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.bannerImageUrl = data.voiceTheaterList.get(i).pic_url;
            bannerBean.id = data.voiceTheaterList.get(i).id;
            bannerBean.jump = data.voiceTheaterList.get(i).jump;
            bannerBeans.add(bannerBean);
        }

        // Each page change rebinds title, programs and colors for the selected entry. Two entries
        // are shown as four pages (A B A B), so the page index wraps onto the list.
        theaterHolder.bannerView.setPageListener(new BannerController.PageSelectListener() {
            @Override
            public void onPageChanged(int index, int pageCount) {
                bindContent(data.voiceTheaterList.get(index % data.voiceTheaterList.size()), theaterHolder);
            }
        });
        theaterHolder.bannerView.updateBanners(bannerBeans, true, 5000, 0);

        // voiceTheaterList must hold at least one entry, because entry 0 is bound directly here
        // and page indices are taken modulo its size.
        bindContent(data.voiceTheaterList.get(0), theaterHolder);
        theaterHolder.bannerView.setClickListener(new BannerController.BannerClickListener() {
            @Override
            public void onBannerClick(int index, BaseBannerBean bannerBean) {
                BannerBean bannerBean1 = (BannerBean) bannerBean;
                // The banner list built above holds only BannerBean objects. The click is logged
                // with the entry id and the clicked index.
                bannerBean.jump(activity);
                Map<String, String> params = new HashMap<>();
                params.put("content_id", String.valueOf(bannerBean1.id));
                params.put("num", String.valueOf(index));
                EventLogger.logEventWithParams("click_home_sound_theater_banner_pic", params);
            }
        });
    }

    /**
     * Redraws the program list last bound by bindContent, and does nothing before the first bind.
     */
    public void refresh() {
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
    }

    public final void bindContent(VoiceTheaterBean bean, final VoiceTheaterHolder holder) {
        programAdapter = (HomeVoiceTheaterProgramAdapter) holder.programList.getAdapter();
        // Passes the list's play state to the banner through setBanChange, replacing any listener
        // set by an earlier bind.
        programAdapter.setPlayStateListener(new HomeVoiceTheaterProgramAdapter.PlayStateListener() {
            @Override
            public void onPlayStateChanged(boolean isPlay) {
                holder.bannerView.setBanChange(isPlay);
            }
        });
        // Without content, the previous program list and title stay on screen.
        if (bean.content != null) {
            programAdapter.loadData(bean.content.program_list);

            holder.titleView.setText(bean.content.title);
        }
        int mainColor;

        //背景颜色
        if (TextUtils.isEmpty(bean.bg_color)) {
            // resolveMainColor runs before mainColor is read, so on a first visit mainColor is the
            // WHITE marker rather than 0.
            resolveMainColor(bean, holder.headerView);
            mainColor = bean.local_main_color;
        } else {
            // A bg_color that cannot be parsed gives 0, which skips the gradients below.
            mainColor = AppUtils.parseColorOrDefault(bean.bg_color, 0);
        }

        // Both 0 (no color, or a failed load) and WHITE (extraction pending) are skipped, and the
        // views keep their old backgrounds until a real color is stored and the item is bound
        // again.
        if (colorListener != null && mainColor != 0 && mainColor != Color.WHITE) {
            String colorStr = Integer.toHexString(mainColor);

            colorListener.onColorChanged(mainColor);

            // Keeps the RGB part and applies fixed alphas. Example: 0xFF3366CC gives 0xFF3366CC,
            // 0xE63366CC, 0x993366CC, 0x663366CC, 0x333366CC, 0x1A3366CC, and then a fully
            // transparent 0.
            int rgb = mainColor & 0xffffff;
            int startColor = 0xff000000 | rgb;
            int firstMiddleColor = 0xe6000000 | rgb;
            int secondMiddleColor = 0x99000000 | rgb;
            int thirdMiddleColor = 0x66000000 | rgb;
            int fourthMiddleColor = 0x33000000 | rgb;
            int fifthMiddleColor = 0x1a000000 | rgb;
            int endColor = 0;
            int[] gradientColors = {startColor, firstMiddleColor, secondMiddleColor, thirdMiddleColor, fourthMiddleColor, fifthMiddleColor, endColor};

            //设置渐变背景颜色
            GradientDrawable gradientView = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
            // BOTTOM_TOP puts the opaque color at the bottom of the strip and fades it to
            // transparent at the top.
            holder.gradientView.setBackground(gradientView);


            // With three opaque stops and one transparent stop spread evenly, the header is solid
            // over its upper two thirds and fades out over the last third.
            int[] loop = {startColor, startColor, startColor, 0};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, loop);
            holder.headerView.setBackground(drawable);
        }

    }

    public final void resolveMainColor(VoiceTheaterBean bean, final View view) {
        // Only a stored 0 starts extraction. The WHITE marker and any extracted color skip it, so
        // repeated binds do not start a second load while one is pending.
        if (bean.local_main_color == 0) {
            //没提取过，开始提色
            bean.local_main_color = Color.WHITE;//-1表示开始提取了

            // The view passed here is the header, and it is the view that ColorUpdateTask later
            // paints.
            Runnable runnable = new ColorLoadTask(this, bean, view);
            ThreadPoolUtil.execute(runnable);
        }
    }


}
