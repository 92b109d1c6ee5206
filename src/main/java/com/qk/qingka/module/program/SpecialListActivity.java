/*
 * Lists the specials of one category, one page at a time. The category id comes from the intent.
 * The first page is fetched with a cursor of 0 and bound by onDataBound, which also creates the
 * adapter. Each load-more asks for the page after the last loaded item, and because it uses that
 * adapter it works only after the first page is bound.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.os.Bundle;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ContentRepository;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;

/**
 * 专辑列表
 */

public class SpecialListActivity extends MyActivity
{
    public String title;
    public XRecyclerView recyclerView;
    public SpecialListAdapter adapter;

    @Override
    public boolean checkIntent(Intent intent)
    {
        // The id extra is stored in the inherited startTime field and passed as the category
        // argument of every getSpecialList call; a missing or zero id shows a toast and rejects
        // the intent.
        startTime = intent.getLongExtra("id", 0);
        if (startTime == 0)
        {
            ToastUtil.show("缺少分类id");
            return false;
        }
        // The title is read from the "mame" extra and is null if that extra is absent.
        title = intent.getStringExtra("mame");
        return true;
    }

    @Override
    public void onDataBound(Object oRes)
    {
        BaseList<SpecialBean> res = (BaseList<SpecialBean>) oRes;
        // The first item's isCoverOblong picks the row layout for the whole list.
        adapter = new SpecialListAdapter(self, res.get(0).isCoverOblong);
        recyclerView.setAdapter(adapter);
        adapter.loadDataAndSetLoadMoreEnabled(recyclerView, res);
    }

    @Override
    public void initView()
    {
        showTitleMessage(title);
        recyclerView = (XRecyclerView) findViewById(R.id.rv);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        // Pull-to-refresh is turned off, so onRefresh stays empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {

            }

            @Override
            public void onLoadMore()
            {
                new AsyncLoadHelper(self, recyclerView, false)
                {
                    @Override
                    public Object loadData()
                    {
                        // The tms of the last loaded special is the paging cursor for the next
                        // request.
                        return ContentRepository.getInstance().getSpecialList(adapter.mData.get(adapter.mData.size() - 1).tms, startTime);
                    }

                    @Override
                    public void onDataReceived(Object res)
                    {
                        adapter.addDataAndSetLoadMoreEnabled(recyclerView, (List<SpecialBean>) res);
                    }
                };
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_special_list);
    }

    @Override
    public void onViewReady()
    {
        loadAsync(null);
    }

    @Override
    public Object fetchData()
    {
        return ContentRepository.getInstance().getSpecialList(0, startTime);
    }
}
