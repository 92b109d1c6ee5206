package com.qk.qingka.module.live.room;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.qk.qingka.module.live.LivePreviewCommentActivity;
import com.qk.qingka.module.live.LiveSignActivity;
import com.qk.qingka.module.live.LiveSkinChangeActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.view.LiveVolumView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftItem;
import unnamed.GiftResult;
import unnamed.LinkUser;
import unnamed.LiveManager;
import unnamed.MicrophoneUtil;
import unnamed.ItemClickListener;
import unnamed.OrderLauncher;
import unnamed.ResultCallback;
import unnamed.SignResult;
import unnamed.ThreadPoolUtil;
import unnamed.EventLogger;
import unnamed.ToastUtil;
import unnamed.MyInfo;

public class LiveModeViewNormal extends LiveModeView {
	private LiveManager roomApi2 = LiveManager.getInstance();
	
	private boolean chargeRequested;
	private TextView callApplyCountText;
	private TextView callLabel;
	private ImageView callIcon;
	private ImageView coverBadge;
	private List<LiveVolumView> volumeViews;
	private View micHintView2;
	private View anchorMuteView;

	@Override
	protected void refreshVolumeViews() {
		for (LiveVolumView v : volumeViews) {
			// A null tag is passed as null, because String.valueOf would turn it into the text
			// "null".
			updateVolumeView(v, v.getTag()==null?null:String.valueOf(v.getTag()));
		}
	}
	
	@Override
    protected void updateCallButton() {
    	// Checked in priority order, so a live anchor always gets the pick-user button whatever
    	// the link flags say.
    	if (isLiving) {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_select);
    		callApplyCountText.setText((roomInfo.fansCount)+"人");
    		callLabel.setText("选人");
    	} else if (isLinking) {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_close);
    		callApplyCountText.setText("");
    		callLabel.setText("离开热线");
    	} else if (isApplyingLink) {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_cancel);
    		callApplyCountText.setText("");
    		callLabel.setText("取消");
    	} else {
    		callIcon.setImageResource(com.qk.qingka.R.drawable.ic_live_call_apply);
    		callApplyCountText.setText("");
    		callLabel.setText("参与热线");
    	}
    }

	
	@Override
	protected synchronized void onClickGift(GiftItem item) {
		if (!isAvailable()) return;
		if (sending || item == null || item.gift == null) {
			return;
		}
		
		if (isLiving) {
			ToastUtil.show("不能给自己送礼呦~");
			return;
		}
		
		// A type 1 gift goes to charging only when it has no free uses left, so gold 100, price
		// 200 and freeCount 1 still sends. Other types compare the balance with totalPrice().
		if (item.type == 1 && MyInfo.gold < item.gift.price && item.gift.freeCount == 0
				|| item.type > 1 && MyInfo.gold < item.totalPrice()) {
			launchActivity(ChargeActivity.class);
			chargeRequested = false;
			return;
		}
		
		if (superGiftLimited) {
			// The bound is inclusive, so a total of exactly 500 is blocked.
			if (item.totalPrice() >= 500) {
				ToastUtil.show("已限制超管赠送500金币以上的礼物\n长按送礼弹框中的余额数可解除限制");
				return;
			}
			if (MyInfo.getUid() == 20001) {
				ToastUtil.show("已限制超管20001赠送礼物\n长按送礼弹框中的余额数可解除限制");
				return;
			}
		}
		
		// An ownerUid of 0 or below means the gift can go to any anchor.
		if (item.gift.ownerUid > 0 && item.gift.ownerUid != roomInfo.uid) {
			ToastUtil.show("该礼物不属于当前主播哦~");
			return;
		}
		item.setTarget(roomInfo.uid, roomInfo.nickname);
		giftAdapter = item;
		sending = true;
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				
				final GiftResult result = roomApi2.sendGift(item.targetUid, item.gift.id, item.type, false);
				if (result!=null) {
					EventLogger.logEvent("ok_gift_sucess_from_livehouse");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// Code -7 leads to the same charge screen as the local balance
								// check above.
								if (result.code()==-7) {
									launchActivity(ChargeActivity.class);
									chargeRequested = false;
									return;
								}
								if (result.isSuccess()) {
									onGiftSent();
									// 刷新礼物界面
									if (item.type == 1) {
										// Only type 1 gifts use free counts, and the count never
										// drops below zero.
										if (item.gift.freeCount>0) {
											item.gift.freeCount--;
										}
									}
									if (boxDialog != null && boxDialog.isShowing() && item.index >=0) {
										// Slot label order: remaining free uses, then price while
										// stock lasts, otherwise hidden.
										if (item.gift.freeCount>0) {
											countTexts[item.index].setText("免费"+item.gift.freeCount+"次");
											countTexts[item.index].setVisibility(View.VISIBLE);
											cachedBackgrounds[item.index].setVisibility(View.VISIBLE);
										} else if (item.gift.stock > 0) {
											countTexts[item.index].setText(Integer.toString(item.gift.price));
											countTexts[item.index].setVisibility(View.VISIBLE);
											cachedBackgrounds[item.index].setVisibility(View.VISIBLE);
										} else {
											countTexts[item.index].setVisibility(View.GONE);
											cachedBackgrounds[item.index].setVisibility(View.GONE);
										}
										
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				
				// Cleared on the worker thread right after posting the UI update, and also when
				// result is null, so a failed request does not block later sends.
				sending = false;
			}
		});
	}
	
	public void onClickSign(final View v) {
		if (!isAvailable()) return;
		// signState 1 signs in place over the network. Any other state opens LiveSignActivity with
		// request code 101.
		if (roomInfo.signState == 1) {
			EventLogger.logEvent("ok_bigfans_sucess_from_sign");
			v.setEnabled(false);
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					final SignResult signResult = roomApi2.sign(roomInfo.uid, 1, 0);
					
					// If the room is gone after the request, nothing is posted and the button
					// stays disabled.
					if (!isAvailable()) return;
					
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								if (signResult != null) {
									switch (signResult.code()) {
									case 1:
										{
											EventLogger.logEvent("ok_sign_sucess_from_livehouse");
											roomInfo.signState = 2;
											coverBadge.setImageResource(com.qk.qingka.R.drawable.btn_live_sign_s);
											if (signResult.rewardId > 0) {
												// A reward is queued as a LinkUser with giftId > 0,
												// which refreshChatState routes to showDragonDialog.
												// giftCount carries rewardType.
												LinkUser linkUser = new LinkUser();
												linkUser.giftId = signResult.rewardId;
												linkUser.giftCount = signResult.rewardType;
												linkUser.fromUid = MyInfo.getUid();
												linkUser.nickname = MyInfo.getProfile().nickname;
												linkUser.avatarUrl = MyInfo.getProfile().head;
												messageQueue.add(linkUser);
												resetUnread(false);
											} else if (signResult.callback != null) {
												signResult.callback.handle(liveActivity, 1, null);
											}
										}
										break;
									case -1001:
										{
											setRoomState(false);
											OrderLauncher.showDialog(liveActivity, roomInfo.fansName, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													joinFansGroup();
												}
											}).show();
										}
										break;
									// -1003 leaves the same signed state as success, with no
									// reward.
									case -1003:
										roomInfo.signState = 2;
										coverBadge.setImageResource(com.qk.qingka.R.drawable.btn_live_sign_s);
										break;
									}
								}
								v.setEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			
			return;
		}
		
		startActivityForResult(new Intent(liveActivity, LiveSignActivity.class)
		.putExtra("uid", roomInfo.uid)
		.putExtra("name", roomInfo.nickname)
		.putExtra("head", roomInfo.headUrl)
		.putExtra("fans_name", roomInfo.fansName)
		.putExtra("is_dhfan", roomInfo.isDhFan), 101);
	}
	
	public void onClickMore() {
		if (!isAvailable()) return;
		
		List<String> _items = new ArrayList<String>();
		_items.add("查看预告留言");
		_items.add("更换直播间皮肤");
		OrderLauncher.showMenu(liveActivity, true, 0, _items, new ItemClickListener() {
			@Override
			public void onItemClick(int listId, int itemId) {
				// itemId follows the order of _items: 0 is the preview comments, 1 is the skin
				// change with request code 102.
				switch (itemId) {
				case 0:
					if (roomInfo.previewId > 0) {
						startActivity(new Intent(liveActivity, LivePreviewCommentActivity.class)
						.putExtra("id", roomInfo.previewId));
					} else {
						ToastUtil.show("今日未发布预告");
					}
					break;
				case 1:
					startActivityForResult(new Intent(liveActivity, LiveSkinChangeActivity.class).putExtra("id", roomInfo.skinId), 102);
					break;
				}
			}
		}).show();
	}
	
	@Override
	protected synchronized void setAnchorMic(boolean isOn) {
		// isMicOn and the mute views change only when MicrophoneUtil reports success. A failure
		// leaves both as they were.
		if (isOn) {
			if (MicrophoneUtil.open()) {
				isMicOn = true;
				anchorMuteView.setVisibility(View.GONE);
				micHintView2.setVisibility(View.GONE);
				if (!MicrophoneUtil.isOpened()) {
					ToastUtil.show("已打开麦克风");
				}
			} else {
				ToastUtil.show("打开麦克风失败");
			}
		} else {
			if (MicrophoneUtil.close()) {
				isMicOn = false;
				anchorMuteView.setVisibility(View.VISIBLE);
				micHintView2.setVisibility(View.VISIBLE);
				if (!MicrophoneUtil.isOpened()) {
					ToastUtil.show("已关闭麦克风");
				}
			} else {
				ToastUtil.show("关闭麦克风失败");
			}
		}
	}
	
	@Override
	protected void refreshChatState() {
		try {
			// The compareAndSet lets only one queued message play at a time.
			if (isRunning.compareAndSet(false, true)) {
				// An empty queue releases the flag here. Other paths leave it set and call
				// resetUnread(true) instead.
				if (messageQueue.size()==0) {
					isRunning.set(false);
					return;
				}
				
				LinkUser linkUser = messageQueue.remove(0);

				if (linkUser.giftId>0) {
					showDragonDialog(linkUser);
				} else {
					if (!isReady) {
						resetUnread(true);
						return;
					}
					giftPlayer.play(linkUser, new ResultCallback() {
						@Override
						public void onResult(boolean result) {
							resetUnread(true);
						}
					});
				}
			}
		} catch (Exception e) {
			try {
				isRunning.set(false);
			} catch (Exception e2) {
			}
		}
	}

}
