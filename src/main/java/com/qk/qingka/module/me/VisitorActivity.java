/*
 * Shows the visitor record: a paged list of visitors plus today's and total counts, and a VIP
 * prompt footer. The first page and pull-to-refresh both request timestamp 0 and go through
 * onDataBound, which replaces the list, counts and footer. Load-more requests the page after the
 * last shown visitor's tms and only appends rows. The footer's button opens the VIP center or the
 * VIP payment page depending on the last bound vip_status. Coming back to the screen reloads the
 * first page once data has been shown.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.VisitorBean;
import com.qk.qingka.databinding.ActivityVisitorBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AsyncLoadHelper;
import unnamed.HttpManager;
import unnamed.RecyclerUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

public class VisitorActivity extends MyActivity {
    public UserInfoRepository service = UserInfoRepository.getInstance();
    public VisitorAdapter adapter;
    /**
     * Last first-page response; stays null until the first bind, and the footer button and
     * onResume both read it.
     */
    public VisitorBean visitorBean;
    public ActivityVisitorBinding binding;

    @Override
    public void onDataBound(Object t) {
        visitorBean = (VisitorBean) t;
        // When the server asks for it, the footer is shown with its own button and notice text.
        if (visitorBean.show_load_more) {
            footerView.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
            TextView moreButton = footerView.findViewById(R.id.load_more_button);
            moreButton.setText(visitorBean.load_more_btn_txt);
            TextView moreText = footerView.findViewById(R.id.load_more_text);
            moreText.setText(visitorBean.load_more_notify);
        } else {
            footerView.findViewById(R.id.footer_layout).setVisibility(View.GONE);
        }
        adapter.loadData(visitorBean.list);
        // Load-more stays enabled until the server reports done.
        binding.recyclerView.setLoadMoreEnabled(!visitorBean.done);
        binding.countView.setText(formatCount(visitorBean.today_num));
        binding.titleView.setText(formatCount(visitorBean.total_num));

        // binding.layout is visible only when the page has no visitors.
        if (visitorBean.list == null || visitorBean.list.size() == 0) {
            binding.layout.setVisibility(View.VISIBLE);
        } else {
            binding.layout.setVisibility(View.GONE);
        }
    }

    // 万以上保留一位小数，向上取整
    public final String formatCount(int num) {
        // Values from 10000 up are shown in units of 10000 with one decimal, rounded up. Example:
        // 12345 gives r=1, mod=2, remainder 345>0 so tenth=3, result "1.3万". When rounding reaches
        // 10, e.g. 19001 gives tenth 10, it carries into r, giving "2.0万". An exact 20000 stays
        // "2.0万".
        if (num < 10000) {
            return num + "";
        } else {
            int r = num / 10000;
            int mod = num % 10000;
            mod = mod / 1000;
            int mod_mod = num % 10000 % 1000;
            int tenth = mod_mod > 0 ? mod + 1 : mod;
            if (tenth == 10) {
                r++;
                tenth = 0;
            }
            return r + "." + tenth + "万";
        }
    }

    /**
     * Created in initView and read in onDataBound, so initView must run before any data is bound.
     */
    public View footerView;

    @Override
    public void initView() {
        showTitleMessage("访客记录");

        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh requests tms 0 again and rebinds through onDataBound, so counts,
                // footer and visitorBean are all replaced.
                new AsyncLoadHelper(self, binding.recyclerView, true) {
                    @Override
                    public Object loadData() {
                        long tms = 0;
                        return service.getVisitor(tms);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        onDataBound(data);
                    }
                };
            }

            @Override
            public void onLoadMore() {
                new AsyncLoadHelper(self, binding.recyclerView, false) {
                    @Override
                    public Object loadData() {
                        // The last shown visitor's tms is the paging cursor; this relies on the
                        // adapter holding at least one item.
                        long lastTms = adapter.mData.get(adapter.mData.size() - 1).tms;
                        return service.getVisitor(lastTms);
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        VisitorBean result = (VisitorBean) data;
                        // Only rows are appended here; visitorBean, the counts and the footer keep
                        // their first-page values.
                        adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, result.list);
                    }
                };
            }

        });
        adapter = new VisitorAdapter(self);
        binding.recyclerView.setAdapter(adapter);

        // 开通vip提示
        footerView = View.inflate(this, R.layout.view_visitor_vip_open_footer, null);
        footerView.findViewById(R.id.load_more_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice uses vip_status from the last first-page response; the payment page
                // is opened with the "访客记录" stats label.
                if (visitorBean.vip_status) {
                    WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                } else {
                    WebRouter.getInstance().openUrlWithStats(self, HttpManager.buildUrl("app/vip_pay_v600/main.html"), "访客记录");
                }
            }
        });
        adapter.addFooterView(footerView);
    }

    @Override
    public void onViewReady() {
        // fetchData supplies this load, requesting tms 0 like a refresh.
        loadAsync(null, false, 0, "居然还没有人看过你，在资料中多上传些照片试试");
    }

    @Override
    public Object fetchData() {
        return service.getVisitor(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must exist before initView, which reads binding.recyclerView.
        binding = ActivityVisitorBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first bind, since onViewReady already starts that load; afterwards
        // every resume reloads the first page.
        if (visitorBean != null) {
            loadAsync(null, false, 0, "居然还没有人看过你，在资料中多上传些照片试试");
        }
    }
}
