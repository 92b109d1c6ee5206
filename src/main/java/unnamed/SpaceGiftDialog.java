/*
 * Live-room gift dialog for sending interaction cards to seated users. The constructor inflates
 * the layout and wires up the gift list and the seat list. loadPanelData is then expected to be
 * called with the seats: it fetches the gift panel, fills giftList and the balances, and rebuilds
 * the seat selection. The selected seat (user) and the uid buffer (toUid) are the shared state.
 * The seat callback and refreshSeatState write them, while SpaceGiftResultListener and
 * GiftSendTask read them through the static accessors.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.adapter.LiveSpaceGiftAdapter;
import com.qk.live.bean.LiveRoomGiftPanelBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.gift.LiveGiftUserAdapter;

import java.util.List;

public class SpaceGiftDialog extends BaseDialog {
    public RecyclerView spaceGiftRecycler;
    public TextView goldView;
    public TextView diamondView;
    public View partyUserView;
    public TextView userNameView;
    public RecyclerView giftUsersRecycler;
    public LiveGiftUserAdapter giftUserAdapter;
    public LiveSpaceGiftAdapter giftAdapter;
    public View userAllView;
    public View userDetailView;
    public TextView giftLeftView;
    /**
     * Seats passed to loadPanelData. Each seat's isChecked flag is the selection state that
     * giftUserAdapter shows.
     */
    public List<LiveRoomSeatBean> userList;
    public List<LiveRoomGiftPanelBean.SpaceGiftPanelBean> giftList;
    public TypedResultCallback<Long> callback;
    /**
     * Seat that receives the gift. Null means nothing is selected, and SpaceGiftResultListener
     * then shows a toast instead of the confirm popup.
     */
    public LiveRoomSeatBean user;
    /**
     * Recipient uids, each followed by a comma, for example "1001,". It is cleared with
     * setLength(0), and GiftSendTask sends it as a string.
     */
    public StringBuffer toUid = new StringBuffer();
    public View spaceGuideView;

    public SpaceGiftDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable);
        View v = getLayoutInflater().inflate(R.layout.live_dialog_space_gift, null);
        setContentView(v);
        initWindow();
        initViews();
    }

    /**
     * These static accessors let the listener classes reach the dialog's selection, gift list,
     * adapter and activity. getLiveActivity and getDialogActivity return the same activity.
     */
    public static LiveRoomSeatBean getSelectedSeat(SpaceGiftDialog dialog) {
        return dialog.user;
    }

    public static List<LiveRoomGiftPanelBean.SpaceGiftPanelBean> getSpaceGiftList(SpaceGiftDialog dialog) {
        return dialog.giftList;
    }

    public static LiveSpaceGiftAdapter getSpaceGiftAdapter(SpaceGiftDialog dialog) {
        return dialog.giftAdapter;
    }

    public static Activity getLiveActivity(SpaceGiftDialog dialog) {
        return dialog.activity;
    }

    public static Activity getDialogActivity(SpaceGiftDialog dialog) {
        return dialog.activity;
    }

    public static StringBuffer getSelectedUids(SpaceGiftDialog dialog) {
        return dialog.toUid;
    }

    public final void initGiftUsers() {
        partyUserView = (View) findViewById(R.id.v_party_user);
        giftUsersRecycler = (RecyclerView) findViewById(R.id.rv_gift_users);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userAllView = (View) findViewById(R.id.v_user_all);
        userDetailView = (View) findViewById(R.id.v_user_detail);
        giftLeftView = (TextView) findViewById(R.id.tv_gift_left);
        spaceGuideView = (View) findViewById(R.id.v_space_guide);
        RecyclerUtil.createVerticalLinear(giftUsersRecycler, true);
        giftUserAdapter = new LiveGiftUserAdapter(activity, new LiveGiftUserAdapter.UserGiftResultLister() {
            @Override
            public void userResult(boolean isAll, int index) {
                // Counts the checked seats before changing anything. The selection is replaced
                // only when isAll is true or more than one seat is checked. With none or exactly
                // one checked, a toast asks for at least one recipient and nothing changes.
                int checkedNum = 0;
                for (LiveRoomSeatBean bean : userList) {
                    if (bean.isChecked) {
                        checkedNum++;
                    }
                }
                if (isAll || checkedNum > 1) {
                    toUid.setLength(0);
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).isChecked = false;
                    }
                    // Leaves only the seat at index checked and makes it the single recipient:
                    // with three seats and index 2, toUid becomes that seat's uid plus a comma. An
                    // index outside the list leaves every seat unchecked, toUid empty and user
                    // unchanged.
                    for (int n = 0; n < userList.size(); n++) {
                        if (n == index) {
                            userList.get(index).isChecked = true;
                            user = userList.get(n);
                            toUid.append(userList.get(n).uid).append(",");
                        }
                    }
                    if (user != null) {
                        userNameView.setText(user.name);
                    }
                    giftUserAdapter.loadData(userList);
                } else {
                    ToastUtil.show("至少选择一个送礼用户");
                }
            }
        });
        giftUsersRecycler.setAdapter(giftUserAdapter);
    }

    public final void initViews() {
        giftAdapter = new LiveSpaceGiftAdapter(activity, new SpaceGiftResultListener(this));
        findViewById(R.id.v_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the activity to LiveRoomActivity, so this button expects the dialog to sit
                // on a live room screen. It opens the ranking page after passing its path through
                // CommonHttpManager.encryptParams.
                LiveWebDialogHelper.getInstance().showNoBgWebDialog(
                        (LiveRoomActivity) activity,
                        CommonHttpManager.encryptParams("app/rank/interact.html"),
                        "", 380
                );
            }
        });
        spaceGiftRecycler = (RecyclerView) findViewById(R.id.rcv_space_gift);
        goldView = (TextView) findViewById(R.id.tv_gold);
        diamondView = (TextView) findViewById(R.id.tv_diamond);
        RecyclerUtil.createVerticalLinear(spaceGiftRecycler, true);
        spaceGiftRecycler.setAdapter(giftAdapter);
        initGiftUsers();
    }

    /**
     * Clears the selection before the request, so refreshSeatState rebuilds it from the seats'
     * isChecked flags and not from an earlier opening.
     */
    public void loadPanelData(final List<LiveRoomSeatBean> list) {
        this.userList = list;
        user = null;
        toUid.setLength(0);
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getGiftPanel();
            }

            @Override
            public void loadOK(View view, Object obj) {
                LiveRoomGiftPanelBean bean = (LiveRoomGiftPanelBean) obj;
                giftList = bean.interactionGiftList;
                giftAdapter.loadData(giftList);
                goldView.setText(String.valueOf(bean.gold));
                diamondView.setText(String.valueOf(bean.diamond));
                refreshSeatState();
                if (bean.showGuide) {
                    spaceGuideView.setVisibility(View.VISIBLE);
                } else {
                    spaceGuideView.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Rebuilds user and toUid from the checked seats; the last checked seat wins, and toUid ends
     * with only its uid. Example with seats A and B both checked: the first pass gives user A and
     * "A,". The second pass makes toUid "A,B,", and the equality check trims it to "B," once user
     * is B. With no checked seat, both stay empty as loadPanelData left them.
     */
    public final void refreshSeatState() {
        if (giftUserAdapter == null) {
            return;
        }
        if ((userList != null) && (userList.size() > 0)) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).isChecked) {
                    user = userList.get(i);
                    toUid.append(userList.get(i).uid).append(",");
                }
                if (user != null) {
                    LiveRoomSeatBean seat = userList.get(i);
                    if (seat.uid == user.uid) {
                        toUid.setLength(0);
                        toUid.append(user.uid).append(",");
                    }
                }
            }
            giftLeftView.setVisibility(View.VISIBLE);
            giftUsersRecycler.setVisibility(View.VISIBLE);
        } else {
            giftLeftView.setVisibility(View.GONE);
            giftUsersRecycler.setVisibility(View.GONE);
            userNameView.setText("    麦上暂无可送礼对象");
        }
        if (user != null) {
            userNameView.setText(user.name);
        }
        giftUserAdapter.loadData(userList);
    }

    public void setCallback(TypedResultCallback<Long> callback) {
        this.callback = callback;
    }
}
