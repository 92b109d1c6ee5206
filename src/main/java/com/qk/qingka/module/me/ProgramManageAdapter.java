/*
 * Renders the current user's own content as cards, where each item is either a program or an album
 * (SpecialBean), plus a review state. convert first fills the fields for the item's type, then
 * applies one of three review-state layouts, then wires the buttons. Edit, delete and background
 * taps go to the adapter's onClickListener with action codes 2, 1 and 3. The play button, the
 * warning icon and the whole card act directly. Play state comes from the shared ProgramPlayer
 * singleton, so the icons show the player as it was at the last bind.
 */
package com.qk.qingka.module.me;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.module.program.ProgramPlayer;

import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;

/**
 * 内容管理相关
 */
public class ProgramManageAdapter<T extends ContentBaseInfo> extends RecyclerViewAdapter<T> {
  /**
   * The same ProgramPlayer singleton that convert also reads through getInstance(); it is used for
   * isActive and pauseOrCancel.
   */
  public ProgramPlayer player;
  /**
   * The album id passed to playProgramAt when a program card is tapped.
   */
  public long albumId;


  public ProgramManageAdapter(BaseActivity activity, long albumId) {
    super(activity);
    this.player = ProgramPlayer.getInstance();
    this.albumId = albumId;
  }

  @Override
  public int getItemViewLayoutId(int viewType, T item) {
    return R.layout.item_my_program;
  }

  @Override
  public void convert(RecyclerViewHolder viewHolder, final T item, final int position) {
    //初始卡片化调整
    RecyclerView.LayoutParams lp =
        (RecyclerView.LayoutParams) viewHolder.findView(R.id.itemRoot).getLayoutParams();
    // The last card gets a 72dp bottom margin instead of 12dp, which leaves space below the end of
    // the list. The margin is set on every bind because holders are recycled.
    if (position == getCount() - 1) {
      lp.bottomMargin = ScreenUtil.dp2px(72);
    } else {
      lp.bottomMargin = ScreenUtil.dp2px(12);
    }
    if (item instanceof ProgramBean) {
      final ProgramBean program = (ProgramBean) item;
      viewHolder.setTextValue(R.id.program_title, program.title);
      ImageUtil.loadWithNoImageFillet(viewHolder.findView(R.id.cover_image), program.cover);
      viewHolder.setImageRes(R.id.tv_flag, R.drawable.icon_cap);
      viewHolder.setTextValue(R.id.tv_flag_time, TimeFormatter.formatDuration(program.audioDur));
      viewHolder.setTextValue(R.id.tv_play_num, AppUtils.formatCountWanCeil(program.playNum, "0"));
      viewHolder.findView(R.id.iv_play).setVisibility(View.VISIBLE);
      // The play icon shows "on" only when this program is the player's current one and the player
      // is active; every other case shows "off".
      if (ProgramPlayer.getInstance().programId == program.id) {
        if (player.isActive()) {
          viewHolder.setImageRes(R.id.iv_play, R.drawable.icon_list_play_on);
        } else {
          viewHolder.setImageRes(R.id.iv_play, R.drawable.icon_list_play_off);
        }
      } else {
        viewHolder.setImageRes(R.id.iv_play, R.drawable.icon_list_play_off);
      }
      viewHolder.findView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EventLogger.logEvent("myworks_click_program_one_play_btn");
          // Tapping play on the current program while it is active pauses it. Tapping the current
          // but inactive program, or any other program, starts playback from the list instead.
          if (ProgramPlayer.getInstance().programId == program.id) {
            if (player.isActive()) {
              player.pauseOrCancel();
            } else {
              JumpHelper.playProgramFromList(activity, program, null, 0, false, null);
            }
          } else {
            JumpHelper.playProgramFromList(activity, program, null, 0, false, null);
          }
        }
      });
    } else if (item instanceof SpecialBean) {
      final SpecialBean bean = (SpecialBean) item;
      // Album cards have no play button. Hiding it here matters because a recycled holder may
      // still show it from a program card.
      viewHolder.setVisible(R.id.iv_play, View.GONE);
      viewHolder.setTextValue(R.id.program_title, bean.title);
      viewHolder.setTitle(R.id.cover_image, bean.cover);
      viewHolder.setImageRes(R.id.tv_flag, R.drawable.icon_voice);
      // For albums this slot shows the number of programs rather than a duration.
      viewHolder.setTextValue(R.id.tv_flag_time, String.valueOf(bean.programNum));
      viewHolder.setTextValue(R.id.tv_play_num, AppUtils.formatCountWanCeil(bean.playNum, "0"));
    }
    //审核状态处理
    switch (item.reviewState) {
      case 3://未通过
        viewHolder.setVisible(R.id.check_text, View.VISIBLE);
        viewHolder.setTextColor(R.id.check_text, 0xFFFF4242);
        viewHolder.setTextValue(R.id.check_text, "未通过");
        viewHolder.setVisible(R.id.exclamation_image, View.VISIBLE);
        viewHolder.setVisible(R.id.delete_button, View.GONE);
        viewHolder.setVisible(R.id.item_bg, View.VISIBLE);
        viewHolder.setVisible(R.id.edit_button, View.VISIBLE);
        viewHolder.setVisible(R.id.item_bg2, View.GONE);
        viewHolder.setVisible(R.id.tv_play_num, View.GONE);
        viewHolder.setVisible(R.id.iv_play_count, View.GONE);
        break;
      case 1://审核中
        viewHolder.setVisible(R.id.check_text, View.VISIBLE);
        viewHolder.setTextColor(R.id.check_text, 0xFF999999);
        viewHolder.setTextValue(R.id.check_text, "审核中");
        viewHolder.setVisible(R.id.exclamation_image, View.INVISIBLE);
        viewHolder.setVisible(R.id.delete_button, View.GONE);
        viewHolder.setVisible(R.id.item_bg, View.GONE);
        viewHolder.setVisible(R.id.edit_button, View.VISIBLE);
        viewHolder.setVisible(R.id.item_bg2, View.GONE);
        viewHolder.setVisible(R.id.tv_play_num, View.GONE);
        viewHolder.setVisible(R.id.iv_play_count, View.GONE);
        break;
      case 0:
      default:
        viewHolder.setVisible(R.id.check_text, View.INVISIBLE);
        viewHolder.setVisible(R.id.exclamation_image, View.INVISIBLE);
        viewHolder.setVisible(R.id.delete_button, View.VISIBLE);
        viewHolder.setVisible(R.id.item_bg, View.VISIBLE);
        viewHolder.setVisible(R.id.edit_button, View.VISIBLE);
        viewHolder.setVisible(R.id.item_bg2, View.VISIBLE);
        viewHolder.setVisible(R.id.tv_play_num, View.VISIBLE);
        viewHolder.setVisible(R.id.iv_play_count, View.VISIBLE);
        break;
    }

    viewHolder.setTextValue(R.id.program_sendtime, TimeFormatter.formatTime(item.releaseTms, 0L));
    viewHolder.findView(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each listener captures the position at bind time. Action 2 is edit, 1 is delete and 3 is
        // a background tap; the listener receiving them decides what each one does.
        onClickListener(position, 2);
      }
    });
    viewHolder.findView(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickListener(position, 1);
      }
    });
    viewHolder.findView(R.id.item_bg).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickListener(position, 3);
      }
    });
    viewHolder.findView(R.id.exclamation_image).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Here position is a local array that hides the adapter position; getLocationInWindow
        // fills it with the icon's x and y in the window.
        ImageView imageView = (ImageView) viewHolder.findView(R.id.exclamation_image);
        int[] position = new int[2];
        imageView.getLocationInWindow(position);
        BaseDialog baseDialog2 = new BaseDialog(activity, true, R.layout.refuse_reason_dialog);
        Window dialogWindow = baseDialog2.getWindow();
        // With TOP|LEFT gravity, lp.x and lp.y are offsets from the window's top-left corner.
        // Example at 2x density: an icon at x=300 px and 40 px wide gives lp.x = 300 - 130 + 20 =
        // 190, and an icon at y=500 gives lp.y = 500 - 24 = 476.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = position[0] - ScreenUtil.dp2px(65) + imageView.getWidth() / 2; // 新位置X坐标
        lp.y = position[1] - ScreenUtil.dp2px(12); // 新位置Y坐标
        // A dim amount of zero leaves the content behind the popup undimmed.
        baseDialog2.getWindow().setDimAmount(0.0f);
        ((TextView) baseDialog2.findViewById(R.id.reason_text)).setText(item.refuseReason);
        baseDialog2.show();
      }
    });
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping an album card opens its page with state 1. Tapping a program card starts
        // playback through playProgramAt with this adapter's albumId.
        if (item instanceof SpecialBean) {
          EventLogger.logEvent("myworks_click_album_cover");
          JumpHelper.openSpecialPageWithState(activity, item.id, 1);
        } else if (item instanceof ProgramBean) {
          JumpHelper.playProgramAt(activity, 0, albumId,
              (ProgramBean) item);
        }
      }
    });
  }
}
