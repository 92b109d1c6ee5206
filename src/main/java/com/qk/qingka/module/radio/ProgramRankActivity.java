/*
 * Shows the reward (tip) ranking for one program and lets the user send a gold reward. onViewReady
 * fetches the top-10 list on a worker thread. showRankList treats the first returned entry as the
 * current user's own rank and renders the rest as rows. The reward amount is either a random
 * preset or a number typed after onClickRandom opens the input. A successful reward re-fetches the
 * ranking and redraws it, and one specific failure code opens the charge page instead.
 */
package com.qk.qingka.module.radio;

import android.content.Context;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeActivity;

import java.util.List;

import unnamed.ProgramManager;
import unnamed.RankItem;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;
import unnamed.ActivityRouter;

public class ProgramRankActivity extends MyActivity {

	private long programId;
	private int programTime, rewardAmount;
	private boolean isMyProgram;
	private String coverUrl;
	private SimpleDraweeView coverImage;
	private TextView countText, myRankText, goldText;
	private LinearLayout rankContainer;
	private View promptView, bottomView, myRankView;
	private EditText goldInput;
	private List<RankItem> rankList;
	private ProgramManager rankManager = ProgramManager.getInstance();

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentLayout(R.layout.activity_program_rank);
	}

	@Override
	public boolean checkIntent(Intent intent) {
		programId = intent.getLongExtra("id", 0);
		if (programId == 0) {
			ToastUtil.show("节目号错误");
			finish();
			return false;
		} else {
			programTime = intent.getIntExtra("time", 0);
			coverUrl = intent.getStringExtra("url");
			isMyProgram = intent.getBooleanExtra("isMyProgram", false);
			// Once the program id is present, the remaining validation is left to the base class
			// result.
			return super.checkIntent(intent);
		}
	}

	@Override
	protected void initView() {
		showTitleMessage("打赏榜");
		coverImage = (SimpleDraweeView) findViewById(R.id.iv_cover);
		ImageUtil.loadSimple(coverImage, TaskUtil.getImageUrl(coverUrl));
		countText = (TextView) findViewById(R.id.tv_count);
		rankContainer = (LinearLayout) findViewById(R.id.v_rank_list);
		promptView = (View) findViewById(R.id.v_prompt);
		promptView.setVisibility(View.GONE);
		bottomView = (View) findViewById(R.id.v_bottom);
		bottomView.setVisibility(View.GONE);
		myRankView = (View) findViewById(R.id.v_my_rank);
		myRankView.setVisibility(View.GONE);
		myRankText = (TextView) findViewById(R.id.tv_my_rank);
		goldText = (TextView) findViewById(R.id.tv_gold);
		goldInput = (EditText) findViewById(R.id.et_gold);
		goldInput.setVisibility(View.GONE);
	}

	@Override
	public void onViewReady() {
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			public void run() {
				rankList = rankManager.getRankList(programId, MyInfo.getUid(), 10);
				if (rankList == null) {
					// On a null result the views set up in initView stay hidden; the loading
					// dialog is dismissed either way.
					ToastUtil.show("加载失败");
				} else {
					if (rankList.size() == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								countText.setText("暂无人打赏");
								myRankText.setText("你还未打赏");
								// With no rewards yet, a random preset from
								// AppUtils.randomInRange(1, 50) is offered so the reward button
								// works without typing.
								rewardAmount = AppUtils.randomInRange(1, 50);
								goldText.setText(rewardAmount + "金币");
								myRankView.setVisibility(View.VISIBLE);
								bottomView.setVisibility(View.VISIBLE);
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								showRankList();
							}
						});
					}
				}
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Removing index 0 mutates rankList, so each call needs a freshly fetched list; onClickReward
	 * re-fetches before calling this again. With a fetched list of 4, the user's own entry is
	 * split off and 3 rows are drawn, so the count line reads 3 donors.
	 */
	protected void showRankList() {
		// the first entry holds the current user's own rank
		final RankItem myRankItem = rankList.remove(0);
		if (myRankItem.gold == 0) {
			myRankText.setText("你还未打赏");
		} else {
			myRankText.setText("你打赏了" + myRankItem.gold + "金币  " + (myRankItem.rank > 0 ? "排名第" + myRankItem.rank : "未进入前100名"));
		}
		rewardAmount = AppUtils.randomInRange(1, 50);
		goldText.setText(rewardAmount + "金币");
		myRankView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);

		int size = rankList.size();
		countText.setText("已有" + size + "人打赏");
		rankContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			final RankItem item = rankList.get(i);
			View itemView = View.inflate(activity, R.layout.item_program_rank, null);
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ActivityRouter.openProfileByName(item.uid, item.name);
				}
			});
			// Positions 0 to 2 get medal icons and later ones a printed number, so the fourth row
			// shows "4".
			switch (i) {
			case 0:
				((ImageView) itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_program_rank_1);
				break;
			case 1:
				((ImageView) itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_program_rank_2);
				break;
			case 2:
				((ImageView) itemView.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_program_rank_3);
				break;
			default:
				((TextView) itemView.findViewById(R.id.tv_rank)).setText(Integer.toString(i + 1));
				break;
			}
			SimpleDraweeView headImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
			ImageUtil.loadHeadCircle(headImage, item.head);
			if (i >= 3) {
				headImage.setBackgroundResource(0);
			}
			((TextView) itemView.findViewById(R.id.tv_name)).setText(item.name);
			((TextView) itemView.findViewById(R.id.tv_gold)).setText(item.gold + "金币");

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ScreenUtil.dp2px(60));
			rankContainer.addView(itemView, layoutParams);
		}
		// The prompt shows only when the manager's total rankCount exceeds the 10 rows requested.
		promptView.setVisibility(rankManager.rankCount > 10 ? View.VISIBLE : View.GONE);
	}

	public void onClickRandom(View view) {
		myRankView.setVisibility(View.GONE);
		// Zeroing the preset means a reward now requires a typed amount; leaving the input empty
		// keeps rewardAmount at 0 and triggers the amount prompt.
		rewardAmount = 0;
		goldInput.setText("");
		String[] hints = new String[] { "帅的人都打赏了88金币", "168  一路发发发", "有钱就是任性 188金币赏了！", "365个金币365天的思念", "升华革命友谊 就选520金币",
				"来波888 祝福主播发发发", "1314 给你一生一世的支持", "还有比1888金币更真挚的吗" };
		goldInput.setHint(hints[AppUtils.randomInRange(0, hints.length - 1)]);
		goldInput.setVisibility(View.VISIBLE);
		AppUtils.showKeyboard(goldInput);
	}

	public void onClickReward(View view) {

		if (isMyProgram) {
			ToastUtil.show("不能给自己打赏哦");
			return;
		}

		// Typed input overrides the preset only while the input is visible: "88" gives 88, while
		// text that is not a valid int, such as "abc" or a value beyond int range, gives 0 and is
		// rejected below.
		if (goldInput.getVisibility() == View.VISIBLE) {
			if (goldInput.length() > 0) {
				try {
					rewardAmount = Integer.valueOf(goldInput.getText().toString());
				} catch (NumberFormatException e) {
					rewardAmount = 0;
				}
			}
		}
		if (rewardAmount == 0) {
			ToastUtil.show("请输入打赏金额");
			return;
		}

		AppUtils.hideActivityKeyboard(activity);
		showLoadingMessage("打赏中...");

		ThreadPoolUtil.execute(new Runnable() {
			public void run() {

				int state = rankManager.reward(programId, rewardAmount, programTime);

				// State 1 is success; any other code except -170101 just dismisses the dialog with
				// no message.
				if (state == 1) {
					rankList = rankManager.getRankList(programId, MyInfo.getUid(), 10);
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.show("打赏成功");
							goldInput.setVisibility(View.GONE);
							if (rankList != null && rankList.size() > 0) {
								showRankList();
							}
						}
					});

				} else if (state == -170101) {
					// not enough gold: open the charge page
					progressDialog.cancel();
					openActivity(ChargeActivity.class);
				}
				dismissLoadingDialog();
			}
		});
	}
}
