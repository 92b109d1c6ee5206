/*
 * Routes item callbacks from MyWorksAdapter back into MyWorksFragment. Action id 1 toggles one
 * row's selection for multi-select delete, recounts the selected rows across the whole list and
 * passes the count to updateSelectionUi. Action id 2 finds the item's id, share data and an
 * analytics type label, logs the edit click and opens a share dialog. For albums of type 0 the
 * dialog also gets delete and edit entries, whose taps go to EditMenuItemClickListener.
 */
package com.qk.qingka.module.me;

import com.qk.lib.common.bean.ShareBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.ItemClickListener;
import unnamed.ShopDialogs;
import unnamed.ShareDialog;

/**
 * 每个条目的点击监听
 * */
public class ItemActionListener implements ItemClickListener {
    final MyWorksFragment fragment;

    public ItemActionListener(MyWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, int id) {
        if (id == 1) {
            //多选一个
            EventLogger.logEvent("myworks_creation_click_multi_select_btn");
            ((ContentBaseInfo) fragment.mAdapter.getDataList().get(position)).isSelected = !((ContentBaseInfo) fragment.mAdapter.getDataList().get(position)).isSelected;
            // The count is rebuilt from every row on each toggle rather than adjusted by one, and
            // any unselected row clears the fragment's allSelected flag.
            int selectCount = 0;
            for (int i = 0; i < fragment.mAdapter.getDataList().size(); i++) {
                if (!((ContentBaseInfo) fragment.mAdapter.getDataList().get(i)).isSelected) {
                    fragment.allSelected = false;
                } else {
                    selectCount++;
                }
            }
            fragment.mAdapter.notifyDataSetChanged();
            fragment.updateSelectionUi(selectCount);

        }
        if (id == 2) {//编辑
            String programType="";
            long contentId = 0;
            ShareBean shareBean = null;
            Object obj = fragment.mAdapter.getDataList().get(position);
            // shareType stays 2 for programs and becomes 3 for albums; it is passed to
            // ShopDialogs.showShareMore.
            int shareType = 2;
            List<ShareMoreBean> beanList = new ArrayList<>();
            // SpecialBean rows are handled only while the fragment shows albums. A row of any
            // other type leaves contentId at 0, shareBean null and the type label empty.
            if (fragment.isSpecial && obj instanceof SpecialBean) {
                SpecialBean bean = (SpecialBean) fragment.mAdapter.getDataList().get(position);
                contentId = bean.id;
                shareBean = bean.share;
                shareType = 3;
                // Only type 0 albums get menu entries; types 1 and 2 only set the analytics label,
                // so their dialog has no delete or edit entry.
                if(bean.type==0){
                    beanList.add(new ShareMoreBean(R.drawable.ic_edit_delete, "\u5220\u9664"));
                    beanList.add(new ShareMoreBean(R.drawable.ic_edit_edit, "\u7f16\u8f91"));
                    programType="\u7535\u53f0\u4e13\u8f91";
                }else if(bean.type==1){
                    programType="\u8bfe\u7a0b\u4e13\u8f91";
                }else if(bean.type==2){
                    programType="\u6709\u58f0\u4e66\u4e13\u8f91";
                }
            } else if (obj instanceof ProgramBean) {
                ProgramBean bean = (ProgramBean) fragment.mAdapter.getDataList().get(position);
                contentId = bean.id;
                shareBean = bean.share;
                programType="\u7535\u53f0\u8282\u76ee";
            }
            //埋点
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("type",programType);
            paramMap.put("content_id",""+contentId);
            EventLogger.logEventWithParams("myworks_creation_click_edit_btn",paramMap);

            ShareDialog shareDialog = ShopDialogs.showShareMore(fragment.getHostActivity(), beanList, new ItemEventListener(this), shareType,contentId, shareBean);
            // When the dialog has an adapter, its item clicks are routed to the edit menu handler
            // for this item.
            if (shareDialog.adapter != null) {
                shareDialog.adapter.setOnItemClickListener(new EditMenuItemClickListener(this, shareDialog, contentId));
            }
            // The dialog is shown only if there is share data or at least one menu entry. For
            // example, a program row with null share data and an empty beanList shows nothing.
            if (shareBean != null || beanList.size() > 0) {
                shareDialog.show();
            }
        }
    }

}
