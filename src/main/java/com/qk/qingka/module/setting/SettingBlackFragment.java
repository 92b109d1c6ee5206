/*
 * Shows one of two block lists from the same server response, chosen by the type argument, and
 * loads further pages when the user pulls up. onCreate reads type and calls init; load() calls
 * loading(null), whose result from loadData() reaches updateUI, which builds the adapter around
 * userList. onLoadMore then asks for entries after the last loaded user's tms, appends them to
 * userList and notifies the adapter, so userList, adapter and type are shared between the first
 * load and every later page.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;

import com.qk.qingka.view.xlist.XListView;
import com.qk.qingka.R;
import com.qk.qingka.bean.BlackBean;
import com.qk.qingka.bean.UserBean;
import com.qk.qingka.main.activity.MyFragment;

import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.UserBlacklistAdapter;

public class SettingBlackFragment extends MyFragment {

    public UserApi dataService = UserApi.getInstance();
    public XListView listView;
    public int type;
    public List<UserBean> userList;
    public UserBlacklistAdapter adapter;

    /**
     * type travels in the arguments bundle so that onCreate can read it back; a fragment built
     * without this factory keeps type 0, which selects list_party.
     */
    public static SettingBlackFragment newInstance(int type) {
        SettingBlackFragment fragment = new SettingBlackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        listView = (XListView) v.findViewById(R.id.listview);
        // Pull-to-refresh stays off for good; pull-load starts off and is switched on only by
        // updateUI.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(activity, listView, false) {
                    @Override
                    public Object loadData() {
                        // The last user's tms is the paging cursor, so userList must hold at least
                        // one user; that holds once updateUI has enabled pull-load, which needs
                        // more than 5 users.
                        return dataService.getBlackList(userList.get(userList.size() -1).tms);
                    }

                    @Override
                    public void onDataReceived(Object obj) {
                        BlackBean bean = (BlackBean) obj;
                        // An empty page turns pull-load off, so no further pages are requested.
                        if(bean.isNoDate()){
                            ToastUtil.show("无更多内容");
                            listView.setPullLoadEnable(false);
                        }else{
                            userList.addAll(type == 1 ? bean.list : bean.list_party);
                            adapter.notifyDataSetChanged();

                        }
                    }
                };
            }
        });
    }

    @Override
    public void load() {
        loading(null);
    }

    @Override
    public Object loadData() {
        // A cursor of 0L requests the first page.
        return dataService.getBlackList(0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if(null != arguments){
            type = arguments.getInt("type");
        }
        init(R.layout.listview);
    }

    /**
     * 默认更新ui的方法
     */
    @Override
    public void updateUI(Object obj) {
         BlackBean bean = (BlackBean) obj;
        // type 1 takes list and any other value takes list_party; userList can be null here, and
        // the adapter is still attached.
        userList = type == 1 ? bean.list : bean.list_party;
        adapter = new UserBlacklistAdapter(activity, type);
        adapter.setUsers(userList);
        listView.setAdapter(adapter);

        // For example, 6 users on the first page enable loading more, while 5 or fewer leave it
        // off.
        if(null != userList && userList.size() > 5){
            listView.setPullLoadEnable(true);
        }
    }
}
