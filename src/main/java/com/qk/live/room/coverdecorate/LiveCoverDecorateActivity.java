/*
 * Lets the user pick a cover frame and a corner mark, shows them over their cover image, and saves
 * the choice to the server. The selections are loaded through LiveRoomManager and passed to
 * onDataBound. That method prepends a default entry with id 0 to each list and selects the ids the
 * server returned. Each list has its own LiveCoverDecorateAdapter. When an adapter binds its
 * selected row, it calls showSelected, which updates the preview and records selectedFrame or
 * selectedMark. Saving sends both adapters' selectedId values. An expired-item reply removes that
 * item and falls back to the default entry.
 */
package com.qk.live.room.coverdecorate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.room.coverdecorate.LiveCoverDecorateBean.CoverInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class LiveCoverDecorateActivity extends BaseActivity {
    /**
     * Each list holds the default entry first, followed by the server's items, and is rebuilt on
     * every data bind.
     */
    public List<CoverInfo> frameList;
    public List<CoverInfo> markList;
    public SimpleDraweeView ivCoverFrame;
    public SimpleDraweeView ivMark;
    public View frameMoreView;
    public View markMoreView;
    public TextView tvCoverName;
    public TextView tvCoverTime;
    public TextView tvMarkTime;
    /**
     * Set only by showSelected, so these hold whichever item the adapter last bound as selected;
     * the expiry handling removes them from the lists.
     */
    public CoverInfo selectedFrame;
    public CoverInfo selectedMark;
    public SimpleDraweeView ivCover;
    public RecyclerView rvFrame;
    public RecyclerView rvMark;
    public LiveCoverDecorateAdapter frameAdapter;
    public LiveCoverDecorateAdapter markAdapter;
    /**
     * The cover image path comes from the "cover" intent extra; it may be null if the extra is
     * absent.
     */
    public String coverPath;

    @Override
    public Object fetchData() {
        return LiveRoomManager.getInstance().getCoverDecorate();
    }

    @Override
    public boolean checkIntent(Intent i) {
        // Always returns true, so a missing extra does not stop the activity from opening.
        coverPath = i.getStringExtra("cover");
        return true;
    }

    @Override
    public void onDataBound(Object object) {
        // A single id-0 CoverInfo is added to both lists; it has no url and no time, and the
        // adapters draw it as the plain default layout.
        CoverInfo info = new CoverInfo();
        info.name = "默认";
        info.id = 0;
        frameList = new ArrayList<>();
        markList = new ArrayList<>();
        frameList.add(info);
        markList.add(info);
        LiveCoverDecorateBean bean = (LiveCoverDecorateBean) object;
        frameList.addAll(bean.frameList);
        markList.addAll(bean.markList);
        bindFrames(bean.frameId);
        bindMarks(bean.markId);
    }

    /**
     * Needs frameAdapter and frameMoreView from initView. The "more" hint counts the default
     * entry: for example, 3 server frames plus the default makes 4 entries, so the hint stays
     * hidden, while 4 server frames makes 5 and shows it.
     */
    public final void bindFrames(int frameId) {
        frameAdapter.loadData(frameList);
        frameAdapter.setSelection(frameId, 1);
        if (frameList.size() > 4) {
            frameMoreView.setVisibility(View.VISIBLE);
        } else {
            frameMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as bindFrames for the mark list and its "more" hint.
     */
    public final void bindMarks(int markId) {
        markAdapter.loadData(markList);
        markAdapter.setSelection(markId, 2);
        if (markList.size() > 4) {
            markMoreView.setVisibility(View.VISIBLE);
        } else {
            markMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        showTitleMessage("封面装饰");
        tvCoverName = (TextView) findViewById(R.id.tv_cover_name);
        tvCoverTime = (TextView) findViewById(R.id.tv_cover_time);
        tvMarkTime = (TextView) findViewById(R.id.tv_mark_time);
        ivCover = (SimpleDraweeView) findViewById(R.id.iv_cover);
        ivCoverFrame = (SimpleDraweeView) findViewById(R.id.iv_cover_frame);
        ivMark = (SimpleDraweeView) findViewById(R.id.iv_mark);
        rvFrame = (RecyclerView) findViewById(R.id.rv_frame);
        rvMark = (RecyclerView) findViewById(R.id.rv_mark);
        frameMoreView = findViewById(R.id.view_1);
        markMoreView = findViewById(R.id.view_2);
        // The type passed in (1 for frames, 2 for marks) decides which image field the adapter's
        // thumbnails use and which half of the preview showSelected updates.
        frameAdapter = new LiveCoverDecorateAdapter(activity, 1);
        markAdapter = new LiveCoverDecorateAdapter(activity, 2);
        rvFrame.setAdapter(frameAdapter);
        rvMark.setAdapter(markAdapter);
        RecyclerUtil.createVerticalLinear(rvFrame, true);
        RecyclerUtil.createVerticalLinear(rvMark, true);
        ImageUtil.loadWithNoImageFillet(ivCover, coverPath);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(UserSession.getName());
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        // The request reads the adapters' selectedId values, so it saves what is
                        // highlighted in the lists rather than the selectedFrame and selectedMark
                        // fields.
                        return LiveRoomManager.getInstance().getIntResultAlt(frameAdapter.selectedId, markAdapter.selectedId);
                    }

                    @Override
                    public void loadOK(View v, Object data) {
                        // -1004: selected frame expired, -1005: selected mark expired
                        switch ((int) data) {
                            case 1:
                                ToastUtil.show("保存成功");
                                LiveCoverDecorateActivity.this.finish();
                                break;
                            case -1004:
                                ToastUtil.show("选择的封面框已过期，请重新选择");
                                // The expired frame is removed from the list and the selection
                                // resets to the default id 0. Rebinding then shows the default
                                // entry in the preview.
                                frameList.remove(selectedFrame);
                                bindFrames(0);
                                break;
                            case -1005:
                                ToastUtil.show("选择的封面角标已过期，请重新选择");
                                markList.remove(selectedMark);
                                bindMarks(0);
                                break;
                        }
                    }
                };
            }
        });
        frameAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The id is taken from the adapter's data at the clicked position. The same type
                // constant is passed so setSelection does not change the adapter's type.
                frameAdapter.setSelection(frameAdapter.mData.get(position).id, 1);
            }
        });
        markAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                markAdapter.setSelection(markAdapter.mData.get(position).id, 2);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.live_activity_cover_decorate);
    }

    @Override
    public void onViewReady() {
        // Starts the asynchronous load whose result comes back through fetchData and then
        // onDataBound.
        loadAsync(null);
    }

    /**
     * Type 1 updates the frame preview, name and frame expiry text. Any other type updates the
     * mark preview and mark expiry text. The mark preview draws url with fit-center scaling, while
     * the mark list thumbnails use urlCenter.
     */
    public void showSelected(int type, CoverInfo info) {
        if (type == 1) {
            selectedFrame = info;
            ImageUtil.loadPlain(ivCoverFrame, info.url);
            tvCoverName.setText(info.name);
            // A time of 0 or below clears the label, so the default entry and items without a time
            // show no expiry text.
            if (info.time > 0) {
                tvCoverTime.setText("封面框" + TimeFormatter.formatTime(info.time));
            } else {
                tvCoverTime.setText("");
            }
        } else {
            selectedMark = info;
            ImageUtil.loadFitCenter(ivMark, info.url);
            if (info.time > 0) {
                tvMarkTime.setText("角标" + TimeFormatter.formatTime(info.time));
            } else {
                tvMarkTime.setText("");
            }
        }
    }

}
