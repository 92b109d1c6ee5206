/*
 * Outer list adapter in which each row is one ThemePlaybillBean: a title, an optional "more" link,
 * and a nested three-column grid. convert creates a new ListenLibraryGridAdapter on each bind and
 * fills it from special_list or program_list, depending on is_special. A tap in the grid comes
 * back through onItemClick with the grid index. The code combines that index with the row position
 * and the playlist id to open the page or play, and to log the event.
 */
package com.qk.qingka.module.listen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.module.home.adapter.ProgramGridDelegateAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.ItemClickListener;
import unnamed.StringConstants;
import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.ClickListener;
import unnamed.ScreenUtil;
import unnamed.RecyclerUtil;

/**
 * 听书馆
 */
public class ListenLibraryAdapter extends RecyclerViewAdapter<ThemePlaybillBean> {

    public ListenLibraryAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ThemePlaybillBean item, final int position) {
        holder.setTextValue(R.id.fragment_listen_title_text, item.title);
        // GONE rather than INVISIBLE, so the "more" link takes no space when hidden.
        holder.setVisible(R.id.fragment_listen_more_text, item.showMore ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.fragment_listen_more_text, new ClickListener() {
            @Override
            public void onClicked(View v) {
                JumpHelper.openThemePlaybillPage(activity, item.id);
                Map<String, String> params = new HashMap<>();
                params.put("content", String.valueOf(item.id));
                // rows is this row's adapter position, captured when the row was bound.
                params.put("rows", String.valueOf(position));
                EventLogger.logEventWithParams("click_audio_book_center_more_btn", params);
            }
        });
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.fragment_listen_recyclerview);
        RecyclerViewAdapter listenLibraryGridAdapter;
        listenLibraryGridAdapter = new ListenLibraryGridAdapter(activity);
        // The grid layout is set on every bind. The spacing decoration is added only once, because
        // a recycled RecyclerView keeps its decorations and each extra one would add its spacing
        // again.
        RecyclerUtil.setupGridLayout(recyclerView, false, 3);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ProgramGridDelegateAdapter.GridSpacingItemDecoration(3, ScreenUtil.dp2px(16)));
        }
        recyclerView.setAdapter(listenLibraryGridAdapter);
        // The same flag picks the list shown here and the list a click index is read from below,
        // so the two must stay in step.
        if (item.is_special) {
            listenLibraryGridAdapter.loadData(item.special_list);
        } else {
            listenLibraryGridAdapter.loadData(item.program_list);
        }
        listenLibraryGridAdapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position2, int itemType) {
                StringConstants.text = "27";
                if (item.is_special) {
                    // position2 is the tapped cell's index within special_list, the list loaded
                    // into the grid above.
                    SpecialBean specialBean = (SpecialBean) item.special_list.get(position2);
                    JumpHelper.openSpecialPage(activity, specialBean.id);

                    Map<String, String> params = new HashMap<>();
                    params.put("content", String.valueOf(item.id));
                    params.put("rows", String.valueOf(position));
                    params.put("content_id", String.valueOf(specialBean.id));
                    params.put("num", String.valueOf(position2));
                    EventLogger.logEventWithParams("click_audio_book_center_content", params);

                } else {
                    ProgramBean programBean = item.program_list.get(position2);
                    StringConstants.text = "27";
                    // Tapping a program starts playback with the playlist id as context, rather
                    // than opening a detail page.
                    JumpHelper.playProgramAt(activity, 2, item.id, programBean);

                    Map<String, String> params = new HashMap<>();
                    params.put("content", String.valueOf(item.id));
                    params.put("rows", String.valueOf(position));
                    params.put("content_id", String.valueOf(programBean.id));
                    params.put("num", String.valueOf(position2));
                    EventLogger.logEventWithParams("click_audio_book_center_content", params);

                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, ThemePlaybillBean item) {
        return R.layout.fragment_listen_item;
    }
}
