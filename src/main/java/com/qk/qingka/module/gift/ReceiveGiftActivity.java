/*
 * Lists the gifts received by a user, three per row, each with its name, icon and count.
 * checkIntent takes the uid from the intent, defaulting to the current user, and that choice also
 * picks the title. computeItemHeight sets the row height, and fillGiftList lays out the
 * List<ReceivedGiftItem> that loadListData returns. The slots carry no click handlers.
 */
package com.qk.qingka.module.gift;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.GiftManager;
import unnamed.ReceivedGiftItem;
import unnamed.ScreenUtil;
import unnamed.MyInfo;

public class ReceiveGiftActivity extends MyActivity {
	private int itemHeight;
	private LinearLayout giftContainer;

	private GiftManager giftManager = GiftManager.getInstance();

	private long targetUid;

	@Override
	public boolean checkIntent(Intent arg) {
		// Without a "uid" extra the screen shows the signed-in user's own gifts; unlike the shop,
		// no uid value is rejected.
		targetUid = arg.getLongExtra("uid", MyInfo.getUid());
		return true;
	}

	@Override
	public void initView() {
		showTitleMessage(targetUid == MyInfo.getUid() ? "我的礼物" : "收到的礼物");
		giftContainer = (LinearLayout) findViewById(R.id.v_list);
	}

	@Override
	protected void showEmptyView() {
		configEmptyView(null, false, 0, "未收到任何礼物");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_gift_received);
	}

	@Override
	protected void computeItemHeight() {
		// Same row height as the gift shop: one third of the screen width less 40dp, plus 10dp.
		itemHeight = (ScreenUtil.screenWidth - ScreenUtil.dp2px(40)) / 3 + ScreenUtil.dp2px(10);
	}

	@Override
	protected Object loadListData() {
		return giftManager.getReceivedGifts(targetUid);
	}

	@Override
	protected void fillGiftList(Object data) {
		List<ReceivedGiftItem> list = (List<ReceivedGiftItem>) data;

		ReceivedGiftItem gift;
		View itemV;
		int size = list.size();
		// Gifts are laid out three per row
		int i = size / 3;
		// Rows round up, so 4 gifts make 2 rows, the second holding only index 3, in its first
		// slot.
		if (size % 3 > 0) {
			i++;
		}
		int k = 0;
		for (int j = 0; j < i; j++) {
			itemV = View.inflate(activity, R.layout.item_gift, null);
			k = j * 3;
			gift = list.get(k);
			((TextView) itemV.findViewById(R.id.tv_name_1)).setText(gift.name);
			((TextView) itemV.findViewById(R.id.tv_count_1)).setText("X " + gift.count);
			ImageUtil.loadSimple((SimpleDraweeView) itemV.findViewById(R.id.iv_icon_1), gift.iconUrl);
			k++;

			// The second and third slots are filled and made visible only when a gift exists for
			// them.
			if (k < size) {
				gift = list.get(k);
				((TextView) itemV.findViewById(R.id.tv_name_2)).setText(gift.name);
				((TextView) itemV.findViewById(R.id.tv_count_2)).setText("X " + gift.count);
				ImageUtil.loadSimple((SimpleDraweeView) itemV.findViewById(R.id.iv_icon_2), gift.iconUrl);
				itemV.findViewById(R.id.v_item_2).setVisibility(View.VISIBLE);
			}
			k++;

			if (k < size) {
				gift = list.get(k);
				((TextView) itemV.findViewById(R.id.tv_name_3)).setText(gift.name);
				((TextView) itemV.findViewById(R.id.tv_count_3)).setText("X " + gift.count);
				ImageUtil.loadSimple((SimpleDraweeView) itemV.findViewById(R.id.iv_icon_3), gift.iconUrl);
				itemV.findViewById(R.id.v_item_3).setVisibility(View.VISIBLE);
			}
			giftContainer.addView(itemV);
			// The height is applied after addView, when the row has layout params from the
			// container.
			itemV.getLayoutParams().height = itemHeight;
		}
	}
}
