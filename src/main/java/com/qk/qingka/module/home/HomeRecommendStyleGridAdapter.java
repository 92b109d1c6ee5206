/*
 * Lays a flat list of program and special items out as columns for a horizontal RecyclerView.
 * getItemCount rounds the item count divided by three up to give the column count. Each holder is
 * a vertical LinearLayout built in code with three inflated cells. onBindViewHolder maps a column
 * position and row to a list index and hides the cells past the end. bindItem fills a visible cell
 * by the item's type. setData replaces the list and the contentId that program clicks pass on.
 */
package com.qk.qingka.module.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;
import unnamed.StringConstants;

/**
 * Horizontal grid of program and special items, three to a column: column n shows items 3n to
 * 3n + 2. A program plays, a special opens its album page.
 */
public class HomeRecommendStyleGridAdapter<T extends ContentBaseInfo> extends RecyclerView.Adapter<HomeRecommendStyleGridAdapter.ColumnHolder> {
    public BaseActivity activity;
    /**
     * Set by setData and passed to playProgramAt when a program is clicked; it is 0 until setData
     * is first called.
     */
    public long contentId;
    public ArrayList<T> items = new ArrayList<>();

    public HomeRecommendStyleGridAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ColumnHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every column has the same structure whatever the view type, since it is built here
        // rather than from a column layout.
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // Columns are as wide as the default style's cells: a third of what is left after 63dp.
        int width = (ScreenUtil.screenWidth - ScreenUtil.dp2px(63)) / 3;
        column.setLayoutParams(new RecyclerView.LayoutParams(width + ScreenUtil.dp2px(12), ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            // Inflated with the column as parent, which gives it the right layout params, but not
            // attached; addView below attaches it, keeping children 0 to 2 in row order.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_mine_grid_default_image, column, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 12dp margin is the extra 12dp added to the column width above.
            layoutParams.leftMargin = ScreenUtil.dp2px(12);
            itemView.findViewById(R.id.imageLayout).setLayoutParams(layoutParams);
            // The playbill view is made square, width by width.
            itemView.findViewById(R.id.playbillItemView).setLayoutParams(new LinearLayout.LayoutParams(width, width));
            column.addView(itemView);
        }
        return new ColumnHolder(column);
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
        for (int i = 0; i < 3; i++) {
            int index = position * 3 + i;
            View itemView = holder.column.getChildAt(i);
            // For example, with 7 items there are 3 columns, and column 2 maps to indexes 6, 7 and
            // 8, so rows 1 and 2 are hidden. INVISIBLE keeps their space, so the short column
            // stays aligned with the others.
            if (index >= items.size()) {
                itemView.setVisibility(View.INVISIBLE);
                continue;
            }
            // Made visible again because a recycled holder may have been hidden for an earlier
            // position.
            itemView.setVisibility(View.VISIBLE);
            bindItem(itemView, items.get(index));
        }
    }

    public final void bindItem(View itemView, T item) {
        PlaybillItemView playbillItemView = itemView.findViewById(R.id.playbillItemView);
        TextView titleView = itemView.findViewById(R.id.titleView);
        TextView nameView = itemView.findViewById(R.id.nameView);
        itemView.findViewById(R.id.dividerView).setVisibility(View.GONE);
        // Only ProgramBean and SpecialBean items get text and a click listener; items of any other
        // type are left unbound.
        if (item instanceof ProgramBean) {
            final ProgramBean program = (ProgramBean) item;
            playbillItemView.bind(program, true);
            nameView.setText(program.name);
            titleView.setText(program.title);
            playbillItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Always sets the shared StringConstants.text to "19" before the jump.
                    StringConstants.text = "19";
                    EventLogger.logEventWithParam("click_listen_book_content", "content_id", program.id + "");
                    JumpHelper.playProgramAt(activity, 1, contentId, program);
                }
            });
        } else if (item instanceof SpecialBean) {
            final SpecialBean special = (SpecialBean) item;
            playbillItemView.bindWithMode(special, true, true);
            nameView.setText(special.name);
            titleView.setText(special.title);
            playbillItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the program branch, a current value of "24" is kept; any other value
                    // becomes "19".
                    if (!"24".equals(StringConstants.text)) {
                        StringConstants.text = "19";
                    }
                    EventLogger.logEventWithParam("click_listen_book_content", "content_id", special.id + "");
                    JumpHelper.openSpecialPage(activity, special.id);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 7 items give (7 + 2) / 3 = 3 columns, 6 give 2, and 0 gives 0.
        return (items.size() + 2) / 3;
    }

    /**
     * Counts items, whereas getItemCount counts columns.
     */
    public int getDataSize() {
        return items.size();
    }

    /**
     * Replaces all items and redraws the whole grid. contents must not be null.
     */
    public void setData(long id, List<T> contents) {
        this.contentId = id;
        this.items.clear();
        this.items.addAll(contents);
        // A full refresh is used because the column count and every column's contents can change
        // together.
        notifyDataSetChanged();
    }

    /**
     * Holds the code-built column; onBindViewHolder reaches its three cells through getChildAt, by
     * row order.
     */
    public static class ColumnHolder extends RecyclerView.ViewHolder {
        public LinearLayout column;

        public ColumnHolder(@NonNull LinearLayout column) {
            super(column);
            this.column = column;
        }
    }
}
