/*
 * Lets the user set up and send a red packet in a live room, either right away with typed gold and
 * packet counts or as a timed packet with the selected type's preset values. Once the view is
 * ready, the type list is loaded off the main thread and handed to onDataBound, which fills the
 * adapter and selects the first type. The adapter calls selectType when another type is tapped.
 * checkInput re-checks the fields after every edit, type change or mode change, and its error
 * texts decide whether the submit button is enabled. onClickSend reads the shared fields
 * selectedType, timeMode and redPacketBean.skin_id, then sends the request and handles each result
 * code.
 */
package com.qk.live.room.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveRedPacketTypeBean;
import com.qk.live.databinding.LiveActivityRedPacketTypeBinding;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ActivityRouter;
import unnamed.CommonJump;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;

public class LiveRedPacketTypeActivity extends BaseActivity {

    /**
     * Inflated in onCreate; every method below reads views through it.
     */
    public LiveActivityRedPacketTypeBinding binding;
    /**
     * Server response holding the type list and the skin; skin_id changes on return from the skin
     * picker or when the server reports an expired skin.
     */
    public LiveRedPacketTypeBean redPacketBean;

    /**
     * Taken from the launching intent; 0 when the extra is absent.
     */
    public long roomId;
    public LiveRedPacketTypeAdapter adapter;
    /**
     * Null until selectType first runs, so checkInput skips the per-type limits before that.
     */
    public LiveRedPacketTypeBean.RpTypeBean selectedType;

    /**
     * False for the immediate mode (setMode(0)) and true for the timed mode (setMode(1)).
     */
    public boolean timeMode;
    /**
     * Copied into fields before the request so the anonymous loader in onClickSend reads the
     * values fixed at click time.
     */
    public int goldAmount;
    public int packetCount;

    @Override
    public boolean checkIntent(Intent intent) {
        roomId = intent.getLongExtra("room_id", 0);
        return true;
    }

    @Override
    public void onDataBound(Object data) {
        // The cast assumes fetchData's result is a LiveRedPacketTypeBean.
        redPacketBean = (LiveRedPacketTypeBean) data;
        binding.tvSkinName.setText(redPacketBean.skin_name);
        initTypeList();
    }

    /**
     * An empty or null list shows the empty view instead, and no type is selected.
     */
    public final void initTypeList() {
        if (redPacketBean.list != null && redPacketBean.list.size() > 0) {
            // Runs while selectedType may still be null, so this first checkInput applies only the
            // empty and positive checks.
            setMode(0);
            // Marked before loadData so the first item is drawn highlighted; the adapter keeps
            // this flag single-select from then on.
            redPacketBean.list.get(0).isSelect = true;
            // Must come before the height line below, because setLayoutMode recomputes the shared
            // itemWidth from the number of types.
            adapter.setLayoutMode(redPacketBean.list.size());
            ViewGroup.LayoutParams params = binding.rvSkin.getLayoutParams();
            ((LinearLayout.LayoutParams) params).height = LiveRedPacketTypeAdapter.itemWidth * 5 / 4;
            binding.rvSkin.requestLayout();
            adapter.loadData(redPacketBean.list);
            selectType(0);
        } else {
            showEmptyView(null, 0, "红包类型为空");
        }
    }

    @Override
    public void initView() {
        super.initView();
        showTitleEmpty();

        // Both fields re-run checkInput on every change so the error texts and the submit button
        // stay current while typing.
        binding.etGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RecyclerUtil.createVerticalLinear(binding.rvSkin, true);
        adapter = new LiveRedPacketTypeAdapter(this);
        binding.rvSkin.setAdapter(adapter);
    }

    /**
     * The error text views double as validation state: the gold text is set first, then the count
     * text, and the submit check at the end reads both back.
     */
    public final void checkInput() {
        String gold = binding.etGold.getText().toString();
        String count = binding.etCount.getText().toString();
        if (TextUtils.isEmpty(gold)) {
            binding.tvLimitGold.setText("");
        } else if (selectedType != null && Long.parseLong(gold) > selectedType.now_max_gold) {
            binding.tvLimitGold.setText("土豪你好，金币数不能超过" + selectedType.now_max_gold + "个");
        } else if (Long.parseLong(gold) <= 0) {
            binding.tvLimitGold.setText("请输入大于0的整数");
        } else {
            binding.tvLimitGold.setText("");
        }
        if (TextUtils.isEmpty(count)) {
            binding.tvLimitNum.setText("");
        } else if (selectedType != null && Long.parseLong(count) > selectedType.now_max_num) {
            binding.tvLimitNum.setText("红包个数不能超过" + selectedType.now_max_num + "个");
        } else if (Long.parseLong(count) <= 0) {
            binding.tvLimitNum.setText("请输入大于0的整数");
        } else if (!TextUtils.isEmpty(gold) && Long.parseLong(count) > Long.parseLong(gold)) {
            binding.tvLimitNum.setText("红包个数需小于等于金币数");
        } else {
            binding.tvLimitNum.setText("");
        }
        binding.etGold.getPaint().setFakeBoldText(!TextUtils.isEmpty(gold));
        binding.etCount.getPaint().setFakeBoldText(!TextUtils.isEmpty(count));
        // Timed mode ignores the typed fields and always allows sending, since the preset gold and
        // count are used.
        if (timeMode) {
            binding.tvSubmit.setEnabled(true);
            binding.tvSubmit.setAlpha(1);
        } else if (!TextUtils.isEmpty(gold) && !TextUtils.isEmpty(count)
                && TextUtils.isEmpty(binding.tvLimitGold.getText()) && TextUtils.isEmpty(binding.tvLimitNum.getText())) {
            binding.tvSubmit.setEnabled(true);
            binding.tvSubmit.setAlpha(1);
        } else {
            binding.tvSubmit.setEnabled(false);
            binding.tvSubmit.setAlpha(0.5f);
        }
    }

    /**
     * Any mode other than 0 or 1 leaves timeMode unchanged but still refreshes the views.
     */
    public final void setMode(int mode) {
        if (mode == 0) {
            timeMode = false;
        } else if (mode == 1) {
            timeMode = true;
        }
        // The selected tab is disabled and bolded, so the active mode cannot be tapped again.
        binding.tvStateNow.setEnabled(timeMode);
        binding.tvStateTime.setEnabled(!timeMode);
        // Called before the views are switched so the submit state reflects the new mode.
        checkInput();
        binding.tvStateNow.getPaint().setFakeBoldText(!timeMode);
        binding.tvStateTime.getPaint().setFakeBoldText(timeMode);
        binding.tvStateNow.requestLayout();
        binding.tvStateTime.requestLayout();
        // Immediate mode shows the input fields and their error texts; timed mode shows the preset
        // values, the wait time and its tip.
        binding.tvLimitGold.setVisibility(!timeMode ? View.VISIBLE : View.GONE);
        binding.tvLimitNum.setVisibility(!timeMode ? View.VISIBLE : View.GONE);
        binding.etGold.setVisibility(!timeMode ? View.VISIBLE : View.GONE);
        binding.etCount.setVisibility(!timeMode ? View.VISIBLE : View.GONE);
        binding.tvTimeGold.setVisibility(timeMode ? View.VISIBLE : View.GONE);
        binding.tvTimeCount.setVisibility(timeMode ? View.VISIBLE : View.GONE);
        binding.tvTime.setVisibility(timeMode ? View.VISIBLE : View.GONE);
        binding.tvTimeTip.setVisibility(timeMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from initTypeList and from the adapter when an item is tapped; the position must be
     * valid in redPacketBean.list.
     */
    public void selectType(int position) {
        selectedType = redPacketBean.list.get(position);
        // Re-validates the typed values against the new type's limits.
        checkInput();
        binding.tvTimeGold.setText(Integer.toString(selectedType.time_gold));
        binding.tvTimeCount.setText(Integer.toString(selectedType.time_num));
        binding.tvTypeDes.setText(selectedType.name + "：" + selectedType.des);
        // time is in seconds: 45 gives 45秒, 120 gives 2分钟, and 90 gives 1分钟30秒.
        if (selectedType.time < 60) {
            binding.tvTime.setText("红包发出后" + selectedType.time + "秒可领取");
        } else if (selectedType.time % 60 == 0) {
            binding.tvTime.setText("红包发出后" + selectedType.time / 60 + "分钟可领取");
        } else {
            binding.tvTime.setText("红包发出后" + selectedType.time / 60 + "分钟" + selectedType.time % 60 + "秒可领取");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only a successful result changes the skin.
        if (resultCode != RESULT_OK) {
            return;
        }
        String skinName = data.getStringExtra("skin_name");
        // An empty skin name falls back to the default skin with id 0.
        if (!TextUtils.isEmpty(skinName)) {
            binding.tvSkinName.setText(data.getStringExtra("skin_name"));
            redPacketBean.skin_id = data.getLongExtra("skin_id", 0);
        } else {
            binding.tvSkinName.setText("默认皮肤");
            redPacketBean.skin_id = 0;
        }
    }

    /**
     * Bound to the send button, which checkInput disables while the typed values fail validation.
     */
    public void onClickSend(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("from", "发红包页_发红包");
        params.put("room_id", roomId + "");
        // A true result ends the click here without sending.
        if (checkVisitorWithTracking(null, null, null, params)) {
            return;
        }
        // Immediate mode parses the typed fields, which checkInput has already validated before
        // enabling the button.
        if (!timeMode) {
            goldAmount = Integer.parseInt(binding.etGold.getText().toString());
            packetCount = Integer.parseInt(binding.etCount.getText().toString());
        } else {
            goldAmount = selectedType.time_gold;
            packetCount = selectedType.time_num;
        }
        new HttpLoadHelper(this) {
            @Override
            public Object loadData() {
                // The last argument is the wait time in seconds for timed packets and 0 for
                // immediate ones.
                return LiveRoomManager.getInstance().requestBaseBean(
                        goldAmount, packetCount, redPacketBean.skin_id,
                        selectedType.id, timeMode ? selectedType.time : 0);
            }

            @Override
            public void loadOK(View view, Object obj) {
                BaseBean result = (BaseBean) obj;
                // On success, analytics are recorded and the page closes; the try block keeps an
                // analytics failure from stopping finish.
                if (result.isOK()) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", timeMode ? "2" : "1");
                        params.put("gold", goldAmount + "");
                        params.put("num", packetCount + "");
                        // Maps the type name to an analytics code; names outside the four listed
                        // stay at 1.
                        int packageType = 1;
                        if ("普通红包".equals(selectedType.name)) {
                            packageType = 1;
                        } else if ("关注红包".equals(selectedType.name)) {
                            packageType = 2;
                        } else if ("礼物红包".equals(selectedType.name)) {
                            packageType = 3;
                        } else if ("粉丝团红包".equals(selectedType.name)) {
                            packageType = 4;
                        }
                        params.put("package_type", packageType + "");
                        params.put("skin_id", redPacketBean.skin_id + "");
                        params.put("room_id", roomId + "");
                        EventLogger.logEventWithParams("click_send_red_envelope_send", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LiveRedPacketTypeActivity.this.finish();
                } else if (result.getRC() == -7) {
                    ToastUtil.show("金币不足");
                    Map<String, String> params = new HashMap<>();
                    params.put("from", "发红包");
                    params.put("room_id", String.valueOf(roomId));
                    EventLogger.logEventWithParams("enter_gold_recharge_page", params);
                    ActivityRouter.openCharge("发红包页");
                } else if (result.getRC() == -1001) {
                    new ConfirmDialog(LiveRedPacketTypeActivity.this.activity, true, true,
                            "友情提示", "绑定手机号才能抢红包哦～", "去绑定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonJump.jumpToHome(LiveRedPacketTypeActivity.this.activity);
                                }
                            }, true).show();
                } else if (result.getRC() == -1002) {
                    ToastUtil.show("主播关播了");
                    LiveRedPacketTypeActivity.this.finish();
                } else if (result.getRC() == -1003) {
                    new ConfirmDialog(LiveRedPacketTypeActivity.this.activity, false,
                            "友情提示", "红包皮肤已过期，已切换默认皮肤", "确定").show();
                    redPacketBean.skin_id = 0;
                    redPacketBean.skin_name = "默认皮肤";
                    binding.tvSkinName.setText(redPacketBean.skin_name);
                } else if (result.getRC() == -1004) {
                    ToastUtil.show("官方频道不支持发红包");
                }
            }
        };
    }

    /**
     * Opens the skin picker for the current type; its result comes back through onActivityResult.
     */
    public void onClickSkin(View v) {
        EventLogger.logEventWithParam("click_send_red_envelope_skin", "room_id", String.valueOf(roomId));
        Intent intent = new Intent(activity, LiveRedPacketSkinActivity.class);
        intent.putExtra("type", selectedType.name);
        intent.putExtra("type_des", selectedType.des);
        intent.putExtra("room_id", roomId);
        startActivityForResult(intent, 1);
    }

    public void onClickStateNow(View v) {
        setMode(0);
    }

    /**
     * The keyboard is hidden because timed mode hides both input fields.
     */
    public void onClickStateTime(View v) {
        setMode(1);
        AppUtils.hideActivityKeyboard(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        // The binding has to exist before initBindingLayout and before any callback that touches
        // the views.
        binding = LiveActivityRedPacketTypeBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        // Starts the background load; fetchData runs and its result reaches onDataBound.
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return LiveRoomManager.getInstance().getRedPacketType();
    }

    /**
     * Reloads the type list when the visitor state changes.
     */
    @Override
    public void onVisitorModeChanged() {
        super.onVisitorModeChanged();
        onViewReady();
    }
}
