/*
 * Shows one category of recordable material as a paged list with two filter tabs, and lets each
 * row start recording, open its detail page, open the anchor's profile, like its program or play
 * it. A list load and a tab switch both run onRefresh, which resets page to 1. Scrolling down runs
 * onLoadMore, which raises page. Both then call HomeRepository.getMaterialPage with the shared
 * page, recordId and tabIndex fields. The fragment registers with the ProgramPlayer singleton in
 * initView and unregisters in clean. Player callbacks and the player's state drive each row's play
 * or stop icon. Likes go through a per-row listener whose CollectTask submits a vote and, on
 * success, updates the row and posts an "is_collect" EventBean.
 */
package com.qk.qingka.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.databinding.FragmentHomeRecordListBinding;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.module.program.MaterialPageActivity;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.view.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.AsyncLoadHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventLogger;
import unnamed.HomeRepository;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.ListLoadCallback;
import unnamed.RecyclerUtil;
import unnamed.ReportManager;
import unnamed.ScreenUtil;

/**
 * Serves as the list's loading listener and as the ListLoadCallback whose loadData and updateUI
 * fetch and show the first page.
 */
public class HomeRecordListFragment extends MyFragment implements XRecyclerView.LoadingListener, ListLoadCallback {

    private FragmentHomeRecordListBinding binding;
    /**
     * Holds 1 while firstText is the selected tab and 0 while secondText is, and is sent as the
     * last argument of every getMaterialPage call.
     */
    private int tabIndex = 1;//默认值
    /**
     * The page number to request next: reset to 1 by onRefresh and raised by onLoadMore before its
     * request, and read later when loadData runs.
     */
    private int page = 1;
    private int recordId;
    private boolean isHot;
    private HomeMaterialPageInfo materialPageInfo;
    private RecordListAdapter adapter;
    private String contentName;

    /**
     * Packs the category id, name and hot flag under the keys "id", "name" and "is_hot", which
     * onCreate reads back.
     */
    public static HomeRecordListFragment newInstance(int recordId, String categoryName, boolean isHot) {
        HomeRecordListFragment fragment = new HomeRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", recordId);
        bundle.putBoolean("is_hot", isHot);
        bundle.putString("name", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPlayStateChanged(final int tag) {
        // Posts the redraw through mHandler instead of calling it directly, so convert runs again
        // and each row's play icon matches the player's current state.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, recordId stays 0, isHot stays false and contentName stays null, so
        // the click events log a null "content".
        Bundle arguments = getArguments();
        if (arguments != null) {
            recordId = arguments.getInt("id");
            isHot = arguments.getBoolean("is_hot");
            contentName = arguments.getString("name");
        }
        // The binding must exist before init, since initView and every later method read views
        // from it.
        binding = FragmentHomeRecordListBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        // Hot categories hide emptyLayout when the view is set up.
        if (isHot) {
            binding.emptyLayout.setVisibility(View.GONE);
        }
        // The list needs its adapter and this fragment as loading listener before any refresh or
        // load-more callback can fire.
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new RecordListAdapter(activity);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLoadingListener(this);
        binding.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when the tab is already selected, so a repeated tap starts no
                // second refresh; otherwise it swaps the two tabs' colours and backgrounds and
                // reloads from page 1.
                if (tabIndex == 0) return;
                tabIndex = 0;
                binding.secondText.setTextColor(0xFF00D2CD);
                binding.secondText.setBackgroundResource(R.drawable.circle_select);

                binding.firstText.setTextColor(0xFFB2B2B2);
                binding.firstText.setBackgroundResource(R.drawable.circle_on);
                onRefresh();
            }
        });
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex == 1) return;
                tabIndex = 1;
                binding.firstText.setTextColor(0xFF00D2CD);
                binding.firstText.setBackgroundResource(R.drawable.circle_select);

                binding.secondText.setTextColor(0xFFB2B2B2);
                binding.secondText.setBackgroundResource(R.drawable.circle_on);
                onRefresh();
            }
        });
        // Paired with removeUiListener in clean; without it, onPlayStateChanged would not be
        // called and the play icons would go stale.
        ProgramPlayer.getInstance().addUiListener(this);
    }

    @Override
    public void load() {
        // The icon, the message "暂时还没有内容哦" and the button text "刷新" are passed to loading as the
        // empty-state content.
        loading(null, false, R.drawable.icon_empty_note, "暂时还没有内容哦", "刷新");
    }

    @Nullable
    @Override
    public Object loadData() {
        // Uses the same repository call as onRefresh and onLoadMore, so the first page honours the
        // current page and tabIndex values.
        return HomeRepository.getInstance().getMaterialPage(page, recordId, tabIndex);
    }

    @Override
    public void updateUI(Object result) {
        materialPageInfo = (HomeMaterialPageInfo) result;
        // The result must be a HomeMaterialPageInfo; its materialList replaces the adapter's rows,
        // and the 6 goes with it to loadDataAndSetLoadMoreEnabled.
        adapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, materialPageInfo.materialList, 6);
    }

    @Override
    public void clean() {
        ProgramPlayer.getInstance().removeUiListener(this);
    }

    @Override
    public void onRefresh() {
        // Page is reset before the helper is built, so the background loadData asks for the first
        // page even after several load-mores.
        page = 1;
        new AsyncLoadHelper(activity, binding.recyclerView, true) {

            @Override
            public Object loadData() {
                return HomeRepository.getInstance().getMaterialPage(page, recordId, tabIndex);
            }

            @Override
            public void onDataReceived(Object result) {
                HomeMaterialPageInfo recordPageInfo = (HomeMaterialPageInfo) result;
                // An empty first page shows the empty state and keeps the old rows; otherwise the
                // rows are replaced and the parent is asked to reload its banners.
                if (recordPageInfo.isNoDate()) {
                    showLoadingNothing(null, R.drawable.icon_empty_note, "暂时还没有内容哦", "刷新");
                } else {
                    updateUI(result);
                    // The parent fragment is expected to be a HomeRecordFragment; the cast and the
                    // loadBanners call rely on that.
                    HomeRecordFragment fragment = (HomeRecordFragment) getParentFragment();
                    fragment.loadBanners();
                }
            }

            @Override
            public void onAfterLoad(Object result) {
                // Runs after the load whatever the result, with the flags true and false.
                isUpdate(true, false);
            }
        };
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so loadData reads the page that follows the one last shown;
        // for example, after a refresh (page 1) the first load-more asks for page 2.
        page++;
        new AsyncLoadHelper(activity, binding.recyclerView, false) {

            @Override
            public Object loadData() {
                return HomeRepository.getInstance().getMaterialPage(page, recordId, tabIndex);
            }

            @Override
            public void onDataReceived(Object result) {
                // A load-more result that arrives while isUpdate() reports true is dropped instead
                // of being appended.
                if (isUpdate()) return;
                HomeMaterialPageInfo ml = (HomeMaterialPageInfo) result;
                adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, ml.materialList, 6);
            }
        };
    }

    @Override
    public void onTabClick() {
        // Tapping the tab hands off to checkUpdate with false; doUpdate later decides whether to
        // reload.
        checkUpdate(false);
    }

    public void onEmptyCallback() {
    }

    @Override
    public void doUpdate(boolean isSame) {
        // Only a change (isSame false) triggers refresh on the list; when the content is the same,
        // the current rows stay.
        if (!isSame) {
            binding.recyclerView.refresh();
        }
    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo programPageInfo) {

    }

    /**
     * Binds HomeMaterialPageInfo.Item rows into item_home_record_list and attaches every click
     * handler of a row.
     */
    public class RecordListAdapter extends RecyclerViewAdapter<HomeMaterialPageInfo.Item> {

        public RecordListAdapter(BaseActivity activity) {
            super(activity);
        }

        /**
         * Computed once per adapter from the screen width at that moment, leaving 108 dp (through
         * ScreenUtil.dp2px) beside the title.
         */
        private int maxTitleWidth = ScreenUtil.screenWidth - ScreenUtil.dp2px(108.0F);

        @Override
        public int getItemViewLayoutId(int itemType, final HomeMaterialPageInfo.Item item) {
            return R.layout.item_home_record_list;
        }

        @Override
        public void convert(RecyclerViewHolder holder, final HomeMaterialPageInfo.Item item, int position) {

            // A row with no anchor gets an empty name and an empty head URL, so a recycled view
            // does not keep the previous row's anchor.
            AnchorBean anchorBean = item.anchor;
            if (anchorBean != null) {
                holder.setTextValue(R.id.name_text, anchorBean.name);
                ImageUtil.loadHeadCircle(holder.findView(R.id.head_image), item.anchor.head);
            } else {
                holder.setTextValue(R.id.name_text, "");
                ImageUtil.loadHeadCircle(holder.findView(R.id.head_image), "");
            }
            if (item.material != null) {
                ImageUtil.loadCoverWithRadius(holder.findView(R.id.program_image), item.material.cover, ScreenUtil.dp2px(12));
                holder.setTextValue(R.id.title_text, item.material.title);
                ((TextView) holder.findView(R.id.title_text)).setMaxWidth(maxTitleWidth);
                holder.setTextValue(R.id.content_text, item.material.contentTemplate);
                ViewHelper.applyGradientColor(((TextView) holder.findView(R.id.content_text)), ScreenUtil.dp2px(100), 0xffffffff, 0);
                // The topic label shows only when catName is non-empty, and is hidden for null or
                // "".
                holder.setVisible(R.id.huatihuati_text, TextUtils.isEmpty(item.material.catName) ? View.GONE : View.VISIBLE);
                holder.setTextValue(R.id.huatihuati_text, item.material.catName);
                // The count is formatted by formatCountWanCeil with "0" as the fallback argument,
                // followed by the text "人录过".
                holder.setTextValue(R.id.play_num_text, AppUtils.formatCountWanCeil(item.material.userNum, "0") + "人录过");
                ImageUtil.loadWithPadding(holder.findView(R.id.play_image), item.material.cover, 10, 50, ScreenUtil.dp2px(12), 2);
            }
            // Without a program, only the like icon is reset to its unchecked state; the play and
            // like counts keep whatever the view showed before.
            if (item.program != null) {
                holder.setTextValue(R.id.look_text, AppUtils.formatCountWanCeil(item.program.playNum, "0"));
                holder.setTextValue(R.id.like_text, AppUtils.formatCountWanCeil(item.program.collectNum, "0"));
                ((TextView) holder.findView(R.id.like_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(item.program.isCollect ? R.drawable.icon_main_like_checked : R.drawable.icon_main_like, 0, 0, 0);
            } else {
                ((TextView) holder.findView(R.id.like_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_main_like, 0, 0, 0);
            }
            holder.setClickListener(R.id.add_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without material log nothing and do not open the recorder.
                    if (item.material == null) return;
                    Map<String, String> map = new HashMap<>();
                    map.put("content_id", "" + item.material.id);
                    // The position is the adapter position captured when the row was bound, not
                    // when it is clicked.
                    map.put("num", "" + position);
                    map.put("content", contentName);
                    EventLogger.logEventWithParams("record_home_click_record_same_btn", map);
                    if (item.material == null) return;
                    JumpHelper.startRecordMaterial(getClickActivity(), item.material.id);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole card opens MaterialPageActivity with the material id as the "id"
                    // extra, after logging the click.
                    if (item.material == null) return;
                    Map<String, String> map = new HashMap<>();
                    map.put("content_id", "" + item.material.id);
                    map.put("num", "" + position);
                    map.put("content", contentName);
                    EventLogger.logEventWithParams("record_home_click_content_card", map);
                    Intent intent = new Intent(getIntentActivity(), MaterialPageActivity.class);
                    intent.putExtra("id", item.material.id);
                    startActivity(intent);
                }
            });
            holder.setClickListener(R.id.head_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile click is logged only when material exists, but the profile opens
                    // whenever an anchor exists, so either can happen without the other.
                    if (item.material != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("content_id", "" + item.material.id);
                        map.put("num", "" + position);
                        map.put("content", contentName);
                        EventLogger.logEventWithParams("record_home_click_user_btn", map);
                    }
                    if (item.anchor == null) return;
                    ActivityRouter.openProfileTab(item.anchor.uid, 1, false);
                }
            });
            // Each bind creates a new LikeClickListener, so the isLoading guard covers only repeat
            // taps on the same bound row.
            holder.setClickListener(R.id.like_text, new LikeClickListener(this, item, holder));
            // The icon is reset to "play" on every bind and set to "stop" only when the player is
            // active and playing this row's program id.
            holder.setImageRes(R.id.play_program_image, R.drawable.user_icon_program_play);
            if (ProgramPlayer.getInstance().isActive()) {
                if (item.program != null && ProgramPlayer.getInstance().programId == item.program.id) {
                    holder.setImageRes(R.id.play_program_image, R.drawable.user_icon_program_stop);
                }
            }
            holder.setClickListener(R.id.play_program_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.program == null) return;
                    Map<String, String> map = new HashMap<>();
                    map.put("content_id", String.valueOf(item.program == null ? 0 : item.program.id));
                    map.put("num", "" + position);
                    map.put("content", contentName);
                    // Starting or stopping from this list first clears the player's playList and
                    // sets page type 10 and page 1.
                    if (ProgramPlayer.getInstance().playList != null) {
                        ProgramPlayer.getInstance().playList.clear();
                    }
                    ProgramPlayer.getInstance().setPageType(10);
                    ProgramPlayer.getInstance().setPage(1);
                    // Toggle rule: the player is active and already on this program →
                    // pauseOrCancel, logged as type "2"; any other case → setPlay with this
                    // program, logged as type "1".
                    if (ProgramPlayer.getInstance().isActive()) {
                        if (item.program.id == ProgramPlayer.getInstance().programId) {
                            ProgramPlayer.getInstance().pauseOrCancel();
                            map.put("type", "2");
                        } else {
                            ProgramPlayer.getInstance().setPlay(item.program);
                            map.put("type", "1");
                        }
                    } else {
                        ProgramPlayer.getInstance().setPlay(item.program);
                        map.put("type", "1");
                    }
                    EventLogger.logEventWithParams("record_home_click_play_pause_btn", map);
                }
            });
        }

        /**
         * The three getters all return the adapter's activity; they are used for the recorder
         * jump, the detail intent and the like request.
         */
        private BaseActivity getClickActivity() {
            return activity;
        }

        private BaseActivity getIntentActivity() {
            return activity;
        }

        private BaseActivity getLikeActivity() {
            return activity;
        }

        /**
         * Handles a like tap for one row and keeps, in isLoading, whether a vote request is in
         * flight for that row.
         */
        final class LikeClickListener implements View.OnClickListener {
            private final RecyclerViewHolder holder;
            private final HomeMaterialPageInfo.Item item;
            private boolean isLoading;
            private final RecordListAdapter adapter;

            public LikeClickListener(RecordListAdapter adapter, HomeMaterialPageInfo.Item item, RecyclerViewHolder holder) {
                this.adapter = adapter;
                this.item = item;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                if (checkVisitorMode(v, null, null)) return;
                // A second tap while a vote is pending is ignored; loadEnd clears the flag when
                // the request finishes.
                if (isLoading) return;
                isLoading = true;
                final ProgramBean program = item.program;
                if (program == null) return;
                final long programId = program.id;
                // The logged type is the action being taken: 2 when the program is already liked
                // (an unlike), 1 when it is not.
                EventLogger.logEventWithTwoParams("record_home_click_like_btn", String.valueOf(programId), "type",
                        String.valueOf(program.isCollect ? 2 : 1));
                // Asks for the opposite of the current state; for example, isCollect true gives
                // collect false, an unlike request.
                final boolean collect = !program.isCollect;
                new CollectTask(this, getLikeActivity(), false, collect, programId, program);

            }

            /**
             * Sends the vote in the background and, on success, updates the program bean and the
             * bound row in place.
             */
            private class CollectTask extends HttpLoadHelper {
                private final LikeClickListener listener;
                private final boolean collect;
                private final long programId;
                private final ProgramBean program;

                public CollectTask(LikeClickListener listener, BaseActivity activity, boolean isLoading, boolean collect, long programId,
                                   ProgramBean program) {
                    super(activity, isLoading);
                    this.listener = listener;
                    this.collect = collect;
                    this.programId = programId;
                    this.program = program;
                }

                @Override
                public Object loadData() {
                    // Returns the outcome of submitVote with the chosen direction, the type value
                    // 2 and the program id; loadOK treats it as a Boolean.
                    return ReportManager.getInstance().submitVote(collect, 2, programId);
                }

                @Override
                public void loadOK(View animView, Object result) {
                    // Only a true result changes the bean and the row; a false result leaves both
                    // as they were.
                    if ((Boolean) result) {
                        // Flips the bean's state rather than setting it to collect, then moves the
                        // count by one; for example, isCollect false with collectNum 9 becomes
                        // true with 10.
                        program.isCollect = program.isCollect = !program.isCollect;
                        program.collectNum += (program.isCollect ? 1 : -1);
                        // Updates the like icon and count directly on the holder captured at bind
                        // time, with no adapter refresh.
                        TextView likeText = ((TextView) holder.findView(R.id.like_text));
                        likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(program.isCollect ? R.drawable.icon_main_like_checked : R.drawable.icon_main_like, 0, 0, 0);
                        likeText.setText(AppUtils.formatCountWanCeil(program.collectNum, "0"));
                        // Broadcasts the program id and its new state as an "is_collect"
                        // EventBean.
                        EventBus.getDefault().post(new EventBean("is_collect", null, program.id, program.isCollect));
                    }
                }

                @Override
                public void loadEnd(View animView, Object result) {
                    // Runs whether the vote succeeded or failed, re-enabling taps on the row.
                    listener.isLoading = false;
                }
            }
        }
    }
}
