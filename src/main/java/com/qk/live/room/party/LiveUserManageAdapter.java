/*
 * Binds room users into numbered list rows, each with an avatar, a name and an action button. The
 * mode and role given at construction decide whether the button shows. ActionClickListener reads
 * the mode, the role and the activity back through the static getters to choose and run the
 * matching task. A tap on the row body reports the user's uid as a string through the optional
 * callback.
 */
package com.qk.live.room.party;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePerformGuestsBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;

public class LiveUserManageAdapter extends RecyclerViewAdapter<LivePerformGuestsBean.RoomUserBean> {

    /**
     * List type. Modes 1, 2 and 4 can show an action button and have tasks, and any other value
     * hides the button.
     */
    public int mode;
    /**
     * Viewer's role. Together with mode it decides the button's visibility, and KickGuestTask also
     * uses it to choose its request.
     */
    public int role;
    public StringResultCallback resultCallback;

    public LiveUserManageAdapter(BaseActivity activity, int mode, int role, StringResultCallback resultCallback) {
        super(activity);
        this.activity = activity;
        this.mode = mode;
        this.role = role;
        this.resultCallback = resultCallback;
    }

    /**
     * These static getters let ActionClickListener and the tasks read adapter state. The three
     * activity getters all return the same activity.
     */
    public static int getMode(LiveUserManageAdapter adapter) {
        return adapter.mode;
    }

    public static BaseActivity getActivity(LiveUserManageAdapter adapter) {
        return adapter.activity;
    }

    public static BaseActivity getTaskActivity(LiveUserManageAdapter adapter) {
        return adapter.activity;
    }

    public static int getRole(LiveUserManageAdapter adapter) {
        return adapter.role;
    }

    public static BaseActivity getDialogActivity(LiveUserManageAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final LivePerformGuestsBean.RoomUserBean bean, int position) {
        //序号
        helper.setTextValue(R.id.tv_number, "" + (position + 1));
        //头像
        ImageUtil.loadPlain(helper.findView(R.id.iv_head), bean.head);
        //昵称
        helper.setTextValue(R.id.tv_name, bean.name);

        //按列表类型和身份控制操作按钮
        View tvAction = helper.findView(R.id.tv_action);
        // Mode 1 shows the button only for role 1, and modes 2 and 4 show it for role 1 or 4. For
        // example, mode 4 with role 2 hides it. Each branch sets the visibility explicitly, so a
        // reused row does not keep an earlier state.
        switch (mode) {
            case 1:
                if (role == 1) {
                    tvAction.setVisibility(View.VISIBLE);
                } else {
                    tvAction.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 4:
                if (role == 1 || role == 4) {
                    tvAction.setVisibility(View.VISIBLE);
                } else {
                    tvAction.setVisibility(View.GONE);
                }
                break;
            default:
                tvAction.setVisibility(View.GONE);
                break;
        }

        helper.setClickListener(R.id.v_base, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, and in that case taps on the row body are ignored.
                if (resultCallback != null) {
                    resultCallback.result("" + bean.uid);
                }
            }
        });

        // A fresh listener is made on each bind so the button is tied to this row's bean, which
        // the task later removes.
        helper.setClickListener(R.id.tv_action, new ActionClickListener(this, bean));
    }

    @Override
    public int getItemViewLayoutId(int viewType, LivePerformGuestsBean.RoomUserBean o) {
        return R.layout.live_item_user_manage;
    }
}
