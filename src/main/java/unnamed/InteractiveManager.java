package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.active.LiveActiveBean;
import com.qk.live.room.active.LiveAllActiveBean;
import com.qk.live.room.active.LiveBuffBean;

/**
 * 直播间互动活动：活动面板（LiveActiveManager）和活动提示
 */
public class InteractiveManager {
    public LiveModeView liveView;
    public LiveActiveManager activeManager;
    public View tipView;
    /** 本人在麦上 / 被禁言 / 已离开房间 */
    public boolean onMic, muted, outRoom;
    /** 开播时长（毫秒），每秒更新 */
    public long liveTime;
    /** 房间的两个buff位 */
    public LiveBuffBean buff, buff2;

    public InteractiveManager(LiveModeView liveView) {
        this.liveView = liveView;
        activeManager = new LiveActiveManager(liveView);
        tipView = liveView.findViewById(R.id.v_tip);
    }

    /**
     * Loads the room's activities; the type-273 activity goes to the activity panel.
     */
    public void init() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                LiveAllActiveBean bean = new LiveAllActiveBean();
                if (CommonHttpManager.checkRC(bean, LiveApi.getLiveAllActivity(UserSession.getUid(), liveView.roomId), false)) {
                    try {
                        bean.readData(bean.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    update(false, bean.activeBean);
                    update(bean.liveBuffInfo);
                    update(bean.liveBuff2Info);
                }
            }
        });
    }

    /**
     * Stores the buff in its slot (buff or buff2); null is ignored.
     */
    public void update(LiveBuffBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.isBuff2) {
            buff2 = bean;
        } else {
            buff = bean;
        }
    }

    /**
     * True while either buff has not reached its end time.
     */
    public boolean isInteracting() {
        long now = MiscUtils.getServerTime();
        return buff != null && buff.endTms > now || buff2 != null && buff2.endTms > now;
    }

    public void updateTime(long liveMillis) {
        liveTime = liveMillis;
    }

    // 上麦或下麦或禁言
    public void updateMicState(boolean onMic, boolean mute, boolean outRoom) {
        this.onMic = onMic;
        this.muted = mute;
        this.outRoom = outRoom;
    }

    /**
     * fromMessage: the bean came with a room message rather than the initial load.
     */
    public void update(boolean fromMessage, LiveActiveBean bean) {
        activeManager.dispatchUpdate(fromMessage, bean);
    }

    /**
     * Shows the activity tip with its title, content and image; a tap opens link in the web dialog.
     */
    public void showTip(boolean show, String title, String content, String image, final String link) {
        if (tipView == null) {
            return;
        }
        if (!show) {
            tipView.setVisibility(View.GONE);
            return;
        }
        ((TextView) tipView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) tipView.findViewById(R.id.tv_content)).setText(content);
        ImageUtil.loadSimple((ImageView) tipView.findViewById(R.id.iv_icon), image);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(link)) {
                    LiveWebDialogHelper.getInstance().showWebNormalDialog(liveView.activity, link, "");
                }
            }
        });
        tipView.setVisibility(View.VISIBLE);
    }

    public void release() {
        activeManager.cleanup();
    }
}
