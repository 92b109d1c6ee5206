/*
 * List adapter for a ranked program list. Each row shows its place, cover, title, host name and
 * play count. A tap starts playback from that row's program, with the whole list handed to
 * JumpHelper. setData swaps in a new list and turns null into an empty one so getCount never
 * fails. It does not itself refresh the view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目榜的行：名次、封面、标题、主播、播放量；点一行从这一行开始播放整个榜单。
 */
public class RankAdapter extends BaseListAdapter {
    public List<ProgramBean> programs = new ArrayList<>();

    public RankAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setData(List<ProgramBean> programs) {
        // Null becomes an empty list, so getCount and getItem need no null check.
        this.programs = programs == null ? new ArrayList<ProgramBean>() : programs;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every field and the click listener are set again below so
        // nothing from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_rank_program, parent, false);
        }
        // The place is position + 1, so the first row shows 1. The host's name is used when an
        // anchor exists; otherwise the program's own name is used.
        final ProgramBean program = programs.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank_index)).setText(String.valueOf(position + 1));
        ImageUtil.loadSimple(convertView.findViewById(R.id.iv_rank_cover), program.cover);
        ((TextView) convertView.findViewById(R.id.tv_rank_title)).setText(program.title);
        ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(program.anchor != null ? program.anchor.name : program.name);
        ((TextView) convertView.findViewById(R.id.tv_rank_play_num)).setText(AppUtils.formatCountWanCeil(program.playNum, "0"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full program list goes along with the tapped program, not just this row.
                JumpHelper.playProgramFromList(activity, program, programs, 1, true, null);
            }
        });
        return convertView;
    }
}
