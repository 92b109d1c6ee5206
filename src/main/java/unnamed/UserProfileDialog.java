/*
 * Profile-card dialog for a live room. showUser checks the request, may first fetch a missing name
 * or head and then re-enter itself, rebuilds the card views when the uid differs from lastUid,
 * then starts a UserCardLoadTask and shows the dialog. The listeners in this package reach the
 * room view, binding and activity through the public fields or the static accessors. currentUid
 * holds the shown user and is zeroed on cancel.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.databinding.LiveDialogUserBinding;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;

import java.util.Arrays;

public class UserProfileDialog extends BaseDialog {

    public final String TAG = "LiveUserDialog";

    public LiveRoomActivity activity;//不判空
    public LiveModeView modeView;//不判空
    public View menuList;//不判空

    public long currentUid;
    public long lastUid;
    /**
     * Set only while the fetch callback re-calls showUser, so that call skips a second fetch even
     * if name or head is still empty.
     */
    private boolean baseInfoFetched;

    public LiveDialogUserBinding binding;//不判空


    public UserProfileDialog(LiveRoomActivity activity) {
        super(activity, true);
        this.activity = activity;
        this.modeView = activity.modeView;

        // setContentView must come before initViews, because initViews looks up views in the
        // inflated layout.
        binding = LiveDialogUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWindow(true, true);

        initViews();
    }

    public void initViews() {
        menuList = findViewById(R.id.v_menu_list);
        // A tap outside first closes an open more menu; only a tap while the menu is hidden
        // cancels the dialog.
        findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                } else {
                    cancel();
                }
            }
        });

        // Cancel clears only currentUid; lastUid is kept, so reopening the same user skips the
        // view rebuild.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                currentUid = 0;
            }
        });
    }

    /**
     * Resets the card for a new user: clears images and decorations, hides the mark, wealth and
     * star views, and sets the name and head. Other users' cards also drop the old follow,
     * message, profile and more handlers, so the previous user's handlers cannot fire.
     */
    public final void updateCardViews(boolean isSelf, String name, String head) {
        ImageUtil.clearImages(binding.ivBg, binding.ivHeadFrame);

        binding.ivHeadDecorate.clear();
        binding.ivHeadFrame.clear();

        binding.tvAt.setVisibility(View.GONE);
        binding.vMarkList.setVisibility(View.GONE);
        binding.tvName.setText(name);
        binding.tvName.setTextColor(0xffffffff);
        ImageUtil.loadHeadCircle(binding.ivHead, head);
        binding.vMeWealth.getRoot().setVisibility(View.INVISIBLE);

        binding.vStar.setVisibility(View.INVISIBLE);
        if (isSelf) {
            binding.tvAt.setVisibility(View.GONE);

            binding.llUserBottom.setVisibility(View.INVISIBLE);

            binding.tvReport.setVisibility(View.GONE);
        } else {
            binding.tvAt.setVisibility(View.VISIBLE);
            binding.tvAt.setTextColor(0xff999999);

            binding.llUserBottom.setVisibility(View.VISIBLE);

            binding.tvReport.setVisibility(View.VISIBLE);

            binding.tvFollow.setOnClickListener(null);
            binding.tvMessage.setOnClickListener(null);
            binding.tvProfile.setOnClickListener(null);
            binding.ivMore.setOnClickListener(null);
        }
    }

    public void showUser(final long uid, String name, String logo, final int sourceType, final boolean isNsr, final StringResultCallback callback) {
        synchronized (this) {
            if (!modeView.checkActive()) {
                return;
            }
            // A mystery user's card opens only for that user or a VIP viewer; anyone else gets a
            // toast.
            if (isNsr && uid != UserSession.getUid() && !UserSession.isVip()) {
                ToastUtil.show("该用户开通了神秘人特权");
                return;
            }
            if (uid <= 0) {
                ToastUtil.show("uid不存在");
                return;
            }
            boolean isSelf = uid == UserSession.getUid();
            // Example: a viewer with role 5 gets isInMic false but canManage true, so that viewer
            // can still open cards from source 1 or 5.
            boolean isInMic = !modeView.ownRoom && !modeView.live && modeView.roomInfo.role != 5 && UserSession.isVip();
            final int role = modeView.roomInfo.role;
            boolean isRole5 = role == 5;
            boolean isRole8 = role == 8;
            boolean canManage = isInMic || isRole5;
            // 来源为1或5时，只有可管理的用户才能打开资料卡
            if ((sourceType == 1 || sourceType == 5) && !canManage) {
                return;
            }
            // 名字或头像缺失时，先拉取基本信息再显示
            if (!baseInfoFetched && uid != lastUid && (TextUtils.isEmpty(name) || TextUtils.isEmpty(logo))) {
                // Example: if name is empty, uid 42 and lastUid 0, the card is fetched and this
                // call returns. loadOK then re-runs every check with the fetched name and head,
                // and finally clears the flag even if that call throws.
                LogUtil.info(TAG, "getBaseInfo");
                new HttpLoadHelper(activity, false) {

                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().getUserWithFollow(uid, Arrays.asList("name", "head"), true);
                    }

                    @Override
                    public void loadOK(View v, Object result) {
                        LiveUserBean base = (LiveUserBean) result;
                        baseInfoFetched = true;
                        try {
                            showUser(uid, base.name, base.head, sourceType, isNsr, callback);
                        } finally {
                            baseInfoFetched = false;
                        }
                    }
                };
                return;
            }
            synchronized (this) {
                currentUid = uid;
                menuList.setVisibility(View.GONE);
                if (lastUid == uid) {
                    // 已加载过的，显示即可
                } else {
                    // Zeroing lastUid means that, until setLastUid is called, the next showUser
                    // for any uid rebuilds the views.
                    lastUid = 0;
                    updateCardViews(isSelf, name, logo);
                }
            }
            // The task gets the permission flags computed above, and show() follows right after,
            // with either reset or kept views.
            new UserCardLoadTask(this, activity, false, uid, callback, isInMic, isRole8, isRole5, isSelf);
            show();
        }
    }

    public static LiveModeView getModeView(UserProfileDialog p) {
        return p.modeView;
    }

    public static LiveDialogUserBinding getBinding(UserProfileDialog p) {
        return p.binding;
    }

    public static LiveRoomActivity getActivity(UserProfileDialog p) {
        return p.activity;
    }

    public static View getMoreMenuView(UserProfileDialog p) {
        return p.menuList;
    }

    public static long getCurrentUid(UserProfileDialog p) {
        return p.currentUid;
    }

    public static void setLastUid(UserProfileDialog p, long uid) {
        p.lastUid = uid;
    }
}
