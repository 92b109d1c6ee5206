/*
 * Renders rows of the audiobook landing list. Type 3 uses a rank layout and type 5 a
 * theme-playbill row that holds a nested horizontal list in grid or default style; any other type
 * returns layout id 0. whenCreateViewHolder creates the nested adapter for each view type, and
 * convert later finds it again by its class. Clicks reach the host through onClickListener, with
 * resId 1 for "more" or a left slide and 2 for the tag area. Scroll-idle listeners log how far the
 * user scrolled and, at the right end, nudge the list back by 5px.
 */
package com.qk.qingka.module.program;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.module.home.HomeRecommendStyleDefaultAdapter;
import com.qk.qingka.module.home.HomeRecommendStyleGridAdapter;
import com.qk.qingka.view.StickyNavLayout;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;

public class AudiobookAdapter extends RecyclerViewAdapter<AudioBookBean> {
    public BaseActivity activity;

    public AudiobookAdapter(BaseActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getItemViewLayoutId(int position, AudioBookBean dataBean) {
        switch (dataBean.type) {
            case 3:
                return R.layout.item_home_element_rank;
            case 5: {
                ThemePlaybillBean themePlaybillBean = dataBean.themePlaybill;
                // The grid layout is used only when style is 1 and the playbill is not special.
                // For example, is_special true with style 1 still gives the default layout.
                boolean style = (!themePlaybillBean.is_special ? themePlaybillBean.style : 0) == 1;
                if (style) {
                    return R.layout.item_home_element_style_grid;
                } else {
                    return R.layout.item_home_element_style_default;
                }
            }
            default:
                return 0;
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, AudioBookBean dataBean, int position) {
        int type = dataBean.type;
        // Only type 5 rows are bound here; type 3 rows get no data from this method.
        if (type == 5) {
            holder.setTextValue(R.id.tv_title, dataBean.themePlaybill.title);
            //显示标签
            if (dataBean.themePlaybill.tag != null) {
                holder.findView(R.id.ll_nav).setVisibility(View.VISIBLE);
                holder.setTextValue(R.id.tag1_tv, dataBean.themePlaybill.tag.text);
                TextView t = (TextView) holder.findView(R.id.tag1_tv);
                // A color of 0 counts as unset, so the layout's own color is kept.
                if (dataBean.themePlaybill.tag.textColor != 0) {
                    t.setTextColor(dataBean.themePlaybill.tag.textColor);
                }
                if (dataBean.themePlaybill.tag.bgColor != 0) {
                    t.setBackgroundColor(dataBean.themePlaybill.tag.bgColor);
                }
                // An image tag clears the text background so the image shows; a tag without an
                // image falls back to the shape drawable.
                if (!TextUtils.isEmpty(dataBean.themePlaybill.tag.image)) {
                    holder.findView(R.id.tag1_img_iv).setVisibility(View.VISIBLE);
                    ImageUtil.loadSimple(holder.findView(R.id.tag1_img_iv), dataBean.themePlaybill.tag.image);
                    t.setBackground(null);
                } else {
                    holder.findView(R.id.tag1_img_iv).setVisibility(View.GONE);
                    t.setBackgroundResource(R.drawable.shape_tag_img);
                }
            } else {
                holder.findView(R.id.ll_nav).setVisibility(View.GONE);
            }
            // The listener is attached even when ll_nav is hidden.
            holder.setClickListener(R.id.ll_nav, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener(position, 2);
                }
            });
            final RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
            // Relies on the adapter set in whenCreateViewHolder; anything that is not the grid
            // adapter is cast to the default adapter.
            if (recyclerView.getAdapter() instanceof HomeRecommendStyleGridAdapter) {
                HomeRecommendStyleGridAdapter a = (HomeRecommendStyleGridAdapter) recyclerView.getAdapter();
                // special_list is used whenever it is non-null; otherwise program_list is used.
                a.setData(dataBean.themePlaybill.id, dataBean.themePlaybill.special_list != null ? dataBean.themePlaybill.special_list : dataBean.themePlaybill.program_list);
            } else {
                HomeRecommendStyleDefaultAdapter a = (HomeRecommendStyleDefaultAdapter) recyclerView.getAdapter();
                a.setData(dataBean.themePlaybill.id, dataBean.themePlaybill.special_list != null ? dataBean.themePlaybill.special_list : dataBean.themePlaybill.program_list, true);
            }
            holder.setClickListener(R.id.tv_more_textview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Exceptions from the click callback and from logging are both swallowed.
                        onClickListener(position, 1);
                        EventLogger.logEventWithParam("click_listen_book_guild_second_list_more_btn", "label", dataBean.themePlaybill.title);
                    } catch (Exception e) {

                    }
                }
            });
            StickyNavLayout mStickyNavLayout = (StickyNavLayout) holder.findView(R.id.ll_root);
            mStickyNavLayout.setOnLeftSlideListener(new StickyNavLayout.OnLeftSlideListener() {
                @Override
                public void onLeftSlide() {
                    EventLogger.logEvent("skip_listen_book_list_content_enter_detail");
                    onClickListener(position, 1);
                }
            });
            // The listener keeps no row state, so each inner list gets it only once.
            if (recyclerView.getTag(R.id.recycler_view) == null) {
            recyclerView.setTag(R.id.recycler_view, Boolean.TRUE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                    // Only a stop at the right edge triggers the nudge: 100ms later, the list
                    // scrolls 5px left.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        if (!recyclerView.canScrollHorizontally(1)) {
                            long nowTime=System.currentTimeMillis();
                            // lastScrollTime is one adapter field, so a second edge stop on any
                            // row within 100ms is ignored.
                            if (nowTime - lastScrollTime < 100) {
                                return;
                            }
                            lastScrollTime=nowTime;
                            // The handler uses the looper of the thread that delivers the scroll
                            // callback.
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.scrollBy(-5,0);
                                }
                            },100);
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            }
        }
    }

    /**
     * Timestamp of the last edge nudge, shared by every nested list in this adapter.
     */
    public long lastScrollTime=0;
    @Override
    public void whenCreateViewHolder(View itemView, final int viewType) {
        boolean intercept = true;
        final RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        StickyNavLayout mStickyNavLayout = itemView.findViewById(R.id.ll_root);
        // viewType is compared against layout ids, so each style gets its own adapter and height.
        if (viewType == R.layout.item_home_element_style_grid) {
            HomeRecommendStyleGridAdapter adapter = new HomeRecommendStyleGridAdapter(activity);
            RecyclerUtil.createHorizontalLinear(recyclerView, intercept);
            recyclerView.setAdapter(adapter);
            // In the grid style, child 1 of the sticky layout fills its parent's height.
            mStickyNavLayout.getChildAt(1).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (viewType == R.layout.item_home_element_style_default) {
            HomeRecommendStyleDefaultAdapter adapter = new HomeRecommendStyleDefaultAdapter(activity, 1);
            RecyclerUtil.createHorizontalLinear(recyclerView, intercept);
            recyclerView.setAdapter(adapter);
            // The default style sets child 1 to one third of the width left after 63dp. For
            // example, with screenWidth 1080 and dp2px(63) = 189, that is (1080 − 189) / 3 =
            // 297px.
            mStickyNavLayout.getChildAt(1).getLayoutParams().height = (ScreenUtil.screenWidth - ScreenUtil.dp2px(47 + 16)) / 3;
        }

        // The rank layout may have no recycler_view, so the scroll logger is added only when one
        // exists.
        if(recyclerView!=null) {
            try{
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
                            int position=layoutManager.findLastVisibleItemPosition();
                            LogUtil.info(TAG, "jimwind scroll to pos " + position);
                            if (viewType == R.layout.item_home_element_style_grid) {
                                HomeRecommendStyleGridAdapter adapter=(HomeRecommendStyleGridAdapter)recyclerView.getAdapter();
                                // In the grid, each column holds 3 items, so a column index is
                                // turned into the highest item index that exists in it. For
                                // example, column 4 with 20 items logs 14, and with 14 items logs
                                // 13. If no item fits, the raw column index is logged.
                                if(position*3+2<adapter.getDataSize())position=position*3+2;
                                else if(position*3+1<adapter.getDataSize())position=position*3+1;
                                else if(position*3<adapter.getDataSize())position=position*3+0;
                                EventLogger.logEventWithParam("skip_listen_book_list_content", "num", String.valueOf(position));
                            } else if (viewType == R.layout.item_home_element_style_default) {
                                EventLogger.logEventWithParam("skip_listen_book_list_content", "num", String.valueOf(position));
                            }
                        }
                    }
                });
            }catch (Exception e){}
        }
    }

}
