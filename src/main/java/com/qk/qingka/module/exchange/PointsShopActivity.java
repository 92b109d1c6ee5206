/*
 * Points shop screen that lists redeemable items three per row and lets the user exchange points
 * for one. beforeLoad computes the row height from the screen width, and fetchData returns
 * PointsRepository's item list. onDataBound shows the balance and inflates one row per group of
 * three, wiring each cell's click to confirmExchange. confirmExchange checks MyInfo.points, asks
 * for confirmation, then either calls exchange on a pool thread or opens PointsZfbActivity for
 * payout details. The top-right button opens the exchange history page.
 */
package com.qk.qingka.module.exchange;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.PointsRepository;
import unnamed.PointsItem;
import unnamed.WebRouter;
import unnamed.ToastUtil;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.UrlBuilder;
import unnamed.MyInfo;

/** 积分商城页面 */
public class PointsShopActivity extends MyActivity {

    private PointsRepository repository = PointsRepository.getInstance();

    private View pointsPanel;
    private TextView pointsView;
    private LinearLayout listLayout;
    private int itemHeight;

    private void confirmExchange(final PointsItem item) {

        // Balance and price are both in points and equal values pass, e.g. 100 points can redeem
        // an item priced 100.
        if (MyInfo.points < item.price) {
            ToastUtil.show("积分不足");
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(this, true, null, "您将兑换" + item.desc
                + "。奖品会在15个工作日内发送您的钱袋，请留意“我的钱袋”通知", "取消", "确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Type 0 is exchanged directly. Type 1 first needs payout details, so it
                        // opens PointsZfbActivity with the uid, pid and name extras that screen
                        // requires. Any other type does nothing after confirmation.
                        switch (item.type) {
                            case 0:
                                showProgressMessage("正在兑换，请稍候...");
                                ThreadPoolUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Passes null as extra data, unlike the JSON account sent
                                        // by the payout screen; progress is hidden whatever
                                        // exchange returns.
                                        repository.exchange(MyInfo.getUid(), item.id, null);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 1:// 支付宝
                                Intent intent = new Intent(activity, PointsZfbActivity.class);
                                // PointsZfbActivity rejects a uid of 0 or a negative pid, so both
                                // must be set here.
                                intent.putExtra("uid", MyInfo.getUid());
                                intent.putExtra("pid", item.id);
                                intent.putExtra("name", item.name);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }, true);
        dialog.show();
    }

    @Override
    protected Object fetchData() {
        return repository.getItemList();
    }

    @Override
    public void onViewReady() {
        startLoadWithEmptyHint(null, false, 0, "暂无商品");
    }

    @Override
    public void onDataBound(Object data) {

        pointsView.setText(Integer.toString(MyInfo.points));
        pointsPanel.setVisibility(View.VISIBLE);

        // The cast relies on fetchData returning getItemList's list; an empty list yields zero
        // rows.
        List<PointsItem> shopList = (List<PointsItem>) data;// 强制类型转换
        int size = shopList.size();
        // 每行3个商品
        int groupSize = size / 3;
        // Rounds the row count up: 7 items give 7 / 3 = 2 with remainder 1, so 3 rows, and the
        // last row holds only index 6.
        if (size % 3 > 0) {
            groupSize++;
        }

        for (int i = 0; i < groupSize; i++) {

            View itemView = View.inflate(activity, R.layout.item_points_shop, null);
            // 填充第1个商品的数据
            int index = i * 3;// 当前组的第1个商品索引
            // Each row starts at index i * 3, which the rounding keeps below size, so the first
            // cell of a row is always filled.
            final PointsItem item1 = shopList.get(index);
            TextView name1 = (TextView) itemView.findViewById(R.id.tv_name_1);
            name1.setText(item1.name);
            TextView price1 = (TextView) itemView.findViewById(R.id.tv_price_1);
            price1.setText(Integer.toString(item1.price));
            SimpleDraweeView v1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon_1);
            ImageUtil.loadSimple(v1, item1.icon);
            View item1View = itemView.findViewById(R.id.v_item_1);
            // The listener captures this row's own final item1, so each cell confirms its own
            // item.
            item1View.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmExchange(item1);
                }
            });
            // 填充第2个商品的数据
            ++index;
            // Cells two and three are filled and made visible only when their index exists;
            // otherwise they keep the layout's own visibility, so a short last row shows fewer
            // items.
            if (index < size) {
                final PointsItem item2 = shopList.get(index);
                TextView name2 = (TextView) itemView.findViewById(R.id.tv_name_2);
                name2.setText(item2.name);
                TextView price2 = (TextView) itemView.findViewById(R.id.tv_price_2);
                price2.setText(Integer.toString(item2.price));
                SimpleDraweeView v2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon_2);
                ImageUtil.loadSimple(v2, item2.icon);
                View item2View = itemView.findViewById(R.id.v_item_2);
                item2View.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmExchange(item2);
                    }
                });
                item2View.setVisibility(View.VISIBLE);
            }
            // 填充第3个商品的数据
            ++index;
            if (index < size) {
                final PointsItem item3 = shopList.get(index);
                TextView name3 = (TextView) itemView.findViewById(R.id.tv_name_3);
                name3.setText(item3.name);
                TextView price3 = (TextView) itemView.findViewById(R.id.tv_price_3);
                price3.setText(Integer.toString(item3.price));
                SimpleDraweeView v3 = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon_3);
                ImageUtil.loadSimple(v3, item3.icon);
                View item3View = itemView.findViewById(R.id.v_item_3);
                item3View.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmExchange(item3);
                    }
                });
                item3View.setVisibility(View.VISIBLE);
            }
            // 添加到容器当中
            listLayout.addView(itemView);
            // The row was inflated with no parent and gets default layout params only from
            // addView, so its height can be set only after adding it.
            LayoutParams params = itemView.getLayoutParams();
            params.height = itemHeight;
        }
    }

    @Override
    protected void beforeLoad() {
        // Three cells share the screen width minus 40dp, plus 10dp; e.g. a 1080px screen at 3x
        // density gives (1080 - 120) / 3 + 30 = 350px per row.
        itemHeight = (ScreenUtil.screenWidth - ScreenUtil.dp2px(40)) / 3 + ScreenUtil.dp2px(10);
    }

    @Override
    public void onClickTopRight(View view) {
        // The history page URL carries the current user's id as a uid query parameter.
        String url = UrlBuilder.build("wap/item/get_my_item_list.htm") + "?uid="
                + MyInfo.getUid();
        WebRouter.getInstance().openUrlWithTitle(activity, url, "兑换记录");
    }

    @Override
    public void initView() {

        setTopTitleAndRightIcon("积分商城", R.drawable.btn_points_record);

        pointsPanel = findViewById(R.id.v_points);
        pointsPanel.setVisibility(View.VISIBLE);
        pointsView = (TextView) findViewById(R.id.tv_points);
        listLayout = (LinearLayout) findViewById(R.id.v_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_points_shop);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads MyInfo.points each time the screen comes back to the front, so the shown
        // balance updates without reloading the list.
        pointsView.setText(Integer.toString(MyInfo.points));
    }
}
