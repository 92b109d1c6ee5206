/*
 * Binds recent-listen entries into rows, each entry holding a program and optionally its album.
 * The row's look depends on viewMode: 1 shows a check box per row and 2 hides the divider. In edit
 * mode a row tap is reported to the adapter's listener with action 1; otherwise the program starts
 * playing. The progress text comes from formatListenProgress.
 */
package com.qk.qingka.module.me;

import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AudioBookBean;

import java.text.NumberFormat;

import unnamed.AppUtils;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;
import unnamed.StringConstants;
import unnamed.TimeFormatter;

public class RecentListenAdapter extends RecyclerViewAdapter<AudioBookBean> {

  /**
   * 0 is normal, 1 is edit, and 2 only hides the divider line.
   */
  public int viewMode = 0;//默认0，1编辑

  /**
   * 最近收听管理布局使用的适配器
   *
   * @param activity 所在页面
   */
  public RecentListenAdapter(BaseActivity activity) {
    super(activity);
  }

  /**
   * 指定显示模式的适配器
   *
   * @param activity 所在页面
   * @param viewMode 显示模式，仅接受0、1、2
   */
  public RecentListenAdapter(BaseActivity activity, int viewMode) {
    super(activity);
    // Values outside 0 to 2 are ignored, and the mode stays 0.
    if (viewMode == 0 || viewMode == 1 || viewMode == 2) {
      this.viewMode = viewMode;
    }
  }

  @Override
  public int getItemViewLayoutId(int viewType, AudioBookBean item) {
    return R.layout.item_recent_listen;
  }

  @Override
  public void convert(RecyclerViewHolder viewHolder, final AudioBookBean bean, final int position) {

    // Entries without a program are not bound at all, so a recycled row keeps its previous
    // content.
    if (bean.program != null) {
      //最近收听专辑/节目item
      View tvSpecialType = viewHolder.findView(R.id.item_special_type);
      TextView tvUpdate = (TextView) viewHolder.findView(R.id.tv_update);
      TextView tvSpecialType2 = (TextView) viewHolder.findView(R.id.tv_special_type);
      viewHolder.setVisible(R.id.rv_check, viewMode == 1 ? View.VISIBLE : View.GONE);
      viewHolder.setBackground(R.id.btn_check, bean.isSelect ? R.drawable.btn_blue_seletor : R.drawable.btn_check);
      viewHolder.setDescription(R.id.program_cover, bean.program.head);
      viewHolder.setTextValue(R.id.program_name, bean.program.name);
      viewHolder.setTextValue(R.id.program_listen,
          TimeFormatter.formatTime(bean.program.listenTms, 0L) + formatListenProgress(bean.program.playTms, bean.program.audioDur));
      //最近收听专辑item
      if (bean.special != null) {
        viewHolder.setTextValue(R.id.tv_play_num, AppUtils.formatCountWan(bean.special.playNum, null));
        viewHolder.setTextSize(R.id.cover_image, bean.special.cover, ScreenUtil.dp2px(8));
        viewHolder.setTextValue(R.id.program_title, bean.special.title);
        viewHolder.setTextValue(R.id.program_special_num, "第" + bean.program.curProgramNum + "集");
        tvSpecialType2.setVisibility(View.VISIBLE);
        if (bean.special.type == 0) {
          tvSpecialType2.setText("电台专辑");
        } else if (bean.special.type == 1) {
          tvSpecialType2.setText("付费课程");
        } else if (bean.special.type == 2) {
          tvSpecialType2.setText("有声书");
        } else {
          tvSpecialType2.setVisibility(View.GONE);
        }
        tvSpecialType.setVisibility(View.VISIBLE);
        // Finished albums show "已完结" in place of the album's update text.
        tvUpdate.setText(bean.special.isFinish ? "已完结" : bean.special.updateDes);
      } else {//最近收听节目item
        viewHolder.setTextValue(R.id.tv_play_num, AppUtils.formatCountWan(bean.program.playNum, null));
        viewHolder.setTextSize(R.id.cover_image, bean.program.cover, ScreenUtil.dp2px(8));
        viewHolder.setTextValue(R.id.program_title, bean.program.title);
        viewHolder.setTextValue(R.id.program_special_num, "");
        tvSpecialType2.setVisibility(View.GONE);
        tvSpecialType.setVisibility(View.GONE);
      }
      viewHolder.setVisible(R.id.item_hr_line, viewMode == 2 ? View.GONE : View.VISIBLE);
      viewHolder.setClickListener(R.id.rl_root, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (viewMode == 1) {
            onClickListener(position, 1);
          } else {
            StringConstants.text = "12";//设置跳转标识为12
            // Outside edit mode the tap plays the entry's program through playProgramAt with 0L as
            // the album argument, even when the entry has an album.
            JumpHelper.playProgramAt(activity, 0, 0L, bean.program);
          }
        }
      });
    }
  }

  public final String formatListenProgress(long playTms, long audioDur) {
    // The division is floating point, so an audioDur of zero gives NaN or infinity instead of
    // throwing. Only an exact ratio of 1.0 prints "已听完". Otherwise the percent format rounds to a
    // whole percent: 90 of 120 gives 0.75 and "听了75%", while 119 of 120 gives "听了99%".
    Double percentNum = ((double) playTms / (double) audioDur);
    if (percentNum == 1.0d) {
      return "已听完";
    } else {
      NumberFormat numberFormat = NumberFormat.getPercentInstance();
      numberFormat.setMinimumFractionDigits(0);
      String progress = numberFormat.format(percentNum);//用百分比标示进度
      return "听了" + progress;
    }
  }
}
