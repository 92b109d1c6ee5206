/*
 * Hosts a two-tab pager (follow and hot feeds) under a title menu and four shortcut areas that
 * open downloads, purchases, likes or recent listening. setupTabs builds the fragment list once
 * and wires each area to a click handler that passes a type code to handleTopEntryClick. That
 * method logs an event, optionally checks the restricted mode, then runs the visitor check before
 * opening a screen. onTabClick and onTabSelect reuse the same fragment list and pager after the
 * layout has loaded.
 */
package com.qk.qingka.module.listen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentPagerAdapter
import com.qk.lib.common.adapter.MyFragmentPagerAdapter
import com.qk.lib.common.base.BaseFragment
import com.qk.qingka.R
import com.qk.qingka.databinding.FragmentHomeFindBinding
import com.qk.qingka.download.DownloadManagerActivity
import com.qk.qingka.main.activity.MyFragment
import com.qk.qingka.module.home.HomeFindFollowFragment
import com.qk.qingka.module.home.HomeFindHotFragment
import com.qk.qingka.module.me.MyBuySpecialActivity
import com.qk.qingka.module.me.RecentListenActivity
import com.qk.qingka.module.profile.ProfileActivity
import unnamed.EventLogger
import unnamed.LiveRoomStatus
import unnamed.ScreenUtil

class HomeFindFragmentKotlin : MyFragment() {
    lateinit var mBinding: FragmentHomeFindBinding
    private var fragments: List<BaseFragment>? = null
    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created here so that initView, reached through init, can read mBinding.
        mBinding = FragmentHomeFindBinding.inflate(layoutInflater)
        init(mBinding)
    }

    override fun initView() {
        super.initView()
        // The top margin is the status bar height plus a 44dp title bar; for example, a 72px
        // status bar at density 3 gives 72 + 132 = 204px. The cast requires contentLayout's parent
        // to be a FrameLayout.
        val statusBarHeight = ScreenUtil.applyStatusBarHeight(v?.findViewById<View>(R.id.titleBar))
        initTitle(null, "发现", null)
        val layoutParams = mBinding.contentLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight + ScreenUtil.dp2px(44f)
        setupTabs()
    }

    override fun onTabClick() {
        // The call only acts once mIsLoadLayout is set; fragments!! throws if setupTabs has not
        // run.
        if (mIsLoadLayout) {
            // The pager index maps directly into fragments because the adapter was built from that
            // same list.
            fragments!![mBinding.viewPager.currentItem].onTabClick()
        }
    }

    override fun onTabSelect(tabIndex: Int) {
        if (mIsLoadLayout) {
            // Passing false skips the smooth-scroll animation when switching pages.
            mBinding.viewPager.setCurrentItem(tabIndex, false)
        }
    }

    private fun setupTabs() {
        // The list order must match mTitles: index 0 is follow and index 1 is hot.
        fragments = listOf(HomeFindFollowFragment(), HomeFindHotFragment())
        val mTitles = listOf("关注", "热门")
        pagerAdapter = MyFragmentPagerAdapter(childFragmentManager, fragments)
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.titleMenu.setTextSizes(18, 18)
        mBinding.titleMenu.setTitles(mTitles)
        mBinding.titleMenu.setViewPager(mBinding.viewPager)
        // The areas are not in type order: top is purchases (2), middle is downloads (1), bottom
        // is likes (3) and extra is recent (4).
        mBinding.topLayout.setOnClickListener(::onBuyClick)
        mBinding.middleLayout.setOnClickListener(::onDownloadClick)
        mBinding.bottomLayout.setOnClickListener(::onLikeClick)
        mBinding.extraLayout.setOnClickListener(::onRecentClick)
    }

    // type: 1 downloads, 2 purchases, 3 likes, 4 recently listened
    private fun handleTopEntryClick(type: Int) {
        // A fresh map is built on each click; it carries the "from" source tag into the visitor
        // check.
        val stat = mutableMapOf<String, String>()
        when (type) {
            1 -> {
                EventLogger.logEvent("click_find_top_download")
                stat["from"] = "来听_我的下载"
                // When the visitor check returns true, the handler returns without opening the
                // screen.
                if (activity.checkVisitorWithTracking(null, null, null, stat)) return
                activity.openActivity(DownloadManagerActivity::class.java)
            }

            2 -> {
                EventLogger.logEvent("click_find_top_buy")
                stat["from"] = "来听_我的购买"
                if (activity.checkVisitorWithTracking(null, null, null, stat)) return
                activity.openActivity(MyBuySpecialActivity::class.java)
            }

            3 -> {
                EventLogger.logEvent("click_find_top_like")
                // Only likes and recent listening are blocked in young mode. That check runs before
                // the visitor check, so a visitor in young mode sees the young-mode page rather
                // than the visitor prompt.
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity)
                    return
                }
                stat["from"] = "来听_我的喜欢"
                if (activity.checkVisitorWithTracking(null, null, null, stat)) return
                // Likes open ProfileActivity at tab index 3 rather than a screen of their own.
                activity.startActivity(
                    Intent(activity, ProfileActivity::class.java).putExtra("tabIndex", 3)
                )
            }

            4 -> {
                EventLogger.logEvent("click_find_top_recent_listen")
                // As with likes, the restriction check comes before the visitor check.
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity)
                    return
                }
                stat["from"] = "来听_最近收听"
                if (activity.checkVisitorWithTracking(null, null, null, stat)) return
                activity.openActivity(RecentListenActivity::class.java)
            }
        }
    }

    /**
     * The view argument is ignored; the parameter exists so the method fits View.OnClickListener
     * as a method reference.
     */
    fun onDownloadClick(view: View) {
        handleTopEntryClick(1)
    }

    fun onBuyClick(view: View) {
        handleTopEntryClick(2)
    }

    fun onLikeClick(view: View) {
        handleTopEntryClick(3)
    }

    fun onRecentClick(view: View) {
        handleTopEntryClick(4)
    }

    companion object
}
