/*
 * List adapter that renders DownloadBean rows with a name, a size in megabytes and a selection
 * icon shown only in selection mode. setDownloads hands over the list by reference, and getCount
 * is 0 until then. A row click either toggles that bean's selection and redraws, or, for a
 * downloaded file, passes its program together with a list built from every download that still
 * has stored program info to JumpHelper.playProgramFromList.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.download.DownloadBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseListAdapter {

    /**
     * Child views cached in each row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView selectIcon;
        public TextView nameText;
        public TextView sizeText;
        public View checkBox;
    }

    public List<DownloadBean> downloads;

    public DownloadAdapter(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return downloads != null ? downloads.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return downloads != null ? downloads.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_download, parent, false);
            holder = new ViewHolder();
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DownloadBean download = downloads.get(position);
        if (download.isShowSelect) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(download.isSelect ? R.drawable.checked : R.drawable.normal);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(download.name);
        // Bytes to megabytes with one decimal: 5,242,880 bytes shows as "5.0M"; the decimal
        // separator follows the default locale.
        holder.sizeText.setText(String.format("%.1f", download.total / 1024.0d / 1024.0d) + "M");
        // The check_box view is hidden on the last row only.
        holder.checkBox.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (download.isShowSelect) {
                    // Mutates the shared bean, then notifyDataSetChanged redraws the icon from it.
                    download.isSelect = !download.isSelect;
                    DownloadAdapter.this.notifyDataSetChanged();
                } else if (AudioDownloader.isDownloaded(download.id, download.url)) {
                    ProgramBean program = DbHelper.loadProgramInfo(download.id);
                    if (program != null) {
                        List<ProgramBean> programs = new ArrayList();
                        // Every download is looked up again, downloaded or not; entries without
                        // stored program info are left out of the list.
                        for (DownloadBean programDownload : DownloadAdapter.this.downloads) {
                            ProgramBean program2 = DbHelper.loadProgramInfo(programDownload.id);
                            if (program2 != null) {
                                programs.add(program2);
                            }
                        }
                        if (programs.isEmpty()) {
                            ToastUtil.show("所有节目信息丢失");
                        } else {
                            StringConstants.text = "11";
                            JumpHelper.playProgramFromList(DownloadAdapter.this.activity, program, programs, 1, true, null);
                        }
                    } else {
                        ToastUtil.show("该节目信息丢失");
                    }
                } else {
                    ToastUtil.show("找不到下载文件");
                }
            }
        });
        return convertView;
    }

    public void setDownloads(List<DownloadBean> downloads) {
        this.downloads = downloads;
    }
}
