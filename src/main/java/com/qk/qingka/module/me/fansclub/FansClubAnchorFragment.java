/*
 * Second tab of the fan club pager: it shows the user's own club when the user is an anchor, and a
 * prompt otherwise. newInstance stores the anchor flag in the arguments, and onCreate reads it
 * back before load decides whether to request data. Responses go through updateUI, which both the
 * plain load and loadSort from the sort menu use. anchorInfo keeps the last response so the rename
 * button can check its audit status. A successful rename marks the club as under review locally
 * instead of reloading.
 */
package com.qk.qingka.module.me.fansclub;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentFansClubAnchorBinding;
import com.qk.qingka.gson.FansClubAnchorInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyFragment;

import java.util.List;

import unnamed.BaseDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.PromptEditDialog;
import unnamed.RecyclerUtil;
import unnamed.StringResultCallback;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

public class FansClubAnchorFragment extends MyFragment {

    public FragmentFansClubAnchorBinding binding;
    public FansClubAnchorAdapter adapter;
    public FansClubAnchorInfo anchorInfo;
    public BaseDialog menuDialog;
    public PromptEditDialog nameDialog;
    public boolean resumed;
    public boolean isAnchor;

    public String[] sortOptions = {"默认", "等级从高到低", "等级从低到高", "即将过期", "铁杆粉丝"};

    /**
     * Fragment arguments survive re-creation of the fragment by the framework, which fields set in
     * a constructor do not, so the flag goes in the bundle.
     */
    public static FansClubAnchorFragment newInstance(boolean isAnchor) {
        FansClubAnchorFragment fragment = new FansClubAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_anchor", isAnchor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments isAnchor stays false, which makes load show the prompt for users who
        // are not anchors.
        if (bundle != null) {
            isAnchor = bundle.getBoolean("is_anchor");
        }
        binding = FragmentFansClubAnchorBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new FansClubAnchorAdapter(activity);
        binding.recyclerView.setAdapter(adapter);

        // 设置粉丝团名称
        binding.statusText.setOnClickListener(v -> {
            // While a name is under review (audit_status 1), a tap only shows a toast. Before the
            // first response anchorInfo is null, and a tap opens the dialog.
            if (anchorInfo != null && anchorInfo.audit_status == 1) {
                ToastUtil.show("你已提交审核，请耐心等待！");
            } else {
                EventLogger.logEvent("my_fans_click_set_fans_name");
                showNameDialog();
            }
        });

        // The footer toggles the sort menu: a tap while the menu is showing closes it.
        binding.footerLayout.setOnClickListener(v -> {
            if (menuDialog != null && menuDialog.isShowing()) {
                menuDialog.dismiss();
            } else {
                showSortMenu();
            }
        });
    }

    @Override
    public void load() {
        if (isAnchor) {
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    return UserInfoRepository.getInstance().getFansClubAnchor(0);
                }

                @Override
                public void loadOK(View view, Object data) {
                    // Only a response whose isOK() is true reaches updateUI; otherwise the
                    // previous content stays on screen.
                    if (((BaseBean) data).isOK()) {
                        updateUI(data);
                    }
                }
            };
        } else {
            showLoadingNothing(null, 0, "您还不是主播，成为主播后才能创建粉丝团");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only sets the flag. From the second resume on, load runs here, so
        // returning to the tab refreshes the list.
        if (resumed) {
            load();
        }
        if (!resumed) {
            resumed = true;
        }
    }

    @Override
    public void updateUI(Object data) {

        anchorInfo = (FansClubAnchorInfo) data;
        if (anchorInfo.can_set_name) {
            binding.statusText.setEnabled(true);
            binding.statusText.setTextColor(0xff333333);
        } else {
            binding.statusText.setEnabled(false);
            binding.statusText.setTextColor(0xffBBBBBB);
        }

        // Review status overrides the can_set_name styling: the button is enabled again so that a
        // tap can show the pending-review toast.
        if (anchorInfo.audit_status == 1) {
            binding.statusText.setText("审核中");
            binding.statusText.setEnabled(true);
            binding.statusText.setTextColor(0xff333333);
        } else {
            binding.statusText.setText("设置粉丝团名称");
        }

        binding.timeText.setText(MyInfo.getProfile().name);
        ImageUtil.loadHeadCircle(binding.photoView, MyInfo.getProfile().head);

        List<FansClubAnchorInfo.ListInfo> list = anchorInfo.list;
        // A null or empty list shows contentLayout and hides the list. loadData is skipped in that
        // case, so the adapter keeps rows from any earlier response.
        if (list != null && list.size() > 0) {
            binding.contentLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.titleText.setText("当前粉丝数量：" + anchorInfo.list.size() + "人");
            adapter.loadData(anchorInfo.list);
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.titleText.setText("当前粉丝数量：0人");
        }
        binding.nameText.setText(anchorInfo.name);
    }

    public void showNameDialog() {
        String content = "提示：粉丝团名称每月只允许修改一次";
        String hint = "请输入粉丝团名称";
        nameDialog = new PromptEditDialog(activity, true, R.layout.dialog_layout_input_text2,
                true, "请输入粉丝团名称", content, "取消",
                true, "确定", true)
                .setInputWithConfirm("", 20, hint, "", new StringResultCallback() {
                    @Override
                    public void result(String name) {
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.show("请输入粉丝团名称");
                            return;
                        }
                        // Accepts 1 to 4 characters. A 5-character name, for example, shows the
                        // toast and keeps the dialog open.
                        if (name.length() > 4) {
                            ToastUtil.show("粉丝团名称必须小于4个字");
                            return;
                        }
                        new HttpLoadHelper(activity) {
                            @Override
                            public Object loadData() {
                                return UserInfoRepository.getInstance().setName(MyInfo.getUid(), name);
                            }

                            @Override
                            public void loadOK(View view, Object data) {
                                // On success the club is marked as under review locally. Setting
                                // audit_status to 1 makes the next tap on statusText show the
                                // waiting toast instead of reopening the dialog. anchorInfo is
                                // written here, so a response must have been bound first.
                                if ((boolean) data) {
                                    binding.statusText.setEnabled(true);
                                    binding.statusText.setTextColor(0xff333333);
                                    anchorInfo.audit_status = 1;
                                    binding.statusText.setText("审核中");
                                }
                                // Closed whether or not the name was accepted.
                                nameDialog.dismiss();
                            }
                        };
                    }
                }, false);
        nameDialog.show();
    }

    public final void showSortMenu() {
        // Built once on first use and reused after that. The popup sits 15 dp from the right and
        // 157 dp from the top, with no dimming.
        if (menuDialog == null) {
            menuDialog = new BaseDialog(activity, true, R.layout.dialog_layout_popup_menu_int);
            Window win = menuDialog.getWindow();
            win.setGravity(Gravity.TOP | Gravity.RIGHT);
            WindowManager.LayoutParams wl = win.getAttributes();
            wl.x = ScreenUtil.dp2px(15.0f);
            wl.y = ScreenUtil.dp2px(157.0f);
            menuDialog.getWindow().setDimAmount(0.0f);

            menuDialog.findViewById(R.id.item1).setOnClickListener(v -> loadSort(0));

            menuDialog.findViewById(R.id.item2).setOnClickListener(v -> loadSort(1));

            menuDialog.findViewById(R.id.item3).setOnClickListener(v -> loadSort(2));

            // The fourth item requests code 4 and the fifth code 3, and each label is taken from
            // sortOptions at that code.
            menuDialog.findViewById(R.id.item4).setOnClickListener(v -> loadSort(4));

            menuDialog.findViewById(R.id.item5).setOnClickListener(v -> loadSort(3));

            menuDialog.findViewById(R.id.textView51).setOnClickListener(v -> menuDialog.dismiss());

            // Resetting the divider on dismiss covers every way the menu closes: an item,
            // textView51 or the footer toggle. This undoes the 180-degree turn set below each
            // time.
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    binding.divider.setRotation(0);
                }
            });
        }
        menuDialog.show();
        binding.divider.setRotation(180);
    }

    /**
     * Dismisses the menu immediately. loadOK rebinds through updateUI without the isOK check that
     * load uses, and labels countText with sortOptions[sort], so sort must stay between 0 and 4.
     */
    public final void loadSort(int sort) {
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getFansClubAnchor(sort);
            }

            @Override
            public void loadOK(View view, Object data) {
                updateUI(data);
                binding.countText.setText(sortOptions[sort]);
            }
        };
        menuDialog.dismiss();
    }
}
