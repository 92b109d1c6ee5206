/*
 * Shows an anchor's radio profile as a list whose header holds the profile, live replays, specials
 * and program list, with the programs as list rows. checkIntent builds a stub radioInfo from the
 * launching intent, initView builds the views, and onViewReady loads the full profile on a pool
 * thread and fills the header on the UI thread. The radioInfo field is shared by every later step:
 * it is replaced by the loaded object, and paging, onResume, onActivityResult and the click
 * handlers read its uid and programs. More programs are fetched after the last loaded id, onResume
 * refreshes the follow state, and the top bar fades with the header's scroll position.
 */
package com.qk.qingka.module.radio;

import android.content.Context;
import unnamed.ImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.CallConstants;
import unnamed.ChannelDataManager;
import unnamed.TimeFormatter;
import unnamed.FollowManager;
import unnamed.LiveReplay;
import unnamed.ProgramAdapter;
import unnamed.RadioInfo;
import unnamed.Special;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;
import unnamed.ActivityRouter;

public class RadioInfoActivity extends MyActivity {

	private RadioInfo radioInfo;
	/**
	 * Kept apart from radioInfo so onResume can restore the renew label and onActivityResult can
	 * set it after a purchase without reloading the profile.
	 */
	private boolean dhFanPurchased;
	private ChannelDataManager repository = ChannelDataManager.getInstance();

	@Override
	public boolean checkIntent(Intent intent) {
		// A missing or zero uid is rejected with a toast and false; otherwise the stub carries the
		// uid that onViewReady loads by, and the intent name serves as the title until the load
		// finishes.
		radioInfo = new RadioInfo();
		radioInfo.uid = intent.getLongExtra("uid", 0);
		if (radioInfo.uid == 0) {
			ToastUtil.show("情咖号错误");
			return false;
		}
		radioInfo.title = intent.getStringExtra("name");
		return true;
	}

	private View topBgView;
	private ImageView backIcon;
	private TextView titleText;
	private View headerView;
	private SimpleDraweeView coverImage;
	private SimpleDraweeView headImage;
	private TextView nameText;
	private ImageView anchorTypeIcon;
	private View fansView;
	private TextView fansNameText;
	private TextView fansCountText;
	private View authView;
	private TextView authText;
	private TextView introText;
	private View introMoreView;
	private View dhFanView;
	private TextView dhFanText;
	private LinearLayout liveReplayLayout;
	private View liveReplayMoreView;
	private LinearLayout specialLayout;
	private View specialMoreView;
	private View programView;
	private XListView listView;
	private ProgramAdapter adapter;
	private Button followButton;

	@Override
	public void initView() {
		setTopTitle(radioInfo.title);
		topBgView = findViewById(R.id.v_top_bg);
		backIcon = (ImageView) findViewById(R.id.v_back);
		titleText = (TextView) findViewById(R.id.tv_title);

		// The header is inflated on its own and attached with addHeaderView below, so it scrolls
		// together with the program rows.
		headerView = LayoutInflater.from(this).inflate(R.layout.view_radio_head, null);
		coverImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_cover);
		ScreenUtil.adaptLayoutParams(coverImage.getLayoutParams(), 0, 420);

		headImage = (SimpleDraweeView) headerView.findViewById(R.id.iv_head);
		nameText = (TextView) headerView.findViewById(R.id.tv_name);
		anchorTypeIcon = (ImageView) headerView.findViewById(R.id.iv_anchor_type);
		fansView = headerView.findViewById(R.id.v_fans);
		fansView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header stays in the list after a failed load, which leaves radioInfo null.
				if (radioInfo == null) return;
				startActivity(new Intent(RadioInfoActivity.this, FansActivity.class).putExtra("uid", radioInfo.uid));
			}
		});
		fansNameText = (TextView) headerView.findViewById(R.id.tv_fans_name);
		fansCountText = (TextView) headerView.findViewById(R.id.tv_fans);
		authView = headerView.findViewById(R.id.v_auth);
		// These sections start hidden; onViewReady shows each one only when the loaded data has
		// content for it.
		authView.setVisibility(View.GONE);
		authText = (TextView) headerView.findViewById(R.id.tv_auth);
		introText = (TextView) headerView.findViewById(R.id.tv_intro);
		introMoreView = headerView.findViewById(R.id.v_intro_more);
		introMoreView.setVisibility(View.GONE);
		dhFanView = headerView.findViewById(R.id.v_dhfan);
		dhFanView.setVisibility(View.GONE);
		dhFanText = (TextView) headerView.findViewById(R.id.tv_dhfan);
		liveReplayLayout = (LinearLayout) headerView.findViewById(R.id.v_live_replay);
		liveReplayLayout.setVisibility(View.GONE);
		liveReplayMoreView = headerView.findViewById(R.id.v_live_replay_more);
		specialLayout = (LinearLayout) headerView.findViewById(R.id.v_special);
		specialLayout.setVisibility(View.GONE);
		specialMoreView = headerView.findViewById(R.id.v_special_more);
		programView = headerView.findViewById(R.id.v_program);

		listView = (XListView) findViewById(R.id.xlistview);
		// Pull-to-load stays off until onViewReady finds at least one program, so onLoadMore never
		// looks up the last element of an empty list.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		adapter = new ProgramAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View v) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Fade the top bar in or out depending on how far the header has scrolled
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While the header is the first visible item and its top is above -90dp (scrolled
				// up less than 90dp), the bar is transparent; otherwise it is opaque. For example,
				// a header top at -50dp gives the transparent bar, while -120dp or a
				// firstVisibleItem of 1 gives the opaque bar. The title colour serves as the state
				// flag (black means opaque, white means transparent), so each fade runs once per
				// change rather than on every scroll event.
				if (firstVisibleItem == 0 && view.getChildAt(0).getTop() > ScreenUtil.dp2px(-90)) {
					if (titleText.getCurrentTextColor() == 0xff000000) {
						// Each animation is created on first use and reused; the fields are
						// declared near the end of the class.
						if (fadeOutAnimation == null) {
							fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
							fadeOutAnimation.setDuration(300);
						}
						topBgView.startAnimation(fadeOutAnimation);
						topBgView.setVisibility(View.GONE);
						backIcon.setImageResource(R.drawable.ic_back_white);
						titleText.setTextColor(0xffffffff);
					}
				} else {
					if (titleText.getCurrentTextColor() == 0xffffffff) {
						if (fadeInAnimation == null) {
							fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
							fadeInAnimation.setDuration(300);
						}
						topBgView.setVisibility(View.VISIBLE);
						topBgView.startAnimation(fadeInAnimation);
						backIcon.setImageResource(R.drawable.ic_back);
						titleText.setTextColor(0xff000000);
					}
				}
			}
		});
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onLoadMore() {
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						// Runs on a pool thread and asks for the programs that follow the id of
						// the last one already loaded.
						final List more = repository.getMorePrograms(radioInfo.channelId, radioInfo.programs.get(radioInfo.programs.size() - 1).id);
						MiscUtils.runWithMinDuration500(this);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null result leaves the list and paging unchanged, while an
								// empty result ends paging with a "no more content" toast.
								if (more != null) {
									if (more.size() > 0) {
										radioInfo.programs.addAll(more);
										adapter.notifyDataSetChanged();
									} else {
										ToastUtil.show("无更多内容");
										listView.setPullLoadEnable(false);
									}
								}
								// Called in every case so the footer leaves its loading state.
								listView.stopLoadMore();
							}
						});
					}
				});
			}

			@Override
			public void onRefresh() {
			}
		});
		listView.addHeaderView(headerView);

		followButton = (Button) findViewById(R.id.btn_follow);
		// Stays hidden until the loaded follow status, or the refresh in onResume, decides to show
		// it.
		followButton.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutView(R.layout.activity_radio_info);
	}

	@Override
	public void onViewReady() {
		// The loading dialog is dismissed from the worker whether the load succeeds or fails.
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Replaces the stub with the loaded profile; a failed load leaves the field null,
				// so nothing below runs and only the dialog is dismissed.
				radioInfo = repository.getRadioInfo(radioInfo.uid);
				if (radioInfo != null) {
					dhFanPurchased = radioInfo.dhFanPurchased;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							titleText.setText(radioInfo.title);

							ImageUtil.loadPlain(coverImage, radioInfo.coverUrl);
							ImageUtil.loadHeadCircle(headImage, radioInfo.headUrl);
							nameText.setText(radioInfo.anchorName);
							// Only indices from 1 to the table length minus one set an icon; for
							// example, anchorType 0 or a value past the table leaves the view
							// unchanged.
							if (radioInfo.anchorType > 0 && radioInfo.anchorType < CallConstants.ANCHOR_TYPE_ICONS.length) {
								anchorTypeIcon.setImageResource(CallConstants.ANCHOR_TYPE_ICONS[radioInfo.anchorType]);
							}
							// Falls back to a default fans label when the anchor has no custom
							// fans name.
							fansNameText.setText(TextUtils.isEmpty(radioInfo.fansName) ? "粉丝" : radioInfo.fansName);
							fansCountText.setText(Integer.toString(radioInfo.fansCount));
							if (!TextUtils.isEmpty(radioInfo.authInfo)) {
								authText.setText("情咖认证：" + radioInfo.authInfo);
								authView.setVisibility(View.VISIBLE);
							}
							introText.setText(radioInfo.intro);
							// Text longer than two lines is clipped to two, and a "more" control
							// appears that expands the text to full height and then hides itself.
							if (introText.getLineCount() > 2) {
								introText.setMaxLines(2);
								introMoreView.setVisibility(View.VISIBLE);
								introMoreView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										introText.setMaxLines(Integer.MAX_VALUE);
										view.setVisibility(View.GONE);
									}
								});
							}
							if (radioInfo.hasDhFan) {
								dhFanView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										startActivity(new Intent(activity, DHFanBuyActivity.class)
												.putExtra("uid", radioInfo.uid)
												.putExtra("name", radioInfo.anchorName)
												.putExtra("head", radioInfo.headUrl)
												.putExtra("stats","ok_bigfans_sucess_from_radio"));
									}
								});
								dhFanView.setVisibility(View.VISIBLE);
								// The label shows renew if the fan badge was already bought, and
								// claim otherwise.
								dhFanText.setText(dhFanPurchased ? "续费铁杆粉丝" : "领取专属勋章");
							}
							if (radioInfo.liveReplays != null) {
								int size = radioInfo.liveReplays.size();
								if (size > 0) {
									// At most two replays appear inline; with more, a "more" link
									// opens the full list. For example, 5 replays give 2 rows plus
									// the link, while 2 replays give 2 rows and no link.
									if (size > 2) {
										liveReplayMoreView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												startActivity(new Intent(activity, LiveRepalyActivity.class).putExtra("uid", radioInfo.uid));
											}
										});
										liveReplayMoreView.setVisibility(View.VISIBLE);
										size = 2;
									} else {
										liveReplayMoreView.setVisibility(View.GONE);
									}
									LiveReplay liveReplay;
									for (int i = 0; i < size; i++) {
										liveReplay = radioInfo.liveReplays.get(i);
										View view = View.inflate(activity, R.layout.item_live_replay, null);
										ImageUtil.loadPlain((SimpleDraweeView) view.findViewById(R.id.iv_icon), liveReplay.cover);
										((TextView) view.findViewById(R.id.tv_title)).setText(liveReplay.title);
										((TextView) view.findViewById(R.id.tv_time)).setText(TimeFormatter.format(liveReplay.time, "yyyy-MM-dd"));
										// The divider is hidden on the last inline row only.
										view.findViewById(R.id.v_line).setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
										view.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												ToastUtil.show("直播回放");
											}
										});
										liveReplayLayout.addView(view);
									}
									liveReplayLayout.setVisibility(View.VISIBLE);
								}
							}
							if (radioInfo.specials != null) {
								int size = radioInfo.specials.size();
								if (size > 0) {
									// Uses the same two-row limit as the replays; the "more" link
									// passes the anchor details to the full specials list.
									if (size > 2) {
										specialMoreView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												Intent intent = new Intent(activity, SpecialActivity.class);
												intent.putExtra("uid", radioInfo.uid);
												intent.putExtra("name", radioInfo.anchorName);
												intent.putExtra("head", radioInfo.headUrl);
												intent.putExtra("fans_name", radioInfo.fansName);
												startActivity(intent);
											}
										});
										specialMoreView.setVisibility(View.VISIBLE);
										size = 2;
									} else {
										specialMoreView.setVisibility(View.GONE);
									}
									for (int i = 0; i < size; i++) {
										final Special special = radioInfo.specials.get(i);
										View view = View.inflate(activity, R.layout.item_special, null);
										ImageUtil.loadPlain((SimpleDraweeView) view.findViewById(R.id.iv_icon), special.cover);
										((TextView) view.findViewById(R.id.tv_name)).setText(special.name);
										((TextView) view.findViewById(R.id.tv_title)).setText("更新至：" + special.updateTime);
										view.findViewById(R.id.v_line).setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
										view.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												// Opens the chosen special's programs, passing its
												// id and name together with the anchor details.
												Intent intent = new Intent(activity, SpecialProgramActivity.class);
												intent.putExtra("id", special.id);
												intent.putExtra("title", special.name);
												intent.putExtra("uid", radioInfo.uid);
												intent.putExtra("name", radioInfo.anchorName);
												intent.putExtra("head", radioInfo.headUrl);
												intent.putExtra("fans_name", radioInfo.fansName);
												startActivity(intent);
											}
										});
										specialLayout.addView(view);
									}
									specialLayout.setVisibility(View.VISIBLE);
								}
							}
							// Programs are shown, and paging is enabled, only when the list is
							// non-empty, which is what onLoadMore's last-element lookup requires.
							if (radioInfo.programs != null && radioInfo.programs.size() > 0) {
								programView.setVisibility(View.VISIBLE);
								adapter.setData(radioInfo.uid, radioInfo.anchorName, radioInfo.headUrl, radioInfo.fansName, radioInfo.programs);
								adapter.notifyDataSetChanged();
								listView.setPullLoadEnable(true);
							} else {
								programView.setVisibility(View.GONE);
							}
							// The button is shown only on another user's profile whose follow
							// status is 1.
							if (radioInfo.uid != MyInfo.getUid() && radioInfo.followStatus == 1) {
								followButton.setVisibility(View.VISIBLE);
							}
						}
					});
				}
				dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than OK are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				// A purchase counts only when the returned uid matches this profile; it switches
				// the label to renew and keeps that state for onResume.
				if (data.getLongExtra("uid", 0) == radioInfo.uid) {
					dhFanPurchased = true;
					dhFanText.setText("续费铁杆粉丝");
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when the profile is the user's own, when the load failed and left radioInfo
		// null, or when the uid is not positive.
		if (radioInfo != null && radioInfo.uid > 0 && radioInfo.uid != MyInfo.getUid()) {
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					final int followStatus = FollowManager.getInstance().getFollowStatus(radioInfo.uid);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again on the UI thread because the field can change between
							// the worker call and this runnable.
							if (radioInfo != null) {
								try {
									radioInfo.followStatus = followStatus;
									// Status 0 or 1 shows the follow button, and any higher status
									// hides it.
									followButton.setVisibility(radioInfo.followStatus <= 1 ? View.VISIBLE : View.GONE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			});
		}
		// Reapplies the renew label on every resume once a purchase is known.
		if (dhFanPurchased) dhFanText.setText("续费铁杆粉丝");
	}

	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;

	public void onClickFollow(View view) {
		// Follows this anchor through TaskUtil with true; the runnable passed in hides the follow
		// button.
		TaskUtil.follow(activity, radioInfo.uid, true, new Runnable() {
			@Override
			public void run() {
				followButton.setVisibility(View.GONE);
			}
		}, null);
	}

	public void onClickHead(View view) {
		// radioInfo is null after a failed load, while this entry stays on screen.
		if (radioInfo == null) return;
		ActivityRouter.openProfileByName(radioInfo.uid, radioInfo.anchorName);
	}

}
