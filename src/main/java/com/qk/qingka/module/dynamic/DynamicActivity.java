/*
 * Shows a pull-to-refresh list of DynamicInfo items from DynamicManager. The first load goes
 * through fetchData, which stores the list in dynamicList, and onDataBound, which hands that field
 * to the adapter. Pull-to-refresh replaces dynamicList through a ListLoadTask, and load-more asks
 * for the items after the last one's id and appends them. All three paths share the dynamicList
 * field, so load-more depends on an earlier load having filled it.
 */
package com.qk.qingka.module.dynamic;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.DynamicAdapter;
import unnamed.DynamicInfo;
import unnamed.DynamicManager;
import unnamed.InfoList;
import unnamed.ListLoadTask;
import unnamed.RedDotManager;
import unnamed.ToastUtil;

public class DynamicActivity extends MyActivity {

    private XListView listView;

    private DynamicAdapter adapter;

    /**
     * Set by fetchData and by refresh, appended to by load-more; the last element's id is the
     * paging cursor.
     */
    private InfoList<DynamicInfo> dynamicList;

    private DynamicManager dynamicManager = DynamicManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_public_xlistview);

    }

    @Override
    public void initView() {

        initTitle("主播动态", null);

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until onDataBound sees more than five items.
        listView.setPullLoadEnable(false);
        adapter = new DynamicAdapter(activity);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {

                //List载入异步任务
                new ListLoadTask(DynamicActivity.this.activity, listView, true) {

                    @Override
                    public Object doInBackground() {

                        return dynamicManager.getDynamicList();

                    }

                    @Override
                    public void onPostExecute(Object result) {

                        // Replacing the field means later load-more pages continue from the
                        // refreshed list's last item.
                        dynamicList = (InfoList<DynamicInfo>) result;

                        DynamicActivity.this.showData(dynamicList);

                    }

                };

            }

            @Override
            public void onLoadMore() {

                //添加载入异步任务
                new ListLoadTask(DynamicActivity.this.activity, listView, false) {

                    @Override
                    public Object doInBackground() {

                        // Needs dynamicList to hold at least one item.
                        DynamicInfo item = dynamicList.get(dynamicList.size() - 1); //获取最后一个动态信息

                        return dynamicManager.getMoreDynamicList(item.id);

                    }

                    @Override
                    public void onPostExecute(Object result) {

                        InfoList<DynamicInfo> list = (InfoList<DynamicInfo>) result;

                        if (list.size() > 0) {

                            dynamicList.addAll(list);
                            adapter.notifyDataSetChanged();

                        } else {

                            ToastUtil.show("无更多内容");
                            // An empty page means the end, so load-more is turned off to stop
                            // further requests.
                            listView.setPullLoadEnable(false);

                        }

                    }

                };

            }

        });

    }

    @Override
    public void onViewReady() {

        setupEmptyView(null, true, R.drawable.ic_dynamic_no, "快去关注主播看看他们的动态吧");

        RedDotManager.getInstance().check(10015L);

    }

    @Override
    public Object fetchData() {

        dynamicList = dynamicManager.getDynamicList();
        return dynamicList;

    }

    @Override
    public void onDataBound(Object result) {

        // Uses the field set in fetchData rather than the result argument.
        adapter.setList(dynamicList);
        adapter.notifyDataSetChanged();
        // For example, 5 items leave load-more off, while 6 turn it on.
        listView.setPullLoadEnable(dynamicList.size() > 5);

        RedDotManager.getInstance().check(10015L);

    }

}
