/*
 * Shows the room's skins from LiveManager as tiles, ordered as the current skin first, then usable
 * skins (status 1 or 2), then skins not yet obtained (status 0), then expired ones (status 3). Any
 * skin without a background drawable is left out. fetchData stores the list in skins, and
 * onDataBound filters it in place, sorts it into sortedSkins and inflates one tile per entry into
 * v_skin_bg. Tapping a usable tile that is not selected calls changeSkin, which sends
 * updateRoomInfo type 12 with the skin id on a pool thread and then moves the selection mark.
 * Going back returns the last skin id that was changed successfully.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.TimeFormatter;
import unnamed.LiveManager;
import unnamed.SkinInfo;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;

/**
 * 更换皮肤
 *
 * 直播-更换皮肤
 *
 */
public class LiveSkinChangeActivity extends MyActivity {
    private LiveManager manager = LiveManager.getInstance();
    private List<SkinInfo> skins;
    private int currentSkinId;

    private List<SkinInfo> sortedSkins;
    private List<View> selectViews;


    /**
     * Indexed by skinId, in step with skinBgRes.
     */
    private final String[] skinNames = new String[]{"默认皮肤", "官方皮肤", "声咖皮肤",
            "神龙皮肤", "果缤纷皮肤", "新年皮肤",
            "冲锋陷阵"};
    /**
     * Indexed by skinId. A 0 entry marks an id with no background image, and onDataBound drops
     * those skins.
     */
    private final int[] skinBgRes = new int[]{R.drawable.bg_live_top_0_1, R.drawable.bg_live_top_1_1, 0,
            R.drawable.bg_live_top_3_1, R.drawable.bg_live_top_4_1, 0,
            R.drawable.bg_live_top_6_1};

    @Override
    public boolean checkIntent(Intent intent) {
        // Without an id extra, the current skin is taken to be 0.
        currentSkinId = intent.getIntExtra("id", 0);

        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("更换皮肤");
    }

    @Override
    public void onViewReady() {
        load(null);
    }

    @Override
    public Object fetchData() {
        skins = manager.getSkinList();
        return skins;
    }

    @Override
    public void onDataBound(Object data) {
        sortedSkins = new ArrayList<>();
        selectViews = new ArrayList<>();

        // The current skin goes first, whatever its status, if it has a background.
        for (SkinInfo info : skins) {
            // The current skin is added only if its id is inside skinBgRes and has a drawable,
            // whatever its status.
            if (info.skinId == currentSkinId && info.skinId < skinBgRes.length && skinBgRes[info.skinId] != 0) {
                sortedSkins.add(info);
                break;
            }
        }

        Iterator<SkinInfo> iterator = skins.iterator();
        while (iterator.hasNext()) {
            SkinInfo info = iterator.next();
            // Removes skins without a background and also the current skin, so the current skin is
            // never added twice. This changes the skins list itself.
            if (info.skinId >= skinBgRes.length || skinBgRes[info.skinId] == 0 || info.skinId == currentSkinId) {
                iterator.remove();
            }
        }

        //可用的皮肤
        for (SkinInfo info : skins) {
            if (info.status == 1 || info.status == 2) {
                sortedSkins.add(info);
            }
        }

        for (SkinInfo info : skins) {
            if (info.status == 0) {
                sortedSkins.add(info);
            }
        }

        for (SkinInfo info : skins) {
            if (info.status == 3) {
                sortedSkins.add(info);
            }
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.v_skin_bg);
        for (int i = 0; i < sortedSkins.size(); i++) {
            final int position = i;
            final SkinInfo skin = sortedSkins.get(i);

            View view = View.inflate(activity, R.layout.item_live_skin, null);
            ImageView bgImageView = (ImageView) view.findViewById(R.id.iv_skin_bg);
            final View selectView = view.findViewById(R.id.v_select);
            TextView skinNameView = (TextView) view.findViewById(R.id.tv_skin_name);
            TextView skinValidView = (TextView) view.findViewById(R.id.tv_skin_valid);
            TextView setView = (TextView) view.findViewById(R.id.tv_set_skin);
            ImageView tagView = (ImageView) view.findViewById(R.id.iv_tag);
            ImageView translucentView = (ImageView) view.findViewById(R.id.v_translucent);

            selectViews.add(selectView);
            // The mark is set by id, so the current skin starts selected even though it may sit in
            // the unusable groups.
            selectViews.get(i).setSelected(currentSkinId == skin.skinId);

            // Only owned skins (status 1 or 2) get a click listener. A tap on the tile that is
            // already selected does nothing.
            if (skin.status == 1 || skin.status == 2) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectView.isSelected()) {
                            changeSkin(position, skin.skinId);
                        }
                    }
                });
            }

            bgImageView.setImageResource(skinBgRes[skin.skinId]);

            if (skin.tagFlag == 1) {
                tagView.setVisibility(View.VISIBLE);
            }

            // Status decides the label and the overlays. Statuses 0 and 3 hide the selection mark
            // and the set label and dim the tile, while status 2 shows the expiry date as
            // yyyy-MM-dd.
            switch (skin.status) {
                case 0:
                    skinNameView.setText(skinNames[skin.skinId]);
                    skinValidView.setText("（未获取）");

                    selectViews.get(i).setVisibility(View.GONE);
                    setView.setVisibility(View.GONE);
                    translucentView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    skinNameView.setText(skinNames[skin.skinId]);
                    skinValidView.setText("（永久有效）");

                    selectViews.get(i).setVisibility(View.VISIBLE);
                    setView.setVisibility(View.VISIBLE);
                    translucentView.setVisibility(View.GONE);
                    break;
                case 2:
                    skinNameView.setText(skinNames[skin.skinId]);
                    skinValidView.setText("（" + TimeFormatter.format(skin.expireTime, "yyyy-MM-dd") + "）");

                    selectViews.get(i).setVisibility(View.VISIBLE);
                    setView.setVisibility(View.VISIBLE);
                    translucentView.setVisibility(View.GONE);
                    break;
                case 3:
                    skinNameView.setText(skinNames[skin.skinId]);
                    skinValidView.setText("（已过期）");

                    selectViews.get(i).setVisibility(View.GONE);
                    setView.setVisibility(View.GONE);
                    translucentView.setVisibility(View.VISIBLE);
                    break;
            }

            linearLayout.addView(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_skin_change);
    }

    @Override
    public void onClickBack(boolean back) {
        // pendingSkinId stays at -1 until a change succeeds, so an unchanged visit returns no
        // result.
        if (pendingSkinId >= 0) setResult(RESULT_OK, new Intent().putExtra("id", pendingSkinId));
        finish();
    }

    /**
     * Written on the pool thread after a successful update and read when the user goes back.
     */
    private int pendingSkinId = -1;//更换成功的皮肤ID，返回时回传

    private void changeSkin(final int position, final int skinId) {
        showLoadingMessage("正在更换皮肤中...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Type 12 carries the skin id with no text, while the notice editor sends type 13
                // with text and 0L.
                if (manager.updateRoomInfo(MyInfo.getUid(), 12, null, skinId)) {
                    dismissProgressOnUiThread();

                    pendingSkinId = skinId;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < sortedSkins.size(); i++) {
                                // position is the tile's index in sortedSkins, which is also its
                                // index in selectViews, so exactly one mark ends up selected.
                                selectViews.get(i).setSelected(position == i);
                            }
                        }
                    });

                    ToastUtil.show("更换成功");
                } else {
                    ToastUtil.show("更换失败");
                    dismissProgress();
                }
            }
        });
    }
}
