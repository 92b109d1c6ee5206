/*
 * Shows a two-tab ranking screen in which a ViewPager holds two pull-to-refresh lists. Whenever a
 * page is shown, showPage sets the tab underline, applies any cached data and starts the first
 * refresh. Data for both pages sits in the shared RankCache singleton, and this activity empties
 * it in onRelease. Clicking a rank entry records it as targetRank and runs RankItemClickTask in
 * the thread pool. Clicking a gift sends it to that target with SendGiftTask, or opens the charge
 * screen when the gold balance is too low, and the static accessors let those separate listener
 * and task classes reach the activity's private views, adapters, handler and state.
 */
package com.qk.qingka.module.rank;

import android.app.Dialog;
import com.qk.lib.common.adapter.MyPagerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.MyActivity;
import com.qk.qingka.R;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiUrl;
import unnamed.ScreenUtil;
import unnamed.FirstPageRankAdapter;
import unnamed.FirstPageRefreshListener;
import unnamed.GiftAdapter;
import unnamed.GiftDialogChargeClickListener;
import unnamed.GiftDialogOutsideClickListener;
import unnamed.GiftInfo;
import unnamed.GiftManager;
import unnamed.RankCache;
import unnamed.RankItem;
import unnamed.RankItemClickTask;
import unnamed.RankPageChangeListener;
import unnamed.ItemClickListener;
import unnamed.RewardFirstClickListener;
import unnamed.SecondPageRankAdapter;
import unnamed.SecondPageRefreshListener;
import unnamed.SendGiftTask;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.WebPageLauncher;
import unnamed.ThreadPoolUtil;

public class RankActivity extends MyActivity implements ItemClickListener{
	private FirstPageRankAdapter firstPageAdapter;
	private SecondPageRankAdapter secondPageAdapter;
	/**
	 * One underline view per tab; showPage makes only the selected tab's line visible.
	 */
	private View[] menuLines;
	/**
	 * Index 0 comes from the page_rank_1 layout, while index 1 is built in code and is itself the
	 * second pager page.
	 */
	private XListView[] pageListViews;//RankPage1,2
	private ViewPager viewPager;
	private int startIndex;//启动到哪个页面
	/**
	 * Both arrays are indexed by page and allocated in initListeners; pageShown marks that cached
	 * data was applied, pageLoaded that the one automatic refresh was started.
	 */
	private boolean[] pageShown;//显示是否加载
	private boolean[] pageLoaded;//list是否加载
	private View followView;
	private View rewardView;
	private TextView followLeftText;
	private TextView followRightText;
	private SimpleDraweeView followHead;
	private Dialog giftDialog;//打榜Dialog
	private GiftAdapter giftAdapter;//打榜礼物列表的Adapter
	/**
	 * The rank entry last clicked on the first page; showGiftDialog measures the gap to first
	 * place from it, and outside classes read and replace it through getSelfRank and setSelfRank.
	 */
	private RankItem targetRank;
	/**
	 * Shared singleton, so lists cached here outlive the activity until onRelease clears them.
	 */
	private RankCache rankCache = RankCache.getInstance();
	
	//供外部回调类访问
	public static void showPageFromActivity(RankActivity activity,int index){
		activity.showPage(index);
	}
	/**
	 * Rebuilds the gift dialog from scratch, since showGiftDialog creates a new Dialog on every
	 * call.
	 */
	public static void refreshGiftDialog(RankActivity activity){
		activity.showGiftDialog();
	}
	public static View getFollowView(RankActivity activity){
		return activity.followView;
	}
	public static View getRewardView(RankActivity activity){
		return activity.rewardView;
	}
	public static TextView getFollowRightText(RankActivity activity){
		return activity.followRightText;
	}
	public static TextView getFollowLeftText(RankActivity activity){
		return activity.followLeftText;
	}
	public static SimpleDraweeView getFollowHead(RankActivity activity){
		return activity.followHead;
	}
	public static void startTargetActivity(RankActivity activity,Class c){
		activity.openActivity(c);
	}
	public static void launchActivity(RankActivity activity,Class c){
		activity.openActivity(c);
	}
	/**
	 * Returns the same handler as getMainHandler.
	 */
	public static Handler getPostHandler(RankActivity activity){
		return activity.handler;
	}
	public static RankCache getRankCache(RankActivity activity){
		return activity.rankCache;
	}
	public static RankItem getSelfRank(RankActivity activity){
		return activity.targetRank;
	}
	/**
	 * Stores the rank and hands the same object back, so callers can assign and use it in one
	 * expression.
	 */
	public static RankItem setSelfRank(RankActivity activity,RankItem rank){
		activity.targetRank=rank;
		return rank;
	}
	public static XListView [] getPageListViews(RankActivity activity){
		return activity.pageListViews;
	}
	public static Handler getMainHandler(RankActivity activity){
		return activity.handler;
	}
	public static FirstPageRankAdapter  getFirstPageAdapter(RankActivity activity){
		return activity.firstPageAdapter;
	}
	public static SecondPageRankAdapter getSecondPageAdapter(RankActivity activity){
		return activity.secondPageAdapter;
	}
	public static Dialog getGiftDialog(RankActivity activity){
		return activity.giftDialog;
	}
	@Override
	protected void initData() {
		setupTopBar("排行榜", true, R.drawable.btn_help);
		/****************************menu******************************/
		menuLines = new View[2];
		menuLines[0] = findViewById(R.id.v_menu_line_0);
		menuLines[1] = findViewById(R.id.v_menu_line_1);

		/****************************ViewPager******************************/
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		List<View> pages = new ArrayList<>();
		View pageFirst = View.inflate(self, R.layout.page_rank_1, null);
		pages.add(pageFirst);
		pageListViews = new XListView[2];
		pageListViews[0] = (XListView) pageFirst.findViewById(R.id.xlistview);
		// The second page has no layout file; the list view itself is added as the page.
		pageListViews[1] =new  XListView(self);
		pages.add(pageListViews[1]);
		viewPager.setAdapter(new MyPagerAdapter(pages));
		viewPager.a(new RankPageChangeListener(this));
		pageListViews[0].setPullRefreshEnable(true);
		pageListViews[0].setPullLoadEnable(false);
		pageListViews[0].setXListViewListener(new FirstPageRefreshListener(this));
		firstPageAdapter = new FirstPageRankAdapter(this, this);
		pageListViews[0].setAdapter(firstPageAdapter);
		
		followView = pageFirst.findViewById(R.id.v_follow);
		// The follow bar starts hidden; its views are exposed through the static getters so other
		// classes can fill and show it.
		followView.setVisibility(View.GONE);
		followLeftText = (TextView) pageFirst.findViewById(R.id.tv_follow_left);
		followRightText = (TextView) pageFirst.findViewById(R.id.tv_follow_right);
		followHead = (SimpleDraweeView) pageFirst
				.findViewById(R.id.iv_follow_head);
		rewardView = pageFirst.findViewById(R.id.v_reward);
		
		pageListViews[1].setPullRefreshEnable(true);
		pageListViews[1].setPullLoadEnable(false);
		secondPageAdapter = new SecondPageRankAdapter(this);
		pageListViews[1].setAdapter(secondPageAdapter);
		pageListViews[1].setXListViewListener(new SecondPageRefreshListener(this));
	}

	@Override
	protected void initListeners() {
		// showPage reads both arrays, so they must be allocated before the first page is shown.
		pageShown = new boolean[2];
		pageLoaded = new boolean[2];
		// Page 0 is already current, so setting it would not count as a page change, and showPage
		// is called directly; any other index is reached by moving the pager.
		if (startIndex == 0) {
			showPage(startIndex);
		} else {
			viewPager.setCurrentItem(startIndex);
		}
	}

	private void showPage(int i) {

		for (int j = 0; j < 2; j++) {
			if (j == i) {
				menuLines[j].setVisibility(View.VISIBLE);
			} else {
				menuLines[j].setVisibility(View.GONE);
			}
		}
		// Cached lists are applied only the first time a page is shown; later visits keep whatever
		// the adapter already holds.
		if (!pageShown[i]) {
			switch (i) {
			case 0:
				if (rankCache.hasFirstPageList()) {
					firstPageAdapter.setData(rankCache.firstPageList);
					firstPageAdapter.notifyDataSetChanged();
				}
				break;
			case 1:					
					if (rankCache.hasSecondPageList()){
						secondPageAdapter.setData(rankCache.secondPageList);
						secondPageAdapter.notifyDataSetChanged();
						}
			
				break;
			}
			pageShown[i] = true;
		}
		// Each page triggers one automatic pull-to-refresh, on its first showing; later refreshes
		// come from the user pulling the list.
		if(!pageLoaded[i]){
			pageLoaded[i]=true;
			pageListViews[i].startRefresh();
		}
	}
	
	private void showGiftDialog(){
		// offset is the popularity needed to pass the top entry of the first-page list by one,
		// e.g. 250 at the top and 100 for the target gives 151.
		int offset=((RankItem)firstPageAdapter.getItem(0)).popularity-targetRank.popularity+1;//比第一名差多少
		long goldId = 0;
		// Looks for the first gift priced at 1 gold; goldId stays 0 when none exists, which hides
		// the reward section below.
		Iterator<GiftInfo> it=GiftManager.getInstance().gifts.iterator();
		while(it.hasNext()){
			GiftInfo gift=it.next();
			if(gift.price==1){
				goldId=gift.id;
				break;
			}
		}
		// Rounds offset up to whole gold coins: with 10 popularity per gold, 151 gives 15 plus 1
		// for the remainder, so 16.
		int gold=offset/GiftManager.getInstance().popularityPerGold+ (offset%GiftManager.getInstance().popularityPerGold==0?0:1);//几个金币
		giftDialog = new Dialog(self, R.style.DialogTheme);
		Window window = giftDialog.getWindow();
			
		window.setContentView(R.layout.dialog_rank_gift);
		// No dimming behind the full-screen window.
		window.setDimAmount(0);
			//全屏
		window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		window.setWindowAnimations(R.style.DialogBottomAnim);
			
		giftDialog.findViewById(R.id.v_out).setOnClickListener(
					new GiftDialogOutsideClickListener(this));
			
		((TextView) giftDialog.findViewById(R.id.tv_my_gold)).setText(
					UserSession.getGold() + "金币");
		((TextView) giftDialog.findViewById(R.id.tv_popularity)).setText(" (1金币="
				+ GiftManager.getInstance().popularityPerGold
				+ "人气值)");
		giftDialog.findViewById(R.id.v_charge).setOnClickListener(
					new GiftDialogChargeClickListener(this));
			
		ListView listView = (ListView) giftDialog.findViewById(R.id.lv_list);
		giftAdapter = new GiftAdapter(this, this);
		giftAdapter.setData(GiftManager.getInstance().gifts);
		listView.setAdapter(giftAdapter);
		// With more than two gifts the list height is fixed at 210dp, so the list scrolls inside
		// the dialog.
		if (giftAdapter.getCount() > 2) {
			listView.getLayoutParams().height = ScreenUtil.dp2px(210);
		}
			
		// The reward-first shortcut appears only when the target is below first place and a 1-gold
		// gift was found; its listener gets the computed gold count and that gift's id, and the
		// gap text shows offset minus 1 (150 for an offset of 151) but never less than 1.
		if(targetRank.rank>1&&goldId>0){
			giftDialog.findViewById(R.id.v_reward).setVisibility(View.VISIBLE);
			((TextView)giftDialog.findViewById(R.id.tv_reward_popularity)).setText("TA距离榜首还差"+(offset==1?1:offset-1)+"人气值");
			giftDialog.findViewById(R.id.v_reward_first).setOnClickListener(new RewardFirstClickListener(this, gold,goldId));
		}
		else{//已是榜首或没有可用礼物时隐藏此view
			giftDialog.findViewById(R.id.v_reward).setVisibility(View.GONE);
		}
			
		giftDialog.show();		
	}
	/**
	 * Tab clicks only move the pager; they do not call showPage themselves.
	 */
	public void onClickMenu0(View v){
		viewPager.setCurrentItem(0);
	}
	
	public void onClickMenu1(View v){
		viewPager.setCurrentItem(1);
	}
	/**
	 * Opens the ranking explanation web page through WebPageLauncher; nothing here finishes the
	 * activity.
	 */
	@Override
	protected void onBackPressedHook() {
		//跳转到排行榜说明页面
		WebPageLauncher.getInstance().open(self, ApiUrl.build("wap/popularity/index.htm"), "排行榜说明");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the gold label of a showing gift dialog, so a balance changed while away, for
		// instance on the charge screen, is displayed.
		if (giftDialog != null) {
			if (giftDialog.isShowing()) {
				((TextView) giftDialog.findViewById(R.id.tv_my_gold)).setText(
						UserSession.getGold() + "金币");
			}
		}
	}
	@Override
	protected void onRelease() {
		// Lists are cleared as well as nulled, which empties the list objects themselves for
		// anything else still referring to them.
		rankCache.rankInfo=null;
		if(rankCache.firstPageList!=null){
			rankCache.firstPageList.clear();
			rankCache.firstPageList=null;
		}
		if(rankCache.secondPageList!=null){
			rankCache.secondPageList.clear();
			rankCache.secondPageList=null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent(R.layout.activity_rank);
	}
	@Override
	protected boolean isIntentValid(Intent intent) {
		// Reads the starting tab from the index extra, defaulting to 0; every intent is accepted.
		startIndex=intent.getIntExtra("index", 0);
		return true;
	}
	
	@Override
	public void onItemClick(int position,final int type){
		// Type 0 comes from the rank list and type 1 from the gift list in the dialog; other types
		// are ignored, and any exception in either branch is printed and swallowed.
		switch (type) {
		case 0:
			try{
				targetRank=(RankItem) firstPageAdapter.getItem(position);
				// Users cannot target themselves; the check compares the entry's userId with the
				// logged-in uid.
				if(targetRank.userId==UserSession.getUid()){
					ToastUtil.show("不能给自己打榜噢~");
					return;
				}
				// A non-cancellable progress indicator is shown before the background task starts.
				showProgress(null, null, false);
				ThreadPoolUtil.execute(new RankItemClickTask(this));
			}catch(Exception e1){
				e1.printStackTrace();
			}
			break;
		case 1:
			//打榜
			try{
				GiftInfo giftInfo=(GiftInfo) giftAdapter.getItem(position);
				// A gift costing more than the current gold opens the charge screen instead of
				// being sent.
				if(UserSession.getGold()<giftInfo.price){
					//跳转到充值界面
					openActivity(ChargeActivity.class);
					return;
				}
				showProgress(null, "请稍候", false);
				ThreadPoolUtil.execute(new SendGiftTask(this,giftInfo));
			}catch(Exception e1){
				e1.printStackTrace();
			}
			break;
		}
	}
}
