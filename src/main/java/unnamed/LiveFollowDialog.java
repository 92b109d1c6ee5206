/*
 * Dialog that shows a live room's cover, title, room id and fan count, and lets the user follow or
 * unfollow the room. The constructor finds the views and calls bindData, which picks the button
 * text and action from the bean's room_follow_state. A tap starts requestFollow through an
 * HttpLoadHelper and closes the dialog at once. On a true result the bean's state is flipped in
 * place and handed to resultListener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveListBean;
import com.qk.qingka.R;

public class LiveFollowDialog extends BaseDialog {
    public BaseActivity activity;
    public LiveListBean liveBean;

    public SimpleDraweeView coverView;
    public TextView titleView;
    public TextView roomIdView;
    public TextView fansView;
    public TextView followButton;
    public ImageView closeButton;


    /**
     * 调用结果回调
     */
    public TypedResultCallback<LiveListBean> resultListener;


    public LiveFollowDialog(BaseActivity activity, boolean cancelable, LiveListBean bean) {
        // The layout is chosen here by resource id, and the view lookups below depend on it being
        // in place.
        super(activity, cancelable, 2131493093);
        this.activity = activity;
        this.liveBean = bean;

        coverView = (SimpleDraweeView) findViewById(R.id.dialog_live_src_icon);
        titleView = (TextView) findViewById(R.id.dialog_live_src_title);
        roomIdView = (TextView) findViewById(R.id.dialog_live_src_room_id);
        fansView = (TextView) findViewById(R.id.dialog_live_src_fans);
        followButton = (TextView) findViewById(R.id.dialog_live_src_follow);
        closeButton = (ImageView) findViewById(R.id.live_more_item_close);

        bindData();
    }

    /**
     * 请求房间关注操作
     */
    public final void requestFollow(final long roomId, final int state, final LiveListBean bean) {
        new HttpLoadHelper(activity, false) {

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().switchFollow(roomId, state);
            }

            @Override
            public void loadOK(View v, Object arg) {
                // The argument is cast straight to Boolean, and only a true result changes
                // anything.
                boolean ok = (Boolean) arg;
                if (ok) {
                    // State 1 means follow, so success marks the room as followed (2). Any other
                    // requested state is an unfollow and resets it to 1, so the bean then reflects
                    // the opposite action.
                    if(state == 1) {
                        ToastUtil.show("关注成功");
                        bean.room_follow_state = 2;
                    } else {
                        ToastUtil.show("取消关注成功");
                        bean.room_follow_state = 1;
                    }

                    if (resultListener != null) {
                        resultListener.result(bean);
                    }

                }
            }
        };
    }

    public final void bindData() {
        if(liveBean != null) {
            ImageUtil.loadHeadSized(coverView, liveBean.cover, ScreenUtil.dp2px(8.0F), 0);

            titleView.setText(liveBean.title);

            roomIdView.setText(String.valueOf(liveBean.room_id));
            fansView.setText(String.valueOf(liveBean.fans_num));

            // States below 2 (for example 0 or 1) count as not followed.
            if(liveBean.room_follow_state < 2) {
                followButton.setText("关注");
            } else {
                followButton.setText("取消关注");
            }

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the state at click time and sends 1 to follow or 2 to unfollow, the
                    // same values requestFollow checks.
                    if(liveBean.room_follow_state < 2) {
                        //去关注
                        requestFollow(liveBean.room_id, 1, liveBean);
                    } else {
                        //取消关注
                        requestFollow(liveBean.room_id, 2, liveBean);
                    }

                    // Dismissed without waiting. The request keeps running and reports through
                    // resultListener afterwards.
                    dismiss();
                }
            });
        }

        // Set even when liveBean is null, so the close button always works.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
