/*
 * Screen for picking audio material. Depending on the launch extras, it hosts a local page, an
 * online page, or both, as AudioFragment pages in a non-swipeable ViewPager driven by a tab menu.
 * An optional bar shows the audio already in use, which can be previewed with this activity's own
 * MediaPlayerManager or removed through an EventBus event. Starting the in-use preview, selecting
 * a tab or page, pausing and confirming all stop the fragments' players. Confirming gathers every
 * page's selected audios into a "list" result extra and finishes. The pages are created only once
 * storage permission is available, either at once or after the permission result.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.qk.audiotool.MediaPlayerManager;
import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityAddAudioBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.ColorCache;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;

/**
 * 选择素材页面
 */
public class AddAudioActivity extends MyActivity {

    public ActivityAddAudioBinding binding;
    public final String tag3 = "AddAudioActivity";
    /**
     * These flags decide which pages initFragments creates; checkIntent may overwrite all three
     * from the extras.
     */
    public boolean localEnabled = true;
    public boolean onlineEnabled = false;
    /**
     * Keeps this true only when the activity starts without extras; with a bundle, a missing
     * "single" key reads as false, which selects multi-select.
     */
    public boolean singleMode = true; // 单选、多选
    /**
     * Holds zero, one or two AudioFragment pages, local before online; the code below casts each
     * entry to AudioFragment and branches on the size.
     */
    public final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    /**
     * Audio already in use, read from the "audio" extra; null hides the in-use bar.
     */
    public AudioInfo audioInfo;
    /**
     * Plays only the in-use preview. initView creates it after attaching the click listeners that
     * use it, and those listeners read the field only when clicked.
     */
    public MediaPlayerManager mediaPlayerManager;

    @Override
    public void playExitAnimation() {
        overridePendingTransition(0, R.anim.zoom_exit_1);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // With extras, "local" defaults to true while "online" and "single" default to false; the
        // method accepts the intent in every case.
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            localEnabled = bundle.getBoolean("local",true);
            onlineEnabled = bundle.getBoolean("online");
            singleMode = bundle.getBoolean("single");
            audioInfo = (AudioInfo) bundle.getSerializable("audio");
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    public void updateTopRightState() { // 更新右上角按钮状态
        // Adds up the selections across one or two pages; for example, 2 local plus 1 online gives
        // 3, which picks the first title mode. With no pages the count stays 0.
        int selected = 0;
        if (fragments.size() == 1) {
            selected = ((AudioFragment) fragments.get(0)).getSelectedAudios().size();
        } else if (fragments.size() == 2) {
            selected += ((AudioFragment) fragments.get(0)).getSelectedAudios().size();
            selected += ((AudioFragment) fragments.get(1)).getSelectedAudios().size();
        }
        if (selected > 0) {
            setTitleMode(0xFFFFFFFF);
        } else {
            setTitleMode(0x80FFFFFF);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Single mode shows no right-hand text; multi-select shows a confirm label, which leads to
        // onClickTopRight.
        if (singleMode) {
            showTitleWithData("添加音乐", "");
        } else {
            showTitleWithData("添加音乐", "确定");
        }

        // Starts in the same mode that updateTopRightState uses for a count of 0.
        setTitleMode(0x80FFFFFF);
        if (audioInfo != null) {
            binding.relativeLayout.setVisibility(View.VISIBLE);
            ImageUtil.loadWithNoImageFillet(binding.coverImage, audioInfo.cover);
            binding.textThree.setText("使用中：" + audioInfo.getName());
            // Removing the in-use audio hides the bar, stops its preview and posts an event for
            // other components; audioInfo itself stays set.
            binding.secondFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.relativeLayout.setVisibility(View.GONE);
                    if (mediaPlayerManager.isPlaying()) {
                        mediaPlayerManager.stop();
                    }
                    EventBus.getDefault().post(new EventBean("delete_material_record_audio", null, null, true));
                }
            });
            // Toggles the in-use preview from position 0, then stops the page players so they
            // don't play alongside it.
            binding.textThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.info(tag3, "ivCoverInUse click");
                    if (mediaPlayerManager.isPlaying()) {
                        mediaPlayerManager.stop();
                    } else {
                        mediaPlayerManager.play(audioInfo.getPath(), 0);
                    }
                    pauseAllFragments();
                }
            });
        } else {
            binding.relativeLayout.setVisibility(View.GONE);
        }

        // Swiping is off, so pages change through the tab menu that initFragments binds to this
        // pager.
        binding.viewPager.setCanSlide(false);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.info(tag3, "ViewPager onPageSelected " + position);

                // Only the two-page layout reacts here. Entering a page stops the other page's
                // player. In single mode, it also turns off refresh on the entered page while the
                // other page holds a selection.
                if (fragments.size() ==2) {
                    if (position == 0) {
                        ((AudioFragment) fragments.get(1)).stopPlaying();
                        if (singleMode) {
                            if (((AudioFragment) fragments.get(1)
                            ).getSelectedAudios().size() > 0) {
                                ((AudioFragment) fragments.get(0)).setCanRefresh(false);
                            } else {
                                ((AudioFragment) fragments.get(0)).setCanRefresh(true);
                            }
                        }
                        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) binding.relativeLayout.getLayoutParams();
                        // The in-use bar sits 120dp from the bottom on the local page and 20dp on
                        // the online page.
                        layoutParams3.bottomMargin = ScreenUtil.dp2px(120);
                        binding.relativeLayout.setLayoutParams(layoutParams3);
                    } else if (position == 1) {
                        ((AudioFragment) fragments.get(0)).stopPlaying();
                        if (singleMode) {
                            if (((AudioFragment) fragments.get(0)
                            ).getSelectedAudios().size() > 0) {
                                ((AudioFragment) fragments.get(1)).setCanRefresh(false);
                            } else {
                                ((AudioFragment) fragments.get(1)).setCanRefresh(true);
                            }
                        }
                        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) binding.relativeLayout.getLayoutParams();
                        layoutParams3.bottomMargin = ScreenUtil.dp2px(20);
                        binding.relativeLayout.setLayoutParams(layoutParams3);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // frameLayout is a mask that showMaskView opens; tapping it or either button closes it,
        // and back press closes it before leaving.
        binding.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.frameLayout.setVisibility(View.GONE);
            }
        });

        binding.textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.frameLayout.setVisibility(View.GONE);
                // textTwo also stops the first page's player and rescans local music on it; that
                // page is the local one whenever local is enabled.
                if (fragments.size() > 0) {
                    ((AudioFragment) fragments.get(0)).stopPlaying();
                    ((AudioFragment) fragments.get(0)).scanLocalMusic();
                }
            }
        });
        binding.textOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.frameLayout.setVisibility(View.GONE);
            }
        });
        initFragments();

        // Created after initFragments; both listener callbacks are empty.
        mediaPlayerManager = new MediaPlayerManager(self);
        mediaPlayerManager.setPlayListener(new MediaPlayerManager.PlayListener() {
            @Override
            public void onPlayStateChanged(boolean palying, String path) {

            }

            @Override
            public void onError(int error) {

            }
        });

        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseAllFragments();
            }
        });

    }

    public final void initFragments() { // 创建并显示多个fragment
        // Without storage permission nothing is built; onRequestPermissionsResult calls this
        // method again when request code 3 returns fully granted.
        if (!PermissionUtils.requestStoragePermission(self, 0)) return;

        // Both sources add the local then the online page and reveal the tab menu and divider. One
        // source adds a single page and leaves the menu and divider as the layout sets them. With
        // neither, an empty view is shown and setup stops.
        if (localEnabled && onlineEnabled) {
            fragments.add(AudioFragment.newInstance(false, singleMode));
            fragments.add(AudioFragment.newInstance(true, singleMode));

            binding.menuView.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
        } else if (localEnabled) {
            fragments.add(AudioFragment.newInstance(false, singleMode));
        } else if (onlineEnabled) {
            fragments.add(AudioFragment.newInstance(true, singleMode));
        } else {
            showEmptyView(null, 0, "暂无可选音乐");
            return;
        }

        binding.menuView.setTabStyle(Arrays.asList("本地", "乐库"),
                -2, -2,
                -1, -1,
                -2, -2,
                -2, -2, null,
                ColorCache.getThemeColor(),
                -2, -2, -2
        );
        // Binds the tabs to the pager; a tab click also stops every page's player.
        binding.menuView.setViewPager(binding.viewPager);
        binding.menuView.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean clicked) {
                if (fragments.size() == 1) {
                    ((AudioFragment) fragments.get(0)).stopPlaying();
                } else if (fragments.size() == 2) {
                    ((AudioFragment) fragments.get(0)).stopPlaying();
                    ((AudioFragment) fragments.get(1)).stopPlaying();
                }
            }
        });

        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // With two pages this opens the second (online) one; ViewPager clamps the index, so a
        // single page opens at 0.
        binding.viewPager.setCurrentItem(1, false);
    }

    public void showMaskView() {
        binding.frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops whichever page players exist; with no pages it does nothing.
     */
    public final void pauseAllFragments() {
        if (fragments.size() == 1) {
            ((AudioFragment) fragments.get(0)).stopPlaying();
        } else if (fragments.size() == 2) {
            ((AudioFragment) fragments.get(0)).stopPlaying();
            ((AudioFragment) fragments.get(1)).stopPlaying();
        }
    }

    @Override
    public void onCleanup() {
        mediaPlayerManager.stop();
    }

    public void stopPlayback() {
        mediaPlayerManager.stop();
    }

    @Override
    public void onBackPressed() {
        // An open mask is closed first instead of leaving the screen.
        if (binding.frameLayout.getVisibility() == View.VISIBLE) {
            binding.frameLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickTopRight(View view) {
        super.onClickTopRight(view);
        // Each page's player is stopped before its selections are read. The list holds local picks
        // before online ones, and it is empty when nothing was picked or no pages exist.
        ArrayList<Object> ids = new ArrayList<Object>();
        if (fragments.size() == 1) {
            ((AudioFragment) fragments.get(0)).stopPlaying();
            ids.addAll(((AudioFragment) fragments.get(0)).getSelectedAudios());
        } else if (fragments.size() == 2) {
            ((AudioFragment) fragments.get(0)).stopPlaying();
            ids.addAll(((AudioFragment) fragments.get(0)).getSelectedAudios());
            ((AudioFragment) fragments.get(1)).stopPlaying();
            ids.addAll(((AudioFragment) fragments.get(1)).getSelectedAudios());
        }
        Intent intent = new Intent();
        intent.putExtra("list", ids);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated here and handed to initBindingLayout, and later code reads the
        // views through this field.
        binding = ActivityAddAudioBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setLightStatusBar(self, false);
    }

    @Override
    public void onPause() {
        // Leaving the foreground stops the page previews; the in-use preview is stopped separately
        // by onCleanup and stopPlayback.
        pauseAllFragments();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If access is denied and the system reports that no rationale should be shown, a dialog
        // about the storage permission is shown instead.
        if (requestCode == 3) {
            if (PermissionUtils.allGranted(grantResults)) {
                initFragments();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0])) {
                DialogHelper.showPermissionDialog(self, "读写手机存储", true).show();
            }
        }
    }
}
