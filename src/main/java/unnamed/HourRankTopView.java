/*
 * Runs a rank banner inside the live room view. bind takes a LiveMessage, fills the rank number,
 * icon and points text, and shows or hides the banner; updateCountdown redraws the time left until
 * the message time, measured against liveView.getSysTms(). currentRank is the state the two share,
 * so updateCountdown does nothing before the first accepted bind. Taps either toggle the points
 * panel through setExpanded or open the rank page through onRankClicked.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveModeViewNormal;

public class HourRankTopView {

    public LiveMessage currentRank;

    public final LiveModeViewNormal liveView;
    public final View rootView;

    public final View upTitleView;
    public final ImageView titleImage;
    public final TextView numText;
    public final TextView timeText;
    public final View moreArrow;
    public final View upView;
    public final TextView upText;

    public HourRankTopView(LiveModeViewNormal ctx) {
        this.liveView = ctx;
        this.rootView = ctx.findViewById(R.id.v_hour_rank_top);
        rootView.setVisibility(View.GONE);

        upTitleView = rootView.findViewById(R.id.v_hour_rank_top_up_title);
        titleImage = rootView.findViewById(R.id.iv_hour_rank_top_title);
        numText = rootView.findViewById(R.id.tv_hour_rank_top_num);
        timeText = rootView.findViewById(R.id.tv_hour_rank_top_time);
        moreArrow = rootView.findViewById(R.id.v_hour_rank_top_more);
        upView = rootView.findViewById(R.id.v_hour_rank_top_up);
        upText = rootView.findViewById(R.id.tv_hour_rank_top_up);

        // An empty listener still makes the root clickable, so taps on its blank areas stop here
        // instead of reaching views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rootView.findViewById(R.id.v_hour_rank_top_title_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRankClicked();
            }
        });
        rootView.findViewById(R.id.v_hour_rank_top_more_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the arrow is visible the tap toggles the points panel; when it is not
                // visible the tap opens the rank page instead.
                if (moreArrow.getVisibility() == View.VISIBLE) {

                    if (upView.getVisibility() == View.GONE) {
                        setExpanded(1);
                    } else {
                        setExpanded(0);
                    }
                } else {
                    onRankClicked();
                }
            }
        });
    }

    public final String formatTime(long millis) {
        // Whole seconds drop the milliseconds and minutes are not capped: 3725000 ms gives 3725 s,
        // shown as 62:05, and anything under one second shows 00:00.
        int seconds = (int) (millis / 1000);
        if (seconds < 0) {
            return "00:00";
        }
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    public final void onRankClicked() {
        // When liveView.checkActive() returns false the tap is ignored.
        if (!liveView.checkActive()) {
            return;
        }
        liveView.openRankPage();
    }

    /**
     * Mode 1 expands the panel with the big background and a flipped arrow; any other value
     * collapses it.
     */
    public final void setExpanded(int mode) {
        if (mode == 1) {
            upView.setVisibility(View.VISIBLE);
            rootView.setBackgroundResource(R.drawable.live_bg_hour_rank_top_big);
            moreArrow.setRotation(180);
        } else {
            upView.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.drawable.live_bg_hour_rank_top);
            moreArrow.setRotation(0);
        }
    }

    public void bind(LiveMessage msg) {
        if (msg == null) {
            return;
        }
        // When roomInfo.isQK is set the banner is never shown and currentRank stays unchanged.
        if (liveView.roomInfo.isQK) {
            return;
        }
        currentRank = msg;

        updateCountdown();

        long remain = msg.time - liveView.getSysTms();
        if (remain > 0) {
            // The rank line needs both a positive rank and a positive rankType; a rankType of 4 or
            // more shows the number with the default icon.
            if (msg.rank > 0 && msg.rankType > 0) {
                upTitleView.setVisibility(View.VISIBLE);
                numText.setText(Integer.toString(msg.rank));
                setRankIcon(msg.rankType);
            } else {
                upTitleView.setVisibility(View.INVISIBLE);
                setRankIcon(0);
            }
            if (!TextUtils.isEmpty(msg.rankUpPoints)) {
                moreArrow.setVisibility(View.VISIBLE);
                upText.setText(msg.rankUpPoints);
            } else {
                moreArrow.setVisibility(View.INVISIBLE);
                setExpanded(0);
            }

            // Auto-expanding only when the banner goes from gone to visible means later binds keep
            // whatever expand state the user chose.
            if (rootView.getVisibility() == View.GONE) {
                rootView.setVisibility(View.VISIBLE);
                if (moreArrow.getVisibility() == View.VISIBLE) {
                    setExpanded(1);
                }
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public void setRankIcon(int rankIndex) {
        // rankType 1 to 3 get their own icons; 0, negative values and anything above 3 fall back
        // to the _0 icon.
        switch (rankIndex) {
            case 1:
                titleImage.setBackgroundResource(R.drawable.live_ic_hour_rank_top_title_1);
                break;
            case 2:
                titleImage.setBackgroundResource(R.drawable.live_ic_hour_rank_top_title_2);
                break;
            case 3:
                titleImage.setBackgroundResource(R.drawable.live_ic_hour_rank_top_title_3);
                break;
            default:
                titleImage.setBackgroundResource(R.drawable.live_ic_hour_rank_top_title_0);
                break;
        }
    }

    public void updateCountdown() {
        if (currentRank == null) {
            return;
        }
        // Once the time is reached the banner hides but currentRank is kept, so later calls keep
        // hiding it until a new bind arrives.
        long remain = currentRank.time - liveView.getSysTms();
        if (remain > 0) {
            timeText.setText(formatTime(remain));
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
