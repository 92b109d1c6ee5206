/*
 * Shows the live-room income panel as a dialog fragment, with two pager tabs that each host a
 * LiveIncomeFragment and a gift-wall banner filled from LiveRoomManager's light-gift info.
 * getRootView must run before initView and load, because both use the lateinit binding it sets.
 * initView builds the tabs and load fetches the banner data through HttpLoadHelper. Tapping the
 * banner closes this dialog and opens the gift wall. show and onDismiss log the same popup event,
 * with status 1 on open and status 0 on close.
 */
package com.qk.live.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qk.lib.common.adapter.MyFragmentPagerAdapter
import com.qk.lib.common.base.BaseActivity
import com.qk.lib.common.base.BaseDialogFragment
import com.qk.lib.common.base.BaseFragment
import com.qk.live.R
import com.qk.live.bean.LiveLightGiftInfoBean
import com.qk.live.databinding.LiveDialogIncomeBinding
import com.qk.live.room.LiveRoomActivity
import com.qk.live.view.LiveIncomeFragment
import unnamed.EventLogger
import unnamed.HttpLoadHelper
import unnamed.ImageUtil
import unnamed.LiveGiftWallDialog
import unnamed.LiveRoomManager

class LiveIncomeDialogKotlin: BaseDialogFragment() {
    /**
     * Set only by getRootView; reading it before that throws, because it is lateinit.
     */
    private lateinit var mBinding: LiveDialogIncomeBinding

    /**
     * Tab 0 logs the gift-list event and any other tab logs the second event, which matches the
     * page order built in initView.
     */
    private fun onTabClick(index: Int, click: Boolean) {
        EventLogger.logEvent(
            if (index == 0) {
                "live_room_live_earning_gift_list"
            } else {
                "live_room_live_earning_dhfans_list"
            }
        )
    }

    private fun onGiftWallClick(view: View) {
        EventLogger.logEventWithParam("live_room_click_income_panel_lighten_flag", "room_id", LiveRoomManager.getInstance().roomShowId.toString())

        mBinding.vWallNew.visibility = View.GONE
        mBinding.vWallGuide.visibility = View.GONE
        // Dismissing leads to onDismiss, which logs the popup event with status 0.
        dismiss()
        // Needs the host activity to be a LiveRoomActivity, whose modeView the gift wall takes;
        // any other host makes this cast throw.
        val dialog = LiveGiftWallDialog(activity, true, R.layout.live_dialog_gift_wall,
            (activity as LiveRoomActivity).modeView)
        dialog.setTag("GiftWall")
        dialog.show()
    }

    override fun getRootView(): View {
        mBinding = LiveDialogIncomeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // Pages 0 and 1 line up with tab indices 0 and 1, so onTabClick's mapping depends on this
        // order; the child fragment manager ties the pages to this dialog.
        val fragments: MutableList<BaseFragment> = ArrayList()
        fragments.add(LiveIncomeFragment.newInstance(0))
        fragments.add(LiveIncomeFragment.newInstance(1))
        mBinding.viewPager.adapter = childFragmentManager.let { MyFragmentPagerAdapter(it, fragments) }
        mBinding.vMenuList.setTabStyle(listOf("礼物", "铁粉"), -2, -2, Color.parseColor("#999999"), Color.parseColor("#FFFFFF"),
            -2, -2, -2, -2, null, -2, -2, -2, -2)

        mBinding.vMenuList.setViewPager(mBinding.viewPager)
        mBinding.vMenuList.setOnTabClickListener { index: Int, click: Boolean -> onTabClick(index, click) }

    }

    override fun load() {
        object : HttpLoadHelper(activity, false) {
            override fun loadData(): Any? {
                return LiveRoomManager.getInstance().lightGiftInfo
            }

            override fun loadOK(v: View?, `object`: Any?) {
                // Expects loadData to return a LiveLightGiftInfoBean; a null or any other result
                // makes this cast throw.
                val bean = `object` as LiveLightGiftInfoBean
                // The banner shows only for a positive uid in a room where isQK is false; in every
                // other case it is hidden.
                if (bean.uid > 0 && !LiveRoomManager.getInstance().isQK) {
                    mBinding.vGiftTop.visibility = View.VISIBLE
                    ImageUtil.loadHeadCircle(mBinding.ivHead, bean.head)
                    ImageUtil.loadFitCenter(mBinding.ivGiftBg, bean.light_image)
                    // Status 1 shows tvAll and blanks the progress text. Any other status shows
                    // the progress instead, e.g. light_count 3 and light_total 10 give "3" and
                    // "/10".
                    if (bean.light_status == 1) {
                        mBinding.tvAll.visibility = View.VISIBLE
                        mBinding.tvTextNum1.text = ""
                        mBinding.tvTextNum2.text = ""
                        mBinding.tvName.text = ""
                        mBinding.ivWallNext.setImageResource(R.drawable.live_ic_gift_wall_next_red)
                    } else {
                        mBinding.tvAll.visibility = View.GONE
                        mBinding.tvTextNum1.text = bean.light_count.toString() + ""
                        mBinding.tvTextNum2.text = "/" + bean.light_total
                        mBinding.tvName.text = bean.light_index_name
                        mBinding.ivWallNext.setImageResource(R.drawable.live_ic_gift_wall_next)
                    }

                    mBinding.vWallNew.visibility = if (bean.light_new == 1) View.VISIBLE else View.GONE

                    mBinding.tvDes.text  = bean.light_title
                    // The anchor guide image shows only when extraState is 1.
                    if (LiveRoomManager.getInstance().extraState == 1) {
                        mBinding.vWallGuide.visibility = View.VISIBLE
                        mBinding.vWallGuide.setImageResource(R.drawable.live_ic__wall_guide_anchor_2)
                    } else {
                        mBinding.vWallGuide.visibility = View.GONE
                    }
                } else {
                    mBinding.vGiftTop.visibility = View.GONE
                }
            }
        }

        // Set outside loadOK, so the listener is attached whether or not the banner ends up
        // visible.
        mBinding.vGiftTop.setOnClickListener { view: View -> onGiftWallClick(view) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val map: MutableMap<String, String> = HashMap()
        map["status"] = "0"
        EventLogger.logEventWithParams("live_room_live_earning_popup", map)
    }

    /**
     * Logged with status 1 after the base show, to pair with the status 0 event in onDismiss.
     */
    override fun show(activity: BaseActivity?) {
        super.show(activity)
        val map: MutableMap<String, String> = HashMap()
        map["status"] = "1"
        EventLogger.logEventWithParams("live_room_live_earning_popup", map)
    }
}
