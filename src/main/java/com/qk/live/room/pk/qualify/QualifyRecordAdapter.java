/*
 * Binds qualifying match records to RecyclerView rows, each showing a segment image, an avatar, a
 * name and a result label chosen from the record's state code. Tapping the avatar passes the
 * record's uid to the caller's StringResultCallback as a string. Tapping the result label of a
 * state 2 record sends a PK action through HttpLoadHelper and LiveRoomManager and shows a toast
 * when it succeeds.
 */
package com.qk.live.room.pk.qualify;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.QualifyingRecordBean;
import com.qk.live.room.pk.LivePkActionBean;

import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;
import unnamed.ToastUtil;

public class QualifyRecordAdapter extends RecyclerViewAdapter<QualifyingRecordBean.QualifyingClass> {

    private BaseActivity activity;
    private StringResultCallback callback;

    /**
     * The context must be a BaseActivity, because it is cast here and later hosts the request; any
     * other Context fails at once with a ClassCastException.
     */
    public QualifyRecordAdapter(Context context, StringResultCallback callback) {
        super(context);
        this.callback = callback;
        this.activity = (BaseActivity) context;
    }

    @Override
    public int getItemViewLayoutId(int viewType, QualifyingRecordBean.QualifyingClass record) {
        return R.layout.live_item_qualify_record;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final QualifyingRecordBean.QualifyingClass record, int position) {

        ImageUtil.loadSimple(holder.findView(R.id.iv_segment_url), record.segment_url);
        ImageUtil.loadPlain(holder.findView(R.id.iv_head), record.head);
        holder.setTextValue(R.id.tv_name, record.name);
        TextView tvResult = (TextView) holder.findView(R.id.tv_statue);
        // States 1 and 3 to 7 show a text label with no background, while state 2 shows only the
        // live_ic_segment drawable with empty text. Each case sets both the text and the
        // background because RecyclerView reuses row views, and a row would otherwise keep the
        // previous record's label or icon.
        switch (record.state) {
            case 1:
                tvResult.setText("胜利");
                tvResult.setBackgroundResource(0);
                break;
            case 2:
                tvResult.setBackgroundResource(R.drawable.live_ic_segment);
                tvResult.setText("");
                break;
            case 3:
                tvResult.setText("复仇失败");
                tvResult.setBackgroundResource(0);
                break;
            case 4:
                tvResult.setText("失败");
                tvResult.setBackgroundResource(0);
                break;
            case 5:
                tvResult.setText("无效场次");
                tvResult.setBackgroundResource(0);
                break;
            case 6:
                tvResult.setText("流局");
                tvResult.setBackgroundResource(0);
                break;
            case 7:
                tvResult.setText("平局");
                tvResult.setBackgroundResource(0);
                break;
        }

        // The listeners are set again on every bind, so each one captures the record currently
        // shown in this row.
        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.result(record.uid + "");
            }
        });

        tvResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 2, the row drawn with the segment icon, reacts to a tap; taps on any
                // other state do nothing.
                if (record.state == 2) {
                    new HttpLoadHelper(activity,"发送复仇中...") {
                        @Override
                        public Object loadData() {
                            // Action code 9 is sent together with the record's uid and its record
                            // id; loadOK then casts its argument to LivePkActionBean.
                            return LiveRoomManager.getInstance().getPkActionSimple(9, record.uid, record.id);
                        }

                        @Override
                        public void loadOK(View v, Object o) {
                            LivePkActionBean actionBean = (LivePkActionBean) o;
                            // The toast appears only when isOK is true; an unsuccessful action
                            // shows nothing here.
                            if (actionBean.isOK()) {
                                ToastUtil.show("发送成功");
                            }
                        }
                    };

                }
            }
        });

    }

}
