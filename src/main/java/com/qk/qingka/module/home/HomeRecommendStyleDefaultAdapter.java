/*
 * Adapts a list of programs and specials into grid cells, each with a square cover, a name, a
 * title and a divider. setData replaces the whole list and rebinds, and onBindViewHolder picks the
 * binding by each item's runtime type. A tapped cell sets the shared StringConstants.text, logs an
 * event with parameters from buildParams, then navigates. Cell width is fixed in
 * onCreateViewHolder from the screen width.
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
import java.util.HashMap;
import java.util.List;

import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.ScreenUtil;
import unnamed.StringConstants;

/**
 * Only ProgramBean and SpecialBean items get text, images and a click listener; any other
 * ContentBaseInfo subtype only gets its divider set.
 */
public class HomeRecommendStyleDefaultAdapter<T extends ContentBaseInfo> extends RecyclerView.Adapter<HomeRecommendStyleDefaultAdapter.MyViewHolder> {
    public BaseActivity activity;
    /**
     * List-level id from setData, passed along when a program is played.
     */
    public long contentId;
    public ArrayList<T> items = new ArrayList<>();
    /**
     * Forwarded only to special cells through bindWithMode.
     */
    public boolean showCover;
    /**
     * Style 1 makes special clicks log the listen-book event instead of the home recommend one.
     */
    public int style;

    public HomeRecommendStyleDefaultAdapter(BaseActivity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (items.get(position) instanceof ProgramBean) {
            ProgramBean program = (ProgramBean) items.get(position);
            holder.playbillItemView.bind(program, true);
            holder.nameView.setText(program.name);
            holder.titleView.setText(program.title);
            holder.playbillItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A program click always overwrites the shared value with "19", while a
                    // special click below keeps "24" if it is already set.
                    StringConstants.text = "19";

                    //埋点
                    EventLogger.logEventWithParams("click_home_recommend_content", buildParams(false, null, program.id));
                    // Logging runs before navigation, so the event is sent even if the jump
                    // changes screens.
                    JumpHelper.playProgramAt(activity, 1, contentId, program);
                }
            });
        } else if (items.get(position) instanceof SpecialBean) {
            SpecialBean special = (SpecialBean) items.get(position);
            holder.playbillItemView.bindWithMode(special, true, showCover);
            holder.nameView.setText(special.name);
            holder.titleView.setText(special.title);
            holder.playbillItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"24".equals(StringConstants.text)) {
                        StringConstants.text = "19";
                    }
                    //埋点
                    if (style == 1) {
                        EventLogger.logEventWithParams("click_listen_book_content", buildParams(true, special, special.id));
                    } else {
                        EventLogger.logEventWithParams("click_home_recommend_content", buildParams(true, special, special.id));
                    }
                    JumpHelper.openSpecialPage(activity, special.id);
                }
            });
        }
        // Shown only on the last cell; both branches are needed because recycled holders keep the
        // last visibility.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_mine_grid_default_image, viewGroup, false);
        // Screen width minus 63dp, split three ways: if dp2px(63) gives 189 on a 1080px screen,
        // each cell is (1080 - 189) / 3 = 297px wide.
        int width = (ScreenUtil.screenWidth - ScreenUtil.dp2px(63)) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dp2px(12);
        itemView.findViewById(R.id.imageLayout).setLayoutParams(layoutParams);

        // Width by width, so the cover is square at the same size as the cell.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width, width);
        itemView.findViewById(R.id.playbillItemView).setLayoutParams(layoutParams1);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies contents into the adapter's own list, so later changes to the caller's list are not
     * shown; a null list makes addAll throw. notifyDataSetChanged then rebinds every cell.
     */
    public void setData(long id, List<T> contents, boolean showCover) {
        this.contentId = id;
        this.items.clear();
        this.items.addAll(contents);
        this.showCover = showCover;
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public PlaybillItemView playbillItemView;
        public TextView titleView;
        public TextView nameView;
        public View dividerView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            playbillItemView = itemView.findViewById(R.id.playbillItemView);
            titleView = itemView.findViewById(R.id.titleView);
            nameView = itemView.findViewById(R.id.nameView);
            dividerView = itemView.findViewById(R.id.dividerView);
        }
    }

    /**
     * special is read only when isAlbum is true; program clicks pass null with false. The
     * contentId parameter is the clicked item's id and hides the list-level field. Album labels
     * follow special.type 0, 1 or 2; any other type gives an empty string.
     */
    public final HashMap<String, String> buildParams(boolean isAlbum, SpecialBean special, long contentId) {
        String type = "电台节目";
        if (isAlbum) {
            if (special.type == 0) {
                type = "电台专辑";
            } else if (special.type == 1) {
                type = "课程专辑";
            } else if (special.type == 2) {
                type = "有声书专辑";
            } else {
                type = "";
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The id is sent as its decimal text, e.g. 42 becomes "42".
        map.put("content_id", contentId + "");
        return map;
    }
}
