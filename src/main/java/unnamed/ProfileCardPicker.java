/*
 * Shows a dialog where the current user picks a profile card background, previews it next to their
 * own name, avatar, gender, age and ID, and submits the choice. When the dialog is created,
 * initViews binds the views and attaches the adapter. It then starts two independent loads: one
 * for the card list, which also finds the preselected card, and one for the user's details. The
 * dialog and its adapter share the cards list and selectedCard. A tap on a card rewrites
 * select_status across the list and updates the preview, and the commit button sends the selected
 * card's id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveProfileCardBean;
import com.qk.live.bean.LiveUserBean;

import java.util.List;

public class ProfileCardPicker extends BaseDialog {

    public RecyclerView cardList;
    public CardAdapter adapter;
    public SimpleDraweeView cardImageView;
    public TextView nameView;
    public SimpleDraweeView avatarView;
    public View sexView;
    public TextView ageView;
    /**
     * Holds the list from the card load, and the adapter's click handler reads and mutates it. It
     * stays null until that load completes.
     */
    public List<LiveProfileCardBean.ProfileCardClass> cards;
    /**
     * Set either by the first load, to a card whose select_status is 1, or by a tap. It is null
     * until one of these happens, and commit refuses to run while it is null.
     */
    public LiveProfileCardBean.ProfileCardClass selectedCard;
    public TextView suidView;
    public TextView uidView;

    public ProfileCardPicker(Activity activity, boolean cancelable, int rid) {
        super(activity, cancelable, rid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
    }

    public final void initViews() {
        avatarView = findViewById(R.id.iv_head);
        nameView = findViewById(R.id.tv_name);
        ageView = findViewById(R.id.tv_age);
        suidView = findViewById(R.id.tv_suid);
        sexView = findViewById(R.id.v_sex);
        cardImageView = findViewById(R.id.iv_card);
        cardList = findViewById(R.id.rcv_card);
        uidView = findViewById(R.id.tv_uid);
        RecyclerUtil.createVerticalLinear(cardList, true);
        adapter = new CardAdapter(activity);
        cardList.setAdapter(adapter);
        findViewById(R.id.v_commit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without this guard, loadData would dereference a null card when it reads
                // profile_card_id.
                if (selectedCard == null) {
                    ToastUtil.show("请选择正确的背景");
                    return;
                }
                new HttpLoadHelper((BaseActivity) activity, "提交中...") {
                    @Nullable
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().updateBoolFlag(selectedCard.profile_card_id);
                    }

                    @Override
                    public void loadOK(View fromView, @Nullable Object data) {
                        // The update call's result is unboxed as a boolean. On false, the dialog
                        // stays open and shows no message.
                        boolean success = (boolean) data;
                        if (success) {
                            ToastUtil.show("提交成功");
                            ProfileCardPicker.this.cancel();
                        }
                    }
                };
            }
        });

        // The card-list and user-detail loads have no ordering between them, so each callback
        // touches only its own views.
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getProfileCard();
            }

            @Override
            public void loadOK(View fromView, @Nullable Object data) {
                LiveProfileCardBean liveProfileCardBean = (LiveProfileCardBean) data;
                cards = liveProfileCardBean.list;
                adapter.loadData(cards);
                if (liveProfileCardBean.list != null && liveProfileCardBean.list.size() > 0) {
                    // The loop does not break. If several cards come back with select_status 1,
                    // the last one becomes selectedCard and the preview shows its image.
                    for (int i = 0; i < liveProfileCardBean.list.size(); i++) {
                        if (liveProfileCardBean.list.get(i).select_status == 1) {
                            selectedCard = liveProfileCardBean.list.get(i);
                            ImageUtil.loadRounded(cardImageView, selectedCard.effect, ScreenUtil.dp2px(8.0F));
                        }
                    }
                }

            }
        };
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                // Fetches the logged-in user's record in the current room show, which fills the
                // header views.
                return LiveRoomManager.getInstance().getUserByUid(UserSession.getUid(), LiveRoomManager.getInstance().getRoomShowId(), 0);
            }

            @Override
            public void loadOK(View fromView, @Nullable Object data) {
                LiveUserBean userData = (LiveUserBean) data;
                nameView.setText(userData.name);
                ImageUtil.loadHeadCircle(avatarView, userData.head);
                CommonViewHelper.setGenderIcon(userData.sex, sexView);
                ageView.setText(String.valueOf(userData.age));
                // Only sex value 2 recolours the age text. Any other value keeps the colour from
                // the layout.
                if (userData.sex == 2) {
                    ageView.setTextColor(0xFFFF85EE);
                }
                // A positive suid is shown in its own view and the plain uid text is blanked.
                // Otherwise the suid view is hidden and the text reads "ID: " plus the uid.
                if (userData.suid > 0L) {
                    suidView.setText(userData.suid + "");
                    if (!TextUtils.isEmpty(userData.suidContentColor)) {
                        // The colour arrives as hex without a leading '#', for example "FF85EE",
                        // which becomes "#FF85EE". A malformed value makes Color.parseColor throw
                        // IllegalArgumentException.
                        SuidBadge.show((BaseActivity) ProfileCardPicker.this.activity, suidView, userData.suidImage2x, Color.parseColor("#" + userData.suidContentColor), 0);
                    }
                    suidView.setVisibility(View.VISIBLE);
                    uidView.setText("");
                } else {
                    uidView.setText("ID: " + userData.uid);
                    suidView.setVisibility(View.GONE);
                }

            }
        };
    }

    /**
     * Binds one row per card, with a selection overlay and a tap handler that moves the selection.
     */
    public class CardAdapter extends RecyclerViewAdapter<LiveProfileCardBean.ProfileCardClass> {
        public int cardWidth;

        public CardAdapter(Context context) {
            super(context);
            // Each card gets half of the screen width left after 44dp is taken away. For example,
            // a 1080px screen at density 3 gives (1080 - 132) / 2 = 474px.
            this.cardWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(44.0F)) / 2;
        }

        @Override
        public int getItemViewLayoutId(int position, LiveProfileCardBean.ProfileCardClass profileCard) {
            return R.layout.live_item_data_card;
        }

        @Override
        public void convert(RecyclerViewHolder h, LiveProfileCardBean.ProfileCardClass card, int position) {
            View baseView = h.findView(R.id.v_base);
            View topView = h.findView(R.id.v_top);
            TextView timeTxt = (TextView) h.findView(R.id.tv_time);
            ImageUtil.loadRounded(h.findView(R.id.iv_bg), card.effect, ScreenUtil.dp2px(8.0F));
            h.setTextValue(R.id.tv_name, card.name);
            baseView.getLayoutParams().width = cardWidth;
            topView.getLayoutParams().width = cardWidth;
            // The expiry line is hidden when expire_desc is null or empty.
            if (TextUtils.isEmpty(card.expire_desc)) {
                timeTxt.setVisibility(View.GONE);
            } else {
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(card.expire_desc);
            }
            // The select icon and the top overlay follow select_status. Setting both states on
            // every bind keeps recycled rows from showing a stale selection.
            if (card.select_status == 1) {
                h.setVisible(R.id.v_icon_select, View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
            } else {
                h.setVisible(R.id.v_icon_select, View.GONE);
                topView.setVisibility(View.GONE);
            }
            baseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mark only the tapped card as selected
                    for (int i = 0; i < cards.size(); i++) {
                        cards.get(i).select_status = 0;
                    }
                    // Cards are matched by profile_card_id and not by reference. If two cards
                    // share an id, both get marked, and the later one becomes selectedCard.
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).profile_card_id == card.profile_card_id) {
                            cards.get(i).select_status = 1;
                            selectedCard = cards.get(i);
                            ImageUtil.loadRounded(cardImageView, selectedCard.effect, ScreenUtil.dp2px(8.0F));
                        }
                    }
                    // Every row is redrawn so the previously selected row loses its overlay.
                    notifyDataSetChanged();
                }
            });
        }
    }

}
