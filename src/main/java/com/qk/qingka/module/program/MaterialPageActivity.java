/*
 * Shows one material page: a collapsing header with the material's title, intro, cover, author and
 * a guide program, above a paged list of programs for that material. fetchData loads the material
 * by the id from the intent and then a page of programs. onDataBound fills the header once and
 * passes the list to the adapter, leaving out the guide program. onRefresh, onLoadMore and the two
 * sort tabs reload or extend the list using pageIndex and sortType. Player callbacks redraw the
 * play icons, and collect taps send votes that update the shared ProgramBean.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ActiveFloatBean;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.bean.MaterialInfo;
import com.qk.qingka.bean.MaterialPageBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.databinding.ActivityMaterialPageBinding;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import unnamed.ActivityRouter;
import unnamed.AppConfigStore;
import unnamed.AppUtils;
import unnamed.AsyncLoadHelper;
import unnamed.BaseDialog;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.ExposureReporter;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.IndexClickListener;
import unnamed.ItemMoveListener;
import unnamed.JumpHelper;
import unnamed.ListLoadCallback;
import unnamed.RecyclerUtil;
import unnamed.ReportManager;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;
import unnamed.StatusBarHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MoreDialog;

/**
 * 内容（素材）
 */
public class MaterialPageActivity extends MyActivity implements XRecyclerView.LoadingListener, ListLoadCallback {

    private ActivityMaterialPageBinding binding;
    private MaterialItemAdapter adapter;
    /**
     * Next page to request, starting at 1. Each bound page and each load-more advances it, and
     * onRefresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Largest work count seen so far. The header label is only rewritten when a page reports a
     * count at least this large.
     */
    private int programNum = 0;
    /**
     * Read from the intent's id extra in checkIntent. A value of zero closes the page.
     */
    private long materialId;
    /**
     * Set only by fetchData after a successful lookup and null until then. Several click handlers
     * return early while it is null.
     */
    private MaterialBean material;
    /**
     * 0 or 1, switched by followText and durationText, and sent with every page request.
     */
    private int sortType;
    /**
     * Guide program of the header, set only in the first header fill. List items with the same id
     * are left out of the list.
     */
    private ProgramBean guideProgram;
    /**
     * Lets the header fill run once, on the first page bound after material is known, so refreshes
     * don't redraw it.
     */
    private boolean firstLoad = true;

    private TextView seriesButton;
    private ImageView headerImage;
    private ImageView shareButton;
    /**
     * Floating banner data, written on a pool thread in loadGuideProgram and read by the banner's
     * click handler.
     */
    private ActiveFloatBean activeFloat;

    @Override
    public void onCleanup() {
        // Undoes the addUiListener call made in initView.
        ProgramPlayer.getInstance().removeUiListener(this);
        super.onCleanup();
    }

    @Override
    public boolean checkIntent(@Nullable Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            materialId = intent.getExtras().getLong("id");
        }

        if (materialId == 0) {
            ToastUtil.show("缺少素材id");
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void onDataBound(Object object) {

        if (object instanceof MaterialInfo) {
            MaterialInfo info = (MaterialInfo) object;
            // Return code -1009 shows the empty view with the reply's error text. Any other code
            // calls showLoadingNet instead. Neither path changes pageIndex.
            if (info.getRC() == -1009) {
                showEmptyView(null, 0, info.getError());
            } else {
                showLoadingNet(null);
            }
            return;
        }

        MaterialPageBean bean = (MaterialPageBean) object;

        // The header needs material, which only fetchData sets. After the first fill, firstLoad
        // keeps later pages and refreshes from redrawing it.
        if (material != null && firstLoad) {//首次加载材料信息
            firstLoad = false;
            showTitleMessage(material.title);//标题
            binding.fansText.setText(material.contentTemplate);//详细简介
            ViewHelper.applyGradientColor(binding.fansText, ScreenUtil.dp2px(110), Color.WHITE, 0);
            if (!TextUtils.isEmpty(material.catName)) {
                binding.descText.setText(material.catName);//分类
                binding.descText.setVisibility(View.VISIBLE);
            }

            ImageUtil.loadSized(binding.coverImage, material.cover, 3, 30, 0);//封面

            binding.priceText.setText("作者：" + material.authorName);// 作者名称


            // The guide entry may lack an anchor or a program. Each part fills only its own views.
            if (bean.guideMaterialProgram != null) {
                if (bean.guideMaterialProgram.anchor != null) {
                    ImageUtil.loadHeadCircle(binding.bannerImage, bean.guideMaterialProgram.anchor.head);//头像
                    binding.nameText.setText(bean.guideMaterialProgram.anchor.name);//名称
                }

                if (bean.guideMaterialProgram.program != null) {
                    // This is the only place guideProgram is assigned. If the first bound page has
                    // no guide program, it stays null and no list item is filtered out.
                    guideProgram = bean.guideMaterialProgram.program;
                    binding.tagText.setText(AppUtils.formatCountWanCeil(bean.guideMaterialProgram.program.playNum, "0"));//头像旁播放量
                    binding.likeText.setText(AppUtils.formatCountWanCeil(bean.guideMaterialProgram.program.collectNum, "0"));
                    // Pause icon when the player is active on this same program, play icon
                    // otherwise. onPlayStateChanged repeats this test.
                    if (guideProgram != null && ProgramPlayer.getInstance().isActive() && ProgramPlayer.getInstance().programId == guideProgram.id) {
                        binding.shareIcon.setImageResource(R.drawable.pause_play_icon);//更改播放状态
                    } else {
                        binding.shareIcon.setImageResource(R.drawable.start_play_icon);
                    }

                    // Shows the guide program's collect state. backIcon's click handler flips it.
                    binding.backIcon.setImageResource(guideProgram.isCollect ? R.drawable.right_icon_collect_select : R.drawable.right_icon_collect);
                }
            }


        }
        // Keeps items without a program and items whose program id differs from guideProgram. For
        // example, with guide id 5, items with ids 3, 5 and 8 leave 3 and 8.
        BaseList<MaterialPageBean.Item> tempList = new BaseList<>();
        if (bean.list != null && bean.list.size() > 0) {
            for (MaterialPageBean.Item item : bean.list) {
                if (item.program != null) {
                    if (guideProgram != null) {
                        if (item.program.id != guideProgram.id) {
                            tempList.add(item);
                        }
                    } else {
                        tempList.add(item);
                    }
                } else {
                    tempList.add(item);
                }
            }
        }
        // The load-more path uses addDataAndSetLoadMoreEnabled instead.
        adapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, tempList);
        // The label never goes down. For example, after 12 has been shown, a later page reporting
        // 10 leaves 12. programNum is not reset on refresh or re-sort.
        if (bean.programNum >= programNum) {
            programNum = bean.programNum;
            binding.commentText.setText("作品集（" + programNum + "）");
        }

        // Only reached after a page was bound. The MaterialInfo path returned earlier and kept
        // pageIndex.
        pageIndex++;
        closeLoading(null);
    }

    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(self, binding.recyclerView, false) {
            @Nullable
            @Override
            public Object loadData() {
                return ContentRepository.getInstance().getMaterialPage(material.id, pageIndex, sortType);
            }

            @Override
            public void onDataReceived(Object object) {
                MaterialPageBean bean = (MaterialPageBean) object;
                BaseList<MaterialPageBean.Item> tempList = new BaseList<>();
                // Same filter as onDataBound, written as one condition. An item is dropped only
                // when both programs exist and their ids match.
                if (bean.list != null && bean.list.size() > 0) {
                    for (MaterialPageBean.Item item : bean.list) {
                        if (item.program != null && guideProgram != null) {
                            if (item.program.id != guideProgram.id) {
                                tempList.add(item);
                            }
                        } else {
                            tempList.add(item);
                        }
                    }
                }
                adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, tempList);
                // Moves to the next page after this page has been added.
                pageIndex++;

            }
        };
    }

    public void onEmptyCallback() {

    }

    @Override
    public void showResult(View cover, Object object, boolean cancel) {
        onDataBound(object);
    }

    /**
     * Binds each MaterialPageBean.Item to listitem_material. As an inner class, it gives
     * LikeClickListener access to the host activity and the page.
     */
    public class MaterialItemAdapter extends RecyclerViewAdapter<MaterialPageBean.Item> {

        public MaterialItemAdapter(BaseActivity activity) {
            super(activity);
        }

        // 供列表项的收藏监听访问宿主
        BaseActivity getHostActivity() {
            return activity;
        }

        /**
         * Returns the enclosing page, whose checkLoginWithListener LikeClickListener calls before
         * voting.
         */
        MaterialPageActivity getPageActivity() {
            return MaterialPageActivity.this;
        }

        @Override
        public int getItemViewLayoutId(int position, MaterialPageBean.Item item) {
            return R.layout.listitem_material;
        }

        @Override
        public void convert(RecyclerViewHolder holder, final MaterialPageBean.Item item, final int position) {

            holder.setImageRes(R.id.voice_img, R.drawable.start_play_icon);
            holder.setVisible(R.id.record_img, View.GONE);

            holder.setTextValue(R.id.voice_num, "0");
            holder.setTextValue(R.id.like_num, "0");
            holder.setImageRes(R.id.like_btn, R.drawable.right_icon_collect);
            holder.itemView.setOnClickListener(null);
            if (item.program != null) {

                holder.setTextValue(R.id.voice_num, AppUtils.formatCountWanCeil(item.program.playNum, "0"));//播放量
                holder.setTextValue(R.id.like_num, AppUtils.formatCountWanCeil(item.program.collectNum, "0"));//收藏数
                // The row whose program is active in the player shows the pause icon and makes
                // record_img visible.
                if (ProgramPlayer.getInstance().isActive() && ProgramPlayer.getInstance().programId == item.program.id) {
                    holder.setImageRes(R.id.voice_img, R.drawable.pause_play_icon);
                    holder.setVisible(R.id.record_img, View.VISIBLE);
                }
                holder.setImageRes(R.id.like_btn, item.program.isCollect ? R.drawable.right_icon_collect_select : R.drawable.right_icon_collect);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Row taps call JumpHelper.playProgramAt with page type 10 and this row's
                        // program.
                        JumpHelper.playProgramAt(activity, 10, 0L, item.program);
                    }
                });
            }


            holder.setClickListener(R.id.voice_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.program == null) return;
                    ProgramPlayer.getInstance().setPageType(10);
                    // Page number from position: (position + 1) / 20 + 1, so positions 0 to 18
                    // give 1, 19 to 38 give 2, and 39 gives 3.
                    ProgramPlayer.getInstance().setPage((position + 1) / 20 + 1);
                    // If the player is active on this program, the tap pauses or cancels it and
                    // logs type 2. Otherwise this program is loaded with setPlayInfo and type 1 is
                    // logged.
                    if (ProgramPlayer.getInstance().isActive()) {
                        if (item.program.id == ProgramPlayer.getInstance().programId) {
                            ProgramPlayer.getInstance().pauseOrCancel();
                            EventLogger.logEventWithTwoParams("same_series_page_click_play_pause_btn", String.valueOf(item.program.id), "type", "2");
                        } else {
                            ProgramPlayer.getInstance().setPlayInfo(false, 10, 0L, item.program, null, 0);
                            EventLogger.logEventWithTwoParams("same_series_page_click_play_pause_btn", String.valueOf(item.program.id), "type", "1");
                        }
                    } else {
                        ProgramPlayer.getInstance().setPlayInfo(false, 10, 0L, item.program, null, 0);
                        EventLogger.logEventWithTwoParams("same_series_page_click_play_pause_btn", String.valueOf(item.program.id), "type", "1");
                    }
                }
            });

            // Anchor views start hidden and blank so a row without an anchor shows no earlier
            // avatar, name or verify icon.
            holder.setVisible(R.id.follow_btn, View.INVISIBLE);
            holder.setVisible(R.id.author_tag, View.INVISIBLE);
            holder.setTextValue(R.id.name_text, "");
            if (item.anchor != null) {
                holder.setVisible(R.id.follow_btn, View.VISIBLE);//头像
                holder.setDescription(R.id.follow_btn, item.anchor.head);
                holder.setTextValue(R.id.name_text, item.anchor.name);
                if (!TextUtils.isEmpty(item.anchor.verifyIcon)) {
                    holder.setVisible(R.id.author_tag, View.VISIBLE);
                    holder.setTooltip(R.id.author_tag, item.anchor.verifyIcon);
                }
            }
            // The avatar and the name share the same logic. A program is needed for the log event,
            // and an anchor is needed to open the profile tab.
            holder.setClickListener(R.id.follow_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.program == null) {
                        return;
                    }
                    EventLogger.logEventWithParam("same_series_page_click_head", "content_id", String.valueOf(item.program.id));
                    if (item.anchor != null) {
                        ActivityRouter.openProfileTab(item.anchor.uid, 1, false);
                    }
                }
            });
            holder.setClickListener(R.id.name_text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.program == null) {
                        return;
                    }
                    EventLogger.logEventWithParam("same_series_page_click_head", "content_id", String.valueOf(item.program.id));
                    if (item.anchor != null) {
                        ActivityRouter.openProfileTab(item.anchor.uid, 1, false);
                    }
                }
            });
            // A new listener is made on each bind, so its busy flag belongs to this binding of
            // this item and holder.
            holder.setClickListener(R.id.like_btn, new LikeClickListener(this, item, holder));
        }

    }

    @Override
    public void initView() {

        setTitleMarquee(true);
        showTitleMessage("");

        // Title bar views are reused: right_button becomes the share button and message_text the
        // record-same button.
        shareButton = (ImageView) findViewById(R.id.right_button);
        shareButton.setVisibility(View.VISIBLE);
        findViewById(R.id.title_right_frame).setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.share_half_circle);

        seriesButton = (TextView) findViewById(R.id.message_text);
        seriesButton.setBackgroundResource(R.drawable.sold_half_circle);
        seriesButton.setGravity(Gravity.CENTER);
        seriesButton.setText("录同款");
        ((ConstraintLayout.LayoutParams) seriesButton.getLayoutParams()).height = ScreenUtil.dp2px(25);
        seriesButton.setPadding(ScreenUtil.dp2px(7), 0, ScreenUtil.dp2px(10), 0);
        seriesButton.setTextSize(13);
        seriesButton.setTextColor(0xffffffff);
        seriesButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.start_record_yellow_half_circle_icon, 0, 0, 0);
        seriesButton.setVisibility(View.VISIBLE);

        seriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (material == null) {
                    return;
                }
                EventLogger.logEventWithParam("same_series_page_click_record_same_btn", "content_id", String.valueOf(materialId));
                JumpHelper.startRecordMaterial(self, material.id);
            }
        });

        headerImage = (ImageView) findViewById(R.id.back_button);

        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        binding.recyclerView.setLoadingListener(this);
        binding.recyclerView.setLoadMoreLimit(30);//滑动到底部自动加载的数量
        adapter = new MaterialItemAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setDividerHeight((int) getResources().getDimension(R.dimen.default_divider_height2));

        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Set on the first callback after the toolbar is laid out, as 300 dp minus the toolbar
            // height. For example, at 3x density with a 150 px toolbar it is 900 - 150 = 750.
            private int offset2;//可折叠的高度

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Until the toolbar has a height, offset2 stays 0 and callbacks return early. This
                // also keeps the division below from using zero.
                if (offset2 == 0) {

                    if (binding.toolbar.getHeight() <= 0)
                        return;
                    offset2 = ScreenUtil.dp2px(300) - binding.toolbar.getHeight();
                }

                // Percent of the header still showing. With offset2 750, an offset of 0 gives 100,
                // -375 gives 50 and -750 gives 0. At 0 or below, the record button appears, the
                // title turns black and the back and share icons switch to their dark forms.
                int alpha = (offset2 - Math.abs(verticalOffset)) * 100 / offset2;//头部透明度百分比
                binding.sideLayout.setAlpha(alpha * 0.01f);
                seriesButton.setVisibility(alpha <= 0 ? View.VISIBLE : View.GONE);
                getTitleView().setTextColor(alpha <= 0 ? Color.BLACK : Color.WHITE);
                headerImage.setImageResource(alpha <= 0 ? R.drawable.back_half_circle : R.drawable.back_half_circle_white);
                shareButton.setImageResource(alpha <= 0 ? R.drawable.share_half_circle_black : R.drawable.share_half_circle);

            }
        });

        // Removed again in onCleanup.
        ProgramPlayer.getInstance().addUiListener(this);


        // Tapping titleText does the same as the record button, including its log event.
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (material == null) {
                    return;
                }
                EventLogger.logEventWithParam("same_series_page_click_record_same_btn", "content_id", String.valueOf(materialId));
                JumpHelper.startRecordMaterial(self, material.id);
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {//分享按钮
            @Override
            public void onClick(View view) {

                // Needs material for its id and share data. The login check comes after.
                if (material == null) {
                    ToastUtil.show("数据异常");
                    return;
                }
                if (checkLoginWithListener(view, null, null))
                    return;

                ShopDialogs.showShareMoreWithTypes(self, null, new ItemMoveListener() {
                    @Override
                    public void onItemMove(int platform, int result) {

                        EventLogger.logEvent("radio_album_click_share");

                        // Only a result of 1 reports the share, on a pool thread, with the page's
                        // startTime and the chosen platform.
                        if (result == 1) {
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ExposureReporter.getInstance().submitShare(4, startTime, platform);
                                }
                            });
                        }
                    }
                }, 0, 2, material.id, material.shareBean, true, false, new IndexClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Type 103 builds a MoreDialog from the material's share data, cover,
                        // title and author. Any exception is printed and the dialog is not shown.
                        if (type == 103) {
                            try {
                                MoreDialog shareTavern = new MoreDialog(self);
                                shareTavern.showShareInfo(self, material.shareBean, material.cover, material.title, material.authorName);
                                shareTavern.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
            }
        });

        binding.thumbnailImage.setOnClickListener(new View.OnClickListener() {//点击浮窗跳转
            @Override
            public void onClick(View view) {
                if (checkLoginWithListener(view, null, null))//检查用户是否登陆
                    return;
                // If activeFloat or any link in its jump chain is null, the exception is caught
                // and the tap does nothing.
                try {
                    activeFloat.jumpInfo.msgJump.jump(self);
                } catch (Exception e) {
                }
            }
        });

        binding.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击叉号后隐藏浮窗
                // Records the dismissal for today. loadGuideProgram checks this flag and skips the
                // banner.
                AppConfigStore.setHideMaterialRedPacketToday();
                binding.bottomFrame.setVisibility(View.GONE);
            }
        });

        binding.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing. Otherwise the two tab
                // colors swap and onRefresh reloads from page 1 with sort 0.
                if (sortType == 0) return;
                sortType = 0;
                binding.followText.setTextColor(0xff666666);
                binding.durationText.setTextColor(0xffb2b2b2);
                onRefresh();
            }
        });


        binding.durationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of followText for sort 1.
                if (sortType == 1) return;
                sortType = 1;
                binding.durationText.setTextColor(0xff666666);
                binding.followText.setTextColor(0xffb2b2b2);
                onRefresh();//刷新页面
            }
        });

        binding.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guideProgram == null) {
                    return;
                }
                EventLogger.logEventWithParam("same_series_page_click_text_detail_btn", "content_id", guideProgram.id + "");
                // showDetailPopup reads material. This is non-null here because guideProgram is
                // only ever set while material is set.
                showDetailPopup(); //显示详情弹窗
            }
        });

        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guideProgram == null) {
                    return;
                }
                // Opens the guide program with page type 10, as list row taps do.
                JumpHelper.playProgramAt(self, 10, 0L, guideProgram);
            }
        });

        binding.shareIcon.setOnClickListener(new View.OnClickListener() {//播放或暂停引导作品
            @Override
            public void onClick(View view) {
                if (guideProgram == null) {
                    return;
                }
                EventLogger.logEventWithParam("same_series_page_click_leader_play_btn", "content_id", String.valueOf(guideProgram.id));

                // Same play or pause rule as the list rows, but without a page number. This
                // handler does not change the icon itself; onPlayStateChanged and onDataBound do.
                ProgramPlayer.getInstance().setPageType(10);
                if (ProgramPlayer.getInstance().isActive()) {
                    if (guideProgram.id == ProgramPlayer.getInstance().programId) {
                        ProgramPlayer.getInstance().pauseOrCancel();
                    } else {
                        ProgramPlayer.getInstance().setPlayInfo(false, 10, 0L, guideProgram, null, 0);
                    }
                } else {
                    ProgramPlayer.getInstance().setPlayInfo(false, 10, 0L, guideProgram, null, 0);
                }
            }
        });

        binding.backIcon.setOnClickListener(new View.OnClickListener() {//收藏引导作品
            @Override
            public void onClick(View view) {

                if (guideProgram == null) {
                    return;
                }
                // The click is logged before the login check, so it is recorded even when the
                // login check stops the vote.
                EventLogger.logEventWithParam("same_series_page_click_leader_like_btn", "content_id", String.valueOf(guideProgram.id));

                if (checkLoginWithListener(view, null, null))
                    return;

                if (guideProgram == null)
                    return;

                // Same vote-and-flip as LikeRequestTask, applied to the header's likeText and
                // backIcon instead of a list row, with an empty loadEnd.
                new HttpLoadHelper(self, false) {

                    @Override
                    public Object loadData() {
                        return ReportManager.getInstance().submitVote(!guideProgram.isCollect, 2, guideProgram.id);
                    }

                    @Override
                    public void loadOK(View cover, Object object) {
                        if ((Boolean) object) {
                            guideProgram.isCollect = !guideProgram.isCollect;
                            // For example, collectNum 9 with isCollect false becomes isCollect
                            // true and 10.
                            guideProgram.collectNum = guideProgram.collectNum + (guideProgram.isCollect ? 1 : -1);
                            binding.likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(guideProgram.isCollect ? R.drawable.like_icon : R.drawable.like_icon_unselect, 0, 0, 0);//收藏按钮样式
                            binding.likeText.setText(AppUtils.formatCountWanCeil(guideProgram.collectNum, "0"));
                            binding.backIcon.setImageResource(guideProgram.isCollect ? R.drawable.right_icon_collect_select : R.drawable.right_icon_collect);
                            EventBus.getDefault().post(new EventBean("is_collect", null, guideProgram.id, guideProgram.isCollect));
                        }
                    }

                    @Override
                    public void loadEnd(View cover, Object object) {

                    }
                };
            }
        });

        binding.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideProgram == null) {
                    return;
                }
                // Logged whenever a guide program exists. The profile tab opens only if the
                // program also has an anchor.
                EventLogger.logEventWithParam("same_series_page_click_leader_head", "content_id", String.valueOf(guideProgram.id));
                if (guideProgram != null && guideProgram.anchor != null) {
                    ActivityRouter.openProfileTab(guideProgram.anchor.uid, 1, false);
                }
            }
        });
    }


    private void showDetailPopup() {
        // Fills dialog_material_detail with the material's title, author and template text.
        // material must be non-null, which the caller's guideProgram check ensures.
        BaseDialog dialog = new BaseDialog(self, true, R.layout.dialog_material_detail);
        TextView view;
        view = (TextView) dialog.findViewById(R.id.title_text);
        view.setText(material.title);//文本名称

        view = (TextView) dialog.findViewById(R.id.author_text);
        view.setText(material.authorName);//作者名称

        view = (TextView) dialog.findViewById(R.id.content_text);
        view.setMovementMethod(ScrollingMovementMethod.getInstance());//让文本可以滑动
        view.setText(material.contentTemplate);//文本内容

        dialog.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<>();
                data.put("content_id", materialId + "");
                data.put("type", "1"); // type :0-关闭，1-录同款
                EventLogger.logEventWithParams("same_series_page_click_text_detail_pop_btn", data);
                // The dialog is cancelled before the jump to the recorder.
                dialog.cancel();
                //点击录同款跳转到录音界面
                JumpHelper.startRecordMaterial(self, material.id);
            }
        });

        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<>();
                data.put("content_id", materialId + "");
                data.put("type", "0"); // type :0-关闭，1-录同款
                EventLogger.logEventWithParams("same_series_page_click_text_detail_pop_btn", data);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstatceState) {
        super.onCreate(savedInstatceState);
        // Creates the view binding that the other methods read, then makes the status bar
        // transparent.
        binding = ActivityMaterialPageBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setTransparent(this);
    }

    @Override
    public void onViewReady() {

        // Starts the page load with its empty-state text, and separately starts the floating
        // banner lookup.
        loadAsync(null, false, 0, "无内容");
        loadGuideProgram();
    }

    @Override
    public void onRefresh() {//下拉刷新
        // Resets to page 1 before loading.
        pageIndex = 1;
        new AsyncLoadHelper(self, binding.recyclerView, true) {
            @Nullable
            @Override
            public Object loadData() {
                // Falls back to fetchData until the material is known, so a refresh can recover
                // from a failed first load. Results go through onDataBound, which skips the header
                // once firstLoad is false.
                if (material == null) {
                    return fetchData();
                }
                return ContentRepository.getInstance().getMaterialPage(material.id, pageIndex, sortType);
            }

            @Override
            public void onDataReceived(Object object) {
                onDataBound(object);
            }
        };
    }

    @Override
    public void onResume() {
        attachPlayerView();
        super.onResume();
    }

    @Override
    @Nullable
    public Object fetchData() {
        // Fetches in two steps. Only an OK reply stores the material and fetches page pageIndex.
        // Otherwise the MaterialInfo itself is returned, so onDataBound can show its error.
        MaterialInfo info = ContentRepository.getInstance().getMaterial(materialId);//获取素材数据
        if (info != null && info.isOK()) {
            material = info.material;
            return ContentRepository.getInstance().getMaterialPage(material.id, pageIndex, sortType);
        }//获取素材作品列表

        return info;
    }

    private void loadGuideProgram() {

        // Skips the banner entirely when it was dismissed today. Otherwise the float data is
        // fetched on a pool thread, and the banner is shown on uiHandler only when the data has an
        // image URL.
        if (AppConfigStore.isHideMaterialRedPacketToday()) {
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Written from the pool thread and read later by the banner tap handler.
                activeFloat = ContentRepository.getInstance().getActiveFloat();//获取浮窗数据
                if (activeFloat != null && !TextUtils.isEmpty(activeFloat.imgUrl)) {//显示浮窗
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.bottomFrame.setVisibility(View.VISIBLE);
                            ImageUtil.loadSimple(binding.thumbnailImage, activeFloat.imgUrl);

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPlayStateChanged(final int state) {

        // View work is posted to uiHandler. The guide icon uses the same test as onDataBound, and
        // notifyDataSetChanged rebinds all rows so convert redraws each row's play icon.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                if (guideProgram != null && ProgramPlayer.getInstance().isActive() && ProgramPlayer.getInstance().programId == guideProgram.id) {
                    binding.shareIcon.setImageResource(R.drawable.pause_play_icon);
                } else {
                    binding.shareIcon.setImageResource(R.drawable.start_play_icon);
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo page) {

    }
}
