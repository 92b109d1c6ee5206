/*
 * Renders a row of sound playbill types with a selected entry and reports taps to a listener. In
 * convert, highlighting follows selectedId, while click handling compares against
 * selectedPosition, so a caller that sets the selection from outside should set both through the
 * two setters and then refresh the list, because neither setter notifies.
 */
package com.qk.qingka.module.program;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

public class SoundPlaybillTypeListAdapter extends RecyclerViewAdapter<SoundPlaybillBean>
{
    public int selectedPosition = 0;
    public int selectedId;
    public int previousPosition = 0;
    public OnTypeSelectedListener listener;

    public SoundPlaybillTypeListAdapter(Activity context)
    {
        super(context);
    }

    @Override
    public int getItemViewLayoutId(int position, SoundPlaybillBean item)
    {
        return R.layout.row_sound_playbill_type;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final SoundPlaybillBean item, final int position)
    {
        // Titles longer than five characters are cut to five and followed by "...", so a
        // seven-character title shows its first five characters and then "...".
        String title = item.title.length() > 5 ? item.title.substring(0, 5) + "..." : item.title;
        holder.setTextValue(R.id.title_tv, title);
        // Every row whose id equals selectedId is drawn as selected, with dark text and a visible
        // underline; other rows get grey text and a line that is hidden but still takes space.
        if (item.id == selectedId)
        {
            holder.setTextColor(R.id.title_tv, Color.parseColor("#222222"));
            holder.findView(R.id.line_v).setVisibility(View.VISIBLE);
        }
        else
        {
            holder.findView(R.id.line_v).setVisibility(View.INVISIBLE);
            holder.setTextColor(R.id.title_tv, Color.parseColor("#999999"));
        }
        holder.setClickListener(R.id.item_layout, view -> onItemClick(position, item, view));
    }

    private void onItemClick(final int position, SoundPlaybillBean item, View view)
    {
        // Tapping the position that is already selected does nothing; otherwise only the old and
        // new rows are rebound, and the listener, if set, receives the new position.
        if (selectedPosition != position)
        {
            previousPosition = selectedPosition;
            selectedPosition = position;
            selectedId = item.id;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            if (listener != null)
                listener.onSelected(position);
        }
    }

    public void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }




    public interface OnTypeSelectedListener
    {
        void onSelected(int position);
    }

    public void setListener(OnTypeSelectedListener listener)
    {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }
}
