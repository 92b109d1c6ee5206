/*
 * Shows the radio anchor list: a header with a row of five recommended anchors and a short list of
 * new anchors, followed by the full anchor list with load-more paging. onViewReady loads
 * everything on a worker thread through the shared ChannelDataManager singleton, then fills the
 * header and the adapter on the UI thread; later pages come from onLoadMore. Follow buttons in all
 * three places call TaskUtil.follow with two callbacks that write a new followState into the
 * AnchorInfo and redraw the button. Because the lists live in the singleton, onCleanup nulls them.
 */
package com.qk.qingka.module.radio;

import android.os.Bundle;
import unnamed.ImageUtil;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.AnchorAdapter;
import unnamed.AnchorInfo;
import unnamed.EventLogger;
import unnamed.ChannelDataManager;
import unnamed.ItemClickListener;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.MiscUtils;
import unnamed.ActivityRouter;

public class AnchorListActivity extends MyActivity implements ItemClickListener {

    private XListView listView;
    private AnchorAdapter adapter;

    private View headerView;
    private View recommendView;
    private SimpleDraweeView[] recommendAvatars;
    private TextView[] recommendNames;
    private View[] recommendFollows;

    private LinearLayout newContainer;
    private View newMoreView;

    /**
     * Shared singleton; the anchor lists read here are its fields, so they outlive this activity
     * until onCleanup nulls them.
     */
    private ChannelDataManager dataManager = ChannelDataManager.getInstance();

    /**
     * Inflates one new-anchor row, binds its avatar, verified badge, name, intro and follow
     * button, and appends it to newContainer; callers fix the divider lines afterwards.
     */
    private void addAnchorItem(final AnchorInfo anchor) {
        View view = View.inflate(activity, R.layout.item_anchor, null);

        SimpleDraweeView avatar = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        ImageUtil.loadSimple(avatar, anchor.avatar);

        View authView = view.findViewById(R.id.v_auth);
        // The badge shows only when auth is exactly 1.
        authView.setVisibility(anchor.auth == 1 ? View.VISIBLE : View.GONE);

        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(anchor.name);

        TextView numFans = (TextView) view.findViewById(R.id.tv_radio_intro);
        numFans.setText(anchor.intro);

        final View attention = view.findViewById(R.id.v_follow);
        // A followState of 1 or less draws btn_follow_n and makes the next click a follow request;
        // 2 or more draws btn_follow_s.
        attention.setBackgroundResource(anchor.followState <= 1 ? R.drawable.btn_follow_n : R.drawable.btn_follow_s);

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean follow = anchor.followState <= 1;
                if (follow) {
                    EventLogger.logEvent("click_radio_nj_new_attention");
                }
                // follow is fixed at click time; the first callback stores 3 when the session's
                // mutual flag is set and 2 otherwise, the second resets the state to 1, and each
                // redraws this button.
                TaskUtil.follow(activity, anchor.uid, follow, new Runnable() {
                    @Override
                    public void run() {
                        anchor.followState = UserSession.getInstance().mutual ? 3 : 2;
                        attention.setBackgroundResource(R.drawable.btn_follow_s);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        anchor.followState = 1;
                        attention.setBackgroundResource(R.drawable.btn_follow_n);
                    }
                });
            }
        });

        final TextView intro = (TextView) view.findViewById(R.id.tv_radio_intro);
        intro.setText(anchor.intro);
        // Tapping the intro raises its line limit to 10 so more of the text shows.
        intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intro.setMaxLines(10);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_radio_nj_new");
                ActivityRouter.openProfileByName(anchor.uid, anchor.name);
            }
        });

        newContainer.addView(view);
    }

    @Override
    protected void initView() {
        showTitleMessage("主播");

        // The header is inflated here but attached to the list only after data arrives, and only
        // when there are new anchors.
        headerView = View.inflate(this, R.layout.view_anchor_list_head, null);

        recommendView = headerView.findViewById(R.id.v_recommend);
        // The three arrays are index-aligned: slot i holds the avatar, name and follow button of
        // the i-th recommended anchor, and onViewReady fills all five together.
        recommendAvatars = new SimpleDraweeView[5];
        recommendAvatars[0] = (SimpleDraweeView) headerView.findViewById(R.id.iv_recommend_1);
        recommendAvatars[1] = (SimpleDraweeView) headerView.findViewById(R.id.iv_recommend_2);
        recommendAvatars[2] = (SimpleDraweeView) headerView.findViewById(R.id.iv_recommend_3);
        recommendAvatars[3] = (SimpleDraweeView) headerView.findViewById(R.id.iv_recommend_4);
        recommendAvatars[4] = (SimpleDraweeView) headerView.findViewById(R.id.iv_recommend_5);
        recommendNames = new TextView[5];
        recommendNames[0] = (TextView) headerView.findViewById(R.id.tv_recommend_1);
        recommendNames[1] = (TextView) headerView.findViewById(R.id.tv_recommend_2);
        recommendNames[2] = (TextView) headerView.findViewById(R.id.tv_recommend_3);
        recommendNames[3] = (TextView) headerView.findViewById(R.id.tv_recommend_4);
        recommendNames[4] = (TextView) headerView.findViewById(R.id.tv_recommend_5);
        recommendFollows = new View[5];
        recommendFollows[0] = headerView.findViewById(R.id.v_recommend_follow_1);
        recommendFollows[1] = headerView.findViewById(R.id.v_recommend_follow_2);
        recommendFollows[2] = headerView.findViewById(R.id.v_recommend_follow_3);
        recommendFollows[3] = headerView.findViewById(R.id.v_recommend_follow_4);
        recommendFollows[4] = headerView.findViewById(R.id.v_recommend_follow_5);
        // Both header sections start hidden and are shown only when the loaded data fits them.
        recommendView.setVisibility(View.GONE);

        newContainer = (LinearLayout) headerView.findViewById(R.id.v_new);
        newMoreView = headerView.findViewById(R.id.v_new_more);
        newMoreView.setVisibility(View.GONE);

        listView = (XListView) findViewById(R.id.xlistview);
        // Pull-to-refresh stays off, matching the empty onRefresh, and load-more is enabled only
        // after the first load succeeds.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        adapter = new AnchorAdapter(activity, this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread; the result is applied on the UI thread through
                        // uiHandler.
                        final boolean gotMore = dataManager.loadMoreAnchors();
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success the adapter gets the manager's whole anchors list
                                // again; on failure paging is switched off only when moreAnchors
                                // is null or empty, otherwise load-more stays enabled.
                                if (gotMore) {
                                    adapter.setData(dataManager.anchors);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (dataManager.moreAnchors == null || dataManager.moreAnchors.size() == 0) {
                                        ToastUtil.show("无更多内容");
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                                // Ends the footer's loading state in every case.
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
                // The loading dialog is dismissed whether or not loading succeeded; on failure
                // nothing else changes on screen.
                final boolean gotInfo = dataManager.loadAnchors();
                if (gotInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The recommend row is filled only when exactly five anchors came
                            // back, matching the five fixed slots; any other count leaves it
                            // hidden.
                            if (dataManager.recommendAnchors.size() == 5) {
                                for (int i = 0; i < 5; i++) {
                                    final AnchorInfo anchor = dataManager.recommendAnchors.get(i);
                                    ImageUtil.loadSimple(recommendAvatars[i], anchor.avatar);
                                    recommendAvatars[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            EventLogger.logEvent("click_radio_nj_gftj");
                                            ActivityRouter.openProfileByName(anchor.uid, anchor.name);
                                        }
                                    });
                                    recommendNames[i].setText(anchor.name);
                                    recommendFollows[i].setBackgroundResource(anchor.followState <= 1 ? R.drawable.btn_follow_n : R.drawable.btn_follow_s);

                                    // Copies i into a final local so the follow callbacks redraw
                                    // the right slot.
                                    final int index = i;
                                    recommendFollows[i].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final boolean follow = anchor.followState <= 1;
                                            if (follow) {
                                                EventLogger.logEvent("click_radio_nj_gftj_attention");
                                            }
                                            TaskUtil.follow(activity, anchor.uid, follow, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Unlike the other follow buttons, this callback
                                                    // always stores 2, without checking the mutual flag.
                                                    anchor.followState = 2;
                                                    recommendFollows[index].setBackgroundResource(R.drawable.btn_follow_s);
                                                }
                                            }, new Runnable() {
                                                @Override
                                                public void run() {
                                                    anchor.followState = 1;
                                                    recommendFollows[index].setBackgroundResource(R.drawable.btn_follow_n);
                                                }
                                            });
                                        }
                                    });
                                }
                                recommendView.setVisibility(View.VISIBLE);
                            }

                            if (dataManager.newAnchors.size() > 0) {
                                final int count = dataManager.newAnchors.size();
                                // Show at most three new anchors until "more" is clicked
                                int shown = count > 3 ? 3 : count;
                                for (int i = 0; i < shown; i++) {
                                    addAnchorItem(dataManager.newAnchors.get(i));
                                }
                                // Hides the divider under the last visible new anchor, e.g. the
                                // third one when more than three exist.
                                View lastItem = newContainer.getChildAt(newContainer.getChildCount() - 1);
                                View lastItemLine = lastItem.findViewById(R.id.v_line);
                                lastItemLine.setVisibility(View.GONE);
                                if (count > 3) {
                                    newMoreView.setVisibility(View.VISIBLE);
                                    newMoreView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            newMoreView.setVisibility(View.GONE);
                                            // Adds the remaining anchors, from index 3 to count -
                                            // 1; count was captured when the header was built.
                                            for(int i = 3; i < count; i++) {
                                                addAnchorItem(dataManager.newAnchors.get(i));
                                            }

                                            // Child 2 was the last row before expanding, so its
                                            // divider is restored before the one under the new
                                            // last row is hidden.
                                            View lastItem = newContainer.getChildAt(2);
                                            View lastItemLine = lastItem.findViewById(R.id.v_line);
                                            lastItemLine.setVisibility(View.VISIBLE);

                                            lastItem = newContainer.getChildAt(newContainer.getChildCount() - 1);
                                            lastItemLine = lastItem.findViewById(R.id.v_line);
                                            lastItemLine.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                // The header, including the recommend row, is added only here, so
                                // with no new anchors neither section appears, even if five
                                // recommendations loaded.
                                listView.addHeaderView(headerView);
                            }

                            adapter.setData(dataManager.anchors);

                            listView.setPullLoadEnable(true);
                        }
                    });
                }
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onCleanup() {
        // Nulls the singleton's lists, so any later read sees null until the next load.
        dataManager.recommendAnchors = null;
        dataManager.newAnchors = null;
        dataManager.anchors = null;
        dataManager.moreAnchors = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_anchor_list);
    }

    @Override
    public void onItemClick(int position, int actionId) {
        // actionId 1 is the row's follow action and other ids are ignored; the callbacks update
        // the AnchorInfo and refresh the whole adapter, and any exception, such as a failed cast
        // of the item, is only printed.
        if (actionId == 1) {
            try {
                final AnchorInfo anchor = (AnchorInfo) adapter.getItem(position);
                boolean follow = anchor.followState <= 1;
                TaskUtil.follow(activity, anchor.uid, follow, new Runnable() {
                    @Override
                    public void run() {
                        anchor.followState = UserSession.getInstance().mutual ? 3 : 2;
                        adapter.notifyDataSetChanged();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        anchor.followState = 1;
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
