/*
 * Implements a pop-up grid of work ranges placed below a target view in SpecialPageActivity.
 * Tapping a cell highlights it, reports that cell's startWorks and endWorks to the
 * WorksRangeListener, and dismisses the dialog. The constructor fixes the window position and
 * height once, from the target's on-screen rectangle. showWithWorks loads the data, sets the
 * selection and shows the dialog, while updateWorks only swaps the data.
 */
package com.qk.qingka.module.program;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.R;
import com.qk.qingka.databinding.DialogSpecialPageSelectWorksBinding;

import java.util.List;

import unnamed.BaseDialog;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;

public class SpecialPageWorksDialog extends BaseDialog {

    public WorksRangeListener rangeListener;
    public SpecialPageSelectWorksAdapter worksAdapter;
    public DialogSpecialPageSelectWorksBinding binding;

    public SpecialPageWorksDialog(SpecialPageActivity activity, boolean cancel, View target, final int allWorksCount) {
        super(activity, cancel);
        binding = DialogSpecialPageSelectWorksBinding.inflate(getLayoutInflater());
        this.setContentView(binding.getRoot());

        // Three columns.
        RecyclerUtil.setupGridLayout(binding.recyclerView, true, 3);
        worksAdapter = new SpecialPageSelectWorksAdapter(activity);
        binding.recyclerView.setAdapter(worksAdapter);
        worksAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object obj, int pos) {
                // The highlight index is set before the callback, so the tapped cell is marked
                // when the listener runs.
                worksAdapter.setIndex(pos);
                SelectWorksBean bean = (SelectWorksBean) obj;
                if (rangeListener != null) {
                    rangeListener.onRangeSelected(bean.startWorks, bean.endWorks);
                }
                dismiss();
            }
        });

        // Placement is computed from the target's current visible rect. Because positionWindow is
        // public, it can be called again to recompute it.
        positionWindow(target, activity, allWorksCount);
        Window window = getWindow();
        // With TOP gravity, layoutParams.y acts as an offset from the top, and a dim amount of
        // zero leaves the screen behind undimmed.
        window.setGravity(Gravity.TOP);
        window.setDimAmount(0f);
        window.setWindowAnimations(R.style.Dialog_Animation_Right);

    }

    public void showWithWorks(List<SelectWorksBean> data, int worksCount) {
        // Null data ignores the call entirely, so the dialog is not shown. worksCount is used as
        // the selected index only when the list is non-empty.
        if (data != null) {
            worksAdapter.loadData(data);
            worksAdapter.notifyDataSetChanged();
            if (data.size() > 0) {
                worksAdapter.setIndex(worksCount);
            }
            show();
        }
    }

    /**
     * 更新数据
     */
    public void updateWorks(List<SelectWorksBean> data, int worksCount) {
        // Unlike showWithWorks, this keeps the current selection and does not show the dialog.
        if (data != null) {
            worksAdapter.loadData(data);
            worksAdapter.notifyDataSetChanged();
        }
    }

    public void positionWindow(View target, SpecialPageActivity activity, int allWorksCount) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int[] location = new int[2];
        target.getLocationInWindow(location);

        Rect frame = new Rect();
        target.getGlobalVisibleRect(frame);

        layoutParams.x = 0;
        // The offset below the target's visible top is 143dp when allWorksCount is 0 and 103dp
        // otherwise.
        if (allWorksCount == 0){
            layoutParams.y = frame.top + ScreenUtil.dp2px(143f);
        }else {
            layoutParams.y = frame.top + ScreenUtil.dp2px(103f);
        }

        // 减去导航栏高度
        int naviBarHeight = 0;
        // The navigation bar height is subtracted only when the metrics report a bar and that bar
        // is currently shown.
        if (ScreenUtil.getNavigationBarHeightFromMetrics(activity) > 0) {
            if (ScreenUtil.isNavigationBarShown(activity)) {
                naviBarHeight = ScreenUtil.getNavigationBarHeight(activity);
            }
        }

        int h = ScreenUtil.getRealScreenHeight(activity);
        // The height fills from y to the bottom of the screen. For example, a real height of 2400,
        // y of 600 and a bar of 120 give 1680 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, h - layoutParams.y - naviBarHeight);

    }


    public interface WorksRangeListener {
        /**
         * @param minWorksIndex 最小的作品index
         * @param maxWorksIndex 最大的作品index
         */
        void onRangeSelected(int minWorksIndex, int maxWorksIndex);
    }

    public void setRangeListener(WorksRangeListener listener){

        this.rangeListener = listener;
    }

}
