/*
 * Handles a link-PK message: records the update time, passes the link bean to the PK manager, then
 * takes one of two paths. In state 1, a three-second notice goes out at once and the 2s and 1s
 * notices at one and two seconds. ConnectCallListCheck and ConnectEnterAction then run at three
 * seconds, and each delayed task reads the host and message through this object. Any other state
 * applies the talk state at once, and state 3 also resets flags, unlinks for the owner and
 * restores the bottom bar.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.List;

import unnamed.LiveControl;
import unnamed.LiveMessage;

public class PkConnectTask implements Runnable {

    public final LiveModeViewNormal host;
    public final LiveMessage message;

    public PkConnectTask(LiveModeViewNormal liveModeViewNormal, LiveMessage liveMessage) {
        this.host = liveModeViewNormal;
        this.message = liveMessage;
    }

    @Override
    public void run() {
        try {
            LiveModeViewNormal.setLastUpdateTime(host, message.updateTime);
            // A message with no link bean only updates the time and the interstellar view.
            if (message.linkPkBean != null) {
                host.pkManager.applyMatchSuccess(message.linkPkBean);
                if (message.linkPkBean.state == 1) {
                    // countdown notices before entering the link
                    host.postDelayed(new ConnectCallListCheck(this), 3000L);
                    LiveMessage notice = new LiveMessage();
                    notice.type = 4;
                    notice.content = "3秒后进入连线";
                    host.onMessage(notice);
                    host.postDelayed(new ConnectCountdown2s(this), 1000L);
                    host.postDelayed(new ConnectCountdown1s(this), 2000L);
                    host.postDelayed(new ConnectEnterAction(this), 3000L);
                } else {
                    if (message.linkPkBean.state == 3) {
                        List<LiveUserBean> callList = host.roomInfo.callList;
                        // Flags: true only if the call list is non-empty (null counts as empty),
                        // then false and false. Example: two callers give (true, false, false).
                        LiveModeViewNormal.applyStateFlags(host, callList != null && callList.size() > 0, false, false);
                    }
                    host.pkManager.applyTalkState(message.linkPkBean);
                    // Only the room owner unlinks.
                    if (message.linkPkBean.state == 3 && host.ownRoom) {
                        LiveControl.unlinkRoom(false);
                    }
                    // For a live, non-QK host, state 3 shows the bottom bar again and keeps the
                    // talk view hidden.
                    if (message.linkPkBean.state == 3
                            && host.live
                            && !host.roomInfo.isQK) {
                        LiveModeViewNormal.getBottomBar(host).setVisibility(View.VISIBLE);
                        LiveModeViewNormal.getTalkView(host).setVisibility(View.GONE);
                    }
                }
            }
            // Reached for every message that does not throw, including one with no link bean.
            host.updateInterstellarView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
