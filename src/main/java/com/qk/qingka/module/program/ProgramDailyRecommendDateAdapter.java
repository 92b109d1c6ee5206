/*
 * Draws the horizontal date strip: one cell per date timestamp, sized so seven cells fit the
 * screen width, each showing the day of the month and a two-letter weekday. The selected index
 * from the base adapter's getIndex is drawn at full opacity and every other cell at half. Tapping
 * a cell selects it and moves the activity's pager to the same position; when the page changes,
 * the activity's page listener loads it.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

import java.util.Calendar;
import java.util.Date;

import unnamed.ScreenUtil;

public class ProgramDailyRecommendDateAdapter extends RecyclerViewAdapter<Long> {

    /**
     * Computed once when the class initialises, from the screen width minus 24dp, divided by 7.
     * For example, a 1080px width minus 72px gives 1008 / 7 = 144px per cell.
     */
    public static int itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(24.0F)) / 7;

    public ProgramDailyRecommendDateAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int i, Long aLong) {
        return R.layout.item_daily_recommend_date;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, Long aLong, int position) {
        View viewParent = recyclerViewHolder.findView(R.id.parent_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewParent.getLayoutParams();
        // The width is reset only when it differs, which avoids a layout request on every bind.
        if (layoutParams.width != itemWidth) {
            layoutParams.width = itemWidth;
            viewParent.requestLayout();
        }

        TextView textDay = (TextView)recyclerViewHolder.findView(R.id.day_text);
        TextView textWeekday = (TextView)recyclerViewHolder.findView(R.id.weekday_text);
        textDay.getPaint().setFakeBoldText(true);
        textWeekday.getPaint().setFakeBoldText(true);
        String day = formatDay(aLong);
        textDay.setText(day);
        textWeekday.setText(formatWeekday(aLong));

        if(getIndex() == position) {
            viewParent.setAlpha(1f);
        } else {
            viewParent.setAlpha(0.5f);
        }

        viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the hosting activity to be a ProgramDailyRecommendActivity.
                setIndex(position);
                ((ProgramDailyRecommendActivity)activity).setCurrentPage(position);
            }
        });
    }

    public final String formatDay(Long timestamp) {
        Calendar calendar = Calendar.getInstance();
        Date thisTime = new Date(timestamp);
        calendar.setTime(thisTime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayString = Integer.toString(day);
        // Pads single-digit days, so 7 becomes "07".
        if (day < 10) {
            dayString = "0" + dayString;
        }

        return dayString;
    }

    public final String formatWeekday(Long timestamp) {
        String[] weekNames = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
        Calendar calendar = Calendar.getInstance();
        Date thisTime = new Date(timestamp);
        calendar.setTime(thisTime);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array;
        // Wednesday is 4, which gives "We".
        return weekNames[day - 1];
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
