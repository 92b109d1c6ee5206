/*
 * Binds theme playbill rows, where each item is a ProgramBean, SpecialBean or ThemePlaybillBean
 * and the mode field picks the look. Mode 1 uses one compact layout with fixed-width cells sized
 * from the screen width and square covers. Other modes choose a shop layout per item type and show
 * tags and counts. Program and special rows log a click event with the optional stats bean, then
 * jump to playback or a special page; theme playbill rows open another theme page.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.module.home.PlaybillItemView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;

public class ThemePlaybillPageAdapter<T extends ContentBaseInfo> extends RecyclerViewAdapter<T> {
    /**
     * In mode 1 every item uses compact cells; mode 2 makes the third bindWithMode argument true
     * for specials.
     */
    private static final int MODE_THEME_LIST = 1;
    private static final int MODE_SPECIAL_LIST = 2;
    public long themeId;
    public int source;
    public StatsDataBean statsBean;
    /**
     * Width for three cells per row: on a 1080 px screen where 12dp is 36 px, (1080 - 144) / 3 =
     * 312 px.
     */
    public int itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(12) * 4) / 3;
    public int mode;
    /**
     * Parameters come in the order activity, source, id, mode.
     */
    public ThemePlaybillPageAdapter(BaseActivity act, int source,long id,int mode) {
        super(act);
        this.source = source;
        this.themeId = id;
        this.mode = mode;
    }

    @Override
    public int getItemViewLayoutId(int position, T data) {
        if (mode == MODE_THEME_LIST) {
            return R.layout.item_theme_playbill1;
        } else {
            if (data instanceof ProgramBean) {
                return R.layout.item_shop_program;
            } else if (data instanceof SpecialBean) {
                return R.layout.item_shop_special;
            } else {
                return 0;
            }
        }
    }
    @Override
    public void convert(RecyclerViewHolder holder, final T beanObject, final int position) {
        // Every layout must contain cover, title, name and ologo views. ologo starts hidden, and
        // specials and theme playbills show it again.
        PlaybillItemView cover = (PlaybillItemView) holder.findView(R.id.cover);
        TextView title = (TextView) holder.findView(R.id.title);
        TextView name_tv = (TextView) holder.findView(R.id.name);
        ImageView ologo = (ImageView) holder.findView(R.id.ologo);
        ologo.setVisibility(View.GONE);

        if (mode == MODE_THEME_LIST) {
            // LinearLayout.LayoutParams extends MarginLayoutParams, so the casts below succeed;
            // the cell gets itemWidth width, 6dp side margins and a 16dp bottom margin.
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = ScreenUtil.dp2px(6);
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = ScreenUtil.dp2px(6);
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = ScreenUtil.dp2px(16);
            holder.findView(R.id.content_layout).setLayoutParams(lp);
            // The cover is square, itemWidth by itemWidth.
            cover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        }
        if (beanObject instanceof ProgramBean) {
            ologo.setVisibility(View.GONE);
            final ProgramBean programBean = (ProgramBean) beanObject;
            if (mode == MODE_THEME_LIST) {
                cover.bindCompact(programBean, true);
            } else {
                cover.bindWithMode(programBean, false, false);
                holder.setDescription(R.id.ltag, programBean.head);
                // The play count falls back to "0".
                holder.setTextValue(R.id.listener_num, AppUtils.formatCountWanCeil(programBean.playNum, "0"));
            }

            name_tv.setText(programBean.name);
            title.setText(programBean.title);

            // position is captured at bind time and logged as num. Label, type and index are added
            // only when a stats bean is set, and it is read when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String,String>();
                    if (statsBean != null){
                        params.put("label", statsBean.label);
                        params.put("type", String.valueOf(statsBean.type));
                        params.put("index", String.valueOf(statsBean.index));
                    }
                    params.put("content_id",String.valueOf(programBean.id));
                    params.put("num",Integer.toString(position));

                    EventLogger.logEventWithParams("click_theme_list_content", params);

                    // Plays the program within this theme, passing source and themeId.
                    JumpHelper.playProgramAt(activity ,source,themeId,programBean);
                }
            });

        } else if (beanObject instanceof SpecialBean) {
            ologo.setVisibility(View.VISIBLE);
            final SpecialBean specialBean = (SpecialBean) beanObject;
            if (mode == MODE_THEME_LIST) {
                cover.bindCompact(specialBean, true);
            } else {
                // Outside mode 1, mode 2 always passes true and other modes pass true only for
                // type 0 specials.
                if (mode == MODE_SPECIAL_LIST) {
                    cover.bindWithMode(specialBean, false, true);
                } else {
                    cover.bindWithMode(specialBean, false, specialBean.type == 0);
                }
                holder.setDescription(R.id.ltag, specialBean.head);
                // Type 2 specials show an episode count ending in "集"; every other type shows a
                // program count ending in "个节目" in the other view.
                if (specialBean.type == 2) {
                    holder.setVisible(R.id.program_num, View.VISIBLE);
                    holder.setVisible(R.id.update_num, View.GONE);
                    holder.setTextValue(R.id.program_num, AppUtils.formatCountWanCeil(specialBean.programNum, "0") + "集");
                } else {
                    holder.setVisible(R.id.program_num, View.GONE);
                    holder.setVisible(R.id.update_num, View.VISIBLE);
                    holder.setTextValue(R.id.update_num, AppUtils.formatCountWanCeil(specialBean.programNum, "0") + "个节目");
                }
            }

            name_tv.setText(specialBean.name);
            title.setText(specialBean.title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    if (statsBean != null) {
                        params.put("label", statsBean.label);
                        params.put("type", String.valueOf(statsBean.type));
                        params.put("index", String.valueOf(statsBean.index));
                    }
                    params.put("content_id", String.valueOf(specialBean.id));
                    params.put("num", Integer.toString(position));
                    EventLogger.logEventWithParams("click_theme_list_content", params);

                    // Opens the special page with the stats bean, which may be null.
                    JumpHelper.openSpecialPageWithStats(activity, specialBean.id, statsBean);
                }
            });
        }else if(beanObject instanceof ThemePlaybillBean){
            final ThemePlaybillBean themePlaybill = (ThemePlaybillBean) beanObject;

            ologo.setVisibility(View.VISIBLE);
            // Outside mode 1, the cover of a theme playbill item is not bound.
            if (mode == MODE_THEME_LIST) {
                cover.bindCompact(themePlaybill, true);
            }

            name_tv.setText(themePlaybill.name);
            title.setText(themePlaybill.title);

            // Unlike the other item types, theme playbill items log no click event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JumpHelper.openThemePlaybillPage(activity, themePlaybill.id);
                }
            });
        }
    }
    /**
     * Affects clicks made after this call, since the listeners read the field when clicked.
     */
    public void setStatsBean(StatsDataBean statsBean){
        this.statsBean = statsBean;
    }
}
