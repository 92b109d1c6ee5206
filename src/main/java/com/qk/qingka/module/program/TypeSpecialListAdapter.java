/*
 * Shows each special group as one row: a title, a "more" button that opens SpecialListActivity
 * with the group id and name, and up to three special slots. The static bindItem binds any view
 * that holds the matching ids, so it can also be used outside the adapter with a different more
 * listener.
 */
package com.qk.qingka.module.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.SpecialBean;

import unnamed.ImageUtil;
import unnamed.JumpHelper;

public class TypeSpecialListAdapter extends RecyclerViewAdapter<TypeSpecialInfo> {
    /**
     * These are parallel arrays: index i gives slot i's container, cover, title and description
     * ids.
     */
    public static final int[] checkIds = {R.id.check1, R.id.check2, R.id.check3};
    public static final int[] coverIds = {R.id.cover1, R.id.cover2, R.id.cover3};
    public static final int[] titleIds = {R.id.title1, R.id.title2, R.id.title3};
    public static final int[] descIds = {R.id.desc1, R.id.desc2, R.id.desc3};

    protected TypeSpecialListAdapter() {
        super((Context) null);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TypeSpecialInfo data, int position) {
        bindItem(activity, holder.itemView, data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras "id" and "name" carry the group to SpecialListActivity.
                activity.startActivity(new Intent(activity, SpecialListActivity.class).putExtra("id", data.id).putExtra("name", data.name));
            }
        });
    }

    /**
     * The more button shows only when there are more than three specials, since three fit in the
     * slots. With a null listener it still shows, but its listener is left unchanged.
     */
    public static void bindItem(final Activity activity, View view, TypeSpecialInfo data, View.OnClickListener moreListener) {
        TextView title = (TextView) view.findViewById(R.id.type_title);
        title.setText(data.name);
        View moreBtn = view.findViewById(R.id.more_fl);
        if (data.specialList != null && data.specialList.size() > 3) {
            moreBtn.setVisibility(View.VISIBLE);
            if (moreListener != null)
                moreBtn.setOnClickListener(moreListener);
        } else {
            moreBtn.setVisibility(View.GONE);
        }

        // When specialList is null, the three slots are not touched.
        if (data.specialList != null) {
            for (int i = 0; i < checkIds.length; i++) {
                // With two specials, slots 0 and 1 are filled and slot 2 is made invisible with
                // its cover click cleared; INVISIBLE keeps the slot's space in the layout.
                if (data.specialList.size() > i) {
                    final SpecialBean special = data.specialList.get(i);
                    SimpleDraweeView cover = (SimpleDraweeView) view.findViewById(coverIds[i]);
                    ImageUtil.loadWithNoImageFillet(cover, special.cover);
                    // Oblong covers get a 1.4 width-to-height ratio; others are square.
                    cover.setAspectRatio(special.isCoverOblong ? 1.4f : 1.0f);

                    TextView t = (TextView) view.findViewById(titleIds[i]);
                    t.setText(special.title);

                    t = (TextView) view.findViewById(descIds[i]);
                    // Paid specials show their description, others their name.
                    t.setText(special.isPay() ? special.des : special.name);

                    view.findViewById(coverIds[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpHelper.openSpecialPage(activity, special.id);
                        }
                    });
                    view.findViewById(checkIds[i]).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(coverIds[i]).setOnClickListener(null);
                    view.findViewById(checkIds[i]).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemViewLayoutId(int itemType, TypeSpecialInfo data) {
        // Every row uses the same layout.
        return R.layout.item_type_special_list;
    }
}
