/*
 * Shows the user's dedicated-fan page: a header with the user's avatar and name, a column of medal
 * fans, and a contact list that can load more entries. initView looks up the header's views while
 * the header is still detached. onViewReady then loads fan data on a pool thread and posts message
 * codes that handleUiMessage turns into visibility and title changes. It also posts a task that
 * fills the fan column before adding the header to the list, and it opens DHFanOpenActivity when
 * the feature is not open. Renewals started from a fan row come back through onActivityResult,
 * which updates that row's day count in place.
 */
package com.qk.qingka.module.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.view.xlist.XListView;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ActivityRouter;
import unnamed.ContactListAdapter;
import unnamed.HttpManager;
import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

public class DHFanActivity extends MyActivity {
    /**
     * Shared repository instance; the screen reads its name, isOpen, medalFanList and contactList
     * after loadFansInfo or loadMoreContacts has run.
     */
    public UserInfoRepository model = UserInfoRepository.getInstance();
    public SimpleDraweeView avatarView;
    public View headerView;
    public XListView listView;
    public TextView nameText;
    public LinearLayout fanListLayout;
    public LinearLayout emptyLayout;
    public ContactListAdapter adapter;
    /**
     * Codes that onViewReady and onResume send through uiHandler for handleUiMessage; each
     * show/hide pair toggles one view, and MSG_NOT_OPEN and MSG_OPENED switch the header between
     * its two title states.
     */
    public final int MSG_SHOW_FAN_TIP = 0x01;
    public final int MSG_HIDE_FAN_TIP = 0x02;
    public final int MSG_SHOW_CONTACT_TIP = 0x03;
    public final int MSG_HIDE_CONTACT_TIP = 0x04;
    public final int MSG_SHOW_EMPTY = 0x05;
    public final int MSG_HIDE_EMPTY = 0x06;
    public final int MSG_NOT_OPEN = 0x07;
    public final int MSG_OPENED = 0x09;
    /**
     * Request code for the renewal screen; onActivityResult acts only on this code, and only with
     * RESULT_OK.
     */
    public final int REQUEST_CODE_RENEW = 10;
    public TextView hintText, emptyTipText, titleView;
    public TextView incomeButton, editNameButton;
    /**
     * Fan whose renew button was last tapped; onActivityResult adds the renewed days to this
     * object, so it must be set before a renewal result arrives.
     */
    public DHFanListInfo selectedFan;

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Codes not listed here have no effect beyond what the superclass did with them.
        switch (msg.what) {
            case MSG_HIDE_FAN_TIP:
                emptyTipText.setVisibility(View.GONE);
                break;
            case MSG_SHOW_FAN_TIP:
                emptyTipText.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDE_CONTACT_TIP:
                hintText.setVisibility(View.GONE);
                break;
            case MSG_SHOW_CONTACT_TIP:
                hintText.setVisibility(View.VISIBLE);
                break;
            case MSG_SHOW_EMPTY:
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDE_EMPTY:
                emptyLayout.setVisibility(View.GONE);
                break;
            // Not opened: income button shown, edit button hidden, and the title reset to plain
            // left-aligned text with no background or padding; the income button opens the fan
            // record page, passing the income-explanation page as its extra link.
            case MSG_NOT_OPEN:
                incomeButton.setVisibility(View.VISIBLE);
                editNameButton.setVisibility(View.GONE);
                titleView.setBackgroundResource(0);
                titleView.setPadding(0, 0, 0, 0);
                titleView.setGravity(Gravity.LEFT);
                titleView.setText("未开通");
                titleView.setTextColor(getResources().getColor(R.color.or_d3));
                incomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebRouter.getInstance().openUrlWithJump(activity,
                                HttpManager.buildUrl("app/fan/fan_record.html"), "铁粉记录", "收益说明", HttpManager.buildUrl("app/fan/income_directions.html"), "我的收益说明");
                    }
                });
                break;
            // Opened: the reverse layout, with the title boxed, centered, padded 18dp on the left
            // and showing model.name; the edit button passes that name as the "name" extra, which
            // DHFanNameActivity reads in checkIntent.
            case MSG_OPENED:
                incomeButton.setVisibility(View.GONE);
                editNameButton.setVisibility(View.VISIBLE);
                titleView.setBackgroundResource(R.drawable.me_bg_dialog_box);
                titleView.setPadding(ScreenUtil.dp2px(18), 0, 0, 0);
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(model.name);
                titleView.setTextColor(getResources().getColor(R.color.or_60));
                editNameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
    public void onClick(View v) {
                        startActivity(new Intent(activity, DHFanNameActivity.class).putExtra("name", model.name));
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.me_la_dhfan);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the name and opened state each time the screen comes back to the front, so a
        // name held in model after another screen is shown; an empty name leaves the current title
        // alone.
        if (!TextUtils.isEmpty(model.name))
            titleView.setText(model.name);
        if (model.isOpen)
            uiHandler.sendEmptyMessage(MSG_OPENED);
    }

    @Override
    public void initView() {
        showTitleWithData("铁杆粉丝", R.drawable.ic_live_me_ask);
        // The header is inflated detached and its child views are found inside it; it is added to
        // the list only in onViewReady, after the fan rows exist.
        headerView = View.inflate(this, R.layout.me_la_dhfan_header, null);
        listView = (XListView) findViewById(R.id.list_view);
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.avatarView);
        nameText = (TextView) headerView.findViewById(R.id.txt_name);
        fanListLayout = (LinearLayout) headerView.findViewById(R.id.fan_list_011_layout);
        emptyTipText = (TextView) headerView.findViewById(R.id.txt_fan_contact_yang);
        hintText = (TextView) headerView.findViewById(R.id.txt_fan_contact_zhong);
        titleView = (TextView) headerView.findViewById(R.id.txt_my_dhfan_name_title);
        incomeButton = (TextView) headerView.findViewById(R.id.txt_me_dhfan_income);
        editNameButton = (TextView) headerView.findViewById(R.id.txt_me_dhfan_name_change);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.layout_qundiannull);
        // listview
        listView.setPullRefreshEnable(false);
        // Loading more stays off until onViewReady finds a non-empty contact list; refresh is
        // never enabled here, so onRefresh is left empty.
        listView.setPullLoadEnable(false);
        adapter = new ContactListAdapter(self);
        listView.setAdapter(adapter);

        ImageUtil.loadHeadCircle(avatarView, MyInfo.getProfile().head);
        nameText.setText(MyInfo.getProfile().name);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
    public void onRefresh() {
            }

            @Override
    public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
    public void run() {
                        // Runs on a pool thread; a null result only stops the loading state, an
                        // empty list shows a toast and disables further loads, and a non-empty
                        // list is handed to the adapter.
                        final List contacts = model.loadMoreContacts();
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
    public void run() {
                                if (contacts != null) {
                                    if (contacts.size() > 0) {
                                        adapter.setContacts(contacts);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.show("无更多内容");
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                                // Runs for every outcome, null included, so the list never stays
                                // in its loading state.
                                listView.stopRefreshLoad();
                            }
                        });

                    }
                });
            }
        });
    }

    @Override
    public void onViewReady() {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Tips and the empty view are updated only when loadFansInfo succeeds; with 0
                // medal fans and 0 contacts both tips are hidden and the empty layout shown, while
                // any non-empty list hides it.
                if (model.loadFansInfo(MyInfo.getUid())) {
                    if (model.medalFanList.size() == 0) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_FAN_TIP);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_SHOW_FAN_TIP);
                    }

                    if (model.contactList.size() == 0) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_CONTACT_TIP);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_SHOW_CONTACT_TIP);
                    }

                    if (model.contactList.size() == 0 && model.medalFanList.size() == 0) {
                        uiHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_HIDE_EMPTY);
                    }
                }
                // Checked even when loadFansInfo fails, so the header always ends in one of the
                // two title states; when not open, the opening screen is launched on top.
                if (model.isOpen) {
                    uiHandler.sendEmptyMessage(MSG_OPENED);
                } else {
                    uiHandler.sendEmptyMessage(MSG_NOT_OPEN);
                    openActivity(DHFanOpenActivity.class);
                }

                // Posted after the messages above on the same uiHandler queue; fan rows go into
                // fanListLayout before addHeaderView so the header is attached with its rows in
                // place, and paging is enabled only when there is at least one contact.
                uiHandler.post(new Runnable() {
                    @Override
    public void run() {
                        if (null != model.medalFanList && model.medalFanList.size() > 0) {
                            int size = model.medalFanList.size();
                            for (int i = 0; i < size; i++) {
                                // True only for the last index hides that row's divider; with 3
                                // fans, rows 0 and 1 keep it and row 2 drops it.
                                addFanItem(model.medalFanList.get(i), i == size - 1);
                            }
                        }
                        listView.addHeaderView(headerView);
                        if (null != model.contactList && model.contactList.size() > 0) {
                            adapter.setContacts(model.contactList);
                            listView.setPullLoadEnable(true);
                        }
                    }
                });
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Builds one fan row and appends it to fanListLayout, so it needs initView to have run first.
     */
    public final void addFanItem(final DHFanListInfo fan, boolean last) {
        View view = View.inflate(activity, R.layout.common_la_video_contact_list_item, null);
        TextView nameField = (TextView) view.findViewById(R.id.txt_name);
        nameField.setText(fan.name);
        TextView valueField = (TextView) view.findViewById(R.id.txt_val);
        valueField.setText(fan.medal);
        View renewButton = view.findViewById(R.id.txt_me_dhfan_renewal);
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
    public void onClick(View v) {
                // Remembered so the result handler knows whose day count to increase.
                selectedFan = fan;
                ActivityRouter.openDhfanBuyForResult(activity, fan.uid, 0, REQUEST_CODE_RENEW);
            }
        });
        SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.item_vh_head_view);
        ImageUtil.loadHeadCircle(iconView, fan.head);
        TextView dayView = (TextView) view.findViewById(R.id.txt_dhfan_fuwuqi);
        // Tagged with the uid, boxed as a Long, so onActivityResult can find this label from the
        // uid the renewal returns.
        dayView.setTag(fan.uid);
        // Zero or negative days show the expired label; a fan with 5 days shows a 5-day count.
        if (fan.day <= 0) {
            dayView.setText("已过期");
        } else {
            dayView.setText("有效天数：" + fan.day + "天");
        }

        if (last) {
            view.findViewById(R.id.item_line).setVisibility(View.GONE);
        }

        // Tapping the row opens the fan's profile by uid and name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
    public void onClick(View v) {
                ActivityRouter.openProfileByName(fan.uid, fan.name);
            }
        });
        fanListLayout.addView(view);
    }

    @Override
    public void onClickTopRight(View v) {
        WebRouter.getInstance().openUrlWithTitle(activity,
                HttpManager.buildUrl("app/qk_fresh/fans_qa.html"), "铁杆粉丝 Q&A");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; for a renewal, a missing uid or day extra
        // defaults to 0 and the result is dropped.
        if(resultCode!= Activity.RESULT_OK)return;
        if (requestCode == REQUEST_CODE_RENEW) {
            int day = data.getIntExtra("day", 0);
            long uid = data.getLongExtra("uid", 0);
            if (uid <= 0 || day <= 0) return;
            // A fan with 3 days renewed for 30 now shows 33 days; the label is looked up by the
            // returned uid.
            selectedFan.day += day;
            TextView textView = (TextView) fanListLayout.findViewWithTag(uid);
            textView.setText("有效天数：" + selectedFan.day + "天");
        }
    }
}
