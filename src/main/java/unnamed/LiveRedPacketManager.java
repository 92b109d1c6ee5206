/*
 * Keeps the room's red packets in two queues and drives the grab badge and dialog from them.
 * Packets arrive through addPacket or addAllPackets: is_now packets go into nowList and all others
 * into waitingList. Each tick call works through nowList first via nowPacket, and touches
 * waitingList only when nowList is empty, counting nextPacket down against the room clock. A
 * packet in state 3 can be opened with showCurrent, which both the badge click and showIfSingle
 * use. Geetest is set up at construction, its config is fetched by checkGeetest, and
 * requestGeetest reads the static geetestBean that checkGeetest stores.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CommonGeetestBean;
import com.qk.live.R;
import com.qk.live.bean.LiveRedPacketBean;
import com.qk.live.room.LiveModeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包管理
 */
public class LiveRedPacketManager {

    public static final String TAG = "ep";
    /**
     * Static, so every instance shares it and the most recently constructed manager's room wins;
     * initGeetest and both HTTP helpers take the activity from it.
     */
    public static LiveModeView roomView;// 当前房间

    public final View grabCountView;// 抢红包的布局
    public View nowView, timeView;// 两种抢红包状态
    public TextView graceTimeText, countText;// 倒计时、红包数量

    public GeetestController geetest;
    /**
     * Static and set only in checkGeetest's loadOK; requestGeetest's button and verification
     * callbacks read it, so checkGeetest must have completed before them.
     */
    public static CommonGeetestBean geetestBean;

    /**
     * refreshViews and showIfSingle count both lists together.
     */
    public List<LiveRedPacketBean> nowList, waitingList;
    /**
     * Both start as placeholders in state 4 that belong to neither list, so the first tick that
     * sees a non-empty list removes nothing and moves to that list's head.
     */
    public LiveRedPacketBean nowPacket, nextPacket;
    public LiveRedPacketDialog redPacketDialog;// 抢红包弹窗

    public LiveRedPacketManager(LiveModeView view) {
        LogUtil.info(TAG, "LiveRedPacketManager init");
        // Set before initGeetest and the dialog are created, since both use this room.
        roomView = view;
        grabCountView = view.findViewById(R.id.v_body_grab_count);
        nowView = grabCountView.findViewById(R.id.v_red_packet_now);
        timeView = grabCountView.findViewById(R.id.v_red_packet_time);
        graceTimeText = grabCountView.findViewById(R.id.tv_grab_time);
        countText = grabCountView.findViewById(R.id.tv_grab_count);
        initGeetest();

        redPacketDialog = new LiveRedPacketDialog(roomView, this);
        nowList = new ArrayList<>();
        waitingList = new ArrayList<>();
        nowPacket = new LiveRedPacketBean();
        nowPacket.state = 4;
        nextPacket = new LiveRedPacketBean();
        nextPacket.state = 4;

        grabCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCurrent();
            }
        });
    }

    // 增加红包
    public void addPacket(LiveRedPacketBean bean) {
        if (bean != null && waitingList != null) {
            // is_now packets are forced to state 3 so showCurrent can open them as soon as tick
            // selects them.
            if (bean.is_now) {
                bean.state = 3;
                nowList.add(bean);
            } else {
                // Only packets with positive priority are ordered: each goes before the first
                // waiting packet whose tms is not earlier. Example: with waiting tms [100, 200,
                // 300], a new packet at 150 is inserted at index 1, and one at 300 goes before the
                // existing 300. Other packets, and priority packets later than every waiting one,
                // are appended.
                if (bean.priority > 0) {
                    int j = waitingList.size();
                    for (int i = 0; i < j; i++) {
                        if (bean.tms <= waitingList.get(i).tms) {
                            waitingList.add(i, bean);
                            return;
                        }
                    }
                }
                waitingList.add(bean);
            }
        }
    }

    // 增加所以红包
    public void addAllPackets(List<LiveRedPacketBean> beans) {
        if (beans != null && beans.size() > 0) {
            // Appends as given, with no tms ordering and no state change, unlike addPacket.
            waitingList.addAll(beans);
        }
    }

    // 初始化极验
    public final void initGeetest() {
        geetest = new GeetestController(roomView.activity);
    }

    // 验证极验
    public void checkGeetest(final boolean loading) {
        // Fetches the config for the current user in the background. When its model is 1 the
        // verification flow runs. Otherwise the grab happens directly, unless loading is true, in
        // which case only geetestBean is updated.
        new HttpLoadHelper(roomView.activity, false) {
            @Override
            public Object loadData() {
                return ServerClock.getInstance().getGeetestConfig(UserSession.getUid(), 0);
            }

            @Override
            public void loadOK(View v, Object obj) {
                geetestBean = (CommonGeetestBean) obj;
                if (geetestBean.model == 1) {
                    requestGeetest();
                } else if (!loading) {
                    redPacketDialog.grabRedPacket();
                }
            }
        };
    }

    // 开始极验
    public final void requestGeetest() {
        // The config is handed to geetest at the end of this method, but its params are filled
        // only later in onButtonClick.
        final CaptchaConfig config = new CaptchaConfig();
        config.setMode(1);
        config.setEnabled(false);
        config.setCaptchaId(null);
        config.setConnectTimeout(10000);
        config.setReadTimeout(10000);
        config.setListener(new GeetestListener() {
            @Override
            public void onStatistics(String s) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onStatistics-->" + s);
            }

            @Override
            public void onFailed(GeetestError err) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onFailed-->" + err.toString());
            }

            @Override
            public void onClosed(int code) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onClosed-->" + code);
            }

            @Override
            public void onButtonClick() {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onButtonClick-->");
                JSONObject sourceToJsonObject = null;
                // The params are built from geetestBean's model, challenge and gt, and they are
                // set on the config before geetest.start() runs.
                String json = "{\"success\":" + geetestBean.model + ",\"challenge\":\"" + geetestBean.challenge + "\",\"gt\":\"" +
                        geetestBean.gt + "\"}";
                try {
                    sourceToJsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new StringBuilder().append("RequestAPI1-->onPostExecute: ").append(sourceToJsonObject.toString());
                config.setParams(sourceToJsonObject);
                geetest.start();
            }

            @Override
            public void onApi1Result(String s) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onApi1Result-->" + s);
            }

            @Override
            public void onDialogReady(String s) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onDialogReady-->" + s);
            }

            @Override
            public void onDialogResult(String s) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onDialogResult-->" + s);
                // 验证完成后二次验证调用此部分，处理验证结果
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 二次验证所需的三个值
                final String challenge = jsonObject.optString("geetest_challenge");
                final String validate = jsonObject.optString("geetest_validate");
                final String seccode = jsonObject.optString("geetest_seccode");
                new HttpLoadHelper(roomView.activity) {
                    @Override
                    public Object loadData() {
                        return ServerClock.getInstance().verifyGeetest(UserSession.getUid(), 0,
                                challenge, validate, seccode);
                    }

                    @Override
                    public void loadOK(View v, Object obj) {
                        BaseBean bean = (BaseBean) obj;
                        // On success geetest is paused. Code -1001 reports an API error and shows
                        // a failure toast, and any other failure code does nothing here.
                        if (bean.isOK()) {
                            geetest.pause();
                        } else if (bean.getRC() == -1001) {
                            geetest.reportApiError();
                            ToastUtil.show("验证失败");
                        }
                    }
                };
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.debugLogging(TAG, "GT3BaseListener-->onSuccess-->" + s);
            }
        });
        geetest.setHandler(config);
        geetest.cancel();
    }

    // 时间格式化
    public final String formatTime(int seconds) {
        // Zero-pads each part to two digits, and minutes are not capped. Example: 125 gives min 2
        // and sec 5, so "02:05"; 6000 gives "100:00".
        int min = seconds / 60;
        int sec = seconds % 60;
        return ((min > 9 ? min : "0" + min) + ":" + (sec > 9 ? sec : "0" + sec));
    }

    // 染色
    public static void tintView(ImageView view, int color) {
        // The unsigned shift keeps alpha in 0..255, because an ARGB int with alpha above 127 has
        // its sign bit set.
        int ca = (color & 0xFF000000) >>> 24;
        int cr = (color & 0x00FF0000) >> 16;
        int cg = (color & 0x0000FF00) >> 8;
        int cb = (color & 0x000000FF);
        float sa = ca / 255f;
        // This 4x5 ColorMatrix zeroes every multiplier for red, green and blue and puts the
        // color's channels in the offset column, so each pixel's RGB becomes the tint's RGB, while
        // alpha is the source alpha scaled by the tint's alpha. Example: 0x80FF0000 gives offsets
        // 255, 0, 0 and sa of about 0.502, so an opaque pixel turns red at alpha of about 128 and
        // transparent pixels stay transparent.
        float[] array = new float[20];

        array[0] = 0f;
        array[1] = 0f;
        array[2] = 0f;
        array[3] = 0f;
        array[4] = cr;

        array[5 + 0] = 0f;
        array[5 + 1] = 0f;
        array[5 + 2] = 0f;
        array[5 + 3] = 0f;
        array[5 + 4] = cg;

        array[2 * 5 + 0] = 0f;
        array[2 * 5 + 1] = 0f;
        array[2 * 5 + 2] = 0f;
        array[2 * 5 + 3] = 0f;
        array[2 * 5 + 4] = cb;

        array[3 * 5 + 0] = 0f;
        array[3 * 5 + 1] = 0f;
        array[3 * 5 + 2] = 0f;
        array[3 * 5 + 3] = sa;
        array[3 * 5 + 4] = 0f;

        ColorFilter colorFilter = new ColorMatrixColorFilter(array);
        view.setColorFilter(colorFilter);
    }

    public final void showIfSingle() {
        // Does nothing while the room is inactive. It opens the dialog by itself only when exactly
        // one packet exists across both lists and the dialog is not already showing; with several
        // packets the badge must be tapped.
        if (!roomView.isActive) {
            return;
        }

        int size = nowList.size() + waitingList.size();
        if (size == 1 && !redPacketDialog.isShowing()) {
            showCurrent();
        }
    }

    public final void showCurrent() {
        // nowPacket wins when both packets are in state 3, and the toast appears when neither is.
        if (nowPacket.state == 3) {
            redPacketDialog.showRedPacket(nowPacket);
        } else if (nextPacket.state == 3) {
            redPacketDialog.showRedPacket(nextPacket);
        } else {
            ToastUtil.show("倒计时未结束");
        }
    }

    // 刷新视图
    public final void refreshViews() {
        int size = nowList.size() + waitingList.size();
        // The count appears only for two or more packets and caps its text at "9+". nowView takes
        // precedence over timeView whenever nowList is non-empty, and the whole badge hides when
        // both lists are empty.
        countText.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        countText.setText(size > 9 ? "9+" : Integer.toString(size));

        if (nowList.size() > 0) {
            nowView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
            grabCountView.setVisibility(View.VISIBLE);
        } else if (waitingList.size() > 0) {
            nowView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            grabCountView.setVisibility(View.VISIBLE);
        } else {
            nowView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            grabCountView.setVisibility(View.GONE);
        }
    }

    // 更新倒计时
    public final void updateCountdown() {
        // Whole seconds until nextPacket.tms on the room clock, truncated toward zero. With 1999
        // ms left this gives 1 and shows "00:01"; with 999 ms it gives 0 and sets state 3 at once.
        int countSec = (int) ((nextPacket.tms - roomView.getSysTms()) / 1000L);
        if (countSec <= 0) {
            nextPacket.state = 3;
            showIfSingle();
            graceTimeText.setVisibility(View.GONE);
        } else {
            graceTimeText.setText(formatTime(countSec));
            graceTimeText.setVisibility(View.VISIBLE);
        }
    }

    // 刷新红包状态
    public void tick() {
        // A nowPacket in state 4 is removed and replaced by the head of nowList. If the list then
        // becomes empty, nowPacket keeps the removed packet, still in state 4, and the next tick
        // falls through to waitingList.
        if (nowList.size() > 0) {
            if (nowPacket.state == 4) {
                nowList.remove(nowPacket);
                if (nowList.size() > 0) {
                    nowPacket = nowList.get(0);
                }
            } else if (nowPacket.state == 3) {
                // A selected packet not yet in state 3 gets that state on this tick and is offered
                // through showIfSingle on the following tick.
                showIfSingle();
            } else if (nowPacket.state != 3) {
                nowPacket.state = 3;
            }
        } else if (waitingList.size() > 0) {
            // nextPacket moves from state 1 to 2 on one tick, then counts down on each tick in
            // state 2 until updateCountdown sets 3, which is then held. State 4 drops the packet,
            // selects the next waiting one and runs updateCountdown at once, so a packet whose
            // time has already passed reaches state 3 when selected.
            if (nextPacket.state == 1) {
                nextPacket.state = 2;
            } else if (nextPacket.state == 2) {
                updateCountdown();
            } else if (nextPacket.state == 3) {
                // 可抢状态，保持不变
            } else if (nextPacket.state == 4) {
                waitingList.remove(nextPacket);
                if (waitingList.size() > 0) {
                    nextPacket = waitingList.get(0);
                    updateCountdown();
                }
            }
        }
        // Runs on every tick, whichever branch was taken.
        refreshViews();
    }
}
