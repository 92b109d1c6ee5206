/*
 * Lets the user pick a live-room background skin from a server list, or upload an image as a new
 * skin. setRoomFlags and setLevel decide the skin type and who sees the upload entry. initView
 * wires the list adapter, load sets up the close and commit buttons and fetches the list, and
 * onActivityResult handles the picked image. An upload is copied, compressed, size-checked, sent
 * to the server and registered with addSkin, and then the list is reloaded. The current choice
 * lives in the isChecked flags of skinList: the adapter callback writes them and the commit button
 * reads them.
 */
package com.qk.live.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.live.R;
import com.qk.live.adapter.LiveBgChangeAdapter;
import com.qk.live.bean.LiveSkinListBean;
import com.qk.live.databinding.LiveDialogBgChangeBinding;
import com.qk.live.room.skin.LiveSkinBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.ImageCaptureHelper;
import unnamed.RecyclerUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

public class LiveBgChangeDialog extends BaseDialogFragment {
    private LiveBgChangeAdapter adapter;
    /**
     * Scratch copy of the picked image. Each upload pass deletes any earlier copy first and clears
     * this field once the copy is used or has failed.
     */
    private File tempFile;
    /**
     * URL returned by the last successful upload; the nested loader passes it to addSkin.
     */
    private String skinUrl;
    /**
     * Starts at -1 and is set only when commit finds a checked entry. It is never reset, so a
     * later commit with nothing checked reuses the earlier id.
     */
    private long selectedSkinId = -1;
    private LiveDialogBgChangeBinding binding;
    private List<LiveSkinBean> skinList;   //存储背景列表
    private boolean isSuper;
    private boolean isFamily;
    private boolean isAdmin;
    private int level;
    /**
     * Skin type sent with every list, add and use request. It stays 0 unless setRoomFlags changes
     * it.
     */
    private int bgType = 0;   //提交服务器的值

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Super takes precedence over family: super gives 5, family alone gives 1, and neither leaves
     * the current value. Call this before load, because load and loadSkinList both read bgType.
     */
    public void setRoomFlags(boolean isSuper, boolean isFamily, boolean isAdmin) {
        this.isSuper = isSuper;
        this.isFamily = isFamily;
        this.isAdmin = isAdmin;

        if (isSuper) {
            bgType = 5;
        } else if (isFamily) {
            bgType = 1;
        }
    }

    @Override
    public View getRootView() {
        binding = LiveDialogBgChangeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerUtil.createVerticalLinear(binding.rcvBg, true);
        // The adapter reports the id as a string, so a non-numeric value makes parseLong throw.
        // -100 reloads the list. Any other negative opens the picker with request code 10002,
        // which onActivityResult handles. A non-negative id becomes the only checked skin.
        adapter = new LiveBgChangeAdapter(activity, ids -> {
            long retId = Long.parseLong(ids);
            if (retId < 0) {
                if (retId == -100) {   //重新获取列表
                    loadSkinList();
                } else {
                    ImageCaptureHelper.startPickerDefault(activity, 10002, ImageSelectActivity.class);
                }
            } else {
                if (skinList != null && skinList.size() > 0) {
                    //更新选择状态
                    for (int i = 0; i < skinList.size(); i++) {
                        // Matching is by skin_id, so every entry sharing that id gets checked.
                        if (retId == skinList.get(i).skin_id) {  //选中的id和循环的id一样
                            skinList.get(i).isChecked = true;  //设置选中状态
                        } else {
                            skinList.get(i).isChecked = false;  //设置非选状态
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        binding.rcvBg.setAdapter(adapter);
    }

    @Override
    public void load() {
        // Closing reopens the room-management dialog with the same permission flags, and level is
        // passed as its bg id.
        binding.vClose.setOnClickListener(v -> {
            dismiss();
            LiveRoomManageDialog dialog = LiveRoomManageDialog.newInstance();
            dialog.setPermissions(isSuper, isFamily, isAdmin);
            dialog.setBgId(level);
            dialog.show(activity);
        });

        binding.vCommit.setOnClickListener(v -> {
            //取选中的背景id
            if (skinList != null && skinList.size() > 0) {
                // If several entries are checked, the last one in list order wins.
                for (int i = 0; i < skinList.size(); i++) {
                    if (skinList.get(i).isChecked) {
                        selectedSkinId = skinList.get(i).skin_id;
                    }
                }
            }

            if (selectedSkinId < 0) {
                ToastUtil.show("请选择正确的背景");
                return;
            }

            activity.showLoadingMessage("正在更换皮肤中...");
            // useSkin runs on a pool thread. On success the loading dialog is dismissed and this
            // dialog closes. On failure the loading dialog is cancelled and this dialog stays
            // open.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (LiveRoomManager.getInstance().useSkin(selectedSkinId, bgType)) {
                        activity.dismissLoadingDialog();
                        dismiss();
                        ToastUtil.show("更换成功");
                    } else {
                        activity.cancelLoadingDialog();
                    }
                }
            });
        });

        if (adapter != null) {
            // The adapter receives bgType here, so the room flags must already be set.
            adapter.setSelectedIndex(bgType);
        }
        //加载皮肤列表
        loadSkinList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10002 is handled, and the image path is read from
        // the "url" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10002) {  //上传图片
                String path = data != null ? data.getStringExtra("url") : null;
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.show("获取图片失败，请重试");
                } else {
                    new HttpLoadHelper(this.activity, "正在上传背景，请稍候...") {
                        @Override
                        public Object loadData() {
                            // Removes a scratch file left by an earlier pass before a new copy is
                            // made.
                            if (tempFile != null) {
                                tempFile.delete();
                                tempFile = null;
                            }

                            if (!TextUtils.isEmpty(path)) {
                                try {
                                    tempFile = ImageCaptureHelper.createImageFile();
                                    // The picked image is copied so that compression works on the
                                    // copy and the file at path is left as is. If the copy
                                    // fails, the partial temp file is removed and tempFile cleared,
                                    // so compressImageFile stops the upload.
                                    ImageUtil.copyStreamToFile(tempFile, new FileInputStream(new File(path)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (tempFile != null) {
                                        tempFile.delete();
                                        tempFile = null;
                                    }
                                }
                            }

                            // compressImageFile(tempFile, 80) must succeed before any size check;
                            // on false the pass stops with a toast and null.
                            if (!ImageUtil.compressImageFile(tempFile, 80)) {
                                ToastUtil.show("获取图片失败，请重试");
                                return null;
                            }
                            // Files of 1024 bytes or less are rejected without being decoded. For
                            // example, a 900-byte result only shows the quality toast.
                            if (tempFile.length() > 1024) {
                                //判断分辨率大小，小于500*500 toast提示
                                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                                LogUtil.info(LiveBgChangeDialog.this.TAG, "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
                                //提交修改
                                if (bitmap.getWidth() >= 500 && bitmap.getHeight() >= 500) {  //限制上传图片的尺寸大小
                                    String uploadedUrl = null;
                                    try {
                                        // An empty URL skips addSkin, but the scratch file is
                                        // still deleted in finally.
                                        uploadedUrl = LiveRoomManager.getInstance().uploadImage(tempFile);
                                        if (uploadedUrl.length() > 0) {
                                            skinUrl = uploadedUrl;
                                            // A second loader registers the uploaded URL under the
                                            // current bgType, and the list is reloaded only when
                                            // addSkin yields true.
                                            new HttpLoadHelper(LiveBgChangeDialog.this.activity, false) {     //上传成功后，刷新列表
                                                @Override
                                                @Nullable
                                                public Object loadData() {
                                                    return LiveRoomManager.getInstance().addSkin(skinUrl, bgType);
                                                }

                                                @Override
                                                public void loadOK(View v, Object m) {
                                                    if ((Boolean) m) {
                                                        loadSkinList();
                                                    }
                                                }
                                            };
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            if (tempFile != null) {
                                                tempFile.delete();
                                                tempFile = null;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Boolean.TRUE is returned only for a non-empty URL; every
                                    // other path through loadData returns null.
                                    return uploadedUrl != null && uploadedUrl.length() != 0 ? Boolean.TRUE : null;
                                } else {
                                    ToastUtil.show("请选择分辨率不低于500×500的图片");
                                }
                                // Reached only after the resolution check fails, because the
                                // upload branch has already returned.
                                try {
                                    if (tempFile != null) {
                                        tempFile.delete();
                                        tempFile = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.show("图片质量太差，请重新上传");
                            }
                            return null;
                        }

                        @Override
                        public void loadOK(View v, Object m) {
                            ToastUtil.show("背景上传成功");
                        }
                    };
                }
            }
        }
    }

    //加载皮肤列表
    private void loadSkinList() {
        // Fetches the skins for bgType and replaces skinList. It runs from load, from the
        // adapter's -100 callback and after a successful addSkin, and each run drops any unsaved
        // checkmark.
        new HttpLoadHelper(activity, false) {
            @Override
            @Nullable
            public Object loadData() {
                return LiveRoomManager.getInstance().getSkinListByType(bgType);
            }

            @Override
            public void loadOK(View v, Object m) {
                LiveSkinListBean bean = (LiveSkinListBean) m;
                skinList = bean.skin_list;

                // Placeholder with id -1 that carries a drawable resource in its time field. It
                // goes first for super users, and for others only when level is above 90 and they
                // are not family. For example, level 95 outside a family gets it, but level 90
                // does not.
                LiveSkinBean defaultBean = new LiveSkinBean();
                defaultBean.id = -1;
                defaultBean.time = R.drawable.live_bg_first;  //默认背景之上，插一条数据

                if (skinList == null) {
                    skinList = new ArrayList<>();
                }

                if (isSuper) {  //是超管  增加背景
                    skinList.add(0, defaultBean);
                } else {   //不是超管  等级大于90  并且不是家族成员
                    if (level > 90 && !isFamily) {
                        skinList.add(0, defaultBean);
                    }
                }

                for (int i = 0; i < skinList.size(); i++) {
                    // The server marks the skin in use with select_status 1, so the list opens
                    // with that skin checked.
                    if (skinList.get(i).select_status == 1) {  //当前选中的皮肤
                        skinList.get(i).isChecked = true;
                    }
                }
                adapter.loadData(skinList);
            }
        };
    }

}
