/*
 * Result dialog for the lucky draw: the constructor binds views and click handlers once, and
 * showAwards reconfigures the title, buttons, background and award display for each result before
 * showing. awardType 0 is an announcement with one acknowledge button, 1 and 2 are wins with close
 * and summon buttons, and 3 reveals the guide overlay. The listener dialog supplies the draw, the
 * rules, the analytics label and the room id. summonCount is kept so that summon repeats a draw of
 * the same size.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftAwardBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckyAwardDialog extends BaseDialog {

    private TextView titleView;
    private TextView summonButton;
    private TextView closeView;
    private TextView knowView;
    private View singleAwardView;
    private ImageView bgImage;

    private XRecyclerView awardList;
    private LiveLuckyAwardAdapter awardAdapter;
    private LiveLuckyDrawDialog listener;

    /**
     * Draw count of the last result, reused by summon and as the analytics label.
     */
    private int summonCount;
    private int awardType;//0、1、2 决定标题与按钮；3 显示新手引导

    public LuckyAwardDialog(Activity activity, boolean cancelable, LiveLuckyDrawDialog listener) {
        super(activity, cancelable, R.layout.live_dialog_lucky_award);
        this.listener = listener;
        bgImage = findViewById(R.id.iv_bg);
        titleView = findViewById(R.id.tv_title);
        singleAwardView = findViewById(R.id.v_lucky_award_only);

        awardList = findViewById(R.id.xrv);
        summonButton = findViewById(R.id.tv_go_play);
        closeView = findViewById(R.id.v_close);
        knowView = findViewById(R.id.v_know);
        knowView.getPaint().setFakeBoldText(true);

        awardAdapter = new LiveLuckyAwardAdapter(activity);
        awardList.setAdapter(awardAdapter);
        // Two-column grid; refresh and load-more are off because showAwards supplies the whole
        // list.
        RecyclerUtil.setupGridLayout(awardList, true, 2);
        awardList.setPullRefreshEnabled(false);
        awardList.setLoadMoreEnabled(false);

        closeView.getPaint().setFakeBoldText(true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announcements are not logged; for wins a close is logged as type 2, and any
                // exception while building the event is swallowed so the dialog still closes.
                if (awardType != 0) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("label", listener.getAugurySlot(summonCount));
                        params.put("type", "2");
                        params.put("room_id", String.valueOf(listener.modeView.roomInfo.id));
                        EventLogger.logEventWithParams("game_magic_world_augury_reward", params);
                    } catch (Exception e) {
                    }
                }
                dismiss();
            }
        });
        knowView.getPaint().setFakeBoldText(true);
        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        summonButton.getPaint().setFakeBoldText(true);
        summonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged as type 1, then the draw is repeated with the last count after this
                // dialog closes.
                if (awardType != 0) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("label", listener.getAugurySlot(summonCount));
                        params.put("type", "1");
                        params.put("room_id", String.valueOf(listener.modeView.roomInfo.id));
                        EventLogger.logEventWithParams("game_magic_world_augury_reward", params);
                    } catch (Exception e) {
                    }
                }
                dismiss();
                listener.drawLucky(summonCount);
            }
        });

        findViewById(R.id.v_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.showRule();
            }
        });
    }

    public void showAwards(List<LiveGiftAwardBean> awards, int summonCount, int awardType) {
        // Nulls are removed in place from the caller's list; stepping i back after a removal keeps
        // the next element from being skipped, e.g. [a, null, null, b] ends as [a, b].
        if (awards != null) {
            for (int i = 0; i < awards.size(); i++) {
                if (awards.get(i) == null) {
                    awards.remove(i);
                    i--;
                }
            }
        }
        awardList.scrollToPosition(0);
        this.awardType = awardType;
        findViewById(R.id.v_guide).setVisibility(View.GONE);
        // Reset on every call because type 3 turns outside-touch cancelling off.
        setCanceledOnTouchOutside(true);
        if (awardType == 0) {
            titleView.setText("魔法世界上新啦");
            knowView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
            summonButton.setVisibility(View.GONE);
            bgImage.setBackgroundResource(R.drawable.live_bg_lucky_fragment_exchange);
        } else if (awardType == 1) {
            titleView.setText("恭喜您获得");
            knowView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            summonButton.setVisibility(View.VISIBLE);
            bgImage.setBackgroundResource(R.drawable.live_bg_lucky_fragment_exchange);
        } else if (awardType == 2) {
            titleView.setText("恭喜您获得魔法大奖");
            knowView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            summonButton.setVisibility(View.VISIBLE);
            bgImage.setBackgroundResource(R.drawable.live_bg_lucky_award_luck);
        } else if (awardType == 3) {
            //新手引导
            findViewById(R.id.v_guide).setVisibility(View.VISIBLE);
            // Guide mode blocks outside touches and shows the dialog even without awards.
            setCanceledOnTouchOutside(false);
            if (!isShowing()) {
                show();
            }
        }
        this.summonCount = summonCount;
        // A count of 1 reads as continue; any other count is spelled out, e.g. 10 gives 召唤10次.
        if (summonCount == 1) {
            summonButton.setText("继续召唤");
        } else {
            summonButton.setText("召唤" + summonCount + "次");
        }
        // For types 0 to 2 a null or empty list never calls show; several awards fill the grid,
        // while a single one uses the compact view.
        if (awards != null && awards.size() > 0) {
            if (awards.size() > 1) {
                awardList.setVisibility(View.VISIBLE);
                singleAwardView.setVisibility(View.GONE);
                awardAdapter.loadData(awards);
            } else {
                awardList.setVisibility(View.GONE);
                singleAwardView.setVisibility(View.VISIBLE);
                ImageUtil.loadRounded(findViewById(R.id.iv_icon), awards.get(0).icon, ScreenUtil.dp2px(4));
                // The quantity suffix appears only above one, e.g. num 3 appends x3 to the name.
                String numStr = awards.get(0).num > 1 ? "x" + awards.get(0).num : "";
                ((TextView) findViewById(R.id.tv_name)).setText(awards.get(0).name + numStr);
                ((TextView) findViewById(R.id.tv_gold)).setText(awards.get(0).gold + "");
            }
            if (!isShowing()) {
                show();
            }
        }
    }

    /**
     * Delegates straight to the base dismiss, which every button here uses to close.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
