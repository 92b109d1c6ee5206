/*
 * Binds list rows for two kinds of AudioBookBean: type 3 rows show a program with tags, play count
 * and a playing indicator, and type 4 rows show a special with its description. The adapter calls
 * matches to pick this delegate, createViewHolder to inflate the row and bindViewHolder to fill
 * it. Clicks report a statistic, then open the player or the special page. Binding and clicks
 * share selectedPosition, which ties each click to the last title row bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.TagBean;
import com.qk.qingka.module.program.ProgramPlayer;

import java.util.List;

public class AudioBookDelegate implements ItemDelegate<AudioBookBean> {
    public BaseActivity activity;
    public String sourceLabel;
    public ProgramPlayer programManager = ProgramPlayer.getInstance();
    /**
     * Position of the most recently bound item whose isShowTitle is true; clicks report their
     * offset from it, so with a title bound at 5 a click on row 8 reports 5 and 3.
     */
    public int selectedPosition = 0;

    public AudioBookDelegate(BaseActivity baseActivity, String label) {
        this.activity = baseActivity;
        this.sourceLabel = label;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
        // the parent.
        return new RecyclerViewHolder(LayoutInflater.from(this.activity).inflate(2131493234, parent, false), this.activity);
    }

    @Override
    public boolean matches(AudioBookBean data, int position) {
        // Claims only types 3 and 4; bindViewHolder has a branch for each and does nothing for
        // other types.
        return data.type == 3 || data.type == 4;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, final int position, final AudioBookBean item) {
        // Holders are reused, so both branches set the header visibility; without the GONE branch
        // a recycled header would show on the wrong row.
        if (item.isShowTitle) {
            holder.findView(2131298576).setVisibility(View.VISIBLE);
            this.selectedPosition = position;
        } else {
            holder.findView(2131298576).setVisibility(View.GONE);
        }
        if (item.type == 3) {
            // 8, 0 and 4 are the values of View.GONE, VISIBLE and INVISIBLE.
            holder.setVisible(2131297179, 8);
            if (BaseApplication.isDebugBuild()) {
                // Debug builds prefix the adapter position to the title, e.g. position:[3]
                // followed by two spaces and the title.
                holder.setTextValue(2131298794, "position:[" + position + "]  " + item.program.title);
            } else {
                holder.setTextValue(2131298794, item.program.title);
            }
            bindTags(item.program.typeList, holder.findView(2131299559));
            holder.setTextValue(2131298429, item.program.anchor.name);
            holder.setVisible(2131298187, 8);
            holder.setTextValue(2131298508, AppUtils.formatCountWanCeil(item.program.playNum, "0"));
            holder.setTextSize(2131296829, item.program.cover, ScreenUtil.dp2px(12.0f));
            holder.setDescription(2131296954, item.program.anchor.head);
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    // The title position and the offset are read at click time, so a title row
                    // bound after this row changes what this click reports.
                    BannerStats.report(AudioBookDelegate.this.sourceLabel, "10", AudioBookDelegate.this.selectedPosition, position - AudioBookDelegate.this.selectedPosition, String.valueOf(((ContentBaseInfo) item.program).id), 9);
                    StringConstants.text = "28";
                    StatsDataBean statsDataBean = new StatsDataBean();
                    statsDataBean.label = AudioBookDelegate.this.sourceLabel;
                    JumpHelper.playOrResumeProgram(AudioBookDelegate.this.activity, 2, 0L, item.program, false, statsDataBean);
                }
            });
            // The animated image shows only for the program the player holds and only while the
            // player is active; an inactive current program and every other row get the still
            // image, and the early returns skip the default below.
            if (ProgramPlayer.getInstance().programId == ((ContentBaseInfo) item.program).id) {
                if (this.programManager.isActive()) {
                    ImageUtil.setImageResourceAnimated((ImageView) holder.findView(2131297108), 2131230805);
                    holder.setVisible(2131299593, 0);
                    return;
                } else {
                    ImageUtil.setImageResource((ImageView) holder.findView(2131297108), 2131231267);
                    holder.setVisible(2131299593, 4);
                    return;
                }
            }
            ImageUtil.setImageResource((ImageView) holder.findView(2131297108), 2131231267);
            holder.setVisible(2131299593, 4);
        } else if (item.type == 4) {
            holder.setVisible(2131297179, 0);
            holder.setTextSize(2131296829, item.special.cover, ScreenUtil.dp2px(12.0f));
            holder.setDescription(2131296954, item.special.anchor.head);
            holder.setTextValue(2131298794, item.special.title);
            holder.setTextValue(2131298429, item.special.anchor.name);
            // Type 4 rows skip bindTags and hide both tag views directly.
            holder.setVisible(2131298751, 8);
            holder.setVisible(2131298752, 8);
            holder.setVisible(2131298187, 0);
            holder.setTextValue(2131298187, item.special.des);
            // Type 4 rows always show the still image and hide the view shown for an active
            // program, resetting what a recycled program row may have left.
            ImageUtil.setImageResource((ImageView) holder.findView(2131297108), 2131231267);
            holder.setVisible(2131299593, 4);
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    BannerStats.report(AudioBookDelegate.this.sourceLabel, "10", AudioBookDelegate.this.selectedPosition, position - AudioBookDelegate.this.selectedPosition, String.valueOf(((ContentBaseInfo) item.special).id), 10);
                    JumpHelper.openSpecialPage(AudioBookDelegate.this.activity, ((ContentBaseInfo) item.special).id);
                }
            });
        }
    }

    /**
     * Shows up to two tags: null or empty hides both, one tag shows the first and hides the
     * second, and three or more show only the first two.
     */
    public final void bindTags(List<TagBean> tagList, View tagContainer) {
        TextView tagFirst = (TextView) tagContainer.findViewById(2131298751);
        TextView tagSecond = (TextView) tagContainer.findViewById(2131298752);
        if (tagList == null || tagList.isEmpty()) {
            tagFirst.setVisibility(View.GONE);
            tagSecond.setVisibility(View.GONE);
        } else {
            tagFirst.setText(tagList.get(0).text);
            tagFirst.setVisibility(View.VISIBLE);
            if (tagList.size() < 2) {
                tagSecond.setVisibility(View.GONE);
                return;
            }
            tagSecond.setText(tagList.get(1).text);
            tagSecond.setVisibility(View.VISIBLE);
        }
    }
}
