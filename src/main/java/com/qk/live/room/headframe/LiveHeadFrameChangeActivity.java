/*
 * A screen where the user picks a head frame and a head decoration, previews both over their own
 * head, and saves them together. checkIntent reads an optional skin image and the is_qk flag.
 * initView sets up two lists that share the adapter type, each with its own preview. onDataBound
 * fills the lists from a LiveHeadFrameBean and preselects the ids in use. Clicks change only the
 * previews and the pending ids in headFrameId and decorateId. Nothing is sent until the save
 * button posts both ids in one call.
 */
package com.qk.live.room.headframe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.databinding.LiveActivityHeadFrameChangeBinding;
import com.qk.live.room.headframe.LiveHeadFrameBean.HeadFrameBean;

import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;
import unnamed.UserSession;

@Route(path = "/live/activity/head_frame")
public class LiveHeadFrameChangeActivity extends BaseActivity {
    public LiveActivityHeadFrameChangeBinding binding;
    public LiveHeadFrameAndDecorateAdapter decorateAdapter;
    /**
     * The ids to save. They start from the loaded data and each list click replaces them.
     */
    private int decorateId;
    public LiveHeadFrameAndDecorateAdapter headFrameAdapter;
    private int headFrameId;
    public boolean isQk;

    public String skin;

    @Override
    public boolean checkIntent(Intent intent) {
        // If skin is absent, initView leaves ivSkin untouched.
        this.skin = intent.getStringExtra("skin");
        this.isQk = intent.getBooleanExtra("is_qk", false);
        return true;
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public void initView() {
        showTitleMessage("头像装饰");
        ImageUtil.loadHeadCircle(this.binding.ivHead, UserSession.getHead());
        if (!TextUtils.isEmpty(this.skin)) {
            ImageUtil.loadPlain(this.binding.ivSkin, this.skin);
        }
        this.headFrameAdapter = new LiveHeadFrameAndDecorateAdapter(this);
        this.binding.rvHeadFrame.setAdapter(this.headFrameAdapter);
        RecyclerUtil.createVerticalLinear(this.binding.rvHeadFrame, true);
        // With no item animator, a selection change rebinds rows without the default change
        // animation.
        this.binding.rvHeadFrame.setItemAnimator(null);
        this.headFrameAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Marks the row, loads its preview and records its id. The server is not called
                // here.
                LiveHeadFrameChangeActivity.this.headFrameAdapter.setIndex(position);
                HeadFrameBean item = (HeadFrameBean) o;
                LiveHeadFrameChangeActivity.this.binding.ivHeadFrame.loadImage(item.url, ImageView.ScaleType.FIT_CENTER);
                LiveHeadFrameChangeActivity.this.headFrameId = item.id;
            }
        });
        this.decorateAdapter = new LiveHeadFrameAndDecorateAdapter(this);
        this.binding.rvHeadDecorate.setAdapter(this.decorateAdapter);
        RecyclerUtil.createVerticalLinear(this.binding.rvHeadDecorate, true);
        this.binding.rvHeadDecorate.setItemAnimator(null);
        this.decorateAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                LiveHeadFrameChangeActivity.this.decorateAdapter.setIndex(position);
                HeadFrameBean item = (HeadFrameBean) o;
                LiveHeadFrameChangeActivity.this.binding.ivHeadDecorate.loadImage(item.url, ImageView.ScaleType.FIT_CENTER);
                LiveHeadFrameChangeActivity.this.decorateId = item.id;
            }
        });
        // The is_qk flag swaps in a different background.
        if (this.isQk) {
            this.binding.ivBg.setImageResource(R.drawable.live_bg_qk);
        }
        this.binding.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HttpLoadHelper(LiveHeadFrameChangeActivity.this.activity, false) {
                    @Override
                    public Object loadData() {
                        // The ids are read when loadData runs, so the choices made last are the
                        // ones sent.
                        return LiveRoomManager.getInstance().sendSelfAction(14, LiveHeadFrameChangeActivity.this.headFrameId, LiveHeadFrameChangeActivity.this.decorateId);
                    }

                    @Override
                    public void loadOK(View v, Object data) {
                        // The result is unboxed as an Integer. -1004 shows an expiry message and
                        // keeps the screen open so the user can choose again. 1 shows a success
                        // message and closes the screen. Any other code does nothing.
                        switch (((Integer) data).intValue()) {
                            case -1004:
                                ToastUtil.show("选择的头像装饰已过期，请重新选择");
                                return;
                            case 1:
                                ToastUtil.show("保存成功");
                                LiveHeadFrameChangeActivity.this.finish();
                                return;
                            default:
                                return;
                        }
                    }
                };
            }
        });
    }

    @Override
    public Object fetchData() {
        return LiveRoomManager.getInstance().getHeadFrameInfo();
    }

    @Override
    public void onDataBound(Object data) {
        LiveHeadFrameBean model = (LiveHeadFrameBean) data;
        this.headFrameAdapter.loadData(model.list);
        this.decorateAdapter.loadData(model.decorateList);
        // headFrameId takes model.id even if no row matches it, so a save without a click resends
        // that id.
        this.headFrameId = model.id;
        // Finds the row whose id equals the saved one. For example, id 0 matches the "none" entry
        // at index 0. If no row matches, no row is selected and no preview loads. A negative id
        // skips the search.
        if (this.headFrameId >= 0) {
            int i = 0;
            while (i < model.list.size()) {
                if (model.id == model.list.get(i).id) {
                    this.headFrameAdapter.setIndex(i);
                    this.binding.ivHeadFrame.loadImage(model.list.get(i).url, ImageView.ScaleType.FIT_CENTER);
                    break;
                }
                i++;
            }
        }
        this.decorateId = model.decorateId;
        // The same search for the decoration. The return on a match is fine because nothing
        // follows the loop.
        if (this.decorateId >= 0) {
            int j = 0;
            while (j < model.decorateList.size()) {
                if (model.decorateId != model.decorateList.get(j).id) {
                    j++;
                } else {
                    this.decorateAdapter.setIndex(j);
                    this.binding.ivHeadDecorate.loadImage(model.decorateList.get(j).url, ImageView.ScaleType.FIT_CENTER);
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initBindingLayout receives it.
        this.binding = LiveActivityHeadFrameChangeBinding.inflate(getLayoutInflater());
        initBindingLayout(this.binding);
        StatusBarHelper.setTransparent(this);
        getStatusBarHeight();
    }
}
