/*
 * List adapter that shows footprint entries, one row per anchor, with name, avatar, a live badge
 * and a formatted visit time. The caller hands in the list with setFootprints, and getView reads
 * it for each row; while no list is set, the adapter reports zero rows. Rows are recycled through
 * a ViewHolder stored as the view tag. The click target depends on the entry: a live anchor opens
 * its room, and any other anchor opens its profile.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.footprint.FootprintBean;

import java.util.List;

public class FootprintAdapter extends BaseListAdapter
{
    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder
    {
        SimpleDraweeView    avatarView;
        ImageView           liveIcon;
        TextView            timeView;
        TextView            nameView;
    }
    
    /**
     * Held by reference, so later changes to the caller's list reach rows drawn afterwards; null
     * means no rows.
     */
    private List<FootprintBean> footprints;
    
    public FootprintAdapter(MyActivity activity){
        // activity is inherited from BaseListAdapter; it inflates rows and is passed when entering
        // a live room.
        this.activity = activity;
    }
    
    public void setFootprints(List<FootprintBean> footprints){
        this.footprints = footprints;
    }
    
    @Override
    public int getCount()
    {
        if(footprints != null){
            return footprints.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        if(footprints != null){
            return footprints.get(position);
        } else {
            return null;
        }
    }

    /**
     * Uses the row position as its id, so ids do not stay with an entry when the list changes.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        
        // Only a new row gets a fresh holder and view lookups; a recycled row brings its holder
        // back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.qk_rc_item_my_footprint, parent, false);
            
            viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            viewHolder.liveIcon = (ImageView) convertView.findViewById(R.id.live_icon);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.nameView.setText(footprints.get(position).anchor_name);
        ImageUtil.loadPlain(viewHolder.avatarView, footprints.get(position).anchor_head);
        
        // Both branches set the badge visibility and a listener, because a recycled row may still
        // carry the previous entry's badge and click action.
        if(footprints.get(position).is_live){
            viewHolder.liveIcon.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    // The listener captures position and reads the list at click time, so it acts
                    // on whatever entry is at that index when tapped.
                    LiveRoomEntry.enterRoomWithStats(activity, footprints.get(position).anchor_uid, "0");
                }
            });
        } else {
            viewHolder.liveIcon.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v)
                {
                    ActivityRouter.openProfileByName(footprints.get(position).anchor_uid, footprints.get(position).anchor_name);
                }
            });
        }
        
        //格式化时间
        viewHolder.timeView.setText(TimeFormatter.formatTime(footprints.get(position).tms, MiscUtils.getServerTime()));
        
        return convertView;
    }

}
