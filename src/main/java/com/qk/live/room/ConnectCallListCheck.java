/*
 * Runs three seconds after a link message in state 1, posted by PkConnectTask next to the
 * countdown notices. It hides the bottom bar and talk view for a live, non-QK host. Then, if the
 * link state is 1 or 3, it recomputes the host's state flags. It reaches both the host and the
 * message through the shared PkConnectTask.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.live.bean.LiveUserBean;

import java.util.List;

public class ConnectCallListCheck implements Runnable {

    public final PkConnectTask connect;

    public ConnectCallListCheck(PkConnectTask pkConnectTask) {
        this.connect = pkConnectTask;
    }

    @Override
    public void run() {
        try {
            LiveModeViewNormal host = connect.host;
            if (host.live && !host.roomInfo.isQK) {
                LiveModeViewNormal.getBottomBar(connect.host).setVisibility(View.GONE);
                LiveModeViewNormal.getTalkView(connect.host).setVisibility(View.GONE);
            }
            PkConnectTask con = connect;
            // State is read again here, not assumed to be 1. The second flag is true only for
            // state 1, so state 3 clears it, and a null or empty call list sets the first flag
            // false.
            if (con.message.linkPkBean.state == 1
                    || con.message.linkPkBean.state == 3) {
                List<LiveUserBean> callList = con.host.roomInfo.callList;
                LiveModeViewNormal.applyStateFlags(
                        con.host,
                        callList != null && callList.size() > 0,
                        connect.message.linkPkBean.state == 1,
                        false
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
