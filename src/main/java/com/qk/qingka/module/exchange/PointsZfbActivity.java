/*
 * Collects a payout account and real name for a points item that needs them, then submits the
 * exchange. checkIntent reads the user id, product id and product name passed by
 * PointsShopActivity, and initView shows the name and binds the two inputs. onClickSubmit
 * validates both fields, then sends them as JSON to PointsRepository.exchange on a ThreadPoolUtil
 * thread.
 */
package com.qk.qingka.module.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PointsRepository;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;

/** 商品兑换——支付宝输入 */
public class PointsZfbActivity extends MyActivity {

    private PointsRepository repository = PointsRepository.getInstance();
    private long userId;
    private long productId;
    private String productName;

    private EditText accountInput;
    private EditText nameInput;

    @Override
    public boolean checkIntent(Intent intent) {

        this.userId = intent.getLongExtra("uid", 0L);
        // 0 is the default when "uid" is missing, so a missing or zero id closes the screen with a
        // toast.
        if (this.userId == 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }

        this.productId = intent.getLongExtra("pid", -1L);
        // The default -1 marks a missing "pid"; any negative id is rejected, while 0 is accepted.
        if (this.productId < 0) {
            ToastUtil.show("商品错误");
            finish();
            return false;
        }

        this.productName = intent.getStringExtra("name");

        return true;
    }

    @Override
    public void initView() {

        setTopTitleAndRightIcon("积分商品兑换", R.drawable.btn_points_record);

        TextView productView = (TextView) findViewById(R.id.tv_product_name);
        productView.setText(productName);
        accountInput = (EditText) findViewById(R.id.et_account);
        nameInput = (EditText) findViewById(R.id.et_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_points_zfb);
    }

    public void onClickSubmit(View view) {

        final String account = accountInput.getText().toString();
        // The account is checked before the name, so an empty account is reported first, and
        // nothing is sent until both fields are non-empty.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show("请输入支付宝账号");
            return;
        }

        final String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入真实姓名");
            return;
        }

        showProgressMessage("正在兑换，请稍候...");

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The account goes under key "act" and the name under "name" in the extra data
                    // passed to exchange.
                    JSONObject data = new JSONObject();
                    data.put("act", account);
                    data.put("name", name);
                    boolean success = repository.exchange(userId, productId, data);
                    hideProgress();
                    // The screen closes only on success; on failure it stays open with the inputs
                    // kept, so the user can submit again.
                    if (success) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
