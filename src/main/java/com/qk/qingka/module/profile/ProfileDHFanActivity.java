/*
 * Shows the badge list passed in the intent extra "dhfan_list" in a grid, with a count label.
 * Tapping an item works in one of two ways, based on the "is_me" extra. If it is set, a
 * HonorDialog shows the badge's image, name and expiry time, with a close control and a button to
 * DHFanBuyActivity. Otherwise DHFanBuyActivity opens at once for the item's uid. initView sets up
 * the adapter and click handling, and onViewReady reads the extras and supplies the data.
 */
package com.qk.qingka.module.profile;

import android.app.Dialog;
import unnamed.ImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;

import java.util.List;

import unnamed.DHFanAdapter;
import unnamed.DHFanItem;
import unnamed.HonorDialog;

/**
 * 铁粉勋章列表
 */
public class ProfileDHFanActivity extends MyActivity {

    /**
     * Read from "is_me" in onViewReady and false when absent, so taps open the purchase screen
     * directly.
     */
    private boolean isMine;
    private TextView countView;
    private GridView gridView;
    private LinearLayout emptyView;
    private DHFanAdapter adapter;
    private List<DHFanItem> fans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_profile_dhfan);
    }

    @Override
    public void initView() {
        showTitleMessage("铁粉勋章");

        countView = (TextView) findViewById(R.id.tv_dhfan_num);
        gridView = (GridView) findViewById(R.id.gv_profile_dhfan);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);

        adapter = new DHFanAdapter(activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item comes from the adapter's own items, so the position matches what
                // setData supplied.
                final DHFanItem item = adapter.items.get(position);
                if (isMine) {
                    // The views filled below are found by id in the dialog built from the layout
                    // passed here.
                    final Dialog dialog = new HonorDialog(activity, true, R.layout.dialog_prompt_dhfan_honor);
                    SimpleDraweeView dhfanView = (SimpleDraweeView) dialog.findViewById(R.id.iv_dhfan);
                    TextView dhfanName = (TextView) dialog.findViewById(R.id.tv_dhfan_name);
                    TextView contentView = (TextView) dialog.findViewById(R.id.tv_content);
                    ImageUtil.loadSimple(dhfanView, item.imageUrl);
                    dhfanName.setText(item.name);
                    contentView.setText("到期时间：" + item.expireTime);
                    dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the purchase screen for this badge's uid, the same target the
                            // non-owner path uses.
                            startActivity(new Intent(activity, DHFanBuyActivity.class)
                                    .putExtra("uid", item.uid));
                        }
                    });
                    dialog.show();
                } else {
                    startActivity(new Intent(activity, DHFanBuyActivity.class)
                            .putExtra("uid", item.uid));
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        if (getIntent() != null) {
            // Unchecked cast of the Serializable extra; a missing extra leaves fans null.
            fans = (List<DHFanItem>) getIntent().getSerializableExtra("dhfan_list");
            isMine = getIntent().getBooleanExtra("is_me", false);
        }

        // With no badges the grid is hidden and the adapter gets no data.
        if (fans != null && fans.size() > 0) {
            // Concatenating with "" makes a string, so setText takes it as text and not as a
            // resource id.
            countView.setText("" + fans.size());
            adapter.setData(fans);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }
}
