/*
 * Lists a user's programs or albums in a pull-to-refresh list with paging, album-kind tabs and
 * multi-select delete. Arguments from newInstance choose programs or albums, the user and the page
 * kind. loadData, onRefresh and onLoadMore all query ContentRepository with the same branch on
 * isSpecial and pageType, and onLoadMore passes the last row's tms as a cursor. Results reach
 * MyWorksAdapter through updateUI. ItemActionListener and its helpers read and write the public
 * fields here. The title and emptyText views act as delete and select-all buttons, and
 * updateSelectionUi keeps their labels in step with mSelectedCount. Registration with
 * ProgramPlayer happens in load and is removed in clean, so rows redraw on play state changes.
 */
package com.qk.qingka.module.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.databinding.FragmentMyWorksBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ConfirmDialog;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ListLoadCallback;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * 个人中心-我的节目/专辑
 */
public class MyWorksFragment extends BaseFragment implements XRecyclerView.LoadingListener, ListLoadCallback {

    /**
     * Built in onCreate; every view access in this class goes through it.
     */
    public FragmentMyWorksBinding mBinding;
    public long desUid;//用户id
    public boolean isSpecial;//是否是专辑
    /**
     * The default of 1 holds only when there are no arguments; with arguments, a missing key reads
     * as 0.
     */
    public int source = 1;//来源
    public MyWorksAdapter mAdapter;
    public final int mode = 1;
    public boolean isShareEnabled;//是否可以分享
    public boolean hasBigHead; //是否有大头像
    /**
     * Album kind chosen by the tab bar, 0 to 2 for the three tabs, passed to every album query.
     */
    public int tabType = 0;
    public ContentRepository mRepository = ContentRepository.getInstance();
    /**
     * Told whether the program list has rows; updateUI never calls it for album lists.
     */
    public OnResultListener resultListener;
    /**
     * Select-all state: emptyText clicks flip it, ItemActionListener clears it when any row is
     * unselected, and a successful multi-delete resets it.
     */
    public boolean allSelected = false;
    public int pageType = 0;//0播主中心 1个人中心
    public int orderType = 0;//排序
    public boolean reverseOrder = false;//是否反序

    /**
     * Last count passed to updateSelectionUi; the multi-delete prompt and its analytics events
     * read it.
     */
    public int mSelectedCount = 0;

    public BaseActivity getHostActivity() {
        return activity;
    }

    /**
     * With a count above 0, the title shows the delete label with the count in red. emptyText
     * shows one label while fewer than all rows are selected and another once count equals the
     * list size. For example, 3 of 5 selected shows "(3)" with the first label, and 5 of 5 shows
     * the second. At 0, the title returns to the plain label, and the title click handler ignores
     * clicks on that label.
     */
    public final void updateSelectionUi(int count) {
        mSelectedCount = count;
        if (count > 0) {
            mBinding.titleText.setText("\u5220\u9664(" + count + ")");
            mBinding.titleText.setTextColor(0xFFFF4242);
            if (count < mAdapter.getDataList().size()) {
                mBinding.emptyText.setText("\u5168\u9009");
            } else {
                mBinding.emptyText.setText("\u53d6\u6d88\u5168\u9009");
            }
        } else {
            mBinding.titleText.setText("\u5220\u9664");
            mBinding.titleText.setTextColor(getResources().getColor(R.color.text_gray));
            mBinding.emptyText.setText("\u5168\u9009");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay: programs, uid 0, source 1, page type 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            desUid = bundle.getLong("des_uid");
            isSpecial = bundle.getBoolean("is_special");
            source = bundle.getInt("source");
            isShareEnabled = bundle.getBoolean("is_share_enable");
            hasBigHead = bundle.getBoolean("is_has_big_head");
            pageType = bundle.getInt("page_type");
        }
        mBinding = FragmentMyWorksBinding.inflate(getLayoutInflater());
        init(mBinding);
    }

    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static MyWorksFragment newInstance(long desUid, boolean isSpecial, int source, boolean isShareEnabled,
                                              boolean hasBigHead, int pageType) {
        MyWorksFragment fragment = new MyWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("des_uid", desUid);
        bundle.putBoolean("is_special", isSpecial);
        bundle.putInt("source", source);
        bundle.putBoolean("is_share_enable", isShareEnabled);
        bundle.putBoolean("is_has_big_head", hasBigHead);
        bundle.putInt("page_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerUtil.createVerticalLinear(mBinding.worksList, true);
        mBinding.worksList.setPullRefreshEnabled(true);
        mBinding.worksList.setLoadingListener(this);
        mBinding.worksList.setFooterHeight(((int) getResources().getDimension(R.dimen.space)));
        // The adapter gets the same user, album flag, share flag and page kind that drive the
        // queries below.
        mAdapter = new MyWorksAdapter<>(activity, desUid, isSpecial, isShareEnabled, pageType);
        // When the list belongs to another user, an extra layout is added as the adapter's footer.
        if (desUid != MyInfo.getUid()) {
            View headerView = View.inflate(activity, R.layout.footer_my_works, null);
            mAdapter.addFooterView(headerView);
        }
        mBinding.worksList.setAdapter(mAdapter);
        // Multi-select toggles and the edit menu for rows are handled by ItemActionListener.
        mAdapter.setOnClickListener(new ItemActionListener(this));//多选、编辑、删除监听

        List<String> list = new ArrayList<>();
        list.add("\u7535\u53f0");
        list.add("\u8bfe\u7a0b");
        list.add("\u6709\u58f0\u4e66");
        mBinding.menuView.setExpand(false);
        mBinding.menuView.setTabPadding(8);
        mBinding.menuView.setTabStyle(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0xff999999, getResources().getColor(R.color.text_color), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.bg_tab_selected, R.drawable.bg_tab_unselected, new Rect(ScreenUtil.dp2px(8.0F), ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(8.0F), ScreenUtil.dp2px(4.0F)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBinding.menuView.setSelectPosition(0);
        // Each tab sets tabType and logs an event whose name depends on pageType; page types other
        // than 0 and 1 log nothing. It then hides the list and calls loading to refetch for the
        // new type.
        mBinding.menuView.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean selected) {
                if (position == 0) {
                    tabType = 0;
                    if (pageType == 0) {
                        EventLogger.logEvent("myworks_album_click_radio_btn");
                    } else if (pageType == 1) {
                        EventLogger.logEvent("profile_click_profile_album_fm_btn");
                    }
                } else if (position == 1) {
                    tabType = 1;
                    if (pageType == 0) {
                        EventLogger.logEvent("myworks_album_click_course_btn");
                    } else if (pageType == 1) {
                        EventLogger.logEvent("profile_click_profile_album_course_btn");
                    }
                } else if (position == 2) {
                    tabType = 2;
                    if (pageType == 0) {
                        EventLogger.logEvent("myworks_album_click_book_btn");
                    } else if (pageType == 1) {
                        EventLogger.logEvent("profile_click_profile_album_book_btn");
                    }
                }
                mBinding.worksList.setVisibility(View.GONE);
                loading(null);
            }
        });
        // The tabs filter albums only, so they are hidden for program lists.
        if (isSpecial) {
            mBinding.menuView.setVisibility(View.VISIBLE);
        } else {
            mBinding.menuView.setVisibility(View.GONE);
        }

        // emptyText acts as select-all: it flips allSelected, writes it into every row and sets
        // the count to the full list size or 0.
        mBinding.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected = !allSelected;
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    ((ContentBaseInfo) mAdapter.getDataList().get(i)).isSelected = allSelected;
                }
                mAdapter.notifyDataSetChanged();
                if (allSelected) {
                    updateSelectionUi(mAdapter.getDataList().size());
                } else {
                    updateSelectionUi(0);
                }
            }
        });

        mBinding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // That plain label is shown only when nothing is selected, so there is nothing to
                // delete.
                if ("\u5220\u9664".equals(mBinding.titleText.getText().toString())) {
                    return;
                }
                String hintStr ;
                // Exactly one selected item gets the single-item prompt; larger counts get a
                // prompt that includes the number.
                if (mSelectedCount==1) {
                    hintStr = "\u786e\u8ba4\u5220\u9664\u6b64\u8282\u76ee\uff1f";
                }else {
                    hintStr = "\u786e\u8ba4\u5220\u9664\u5df2\u9009\u7684" + mSelectedCount + "\u4e2a\u8282\u76ee\uff1f";
                }
                ConfirmDialog dialog = new ConfirmDialog(activity, false, null, hintStr, "\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("myworks_creation_click_multi_delete_cancel","num",mSelectedCount+"");
                    }
                }, "\u786e\u8ba4", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithParam("myworks_creation_click_multi_delete_confirm","num",mSelectedCount+"");
                        new HttpLoadHelper(activity) {
                            @Override
                            public Object loadData() {
                                // Ids are collected when the request runs, from rows still marked
                                // selected; type 2 deletes albums and 1 deletes programs.
                                List<Long> idList = new ArrayList<>();
                                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                                    if (((ContentBaseInfo) mAdapter.getDataList().get(i)).isSelected) {
                                        idList.add(((ContentBaseInfo) mAdapter.getDataList().get(i)).id);
                                    }
                                }
                                return mRepository.getBeanBatch(isSpecial ? 2 : 1, idList);
                            }

                            @Override
                            public void loadEnd(View view, Object entity) {
                                super.loadEnd(view, entity);
                                // Selected items are dropped from the local list in loadOK. If the
                                // list is empty when the request ends, it reloads from the first page.
                                LogUtil.info(TAG, MyWorksFragment.class.getName() + " loadEnd " + mAdapter.getDataList().size());
                                if (mAdapter.getDataList().size() == 0) {
                                    MyWorksFragment.this.onRefresh();
                                }
                            }

                            @Override
                            public void loadOK(View view, Object entity) {
                                // Selected items are dropped from the local list only when the
                                // request succeeds.
                                MyWorksFragment.this.checkUpdate(false);
                                if (!((BaseBean) entity).isOK()) {
                                    return;
                                }
                                // Rows are gathered first and removed in one removeAll, so the
                                // index loop never runs over a list that is shrinking.
                                List<ContentBaseInfo> removeList = new ArrayList<>();
                                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                                    if (((ContentBaseInfo) mAdapter.getDataList().get(i)).isSelected) {
                                        removeList.add((ContentBaseInfo) mAdapter.getDataList().get(i));
                                    }
                                }
                                // If nothing was selected, the list, flags and labels are left as
                                // they are.
                                if (removeList.size() > 0) {
                                    mAdapter.getDataList().removeAll(removeList);
                                    allSelected = false;
                                    updateSelectionUi(0);
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (mAdapter.getDataList().size() == 0) {
                                    MyWorksFragment.this.onRefresh();
                                }
                            }
                        };
                    }
                }, true);
                dialog.show();
            }
        });

        if (hasBigHead) {//有大头像时固定列表高度
            ((RelativeLayout.LayoutParams) v.findViewById(R.id.xr_layout).getLayoutParams()).height = ScreenUtil.dp2px(300.0F);
            v.findViewById(R.id.xr_layout).requestLayout();
            mBinding.worksList.setPullRefreshEnabled(false);
        }

        // Starts the title and select-all views in the zero-selection state.
        updateSelectionUi(0);
    }

    /**
     * First-page query for the initial load. It fetches albums by type for pageType 0, the user's
     * album playlist for other page kinds, and the user's programs otherwise; 0L as cursor asks
     * for the first page. onRefresh and onLoadMore repeat this branch, so a change here must be
     * made in all three.
     */
    @Override
    public Object loadData() {
        Object data;
        if (isSpecial) {
            if (pageType == 0) {
                data = mRepository.getSpecialListByType(tabType, 0L);
            } else {
                data = mRepository.getSpecialPlaylist(desUid, tabType, orderType, 0L, reverseOrder);//专辑列表
            }
        } else {
            data = mRepository.getProgramListPage(desUid, -1, orderType, 0L, reverseOrder);//节目列表
        }
        return data;
    }

    @Override
    public void loadDataOK(View view, Object entity, boolean loadStart) {
        // A tab click may have hidden the list; it is shown again before the results are drawn.
        mBinding.worksList.setVisibility(View.VISIBLE);
        updateUI(entity);

    }

    @Override
    public void onRefresh() {
        isUpdate(false,true);
        // Refetches the first page with the same branch as loadData and hands the result to
        // updateUI. DeleteLoadTask, the multi-delete and onActivityResult all call this to reload.
        new AsyncLoadHelper(activity, mBinding.worksList, true) {
            @Override
            public Object loadData() {
                if (isSpecial) {
                    if (pageType == 0) {
                        return mRepository.getSpecialListByType(tabType, 0L);
                    } else {
                        return mRepository.getSpecialPlaylist(desUid, tabType, orderType, 0L, reverseOrder);//专辑列表
                    }
                } else {
                    return mRepository.getProgramListPage(desUid, -1, orderType, 0L, reverseOrder);//节目列表
                }
            }

            @Override
            public void onDataReceived(Object entity) {
                MyWorksFragment.this.updateUI(entity);
            }

        };
    }

    @Override
    public void onLoadMore() {
        // The cursor is the last row's tms. If the last row is not a ContentBaseInfo, for example
        // when the list is empty, data stays null; the callback then shows the no-more toast and
        // turns load more off.
        new AsyncLoadHelper(activity, mBinding.worksList, false) {
            @Override
            public Object loadData() {
                Object data = null;
                if (mAdapter.getLastData() instanceof ContentBaseInfo) {
                    ContentBaseInfo bean = (ContentBaseInfo) mAdapter.getLastData();
                    if (isSpecial) {
                        if (pageType == 0) {
                            data = mRepository.getSpecialListByType(tabType, bean.tms);
                        } else {
                            data = mRepository.getSpecialPlaylist(desUid, tabType, orderType, bean.tms, reverseOrder);//专辑列表
                        }
                    } else {
                        data = mRepository.getProgramListPage(desUid, -1, orderType, bean.tms, reverseOrder);//节目列表
                    }
                }
                return data;
            }

            @Override
            public void onDataReceived(Object entity) {
                // Pages that arrive while isUpdate() is true are dropped rather than appended.
                if (MyWorksFragment.this.isUpdate()) {
                    return;
                }
                BaseList list = (BaseList) entity;
                // A null or empty page ends paging: load more stays off until updateUI turns it
                // back on.
                if (list != null && !list.isEmpty()) {
                    mAdapter.addData(list);
                } else {
                    ToastUtil.show("\u65e0\u66f4\u591a\u5185\u5bb9");
                    mBinding.worksList.setLoadMoreEnabled(false);
                }
            }
        };

    }

    @Override
    public void clean() {
        // Pairs with the addUiListener call in load.
        ProgramPlayer.getInstance().removeUiListener(this);
    }

    /**
     * Three outcomes: an OK result with rows closes the loading view, an OK but empty result shows
     * the nothing state, and a failed result shows the network error state. resultListener gets
     * true only in the first case. In both of the other cases the list is made visible again.
     */
    @Override
    public void updateUI(Object entity) {
        BaseList result = (BaseList) entity;
        if (result.isOK()) {
            mAdapter.loadData(result);
            if (result.size() > 0) {
                closeLoading(null);
                if (resultListener != null && !isSpecial) {
                    resultListener.onResult(true);
                }
            } else {
                showLoadingNothing(null);
                if (resultListener != null && !isSpecial) {
                    resultListener.onResult(false);
                }
                mBinding.worksList.setVisibility(View.VISIBLE);
            }
        } else {
            showLoadingNet(null);
            if (resultListener != null && !isSpecial) {
                resultListener.onResult(false);
            }
            mBinding.worksList.setVisibility(View.VISIBLE);
        }
        // Load more stays on only when a full page seems to have arrived: 10 or more rows turn it
        // on, and 9 or fewer turn it off.
        mBinding.worksList.setLoadMoreEnabled(result.size() >= 10);
    }

    @Override
    public void load() {
        loading(null);
        // Play state callbacks start here and stop in clean.
        ProgramPlayer.getInstance().addUiListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the one EditMenuItemClickListener uses to open the album editor; an
        // RESULT_OK return reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Implemented by the host to learn whether the program list has content; hasData is false for
     * both empty and failed loads.
     */
    public interface OnResultListener {
        void onResult(boolean hasData);
    }


    @Override
    public void onPageInfoChanged(ProgramPageInfo info) {

    }

    @Override
    public void onBuyRequired() {

    }

    @Override
    public void onPlayStateChanged(int actionType) {
        // Adapter notifications must run on the UI thread, so the refresh is posted there.
        activity.runOnUiThread(() -> refreshAdapter(actionType));

    }

    private void refreshAdapter(int actionType) {
        // Only action types 0 to 3 redraw the rows; the null check covers callbacks that arrive
        // before initView has created the adapter.
        if(actionType==0||actionType==1
                ||actionType==2||actionType==3){
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
