/*
 * Shows one radio channel: a header with the cover, then a list. For type 0 the list holds
 * sub-channels and the header adds two featured programs; for any other type it holds the
 * channel's programs. checkIntent takes id, type and name from the intent, initView builds the
 * header and picks the adapter by type, and onViewReady fills channelInfo through the shared
 * ChannelDataManager on a pool thread before pushing it to the views. Load-more pages through the
 * same manager, and a scroll listener switches the title bar between a light look and a solid look
 * as the header leaves the screen.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ChannelDataManager;
import unnamed.ChannelInfo;
import unnamed.ChannelProgramAdapter;
import unnamed.CourseProgram;
import unnamed.RecommendChannelAdapter;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;
import unnamed.MainLogic;

/*
 * 电台频道详细信息界面
 */
public class RadioChannelActivity extends MyActivity {
    /* 频道管理器 */
    private ChannelDataManager channelManager;
    /* 频道详细信息 */
    private ChannelInfo channelInfo;

    /* 顶部背景 */
    private View topBackground;
    /* 顶部的返回按钮 */
    private ImageView backButton;
    /* 顶部标题 */
    private TextView titleView;
    /* 频道封面图片 */
    private SimpleDraweeView coverView;

    /* 推荐类型的推荐面板 */
    private View recommendContainer;
    /* 推荐封面图1 */
    private SimpleDraweeView recommendCover1;
    /* 推荐封面图2 */
    private SimpleDraweeView recommendCover2;
    /* 推荐收听次数1 */
    private TextView recommendCount1;
    /* 推荐收听次数2 */
    private TextView recommendCount2;
    /* 推荐节目名称1 */
    private TextView recommendTitle1;
    /* 推荐节目名称2 */
    private TextView recommendTitle2;
    /* 推荐节目主播名称1 */
    private TextView recommendName1;
    /* 推荐节目主播名称2 */
    private TextView recommendName2;

    /* 频道下的列表 */
    private XListView channelList;
    /* 频道下的列表适配器 */
    private BaseListAdapter<?> channelAdapter;

    /* 淡入的动画 */
    private AlphaAnimation showAnimation;
    /* 淡出的动画 */
    private AlphaAnimation hideAnimation;

    public RadioChannelActivity() {
        channelManager = ChannelDataManager.getInstance();
    }

    @Override
    public boolean checkIntent(Intent intent) {
        channelInfo = new ChannelInfo();
        channelInfo.id = intent.getLongExtra("id", 0);
        // The check is <= 0, so a negative id is refused as well as the 0 given when the extra is
        // absent.
        if (channelInfo.id <= 0) {
            ToastUtil.show("频道id错误");
            finish();
            return false;
        }
        // An absent type defaults to 0, which selects the sub-channel layout in every branch
        // below.
        channelInfo.type = intent.getIntExtra("type", 0);
        channelInfo.name = intent.getStringExtra("name");
        return true;
    }

    @Override
    public void initView() {
        topBackground = findViewById(R.id.v_top_bg);
        setTitleText(channelInfo.name);

        backButton = (ImageView) findViewById(R.id.v_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        View head = LayoutInflater.from(this).inflate(R.layout.view_radio_channel_head, null);
        coverView = (SimpleDraweeView) head.findViewById(R.id.iv_cover);
        ScreenUtil.adaptLayoutParams(coverView.getLayoutParams(), 0, 420);

        recommendContainer = head.findViewById(R.id.v_recommend);
        // The featured panel starts hidden and is shown in onViewReady only when at least two
        // programs arrive.
        recommendContainer.setVisibility(View.GONE);
        if (channelInfo.type == 0) {
            View cover = head.findViewById(R.id.v_cover);
            // Sets the height of the featured-cover row to half of the screen width minus 30 dp;
            // if dp2px(30) gives 90 px on a 1080 px screen, that is (1080 - 90) / 2 = 495 px.
            cover.getLayoutParams().height = (ScreenUtil.screenWidth - ScreenUtil.dp2px(30)) / 2;

            recommendCover1 = (SimpleDraweeView) head.findViewById(R.id.iv_recommend_1);
            recommendCover2 = (SimpleDraweeView) head.findViewById(R.id.iv_recommend_2);
            recommendCount1 = (TextView) head.findViewById(R.id.tv_recommend_count_1);
            recommendCount2 = (TextView) head.findViewById(R.id.tv_recommend_count_2);
            recommendTitle1 = (TextView) head.findViewById(R.id.tv_recommend_title_1);
            recommendTitle2 = (TextView) head.findViewById(R.id.tv_recommend_title_2);
            recommendName1 = (TextView) head.findViewById(R.id.tv_recommend_name_1);
            recommendName2 = (TextView) head.findViewById(R.id.tv_recommend_name_2);

            View recommendMore = head.findViewById(R.id.v_recommend_more);
            recommendMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full recommendation list for this channel, passing its id and
                    // name.
                    startActivity(new Intent(activity, RadioChannelRecommendActivity.class)
                            .putExtra("id", channelInfo.id)
                            .putExtra("name", channelInfo.name));
                }
            });
        } else {
            TextView typeView = (TextView) head.findViewById(R.id.tv_type);
            typeView.setText("推荐");
        }

        View random = head.findViewById(R.id.v_random);
        // Random play is offered only for program lists; type 0 hides the button.
        if (channelInfo.type == 0) {
            random.setVisibility(View.GONE);
        } else {
            random.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int programType = 0;
                    // Maps the channel type to the program type passed to playProgram: 1 gives 3,
                    // 2 gives 4, and any other type leaves 0, so the click does nothing.
                    switch (channelInfo.type) {
                        case 1:
                            programType = 3;
                            break;
                        case 2:
                            programType = 4;
                            break;
                    }

                    if (programType > 0) {
                        // Needs at least one loaded program. The player receives a new list
                        // holding the same programs, so a later load-more that replaces
                        // channelInfo.programs does not change the list it was given.
                        if (channelInfo.programs != null && channelInfo.programs.size() > 0) {
                            List<CourseProgram> list = new ArrayList<CourseProgram>();
                            list.addAll(channelInfo.programs);

                            // The index comes from randomInRange(0, size - 1); with five programs,
                            // the bounds are 0 and 4.
                            CourseProgram program = list.get(AppUtils.randomInRange(0, list.size() - 1));
                            TaskUtil.playProgram(activity, program, list, programType);
                        }
                    }
                }
            });
            random.setVisibility(View.VISIBLE);
        }

        channelList = (XListView) findViewById(R.id.xlistview);
        // Pull-refresh is never enabled here and its callback is empty; load-more is turned on by
        // onViewReady once data exists.
        channelList.setPullRefreshEnable(false);
        channelList.setPullLoadEnable(false);
        // channelAdapter is a RecommendChannelAdapter exactly when type is 0, and every cast to a
        // concrete adapter below depends on that pairing.
        channelAdapter = channelInfo.type == 0 ?
                new RecommendChannelAdapter(activity) : new ChannelProgramAdapter(activity, channelInfo.type);
        channelList.setAdapter(channelAdapter);
        channelList.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View header) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header counts as on screen while the first row is at the top and has moved
                // up by less than 90 dp; if dp2px(-90) gives -270 px, a top of -200 keeps the
                // light title bar.
                if (firstVisibleItem == 0 && view.getChildAt(0).getTop() > ScreenUtil.dp2px(-90)) {
                    // The title colour serves as the state flag, so each switch runs once per
                    // crossing rather than on every scroll event; a colour that is neither exact
                    // value changes nothing.
                    if (titleView.getCurrentTextColor() == 0xFF000000) {
                        // Both animations are built once, on first need, and then reused.
                        if (hideAnimation == null) {
                            hideAnimation = new AlphaAnimation(1.0f, 0.0f);
                            hideAnimation.setDuration(300);
                        }

                        topBackground.startAnimation(hideAnimation);
                        topBackground.setVisibility(View.GONE);
                        backButton.setImageResource(R.drawable.ic_back_white);
                        titleView.setTextColor(0xFFFFFFFF);
                    }
                } else {
                    if (titleView.getCurrentTextColor() == 0xFFFFFFFF) {
                        if (showAnimation == null) {
                            showAnimation = new AlphaAnimation(0.0f, 1.0f);
                            showAnimation.setDuration(300);
                        }

                        // The background is made visible before its fade-in starts, so the
                        // animation is drawn.
                        topBackground.setVisibility(View.VISIBLE);
                        topBackground.startAnimation(showAnimation);
                        backButton.setImageResource(R.drawable.ic_back);
                        titleView.setTextColor(0xFF000000);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
        });
        channelList.addHeaderView(head);
        channelList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the list held so far (channels for type 0, programs otherwise),
                        // with 0 or 1 as the third argument depending on the type; the result then
                        // replaces the stored list wholesale.
                        final List<?> result = channelManager.loadData(channelInfo.id, channelInfo.type, channelInfo.type == 0 ? 0 : 1,
                                channelInfo.type == 0 ? channelInfo.channels : channelInfo.programs);
                        MiscUtils.runWithMinDuration500(this);

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null result changes nothing, but the loading state is still
                                // ended below.
                                if (result != null) {
                                    // A result the same size as the current list means nothing new
                                    // arrived. With 20 programs held, a result of 20 ends paging,
                                    // while a result of 40 stores all 40 and refreshes the
                                    // adapter.
                                    if (channelInfo.type == 0 ? result.size() == channelInfo.channels.size() : result.size() == channelInfo.programs.size()) {
                                        ToastUtil.show("无更多内容");
                                        channelList.setPullLoadEnable(false);
                                    } else {
                                        if (channelInfo.type == 0) {
                                            channelInfo.channels = (List<ChannelInfo>) result;
                                            ((RecommendChannelAdapter) channelAdapter).setData((List<ChannelInfo>) result);
                                        } else {
                                            channelInfo.programs = (List<CourseProgram>) result;
                                            ((ChannelProgramAdapter) channelAdapter).setData((List<CourseProgram>) result);
                                        }
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                }
                                channelList.stopRefreshLoad();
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
                // loadChannel fills channelInfo in place; when it returns false, no view is
                // touched and only the dialog is dismissed.
                if (channelManager.loadChannel(channelInfo)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtil.loadSimple(coverView, channelInfo.cover);

                            if (channelInfo.type == 0) {
                                // Type 0 fills the two featured slots from the first two programs;
                                // with fewer than two, the panel stays hidden while the channel
                                // list still loads.
                                if (channelInfo.programs != null && channelInfo.programs.size() >= 2) {
                                    final CourseProgram program1 = channelInfo.programs.get(0);
                                    ImageUtil.loadSimple(recommendCover1, program1.pic);
                                    recommendCount1.setText(MainLogic.formatCount(program1.listenCount));
                                    recommendTitle1.setText(program1.title);
                                    recommendName1.setText(program1.name);
                                    // Each featured cover plays only its own program, which is
                                    // captured in a final local for the click handler.
                                    recommendCover1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TaskUtil.playProgram(activity, program1);
                                        }
                                    });

                                    final CourseProgram program2 = channelInfo.programs.get(1);
                                    ImageUtil.loadSimple(recommendCover2, program2.pic);
                                    recommendCount2.setText(MainLogic.formatCount(program2.listenCount));
                                    recommendTitle2.setText(program2.title);
                                    recommendName2.setText(program2.name);
                                    recommendCover2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            TaskUtil.playProgram(activity, program2);
                                        }
                                    });

                                    recommendContainer.setVisibility(View.VISIBLE);
                                }

                                ((RecommendChannelAdapter) channelAdapter).setData(channelInfo.channels);
                            } else {
                                ((ChannelProgramAdapter) channelAdapter).setData(channelInfo.programs);
                            }
                            channelAdapter.notifyDataSetChanged();
                            // Load-more is enabled only when the first load returned a non-empty
                            // list of the kind this type shows.
                            channelList.setPullLoadEnable((channelInfo.type == 0 ? channelInfo.channels.size() > 0 : channelInfo.programs.size() > 0));
                        }
                    });
                }

                // Dismissed on both paths, from the pool thread.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_radio_channel);
    }
}
