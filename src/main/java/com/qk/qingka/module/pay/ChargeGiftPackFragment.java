/*
 * Shows the gift packs of one charge tab, whose type comes from the fragment arguments. loadData
 * fetches the packs for that type, and updateUI stores them in beanList, shows the first one
 * through showBean, wires the question icon and buy button, then adds the block for the tab type:
 * a countdown with a folding description, a pager across packs, or a times text. currentBean is
 * the pack on screen, and the icon click, the button and those blocks all read it. showBean must
 * run after beanList is set because it checks its size, and the countdown repeats on handler
 * message 1 until clean removes it.
 */
package com.qk.qingka.module.pay;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentChargeGiftPackBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BackgroundTask;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.PayManager;
import unnamed.ScreenUtil;
import unnamed.ShopDialogs;

public class ChargeGiftPackFragment extends MyFragment {

    public final int mode = 1;
    /**
     * The type goes into the arguments bundle so that onCreate can read it back, including after
     * the fragment is recreated.
     */
    public static ChargeGiftPackFragment newInstance(int type) {
        ChargeGiftPackFragment fragment = new ChargeGiftPackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    public PayManager api = PayManager.getInstance();
    /**
     * Tab type compared against the ChargeTabBean constants 110 to 113; it stays 0 when no
     * arguments were set.
     */
    public int type;
    /**
     * The pack currently shown, replaced by every showBean call, so click handlers that read it
     * follow pager changes.
     */
    public ChargeGiftPackBean currentBean;
    /**
     * Deadline compared with MiscUtils.getServerTime(); the difference is divided by 1000 before
     * being split into days, hours, minutes and seconds.
     */
    public long endTime;
    public FragmentChargeGiftPackBinding binding;
    public BaseList<ChargeGiftPackBean> beanList;

    @Override
    public void initView() {
        ((ChargeActivity) activity).initBottom(v);
    }

    // Height of an image of the given size scaled to 360dp width
    public final int scaleHeight(int width, int height) {
        // Multiplying before dividing keeps integer precision; for example, a 720x360 image gives
        // half of dp2px(360).
        return ScreenUtil.dp2px(360) * height / width;
    }

    /**
     * Opens the contents dialog for a pack, first fetching and caching the content list when it is
     * needed and not yet loaded.
     */
    public final void loadContent(ChargeGiftPackBean bean) {
        // Gift-pack tabs (110) open the dialog without a content list.
        if (type == 110) {
            showDialog(bean);
        } else if (bean.contentList != null) {
            showDialog(bean);
        } else {
            // The fetched list is stored on the bean before the dialog opens, so later clicks take
            // the cached branch above.
            new HttpLoadHelper(activity) {
                @Override
                @Nullable
                public Object loadData() {
                    return api.loadGiftPackContents(bean.productBean.id);
                }

                @Override
                public void loadOK(View view, Object data) {
                    bean.contentList = (BaseList<ChargeGiftPackContentBean>) data;
                    showDialog(bean);
                }
            };
        }
    }

    /**
     * Updates the shared views for one pack and records it as currentBean.
     */
    public final void showBean(final ChargeGiftPackBean bean) {
        currentBean = bean;
        // A bgHeight of 0 leaves the background image untouched.
        if (bean.bgHeight > 0) {
            binding.imageLeft.getLayoutParams().height = scaleHeight(bean.bgWidth, bean.bgHeight);
            binding.imageLeft.requestLayout();
            ImageUtil.loadFitCenter(binding.imageLeft, bean.bgUrl);
        }
        // With several packs the pager already holds every pack's image, so only its height
        // changes; a single pack is drawn in imageRight.
        if (beanList.size() > 1) {
            binding.pager.setViewHeight(scaleHeight(bean.contentWidth, bean.contentHeight));
        } else {
            binding.imageRight.getLayoutParams().height = scaleHeight(bean.contentWidth, bean.contentHeight);
            binding.imageRight.requestLayout();
            ImageUtil.loadFitCenter(binding.imageRight, bean.contentUrl);
        }
        binding.labelText.setText(bean.btnText);
        // Prefetches the contents in the background so a later icon click can open the dialog
        // without a request.
        if (type != 110 && bean.contentList == null) {
            new BackgroundTask(false) {
                @Override
                public void doTask() {
                    BaseList<ChargeGiftPackContentBean> list = api.loadGiftPackContents(bean.productBean.id);
                    // Only a non-null list is stored, so a failed fetch leaves contentList null
                    // and loadContent fetches again.
                    if (list != null) bean.contentList = list;
                }
            };
        }

        // Resource 0 clears the icon, so it appears only on open packs in cumulate tabs (111).
        binding.icon.setImageResource(type == 111 && bean.isOpen ? R.drawable.icon_question : 0);
        if (type == 111) {
            if (bean.isOpen) {
                binding.icon.setEnabled(true);
                binding.imageRight.setAlpha(1);
                binding.labelText.setAlpha(1);
                binding.labelText.setEnabled(true);
                binding.titleText.setVisibility(View.GONE);
            } else {
                binding.icon.setEnabled(false);
                binding.imageRight.setAlpha(0.6f);
                binding.labelText.setAlpha(0.6f);
                binding.labelText.setEnabled(false);
                if (!TextUtils.isEmpty(bean.des)) {
                    binding.titleText.setText(bean.des);
                    binding.titleText.setVisibility(View.VISIBLE);
                } else {
                    binding.titleText.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void load() {
        loading(null);
    }

    @Override
    @Nullable
    public Object loadData() {
        return api.loadGiftPacks(type);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before the binding is inflated and init runs, so everything that
        // follows sees the tab's value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        binding = FragmentChargeGiftPackBinding.inflate(getLayoutInflater());
        init(binding);
    }

    /**
     * Styles the buy button for the tab type and makes it buy the given pack.
     */
    public final void bindButton(TextView button, final ChargeGiftPackBean bean) {
        switch (type) {
            case ChargeTabBean.TYPE_GIFT_PACK:
                button.setBackgroundResource(R.drawable.shape_tab_day_bag);
                button.setTextColor(0xFFFFFFFF);
                break;
            case ChargeTabBean.TYPE_CUMULATE:
                button.setBackgroundResource(R.drawable.btn_mall_cumulate);
                button.setTextColor(0xFF7F0000);
                break;
            case ChargeTabBean.TYPE_FIRST_CHRG:
                button.setBackgroundResource(R.drawable.shape_tab_mall_first_button);
                button.setTextColor(0xFFFFFFFF);
                break;
            case ChargeTabBean.TYPE_LIMIT_CHARGE:
                button.setBackgroundResource(R.drawable.btn_mall_limit_time_charge);
                button.setTextColor(0xFF7F3600);
                break;
            // Other types keep the layout's own background and text color.
            default:

                break;
        }
        button.setText(bean.btnText);
        // The listener keeps the bean passed in, so the pager rebinds the button on each page
        // change.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChargeActivity) activity).buyGiftPack(bean);
            }
        });
    }

    @Override
    public void updateUI(Object data) {
        // Expects the list to hold at least one pack, because index 0 is shown directly.
        beanList = (BaseList<ChargeGiftPackBean>) data;
        showBean(beanList.get(0));
        // currentBean is read at click time, not captured here, so the icon follows the page the
        // pager is showing.
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent(currentBean);
                // loadContent has already been called, so an exception while logging only prints
                // its trace and never blocks the dialog.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", String.valueOf(type));
                    map.put("level", String.valueOf(currentBean.productBean.price));
                    EventLogger.logEventWithParams("gold_charge_page_click_package_question_btn", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindButton(binding.labelText, currentBean);
        // Each tab type adds its own block; gift-pack tabs (110) add nothing more.
        switch (type) {
            case ChargeTabBean.TYPE_FIRST_CHRG:
                initDescription();
                break;
            case ChargeTabBean.TYPE_CUMULATE:
                initPager();
                break;
            case ChargeTabBean.TYPE_LIMIT_CHARGE:
                showTimesDes();
                break;
            default:

                break;
        }
        binding.itemLeft.setVisibility(View.VISIBLE);
    }

    public final void showDialog(ChargeGiftPackBean bean) {
        ShopDialogs.showChargeGiftPack(activity, type, bean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChargeActivity) activity).buyGiftPack(bean);
            }
        }).show();
    }

    public final void updateCountdown() {
        // Example: 90061 seconds left gives day 1, and the remainder 3661 gives 1 hour, 1 minute
        // and 1 second.
        long left = (endTime - MiscUtils.getServerTime()) / 1000l;
        int day = 99, hour = 0, minute = 0, second = 0;
        if (left > 0) {
            day = (int) (left / (24 * 3600));
            // From 99 days up, the display shows 99 with hours, minutes and seconds at zero.
            if (day >= 99) {
                day = 99;
            } else {
                left = left % (24 * 3600);
                hour = (int) (left / 3600);
                left %= 3600;
                minute = (int) (left / 60);
                second = (int) (left % 60);
            }
        } else {
            // A passed deadline shows all zeros.
            day = 0;
        }
        // Each value below 10 is padded to two digits, so 5 becomes "05".
        binding.tab1.setText(day < 10 ? "0" + day : Integer.toString(day));
        binding.tab2.setText(hour < 10 ? "0" + hour : Integer.toString(hour));
        binding.tab3.setText(minute < 10 ? "0" + minute : Integer.toString(minute));
        binding.tab4.setText(second < 10 ? "0" + second : Integer.toString(second));
    }

    public final void showTimesDes() {
        // Shows the limit-charge times text, or hides the view when the text is empty.
        if (!TextUtils.isEmpty(currentBean.timesDes)) {
            binding.countText.setText(currentBean.timesDes);
            binding.countText.setVisibility(View.VISIBLE);
        } else {
            binding.countText.setVisibility(View.GONE);
        }
    }

    public final void initPager() {
        // The pager replaces imageRight only when there is more than one pack; a single pack stays
        // in the static image set by showBean.
        if (beanList.size() > 1) {
            binding.imageRight.setVisibility(View.GONE);
            binding.pager.setVisibility(View.VISIBLE);
            List<View> views = new ArrayList<>();
            for (ChargeGiftPackBean bean : beanList) {
                ImageView itemPagerView = new SimpleDraweeView(activity);
                ImageUtil.loadPlain(itemPagerView, bean.contentUrl);
                // Closed packs are dimmed to the same 0.6 alpha that showBean uses.
                if (!bean.isOpen) itemPagerView.setAlpha(0.6f);
                views.add(itemPagerView);
            }
            binding.pager.setAdapter(new MyPagerAdapter(views));
            binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Switches currentBean to the selected page and rebinds the button so a
                    // purchase targets that pack.
                    showBean(beanList.get(position));
                    bindButton(binding.labelText, currentBean);
                    // The left arrow appears only after the first page and the right arrow only
                    // before the last.
                    binding.badgeLeft.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                    binding.badgeRight.setVisibility(position < beanList.size() - 1 ? View.VISIBLE : View.GONE);
                }


                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            binding.badgeLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("gold_charge_page_click_everyday_package_change_btn");
                    // Clicks at either end are ignored, so the index stays within 0 to size-1.
                    if (binding.pager.getCurrentItem() > 0) {
                        binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1, true);
                    }
                }
            });
            binding.badgeRight.setVisibility(View.VISIBLE);
            binding.badgeRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("gold_charge_page_click_everyday_package_change_btn");
                    if (binding.pager.getCurrentItem() < beanList.size() - 1) {
                        binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1, true);
                    }
                }
            });
        }
    }

    public final void initDescription() {
        // Takes the deadline from the first pack, draws the countdown once right away, then starts
        // the per-second tick.
        endTime = currentBean.endTms;
        updateCountdown();
        binding.containerLeft.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(1);
        if (!TextUtils.isEmpty(currentBean.des)) {
            binding.priceText.setText(currentBean.des);
            // The underline marks subtitleText as a tap target that toggles the description.
            binding.subtitleText.getPaint().setUnderlineText(true);
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the description also makes a tap on itemRight close it; each close
                    // path removes that listener again.
                    if (binding.priceText.getVisibility() == View.GONE) {
                        EventLogger.logEvent("gold_charge_page_click_package_more_btn");
                        binding.priceText.setVisibility(View.VISIBLE);
                        binding.itemRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                binding.priceText.setVisibility(View.GONE);
                                binding.itemRight.setOnClickListener(null);
                            }
                        });
                    } else {
                        binding.priceText.setVisibility(View.GONE);
                        binding.itemRight.setOnClickListener(null);
                    }
                }
            });
        } else {
            binding.subtitleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Removing message 1 stops the countdown loop, which would otherwise keep rescheduling
        // itself.
        mHandler.removeMessages(1);
    }

    @Override
    public void initHandler(Message msg) {
        super.initHandler(msg);
        // Each message 1 redraws the countdown and posts the next one a second later, so one send
        // in initDescription keeps it running.
        if (msg.what == 1) {
            updateCountdown();
            mHandler.sendEmptyMessageDelayed(1, 1000l);
        }
    }

    @Override
    public void onResume() {
        // The agreement checkbox state is held by ChargeActivity, so it is re-applied to this page
        // each time the page resumes.
        super.onResume();
        ((ChargeActivity) activity).updateAgreeSelect(v.findViewById(R.id.agree_select));
    }

}
