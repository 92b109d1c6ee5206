/*
 * Binds ProgramBean rows into item_program_list in one of two modes fixed at construction. Mode 0
 * shows the author name and a formatted play count; any other mode shows the release time and, for
 * programs under review, a status text. Tapping a row starts playback of that program.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.MainLogic;
import unnamed.JumpHelper;
import unnamed.TimeFormatter;

public class ProgramListAdapter extends RecyclerViewAdapter<ProgramBean> {
    /**
     * 0 selects the name and play-count layout; any other value selects release time and review
     * status.
     */
    public int mode;

    public ProgramListAdapter(MyActivity context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public int getItemViewLayoutId(int i, ProgramBean programBean) {
        return R.layout.item_program_list;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHolder, ProgramBean programBean, int position) {
        TextView textFirst = (TextView) recyclerHolder.findView(R.id.first_text);
        TextView textSecond = (TextView) recyclerHolder.findView(R.id.second_text);
        recyclerHolder.setTextValue(R.id.title_text, programBean.title);
        recyclerHolder.setTitle(2131296985, programBean.cover);
        if (mode == 0) {
            textFirst.setText(programBean.name);
            textSecond.setText("播放: " + MainLogic.formatCount(programBean.playNum));
        } else {
            textFirst.setText(TimeFormatter.formatTime(programBean.releaseTms, 0L));
            // Items not under review leave the second text empty.
            textSecond.setText(programBean.isReview ? "审核中" : "");
        }

        recyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.playProgram(activity, programBean, true);
            }
        });
    }
}
