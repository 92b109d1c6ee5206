/*
 * Shows a shop of gifts that can be sent to the user whose uid arrives in the launching intent,
 * and carries out the send. checkIntent rejects a missing uid, onPreInit fixes the row height,
 * onViewReady starts loading, and onDataBound turns the List<GiftItem> returned by fetchData into
 * rows of three tappable slots. Tapping a slot opens showGiftDialog, where the count, total price
 * and points are kept in step. Its give button checks the gold balance, then sends on a pool
 * thread, records chat messages and a conversation summary, and refreshes the gold label back on
 * the UI thread.
 */
package com.qk.qingka.module.gift;

import android.content.Intent;
import unnamed.AppUtils;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeActivity;

import java.util.List;

import unnamed.ChatMessage;
import unnamed.GiftItem;
import unnamed.GiftManager;
import com.qk.qingka.module.profile.ProfileBean;
import com.qk.qingka.im.conversation.ConversationBean;
import unnamed.ConversationManager;
import unnamed.ChatMsgManager;
import unnamed.MessageActionCallback;
import unnamed.ToastUtil;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.TaskUtil;
import com.qk.qingka.main.account.MyInfo;
import unnamed.MiscUtils;

public class GiftShopActivity extends MyActivity {
	private int itemHeight;
	private LinearLayout giftContainer;
	private TextView goldText;

	private GiftManager giftManager = GiftManager.getInstance();

	/**
	 * Receiver of every gift sent from this screen; set in checkIntent, and only a nonzero value
	 * lets the screen continue.
	 */
	private long targetUid;
	/**
	 * Receiver name and avatar URL from the intent; either may be absent, in which case the send
	 * thread fills both from the receiver's profile before building the conversation summary.
	 */
	private String receiverName;
	private String receiverHeadUrl;

	@Override
	public boolean checkIntent(Intent arg) {
		// A missing "uid" extra yields 0, which is treated as invalid: the screen shows an error
		// toast, finishes and returns false.
		targetUid = arg.getLongExtra("uid", 0);
		if (targetUid == 0) {
			ToastUtil.show("情咖号错误");
			finish();
			return false;
		}
		receiverName = arg.getStringExtra("name");
		receiverHeadUrl = arg.getStringExtra("head");
		return true;
	}

	@Override
	public void initView() {
		showTitleWithData("礼物商城", R.drawable.btn_gift_charge);

		goldText = (TextView) findViewById(R.id.tv_gold);
		giftContainer = (LinearLayout) findViewById(R.id.v_list);
	}

	protected void showEmptyView() {
		showEmptyView(null, R.drawable.ic_list_gift_no, "暂无商品");
	}

	@Override
	public void onClickTopRight(View v) {
		// The title's top-right button, set with the charge icon in initView, leads to recharging
		// gold.
		openActivity(ChargeActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_gift_shop);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read the balance each time the screen returns, so gold added in ChargeActivity shows
		// without reloading the list.
		goldText.setText(Integer.toString(MyInfo.gold));
	}

	@Override
	public void onPreInit() {
		// Row height is a third of the screen width less 40dp, plus 10dp; for example, on a 1080px
		// screen where dp2px(40) is 120 and dp2px(10) is 30, it is 960/3 + 30 = 350px.
		itemHeight = (ScreenUtil.screenWidth - ScreenUtil.dp2px(40)) / 3 + ScreenUtil.dp2px(10);
	}

	@Override
	public void onViewReady() {
		loadAsync(null);
	}

	@Override
	protected Object fetchData() {
		return giftManager.getShopGifts(targetUid);
	}

	@Override
	public void onDataBound(Object data) {
		List<GiftItem> list = (List<GiftItem>) data;
		goldText.setText(Integer.toString(MyInfo.gold));

		View itemV;
		int size = list.size();
		// Gifts are laid out three per row
		int i = size / 3;
		// Round the row count up: 7 gifts give 7/3 = 2 full rows plus one for the remainder, 3
		// rows in all.
		if (size % 3 > 0) {
			i++;
		}
		int k = 0;
		for (int j = 0; j < i; j++) {
			itemV = View.inflate(activity, R.layout.item_gift_shop, null);
			// Row j starts at gift 3j, and since the row count is size/3 rounded up, 3j is always
			// below size, so the first slot always has a gift.
			k = j * 3;
			final GiftItem gift = list.get(k);
			((TextView) itemV.findViewById(R.id.tv_name_1)).setText(gift.name);
			((TextView) itemV.findViewById(R.id.tv_price_1)).setText(Integer.toString(gift.price));
			ImageUtil.loadSimple((SimpleDraweeView) itemV.findViewById(R.id.iv_icon_1), gift.iconUrl);
			// Each slot's listener captures its own final gift, so a tap opens the dialog for
			// exactly that gift.
			itemV.findViewById(R.id.v_item_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGiftDialog(gift);
				}
			});
			k++;

			// The second and third slots are filled and made visible only when the list reaches
			// that far; in the last row of 7 gifts only the first slot (index 6) is filled.
			if (k < size) {
				final GiftItem nextGift = list.get(k);
				((TextView) itemV.findViewById(R.id.tv_name_2)).setText(nextGift.name);
				((TextView) itemV.findViewById(R.id.tv_price_2)).setText(Integer.toString(nextGift.price));
				ImageUtil.loadSimple((SimpleDraweeView) itemV.findViewById(R.id.iv_icon_2), nextGift.iconUrl);
				View slotView = itemV.findViewById(R.id.v_item_2);
				slotView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showGiftDialog(nextGift);
					}
				});
				slotView.setVisibility(View.VISIBLE);
			}
			k++;

			if (k < size) {
				final GiftItem nextGift = list.get(k);
				((TextView) itemV.findViewById(R.id.tv_name_3)).setText(nextGift.name);
				((TextView) itemV.findViewById(R.id.tv_price_3)).setText(Integer.toString(nextGift.price));
				ImageUtil.loadSimple((SimpleDraweeView) itemV.findViewById(R.id.iv_icon_3), nextGift.iconUrl);

				View slotView = itemV.findViewById(R.id.v_item_3);
				slotView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showGiftDialog(nextGift);
					}
				});
				slotView.setVisibility(View.VISIBLE);
			}
			giftContainer.addView(itemV);
			// The height is set after addView, once the container has given the row its layout
			// params.
			itemV.getLayoutParams().height = itemHeight;
		}
	}

	/**
	 * Builds and shows the send dialog for one gift; an exception while building it is printed,
	 * and the dialog is then not shown.
	 */
	private void showGiftDialog(final GiftItem gift) {
		try {
			// Quick check against the price of one unit: if even one cannot be afforded, a
			// recharge prompt is shown instead of the dialog.
			if (MyInfo.gold < gift.price) {
				new ConfirmDialog(activity, true, null, "余额不足，请充值", "取消", "充值", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openActivity(ChargeActivity.class);
					}
				}, true).show();
				return;
			}
			final BaseDialog dialog = new BaseDialog(activity, true, R.layout.dialog_gift_give);
			dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			((TextView) dialog.findViewById(R.id.tv_name)).setText(gift.name);
			final TextView priceText = (TextView) dialog.findViewById(R.id.tv_price);
			priceText.setText(Integer.toString(gift.price));

			ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_pic), gift.iconUrl);
			final TextView pointsText = (TextView) dialog.findViewById(R.id.tv_points);
			// Each gold spent earns ten points
			pointsText.setText("积分 +" + gift.price * 10);

			// Count starts at 1, matching the one-unit price and points already shown.
			final EditText countEdit = (EditText) dialog.findViewById(R.id.et_count);
			countEdit.setText("1");
			countEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// An emptied box is replaced by "0"; setText fires this watcher again, and
					// that second pass prices the 0.
					if (s.length() == 0) {
						countEdit.setText("0");
						countEdit.setSelection(1);
						return;
					}
					int i;
					if (s.toString().startsWith("0")) {
						// Strip the leading zero
						if (s.length() > 1) {
							// For example "05" becomes "5", and the next pass of the watcher
							// prices 5.
							countEdit.setText(s.toString().substring(1));
							countEdit.setSelection(s.length() - 1);
							return;
						}
						// Only "0" itself reaches here, and it sets both totals to 0.
						i = Integer.parseInt(s.toString());
						priceText.setText(Integer.toString(gift.price * i));
						pointsText.setText("积分 +" + i * gift.price * 10);
						return;
					}

					// At most three digits
					if (s.length() > 3) {
						// Four or more digits are replaced by "999", which the next watcher pass
						// prices.
						countEdit.setText("999");
						return;
					}
					// Recompute totals from the typed count: price 5 with count 3 shows 15 gold
					// and 积分 +150.
					i = Integer.parseInt(s.toString());
					priceText.setText(Integer.toString(gift.price * i));
					pointsText.setText("积分 +" + i * gift.price * 10);
				}
			});
			countEdit.clearFocus();
			dialog.findViewById(R.id.iv_reduce).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int number = Integer.parseInt(countEdit.getText().toString());
					// The minus button stops at 1 and updates the labels itself, as well as
					// through the watcher that setText triggers.
					if (number > 1) {
						countEdit.setText(Integer.toString(--number));
						countEdit.setSelection(countEdit.length());
						priceText.setText(Integer.toString(gift.price * number));
						pointsText.setText("积分 +" + number * gift.price * 10);
					}
				}
			});
			dialog.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int number = Integer.parseInt(countEdit.getText().toString());
					// The plus button stops at 999, the same cap the watcher applies to typed
					// input.
					if (number < 999) {
						countEdit.setText(Integer.toString(++number));
						countEdit.setSelection(countEdit.length());
						priceText.setText(Integer.toString(gift.price * number));
						pointsText.setText("积分 +" + number * gift.price * 10);
					}
				}
			});
			final EditText contentEdit = (EditText) dialog.findViewById(R.id.et_content);
			// The note box appears only for gifts that allow a message; its text is still read on
			// send even when hidden.
			contentEdit.setVisibility(gift.canAttachMessage ? View.VISIBLE : View.GONE);

			dialog.findViewById(R.id.btn_give).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.hideActivityKeyboard(activity);
					final int i = Integer.parseInt(countEdit.getText().toString());
					// A count of 0, as left when the box was cleared, stops with a prompt.
					if (i == 0) {
						ToastUtil.show("请输入数量");
						return;
					}
					// The full total, price times count, is checked here, since the earlier check
					// covered only one unit.
					if (gift.price * i > MyInfo.gold) {
						new ConfirmDialog(activity, true, null, "余额不足，请充值", "取消", "充值", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openActivity(ChargeActivity.class);
							}
						}, true).show();
						return;
					}

					// The dialog closes, and the loading message stays up until the worker thread
					// dismisses it.
					dialog.cancel();
					showLoadingMessage("赠送中...");

					ThreadPoolUtil.execute(new Runnable() {
						@Override
						public void run() {
							// Fetch the receiver's name and avatar if they were not passed in
							if (TextUtils.isEmpty(receiverName) || TextUtils.isEmpty(receiverHeadUrl)) {
								ProfileBean info = ProfileDataManager.getInstance().getProfileBasic(targetUid, false);
								// Without a profile the send is abandoned before sendGift is
								// called.
								if (info == null) {
									ToastUtil.show("获取收礼人信息失败");
									dismissLoadingDialog();
									return;
								} else {
									receiverName = info.name;
									receiverHeadUrl = info.head;
								}
							}
							final String content = contentEdit.getText().toString();
							// Messages and the conversation are recorded only when sendGift
							// reports success; the gold label is refreshed either way.
							if (giftManager.sendGift(targetUid, gift.id, i, content)) {
								final String giftContent = "送礼[" + gift.name + "]";
								// Points for the whole send: price 5 and count 3 give 5 * 10 * 3 =
								// 150.
								final int points = gift.price * 10 * i;
								ChatMessage giftMessage = new ChatMessage(targetUid, 0, 0, MiscUtils.getServerTime(), 5, 1, true,
										giftContent, gift.iconUrl, "", 0, gift.name + " x" + i, "+" + points);
								ChatMsgManager.getInstance().sendMsg(giftMessage);
								// Push the message into the open chat with the receiver, if any
								if (ChatMsgManager.getInstance().chatListeners != null
										&& ChatMsgManager.getInstance().currentChatId == targetUid) {
									EventLogger.logEvent("ok_sendgift_sucess_from_chat");
									try {
										// A listener that throws is logged, and the loop ends
										// there, so listeners after it do not receive the message.
										for (MessageActionCallback listener : ChatMsgManager.getInstance().chatListeners) listener.onNewMessage(giftMessage);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								ChatMessage textMessage;
								if (!TextUtils.isEmpty(content)) {
									textMessage = new ChatMessage(targetUid, 0, 0, MiscUtils.getServerTime(), 1, 1, true, content, "",
											"", 0, "", "");
									ChatMsgManager.getInstance().sendMsg(textMessage);
									if (ChatMsgManager.getInstance().chatListeners != null
											&& ChatMsgManager.getInstance().currentChatId == targetUid) {
										try {
											for (MessageActionCallback listener : ChatMsgManager.getInstance().chatListeners) listener.onNewMessage(textMessage);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else {
									// With no note, the gift message itself becomes the
									// conversation's latest message.
									textMessage = giftMessage;
								}
								// The summary preview is the note when one was typed, otherwise
								// the "送礼[name]" text.
								ConversationBean summary = new ConversationBean(textMessage.conversationUid, 0, textMessage.cmId,
										receiverName, receiverHeadUrl, content.length() > 0 ? content : giftContent, textMessage.cmId, textMessage.state, "");
								ConversationManager.getInstance().updateConversation(summary);
								ChatMsgManager.getInstance().notifyConversationCallbacks(0, targetUid);
							}
							// The label is a view, so it is updated on the UI thread, showing
							// MyInfo.gold as it stands after the send.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									goldText.setText(Integer.toString(MyInfo.gold));
								}
							});
							dismissLoadingDialog();
						}
					});
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
