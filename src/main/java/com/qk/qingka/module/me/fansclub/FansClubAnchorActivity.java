/*
 * Shows the current user's own fan club as a full screen: profile header, club name, fan count and
 * the list of fans. The first load asks the repository for sort 0. Picking an entry in the lazily
 * built sort menu reloads with that sort code, rebinds through onDataBound and labels the sort
 * button. A rename dialog checks the name and, when the server accepts it, disables the rename
 * button. anchorInfo holds the last bound response and is replaced on every load.
 */
package com.qk.qingka.module.me.fansclub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityFansClubAnchorBinding;
import com.qk.qingka.gson.FansClubAnchorInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.PromptEditDialog;
import unnamed.RecyclerUtil;
import unnamed.StringResultCallback;
import unnamed.ScreenUtil;
import unnamed.BaseDialog;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

public class FansClubAnchorActivity extends MyActivity {

    public ActivityFansClubAnchorBinding binding;
    public FansClubAnchorAdapter adapter;
    public FansClubAnchorInfo anchorInfo;
    public BaseDialog menuDialog;
    public PromptEditDialog inputDialog;

    /**
     * Indexed by the sort code passed to loadSort, so every code sent there must stay between 0
     * and 4.
     */
    public String[] sortOptions = {"默认", "等级从高到低", "等级从低到高", "即将过期", "铁杆粉丝"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFansClubAnchorBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        showTitleMessage("我的粉丝团");

        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new FansClubAnchorAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        binding.textView5.setOnClickListener(v -> showNameDialog());

        binding.textView2.setOnClickListener(v -> onSortButtonClick());
    }

    public void onSortButtonClick() {
        showSortMenu();
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        // Sort code 0 is the default order and matches the label in sortOptions[0].
        return UserInfoRepository.getInstance().getFansClubAnchor(0);
    }

    @Override
    public void onDataBound(Object data) {
        anchorInfo = (FansClubAnchorInfo) data;

        // The enabled state follows can_set_name from the server; the grey colour is only visual,
        // and the disabled state is what blocks taps.
        if (anchorInfo.can_set_name) {
            binding.textView5.setEnabled(true);
            binding.textView5.setTextColor(0xff333333);
        } else {
            binding.textView5.setEnabled(false);
            binding.textView5.setTextColor(0xffBBBBBB);
        }

        // 主播信息
        binding.textView4.setText(MyInfo.getProfile().name);
        ImageUtil.loadHeadCircle(binding.draweeImage, MyInfo.getProfile().head);

        List<FansClubAnchorInfo.ListInfo> list = anchorInfo.list;
        // A null or empty list shows layout1 as the empty state and hides the list. The adapter
        // keeps whatever rows it had, because loadData is only called for a non-empty list.
        if (list != null && list.size() > 0) {
            binding.layout1.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.textView1.setText("当前粉丝数量：" + anchorInfo.list.size() + "人");
            adapter.loadData(anchorInfo.list);
        } else {
            binding.layout1.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.textView1.setText("当前粉丝数量：0人");
        }
        binding.textView3.setText(anchorInfo.name);
    }

    public final void showSortMenu() {
        // Built on the first call and reused afterwards, so the listeners below are attached only
        // once.
        if (menuDialog == null) {
            menuDialog = new BaseDialog(self, true, R.layout.dialog_layout_popup_menu_int);
            Window win = menuDialog.getWindow();
            win.setGravity(Gravity.TOP | Gravity.RIGHT);
            WindowManager.LayoutParams wl = win.getAttributes();
            // The offsets are converted from dp to pixels and measured from the top-right corner:
            // 15 dp from the right edge and 147 dp from the top. A dim amount of 0 leaves the
            // screen behind undimmed.
            wl.x = ScreenUtil.dp2px(15.0f);
            wl.y = ScreenUtil.dp2px(147.0f);
            menuDialog.getWindow().setDimAmount(0.0f);

            menuDialog.findViewById(R.id.item1).setOnClickListener(v -> loadSort(0));

            menuDialog.findViewById(R.id.item2).setOnClickListener(v -> loadSort(1));

            menuDialog.findViewById(R.id.item3).setOnClickListener(v -> loadSort(2));

            // The fourth item sends code 4 and the fifth sends 3, so their labels come from
            // sortOptions[4] and sortOptions[3].
            menuDialog.findViewById(R.id.item4).setOnClickListener(v -> loadSort(4));

            menuDialog.findViewById(R.id.item5).setOnClickListener(v -> loadSort(3));
        }
        menuDialog.show();
    }

    /**
     * The menu is dismissed as soon as the HttpLoadHelper is created, not when loading ends.
     * loadOK then rebinds the whole screen and sets the button label to sortOptions[sort]; for
     * example, sort 1 shows the second option.
     */
    public final void loadSort(int sort) {
        new HttpLoadHelper(this) {
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getFansClubAnchor(sort);
            }

            @Override
            public void loadOK(View view, Object data) {
                onDataBound(data);
                binding.textView2.setText(sortOptions[sort]);
            }
        };
        menuDialog.dismiss();
    }

    public void showNameDialog() {
        String content = "提示：粉丝团名称只允许修改一次";
        String hint = "请输入粉丝团名称";
        inputDialog = new PromptEditDialog(this, true, R.layout.dialog_layout_input_text2,
                true, "请输入粉丝团名称", content, "取消",
                true, "确定", true)
                .setInputWithConfirm("", 20, hint, "", new StringResultCallback() {
                    @Override
                    public void result(String name) {
                        // Only names of 1 to 4 characters reach the server. An empty name, or one
                        // such as "ABCDE" (length 5), shows a toast and leaves the dialog open.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.show("请输入粉丝团名称");
                            return;
                        }
                        if (name.length() > 4) {
                            ToastUtil.show("粉丝团名称必须小于4个字");
                            return;
                        }
                        new HttpLoadHelper(self) {
                            @Override
                            public Object loadData() {
                                return UserInfoRepository.getInstance().setName(MyInfo.getUid(), name);
                            }

                            @Override
                            public void loadOK(View view, Object data) {
                                // data is unboxed as the Boolean result of setName. On true the
                                // rename button is greyed and disabled, and the new name is shown
                                // at once without reloading.
                                if ((boolean) data) {
                                    binding.textView5.setEnabled(false);
                                    binding.textView5.setTextColor(0xffBBBBBB);
                                    binding.textView3.setText(name);
                                }
                                // The dialog closes whether or not the server accepted the name.
                                inputDialog.dismiss();
                            }
                        };
                    }
                }, false);

        inputDialog.show();
    }

}
