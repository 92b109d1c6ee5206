/*
 * Lists the courses the user has bought, with an empty-state image and hint when there are none.
 * onViewReady starts the fetch and fetchData asks the UserInfoRepository singleton for the bought
 * courses. onDataBound then wraps the result in a new CourseAdapter on the list view.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.CourseAdapter;
import unnamed.UserInfoRepository;

/**
 * 已购课程-课程列表
 */
public class BuyCourseActivity extends MyActivity {

    private ListView listView;

    private UserInfoRepository anchorInfo = UserInfoRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_buy_course);
    }

    @Override
    protected void initView() {
        showTitleMessage("已购");
        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void onViewReady() {
        startFetchWithEmptyView(null, false, R.drawable.ic_buy_no, "还没有购买任何内容\n去发现页面找找感兴趣的内容吧");
    }

    @Override
    protected Object fetchData() {
        return anchorInfo.getBoughtCourses();
    }

    @Override
    public void onDataBound(Object data) {
        // This is a raw List cast: the object is taken to be the list that fetchData returned.
        List list = (List) data;

        CourseAdapter courseAdapter = new CourseAdapter(activity);
        courseAdapter.setData(list);
        listView.setAdapter(courseAdapter);

    }
}
