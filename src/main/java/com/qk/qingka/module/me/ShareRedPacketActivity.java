/*
 * Lists the user's red packets and claims one when its row is tapped, counting the claims so the
 * caller can adjust its unclaimed total. fetchData loads the first page into packets, and
 * onDataBound builds the adapter with this activity as its click listener, which routes taps to
 * onItemClick. A packet tied to a complete course must be shared before it is claimed; any other
 * packet is claimed straight away. Each successful claim marks the row, increments openedCount and
 * resets the RESULT_OK intent with the new running count.
 */
package com.qk.qingka.module.me;

import android.app.Activity;
import unnamed.ImageUtil;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.RedPacketManager;
import unnamed.UserInfoRepository;
import unnamed.RedPacketAdapter;
import unnamed.RedPacket;
import unnamed.ShareCallback;
import unnamed.ToastUtil;
import unnamed.ShareHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ImagePreloader;
import unnamed.Base64Util;
import unnamed.UrlBuilder;
import unnamed.AvatarLoader;
import unnamed.TaskUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;

public class ShareRedPacketActivity extends MyActivity implements ItemClickListener {

    private UserInfoRepository dataManager = UserInfoRepository.getInstance();

    private List<RedPacket> packets;

    private XListView listView;
    private RedPacketAdapter adapter;

    /**
     * Number of claims made on this screen; it is returned in the num extra and subtracted by the
     * caller from its unclaimed count.
     */
    private int openedCount;

    @Override
    public void onDataBound(Object obj) {
        // Assumes at least one packet; the id of the first one is passed to ImagePreloader.
        ImagePreloader.setLatestId(packets.get(0).id);
        // Created here rather than in initView because it needs the loaded list and this activity
        // as listener.
        adapter = new RedPacketAdapter(activity, this);
        adapter.setData(packets);
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        showTitleMessage("领取红包");
        listView = (XListView) findViewById(R.id.xlistview);
        // Both pull gestures start disabled, and onRefresh has no body.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Pages using the last packet's id as the cursor, as fetchData uses 0
                            // for the first page.
                            final List<RedPacket> more = dataManager.getRedPackets(packets.get(packets.size() - 1).id);
                            if (isFinishing()) return;
                            MiscUtils.runWithMinDuration500(this);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null result changes nothing; an empty page switches
                                    // load-more off.
                                    if (null != more) {
                                        if (more.size() > 0) {
                                            packets.addAll(more);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            listView.setPullLoadEnable(false);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void refreshViews() {
        startLoadingWithEmptyText(null, false, 0, "暂未收到红包");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_red_packet);
    }

    @Override
    public Object fetchData() {
        // 0 asks for the first page; later pages pass the last id seen.
        packets = dataManager.getRedPackets(0);
        return packets;
    }

    @Override
    public void onItemClick(int pos, int num) {
        final RedPacket packet = packets.get(pos);
        // Only a packet whose course has an id, cover and name takes the share-first path.
        if (null != packet.course && packet.course.id > 0 && !TextUtils.isEmpty(packet.course.cover) && !TextUtils.isEmpty(packet.course.name)) {
            final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
            // The back key cannot dismiss the dialog, but a touch outside it or the close view
            // cancels it without claiming.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setContentView(R.layout.dialog_share_red_packet_open);
            dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_cover), packet.course.cover);
            ((TextView) dialog.findViewById(R.id.tv_name)).setText(packet.course.name);
            dialog.findViewById(R.id.v_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    showLoadingMessage("请稍候...");
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The cover bitmap for the share card is loaded off the main thread
                            // before sharing starts.
                            final Bitmap bitmap = AvatarLoader.loadBitmap(activity, TaskUtil.toImageUrl(packet.course.cover), false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    // The share link carries the current uid Base64-encoded, the
                                    // course id and st=0.
                                    String url = UrlBuilder.build("wap/course/share.htm") + "?srcuid=" + Base64Util.encode(Long.toString(MyInfo.getUid()).getBytes()) + "&cid=" + packet.course.id + "&st=0";
                                    ShareHelper.share(activity, 11, new ShareCallback() {
                                        @Override
                                        public void onResult(int shareTo, int result) {
                                            // Only a result of 1 from the share callback leads to
                                            // a claim; any other result leaves the packet
                                            // unclaimed.
                                            if (result == 1) {
                                                showLoadingMessage("领取红包中...");
                                                ThreadPoolUtil.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (RedPacketManager.getInstance().claim(4, packet.claimId, 2)) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The row state and the count change on the UI
                                                                    // thread. setResult is called again after each claim
                                                                    // so the intent carries the latest running count.
                                                                    packet.state = 1;
                                                                    adapter.notifyDataSetChanged();
                                                                    openedCount++;
                                                                    setResult(Activity.RESULT_OK, new Intent().putExtra("num", openedCount));
                                                                    ToastUtil.show("领取成功");
                                                                }
                                                            });
                                                        } else {
                                                            ToastUtil.show("领取失败，请稍后重试");
                                                        }
                                                        hideProgressDialog();
                                                    }
                                                });
                                            }
                                        }
                                    }, url, bitmap, "听课程领红包 | " + packet.course.name, packet.course.intro, true);
                                }
                            });
                        }
                    });
                }
            });
            dialog.show();
        } else {
            showLoadingMessage("正在打开...");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Claimed directly with the same arguments as the share path. The progress
                    // dialog is hidden before the result is applied, and a failed claim shows
                    // nothing.
                    boolean ok = RedPacketManager.getInstance().claim(4, packet.claimId, 2);
                    hideProgressDialog();
                    if (ok) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                packet.state = 1;
                                adapter.notifyDataSetChanged();
                                openedCount++;
                                setResult(Activity.RESULT_OK, new Intent().putExtra("num", openedCount));
                            }
                        });
                    }
                }
            });
        }
    }
}
