/*
 * Shows a course list chosen by a category id, a special type or an anchor uid, with paged loading
 * at the bottom. c(Intent) reads the extras, v() picks one CourseManager loader and keeps the
 * CourseListData in a field, and a(Object) binds its f list to a CourseListAdapter and decides
 * whether paging is on. The XListView load-more callback fetches the next batch from that same
 * field on a pool thread and appends it to f on the main thread.
 */
package com.qk.qingka.module.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.CourseListAdapter;
import unnamed.CourseListData;
import unnamed.CourseManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;

public class CourseListActivity extends MyActivity {

    private final CourseManager courseManager = CourseManager.b();

    private XListView listView;
    private CourseListAdapter adapter;

    private String title;
    /**
     * The first positive of typeId, specialType and anchorUid, in that order, picks the loader in
     * v(); an absent extra reads as 0.
     */
    private int typeId;
    private int specialType;
    private long anchorUid;

    private CourseListData listData;

    @Override
    protected boolean c(Intent intent) {
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "课程列表";
        }
        typeId = intent.getIntExtra("type_id", 0);
        specialType = intent.getIntExtra("special_type", 0);
        anchorUid = intent.getLongExtra("anchor_uid", 0);
        return true;
    }

    @Override
    protected void k() {
        b(title);

        listView = (XListView) findViewById(R.id.xlistview);
        // Pull-refresh stays off; pull-load is switched on only by a(Object) and off again when a
        // page comes back empty.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.a() {
            @Override
            public void b() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The current listData is handed to the loader; a null result is
                            // treated as no change, and any exception is printed and dropped.
                            final List dataList = courseManager.a(listData);
                            MiscUtils.runWithMinDuration500(this);
                            if (!isFinishing()) {
                                // UI work is posted and skipped once the activity is finishing;
                                // listView.a() is called after null, empty and non-empty results
                                // alike.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (dataList != null) {
                                                // An empty batch shows the no-more toast and turns
                                                // pull-load off, so no further load is requested.
                                                if (dataList.size() > 0) {
                                                    listData.f.addAll(dataList);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    ToastUtil.show("无更多内容");
                                                    listView.setPullLoadEnable(false);
                                                }
                                            }
                                            listView.a();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void c_() {
            }
        });
    }

    @Override
    protected Object v() {
        // With all three at 0, listData stays null and null is returned.
        if (typeId > 0) {
            listData = courseManager.b(typeId);
        } else if (specialType > 0) {
            listData = courseManager.a(specialType);
        } else if (anchorUid > 0) {
            listData = courseManager.a(anchorUid);
        }
        return listData;
    }

    @Override
    protected void a(Object data) {
        // This local shadows the field; the load-more path keeps using the field set by v().
        final CourseListData listData = (CourseListData) data;
        adapter = new CourseListAdapter(r, listData.b == 3);
        adapter.a(listData.f);
        listView.setAdapter(adapter);
        // && binds tighter than ||, so e matters only when b is 2: paging is enabled for c > 0,
        // for b of 1 or 3, or for b of 2 with non-null e, e.g. b=2, c=0, e=null leaves it off.
        if (listData.c > 0 || listData.b == 1 || listData.b == 2 && listData.e != null || listData.b == 3) {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    protected void l() {
        // The empty-state text depends only on specialType: 2 gets the no-discounted-courses
        // message, anything else the general one.
        a(null, false, R.drawable.ic_course_no,
                specialType == 2 ? "暂时没有正在打折的课程" : "还没有任何课程");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(R.layout.activity_course_list);
    }
}
