/*
 * Search screen: a header with search history and hot anchors sits above a hot-content list, and a
 * results area with six pages (combined plus five typed tabs) appears over it once a search runs.
 * History taps and the keyboard search action both go through performSearch. performSearch saves
 * the keyword to a newest-first history of at most ten entries, persisted through AppConfigStore.
 * It then either gives the keyword to each result fragment or updates them, depending on whether
 * the results area was hidden. initView builds the adapters, listeners and tabs, and onViewReady
 * loads history, the first anchor page and hot content. Back first hides the results area and only
 * then finishes.
 */
package com.qk.qingka.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.databinding.ActivitySearchBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.TypedResultCallback;
import unnamed.ActivityRouter;
import unnamed.AppConfigStore;
import unnamed.AppUtils;
import unnamed.JumpHelper;
import unnamed.LiveRoomEntry;
import unnamed.RecyclerUtil;
import unnamed.SearchRepository;
import unnamed.StringConstants;
import unnamed.ThreadPoolUtil;

@Route(path = "/activity/search")
public class SearchActivity extends MyActivity {

	public ActivitySearchBinding binding;

	public SearchRepository searchService = SearchRepository.getInstance();

	public List<String> historyList;


	@Override
	public void onClickBack(boolean b) {
		// firstLinearLayout is the results area: the first back press returns to history and hot
		// content, and a second one closes the screen.
		if (binding.firstLinearLayout.getVisibility() == View.VISIBLE) {
			binding.firstLinearLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}


	public void onClickClean(View v) {

		// A null view keeps the typed text; the keyboard is shown and the results area hidden
		// either way.
		if (v != null) binding.editText.setText("");

		AppUtils.showKeyboard(binding.editText);

		if (binding.firstLinearLayout.getVisibility() == View.VISIBLE) {
			binding.firstLinearLayout.setVisibility(View.GONE);
		}

	}

	public LinearLayout historyContainer;
	public RecyclerView historyRecycler;
	public ImageView clearButton;
	public SearchHistoryAdapter historyAdapter;

	public TextView moreButton;
	public RecyclerView hotAnchorRecycler;
	public SearchHotAnchorAdapter hotAnchorAdapter;

	public SearchHotAdapter hotContentAdapter;


	@Override
	public boolean checkIntent(Intent intent) {

		// The extra becomes the edit-text hint, which the search action falls back to when the
		// field is empty; every intent is accepted.
		this.keyword = intent.getStringExtra("key_word");

		return true;
	}


	public String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		binding = ActivitySearchBinding.inflate(getLayoutInflater());

		initBindingLayout(binding);
	}

	@Override
	public void onViewReady() {

		loadHistory();

		loadAnchors(0);

		loadHotContents();

		AppUtils.showEditTextKeyboard(binding.editText);

	}



	@Override
	public void initView() {

		showTitleMessage(null);

		SpannableString msp = new SpannableString(keyword);

		binding.editText.setHint(msp);

		// Inflated once and added as the hot-content adapter's header below, so the history and
		// anchor sections scroll with that list.
		View longHistoryHead = View.inflate(self, R.layout.main_search_page_long_view, null);

		historyContainer = (LinearLayout) longHistoryHead.findViewById(R.id.history_container);
		historyRecycler = (RecyclerView) longHistoryHead.findViewById(R.id.history_recycler);
		clearButton = (ImageView) longHistoryHead.findViewById(R.id.clear_button);

		historyAdapter = new SearchHistoryAdapter(this);
		historyRecycler.setAdapter(historyAdapter);
		RecyclerUtil.createVerticalLinear(historyRecycler, true);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Cancel does nothing; confirm clears all history through onClickHistory.
				new ConfirmDialog(self, true, null, "是否删除所有历史记录？", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickHistory(view);
					}
				}, true).show();
			}
		});


		historyAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<String>() {
			@Override
			public void onItemClick(View v, String item, int pos) {
				performSearch(item);
			}
		});

		moreButton = (TextView) longHistoryHead.findViewById(R.id.more_button);
		hotAnchorRecycler = (RecyclerView) longHistoryHead.findViewById(R.id.hot_anchors_recycler);

		hotAnchorAdapter = new SearchHotAnchorAdapter(this);
		hotAnchorRecycler.setAdapter(hotAnchorAdapter);
		RecyclerUtil.createVerticalLinear(hotAnchorRecycler, true);
		// Loads the next anchor page, keyed by the tms of the last anchor shown.
		moreButton.setOnClickListener(v -> onLoadMoreAnchors(v));

		hotAnchorAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<AnchorBean>() {
			@Override
			public void onItemClick(View v, AnchorBean item, int pos) {
				if (item.is_live) {
					// Live anchors open their room with source "11", others open their profile;
					// the click is then logged and reported as action type 0 off the main thread.
					LiveRoomEntry.enterRoomWithStats(SearchActivity.this, item.uid, "11");
				} else {
					ActivityRouter.openProfileByName(item.uid, item.name);
				}
				Map<String, String> map = new HashMap<>();
				map.put("num", String.valueOf(pos));
				map.put("anchor_id", String.valueOf(item.uid));
				EventLogger.logEventWithParams("home_search_page_hot_anchor_list", map);

				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						searchService.sendAction(0, item.uid);
					}
				});
			}
		});


		hotContentAdapter = new SearchHotAdapter(this);
		hotContentAdapter.addHeaderView(longHistoryHead);
		binding.recyclerView.setAdapter(hotContentAdapter);

		RecyclerUtil.createVerticalLinear(binding.recyclerView, true);

		hotContentAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<AudioBookBean>() {
			@Override
			public void onItemClick(View v, AudioBookBean item, int pos) {

				StringConstants.text = "1";
				String label = "";
				// type: 1 直播, 2 用户, 3 节目, 4 专辑, 5 播单
				if (item.type == 1) {
					LiveRoomEntry.enterRoomWithStats(self, item.live.uid, "11");
					// Live mode 3 is counted as a party (type 5), any other live as type 4; these
					// action numbers match tabTypes and the combined-page callback.
					if (item.live.mode == 3) {
						contentType = 5;
						label = "派对";
					} else {
						contentType = 4;
						label = "直播";
					}
					contentId = item.live.uid;
				} else if (item.type == 2) {
					label = "用户";
					ActivityRouter.openProfileByName(item.anchor.uid, item.anchor.name);
					contentType = 0;
					contentId = item.anchor.uid;
				} else if (item.type == 3) {
					label = "节目";
					JumpHelper.playProgram(self, item.program, true);
					contentType = 1;
					contentId = ((ContentBaseInfo) item.program).id;
				} else if (item.type == 4) {
					label = "专辑";
					JumpHelper.openSpecialPage(self, ((ContentBaseInfo) item.special).id);
					contentType = 2;
					contentId = ((ContentBaseInfo) item.special).id;
				} else if (item.type == 5) {
					label = "播单";
					JumpHelper.openThemePlaybillPage(self, item.themePlaybill.id);
					contentType = 3;
					contentId = item.themePlaybill.id;
				}

				// contentType and contentId are fields shared across clicks, so an item of an
				// unknown type is logged with the previous contentId.
				Map<String, String> map = new HashMap<>();
				map.put("num", String.valueOf(pos));
				map.put("label", label);
				map.put("content_id", String.valueOf(contentId));
				EventLogger.logEventWithParams("home_search_page_hot_content_list", map);

				// An empty label means an unknown type: no action is sent, and the values are
				// copied into finals for the background task.
				if (!TextUtils.isEmpty(label)) {
					final int actionType = contentType;
					final long actionId = contentId;
					ThreadPoolUtil.execute(new Runnable() {
						@Override
						public void run() {
							searchService.sendAction(actionType, actionId);
						}
					});
				}
			}
		});

		binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					AppUtils.hideActivityKeyboard(self);
				}
			}
		});

		binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Fires on the IME search action or on Enter; an empty field searches the hint,
				// that is, the keyword passed in the intent.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String keyword = binding.editText.getText().toString();
					if (TextUtils.isEmpty(keyword)) {
						keyword = binding.editText.getHint().toString();
					}
					performSearch(keyword);
					return true;
				}
				return false;
			}
		});

		// The results stay hidden until the first performSearch.
		binding.firstLinearLayout.setVisibility(View.GONE);

		setupResultTabs();

	}


	public int contentType;

	public long contentId;

	private void onLoadMoreAnchors(View v) {

		// Does nothing when no anchors are loaded.
		List<AnchorBean> list = hotAnchorAdapter.mData;
		if (list != null && list.size() > 0) {
			AnchorBean anchor = list.get(list.size() - 1);
			loadAnchors(anchor.tms);

		}

	}

	/**
	 * tms is 0 for the first page and the last anchor's tms for each later page; loadOK receives
	 * what loadData returned.
	 */
	public final void loadAnchors(final long tms) {

		new HttpLoadHelper(self, false) {
			@Override
			public Object loadData() {

				return searchService.getAnchorList(tms);
			}

			@Override
			public void loadOK(View v, Object data) {

				List<AnchorBean> list = (List<AnchorBean>) data;

				// An empty page hides the More button; at most the first five anchors are passed
				// on, so 8 returned gives 5.
				if (list.size() == 0) {
					moreButton.setVisibility(View.GONE);
				}

				hotAnchorAdapter.loadData(list.size() > 5 ? list.subList(0, 5) : list);

			}
		};


	}


	public final void loadHotContents() {

		new HttpLoadHelper(self, false) {
			@Override
			public Object loadData() {

				return searchService.getSearchHot();
			}

			@Override
			public void loadOK(View v, Object data) {

				SearchHotBean shb = (SearchHotBean) data;


				hotContentAdapter.loadData(shb.list);

			}
		};
	}


	/**
	 * Clears the list the adapter shows, hides the section and stores null as the saved history.
	 */
	public void onClickHistory(View v) {
		if (historyList != null) historyList.clear();
		historyAdapter.loadData(historyList);
		historyContainer.setVisibility(View.GONE);

		AppConfigStore.setSearchHistory(null);
	}


	public final void loadHistory() {
		// The section shows only when entries exist; saveHistory later edits and saves this same
		// list.
		historyList = AppConfigStore.getSearchHistory();
		if (historyList.size()>0) {
			historyContainer.setVisibility(View.VISIBLE);
			historyAdapter.loadData(historyList);
		} else {
			historyContainer.setVisibility(View.GONE);
		}

	}



	public final void setupResultTabs() {


		// Index 0 is the combined page and indices 1–5 the typed tabs, with type tabTypes[i - 1];
		// this order must match the titles and the casts in performSearch.
		resultFragments = new ArrayList<>();


		SearchComplexResultFragment searchResultFragment = new SearchComplexResultFragment();

		resultFragments.add(searchResultFragment);


		for (int i = 0; i <= 4; i++) {

			SearchResultFragment fragment = SearchResultFragment.newInstance(tabTypes[i]);

			resultFragments.add(fragment);
		}


		binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), resultFragments));

		binding.horizontalMenuView.setExpand(false);
		binding.horizontalMenuView.setTabPadding(20);

		binding.horizontalMenuView.setTabTitles(Arrays.asList("综合", "用户", "直播", "节目", "播单", "专辑"));

		binding.horizontalMenuView.setViewPager(binding.viewPager);


		binding.horizontalMenuView.setSelectPosition(0);


		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// currentPage is passed to the combined fragment when the keyword changes.
				currentPage = position;
				EventLogger.logEventWithParam("home_search_result_page_click_top_tag", "label", binding.horizontalMenuView.getTabTitle(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		searchResultFragment.setResultListener(new TypedResultCallback<Integer>() {
			@Override
			public void result(Integer v) {

				// Maps each category number reported by the combined page to the tab of that type
				// (tabTypes); the numbers do not follow tab order. Parties are in the 直播 tab.
				if (v.intValue() == 0) {
					binding.horizontalMenuView.setSelectPosition(1);
				} else if (v.intValue() == 1) {
					binding.horizontalMenuView.setSelectPosition(3);
				} else if (v.intValue() == 2) {
					binding.horizontalMenuView.setSelectPosition(5);
				} else if (v.intValue() == 3) {
					binding.horizontalMenuView.setSelectPosition(4);
				} else if (v.intValue() == 4 || v.intValue() == 5) {
					binding.horizontalMenuView.setSelectPosition(2);
				}

			}
		});


	}


	/**
	 * Type of each typed tab in title order: user 0, live 4, program 1, playlist 3, album 2, the
	 * same numbers the hot-content clicks report.
	 */
	public int[] tabTypes = {0, 4, 1, 3, 2};

	public List<BaseFragment> resultFragments;

	public int currentPage;

	public final synchronized void performSearch(String keyword) {

		AppUtils.hideActivityKeyboard(self);

		binding.editText.setText(keyword);
		// The cursor goes to the end of the keyword placed in the field.
		binding.editText.setSelection(keyword.length());

		saveHistory(keyword);


		// A hidden results area (first search, or after back) gets setKeyword on every page; a
		// visible one gets updateKeyword.
		if (binding.firstLinearLayout.getVisibility() == View.GONE) {

			binding.firstLinearLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < resultFragments.size(); i++) {
				if (i == 0) {
					SearchComplexResultFragment f = (SearchComplexResultFragment) resultFragments.get(i);
					f.setKeyword(keyword);
				} else {
					SearchResultFragment f = (SearchResultFragment) resultFragments.get(i);
					f.setKeyword(keyword);
				}
			}
		} else {


			for (int i = 0; i < resultFragments.size(); i++) {
				if (i == 0) {
					SearchComplexResultFragment f = (SearchComplexResultFragment) resultFragments.get(i);
					f.updateKeyword(keyword, currentPage);
				} else {
					SearchResultFragment f = (SearchResultFragment) resultFragments.get(i);
					// i - 1 because index 0 is the combined page, so page 2 (live) passes type 4.
					f.updateKeyword(keyword, tabTypes[i - 1]);
				}
			}

		}


	}

	/**
	 * Moves the keyword to the front, matching exactly and case-sensitively, and caps the list at
	 * ten entries. With [a, b, c], searching b gives [b, a, c]. Searching a, already first,
	 * returns early with nothing reloaded or saved. A new keyword with ten entries is inserted
	 * first, and the 11th is dropped.
	 */
	public final void saveHistory(String keyword) {
		int index = 0;
		for (String h : historyList) {

			if (h.equals(keyword)) {
				break;
			}
			index++;
		}
		if (index < historyList.size()) {
			if (index == 0) return;
			historyList.remove(index);
		}

		historyList.add(0, keyword);

		if (historyList.size() > 10) {
			historyList.remove(historyList.size() - 1);
		}

		historyAdapter.loadData(historyList);

		// Shows the section once the first entry exists.
		if (historyContainer.getVisibility() == View.GONE) {
			historyContainer.setVisibility(View.VISIBLE);
		}

		// The whole list is saved after every change that is not the early return.
		AppConfigStore.setSearchHistory(historyList);
	}
}
