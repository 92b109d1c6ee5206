/*
 * Lists the gifts the user has received, taken from the shared GiftManager singleton.
 * Pull-to-refresh is wired to GiftListListener, and load-more stays off until showGifts finds a
 * non-empty list. Taps on an item open either the gift shop or the sender's profile, depending on
 * the type reported.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;
import com.qk.qingka.module.gift.GiftShopActivity;
import com.qk.qingka.module.gift.ReceiverGiftActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.GiftManager;
import unnamed.GiftListListener;
import unnamed.GiftItem;
import unnamed.GiftAdapter;
import unnamed.ToastUtil;
import unnamed.ItemClickListener;

public class ReceiveGiftActivity extends MyActivity implements ItemClickListener {

	/**
	 * This is the shared singleton, so changes to its gifts list, such as in onRelease, are
	 * visible to every other user of it.
	 */
	private GiftManager giftManager = GiftManager.getInstance();

	private XListView listView;
	private GiftAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_receive_gift);
	}
	
	@Override
	protected void initData() {
		setupTopBar("收到的礼物", true, R.drawable.btn_record_gift);
		
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		// Load-more is turned on in showGifts only once there is at least one gift.
		listView.setPullLoadEnable(false);
		adapter = new GiftAdapter(this, handler, this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new GiftListListener(this));
	}
	
	@Override
	protected void initListeners() {
		// Gifts already loaded are shown at once, without waiting for a fresh fetch.
		if (giftManager.isLoaded()) {
			showGifts();
		}
		
		listView.c();
	}
	
	public void showGifts() {
		try {
			if (giftManager.gifts.size() == 0) {
				ToastUtil.show("还没有收到礼物");
				// With no gifts, pull-to-refresh is also disabled.
				listView.setPullRefreshEnable(false);
			} else {
				adapter.setData(giftManager.gifts);
				adapter.notifyDataSetChanged();
				listView.setPullLoadEnable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onBackPressedHook() {
		openActivity(ReceiverGiftActivity.class);
	}

	@Override
	public void onItemClick(int position, int type) {
		GiftItem item = (GiftItem) adapter.getItem(position);
		// Type 1 opens the gift shop with the sender's details, and type 2 opens the sender's
		// profile. Other values do nothing.
		switch (type) {
		case 1:
			Intent intent = new Intent(this, GiftShopActivity.class);
			intent.putExtra("uid", item.uid);
			intent.putExtra("name", item.name);
			intent.putExtra("head", item.head);
			intent.putExtra("sex", item.sex);
			startActivity(intent);
			break;

		case 2:
			intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("uid", item.uid);
			intent.putExtra("name", item.name);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onRelease() {
		// The shared list is emptied and dropped, so later readers of giftManager.gifts find null.
		if (giftManager.gifts != null) {
			giftManager.gifts.clear();
			giftManager.gifts = null;
		}
	}
}
