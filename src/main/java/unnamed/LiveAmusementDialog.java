/*
 * Builds a grid of live-room entertainment entries and sends a tap on each entry to the matching
 * action on the room's mode view. buildItems picks entries from modeView.mode and roomInfo flags,
 * hands them to the adapter and bumps the two counters. show later reads primaryItemCount to place
 * a guide view, so buildItems has to run before show for that placement to mean anything. onCreate
 * sets up a four-column grid and a click listener that switches on the entry id and then dismisses
 * the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveModeViewNormal;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.more.LiveAmusementAdapter;
import com.qk.live.room.more.LiveAmusementBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveAmusementDialog extends BaseDialog {

  /**
   * Only mode-0 builds raise this, by one each for the box entry and the magic-world entry. show
   * uses its value of 1 or 2 to pick the guide offset.
   */
  public int primaryItemCount = 0;//一级菜单的总个数
  /**
   * Despite the note, only the box, magic-world and workshop entries raise this; red packet, flip,
   * pass, game and PK entries are not counted.
   */
  public int itemCount = 0;//所有功能的个数

  public LiveRoomActivity activity; 
  public RecyclerView recyclerView; 
  public LiveModeView modeView;
  public LiveAmusementAdapter adapter;
  /**
   * This is the same view as R.id.v_lucky_award_guide; show moves it by changing its left margin.
   */
  public View luckyAwardGuideView;

  public LiveAmusementDialog(LiveRoomActivity activity, LiveModeView modeView, boolean cancelable) {
    super(activity, cancelable, R.layout.live_dialog_amusement);
    this.activity = activity;
    this.modeView = modeView;
    // The adapter is created here, but it is only attached to the RecyclerView and given a click
    // listener in onCreate.
    adapter = new LiveAmusementAdapter(activity);
    recyclerView = findViewById(R.id.rv_amusement);
    luckyAwardGuideView = findViewById(R.id.v_lucky_award_guide);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Four columns make each cell about a quarter of the screen width, which is the widthDiv4 unit
    // that show uses for its offsets.
    RecyclerUtil.setupGridLayout(recyclerView, true, 4);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, Object item, int position) {
        // The ids match those set in buildItems; an id with no case here just falls through to
        // dismiss.
        switch (((LiveAmusementBean) item).id) {
          case 1:
            EventLogger.logEventWithParam("live_room_click_box", "room_id",
                String.valueOf(modeView.roomInfo.id));//统计打开福袋
            modeView.openPanelByType(0);
            break;
          case 2:
            EventLogger.logEventWithParam("live_room_click_magic_world", "room_id",
                String.valueOf(modeView.roomInfo.id));
            modeView.openMagicWorld();
            break;
          case 3:
            EventLogger.logEventWithParam("live_room_click_send_red_envelope", "room_id",
                String.valueOf(modeView.roomInfo.id));
            modeView.openRedPacket();
            break;
          case 4:
            Map<String, String> map = new HashMap<>();
            map.put("from", "直播间_收听奖励");
            map.put("room_id", "" + modeView.roomInfo.id);
            // When the visitor check returns true, the return skips dismiss, so the dialog stays
            // open.
            if (activity.checkVisitorWithTracking(null, null, null, map)) {
              return;
            }
            ((LiveModeViewNormal) modeView).listenController.gameHelper.onRewardClick();
            break;
          case 5://插话大师
            EventLogger.logEventWithParam("live_room_game_insert_microphone", "room_id",
                "" + modeView.roomInfo.id);
            modeView.stopLink();
            break;
          case 6:
            LiveWebDialogHelper.getInstance()
                .showWebDialog(activity, modeView.roomInfo.activeUrl, modeView.roomInfo.activeUrlTitle);
            break;
          case 8:
            modeView.openRoomTools();
            break;
          case 9:
            modeView.onDialogShow(null, 1);
            break;
          case 10://猜丁壳
            modeView.onDialogShow(null, 2);
            break;
          case 11://Flip Happy
            // Clearing this flag means the next mode-0 build passes false into the flip entry's
            // bean.
            if (LiveSettings.isFlipHappy()) {
              LiveSettings.clearFlipHappy();
            }
            EventLogger.logEventWithParam("live_room_click_turn_joy", "room_id", LiveRoomManager.getInstance().getRoomIdString());
            // With an empty URL the click is still logged and the dialog still closes, but nothing
            // opens.
            if (!TextUtils.isEmpty(modeView.roomInfo.flipHappyUrl)) {
              LiveWebDialogHelper.getInstance()
                  .showWebDialog(activity, modeView.roomInfo.flipHappyUrl, "");
            }
            break;
            case 12://星际通行证
            if (LiveSettings.isInterstitialPass()) {
              LiveSettings.clearInterstitialPass();
            }
            if (!TextUtils.isEmpty(modeView.roomInfo.interstellarPassUrl)) {
              LiveWebDialogHelper.getInstance().showWebDialog(activity, modeView.roomInfo.interstellarPassUrl, "");
            }
            break;
          case 7://跳转PK战场
            // Only a live host, the room owner or role 3 can open the PK battle; everyone else
            // gets the rule page.
            if (modeView.live || modeView.ownRoom || modeView.roomInfo.role == 3) {
              if (modeView.roomInfo.isPartyPkOpen) {
                ToastUtil.show("PK战场已开启");
              } else {
                // The helper is created only for its loadData request; loadOK is empty, so this
                // dialog does not react to the result.
                new HttpLoadHelper(activity, "开启中...") {
                  @Override
                  public Object loadData() {
                    return LiveRoomManager.getInstance().openPartyPk(1);
                  }

                  @Override
                  public void loadOK(View view, Object o) {
                  }
                };
              }
            } else {
              LiveWebDialogHelper.getInstance()
                  .showRuleDialog(activity, CommonHttpManager.encryptParams("app/qk_protocol/pk_battilefiled_gameplay_intro.html"), "");
            }
            EventLogger.logEventWithParam("live_room_game_pk_btn","room_id", LiveRoomManager.getInstance().getRoomIdString());
            break;
        }
        // Every path reaches this except the visitor early return in case 4.
        dismiss();
      }
    });
  }

  @Override
  public void show() {
    super.show();
    // When there is no luck feature, or the feature setting is on, both guide views are hidden and
    // no margin is computed.
    if (modeView.roomInfo.noLuck || LiveSettings.isLiveFeatureEnabled()) {
      findViewById(R.id.v_lucky_award_guide_top).setVisibility(View.GONE);
      findViewById(R.id.v_lucky_award_guide).setVisibility(View.GONE);
      return;
    }

    // The guide starts hidden; only mode 0 with a non-QK room, or mode 3, makes it visible again.
    findViewById(R.id.v_lucky_award_guide_top).setVisibility(View.GONE);
    findViewById(R.id.v_lucky_award_guide).setVisibility(View.GONE);
    // For example, a 1080 px wide screen gives 270 px per grid column.
    int widthDiv4 = ScreenUtil.screenWidth / 4;

    ViewGroup.MarginLayoutParams rectAnchorParams = (ViewGroup.MarginLayoutParams) luckyAwardGuideView.getLayoutParams();
    switch (modeView.mode) {
      case 0:
        if (primaryItemCount == 2) {
          // With two primary entries the guide targets the second column: 270 + 135 = 405, and
          // subtracting 45dp (135 px at density 3) gives a margin of 270.
          rectAnchorParams.setMargins(widthDiv4 + widthDiv4 / 2 - ScreenUtil.dp2px(45.0F), 0, 0, 0);
        } else if (primaryItemCount == 1) {
          // With one entry the same numbers give 135 - 135 = 0. Any negative result is clamped to
          // 0 so the guide never starts off screen.
          int leftMargin = widthDiv4 / 2 - ScreenUtil.dp2px(45.0F);
          rectAnchorParams.setMargins(leftMargin <= 0 ? 0 : leftMargin, 0, 0, 0);
        }
        if (!modeView.roomInfo.isQK) {
          findViewById(R.id.v_lucky_award_guide_top).setVisibility(View.VISIBLE);
          findViewById(R.id.v_lucky_award_guide).setVisibility(View.VISIBLE);
          LiveSettings.markPlay5282Shown();
        }
        break;
      // Mode 3 ignores primaryItemCount and always anchors the guide to the first column.
      case 3:
        int leftMargin = widthDiv4 / 2 - ScreenUtil.dp2px(45.0F);
        rectAnchorParams.setMargins(leftMargin <= 0 ? 0 : leftMargin, 0, 0, 0);
        findViewById(R.id.v_lucky_award_guide_top).setVisibility(View.VISIBLE);
        findViewById(R.id.v_lucky_award_guide).setVisibility(View.VISIBLE);
        LiveSettings.markPlay5282Shown();
        break;
    }
    // Changing the margins on the existing params object has no visible effect until a new layout
    // pass, which this call requests.
    luckyAwardGuideView.requestLayout();
  }

  /**
   * The order of the adds sets each entry's grid position; entries whose flag or URL is missing
   * are skipped and do not leave a gap.
   */
  public void buildItems() {

    List<LiveAmusementBean> items = new ArrayList<>();
    switch (modeView.mode) {
      case 0:

        if (!modeView.roomInfo.isNoBox) {
          primaryItemCount++;
          itemCount++;
          items.add(new LiveAmusementBean(1, R.drawable.live_ic_box, "福袋"));
        }

        if (!TextUtils.isEmpty(modeView.roomInfo.flipHappyPic)) {
          items.add(new LiveAmusementBean(11, modeView.roomInfo.flipHappyName, modeView.roomInfo.flipHappyPic, LiveSettings.isFlipHappy()));
        }

        if (!TextUtils.isEmpty(modeView.roomInfo.interstellarPassPic)) {
          items.add(new LiveAmusementBean(12, modeView.roomInfo.interstellarPassName, modeView.roomInfo.interstellarPassPic, LiveSettings.isInterstitialPass()));
        }

        if (!modeView.roomInfo.noLuck) {
          primaryItemCount++;
          itemCount++;
          items.add(new LiveAmusementBean(2, R.drawable.live_ic_lucky_draw, "魔法世界"));
        }
        if(modeView.roomInfo.isShowWorkshop){
          itemCount++;
          items.add(new LiveAmusementBean(8, modeView.roomInfo.workshopName, modeView.roomInfo.workshopUrl));
        }
        if (modeView.roomInfo.isRedPacketOpen) {
          items.add(new LiveAmusementBean(3, R.drawable.live_ic_amusement_red_packet, "发红包"));
        }
        if (((LiveModeViewNormal) modeView).listenController.hasReward) {
          items.add(new LiveAmusementBean(4, R.drawable.live_ic_amusement_listen_reward, "收听奖励"));
        }
        if (modeView.roomInfo.isShowGame) {
          items.add(new LiveAmusementBean(5, R.drawable.live_ic_microphone, "插话大师"));
        }
        if (!TextUtils.isEmpty(modeView.roomInfo.activeTitle)) {
          items.add(new LiveAmusementBean(6, modeView.roomInfo.activeTitle, modeView.roomInfo.activePic));
        }
        break;
      // Mode 100 shows at most the red packet entry plus the guessing game, and it leaves both
      // counters unchanged.
      case 100:
        if (modeView.roomInfo.isRedPacketOpen) {
          items.add(new LiveAmusementBean(3, R.drawable.live_ic_amusement_red_packet, "发红包"));
        }
        items.add(new LiveAmusementBean(10, R.drawable.live_ic_game_2, "猜丁壳"));
        break;
      case 3:

        if (!modeView.roomInfo.isNoBox) {
          itemCount++;
          items.add(new LiveAmusementBean(1, R.drawable.live_ic_box, "福袋"));
        }

        if (!TextUtils.isEmpty(modeView.roomInfo.flipHappyPic)) {
          // Unlike mode 0, this bean gets no flip-happy flag argument.
          items.add(new LiveAmusementBean(11, modeView.roomInfo.flipHappyName, modeView.roomInfo.flipHappyPic));
        }

        if (!modeView.roomInfo.noLuck) {
          itemCount++;
          items.add(new LiveAmusementBean(2, R.drawable.live_ic_lucky_draw, "魔法世界"));
        }
        if(modeView.roomInfo.isShowWorkshop){
          itemCount++;
          items.add(new LiveAmusementBean(8, modeView.roomInfo.workshopName, modeView.roomInfo.workshopUrl));
        }
        if (modeView.roomInfo.isRedPacketOpen) {
          items.add(new LiveAmusementBean(3, R.drawable.live_ic_amusement_red_packet, "发红包"));
        }
        // In mode 3 the PK entry is always added and always comes last.
        items.add(new LiveAmusementBean(7, R.drawable.live_ic_amusement_party_pk, "PK战场"));
        break;
    }
    // The list is handed over whole each time; a mode that matches no case passes an empty list.
    adapter.loadData(items);
  }
}
