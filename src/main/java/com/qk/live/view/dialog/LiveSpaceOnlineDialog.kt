/*
 * Lists the users online in a space room in a dialog, with a refresh button and a share entry.
 * initView wires up the adapter, the RecyclerView and the buttons, but load does nothing, so rows
 * appear only when a caller runs loadOnlineUsers. loadOnlineUsers also stores the seat index that
 * later refreshes reuse. Results from LiveRoomManager go to the adapter together with that index.
 * Sharing needs a mode set through setMode beforehand.
 */
package com.qk.live.view.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.qk.lib.common.base.BaseDialogFragment
import com.qk.lib.common.base.BaseList
import com.qk.live.adapter.LiveSpaceOnlineAllAdapter
import com.qk.live.bean.LiveUserBean
import com.qk.live.databinding.LiveDialogSpaceOnlineBinding
import com.qk.live.room.LiveModeViewSpace
import unnamed.EventLogger
import unnamed.HttpLoadHelper
import unnamed.LiveRoomManager
import unnamed.LiveSettings
import unnamed.RecyclerUtil

class LiveSpaceOnlineDialog : BaseDialogFragment() {
    private lateinit var mBinding: LiveDialogSpaceOnlineBinding
    private var mode: LiveModeViewSpace? = null
    private var adapter: LiveSpaceOnlineAllAdapter? = null
    /**
     * Holds the last index passed to loadOnlineUsers and is 0 until then; other code can read it,
     * but only loadOnlineUsers changes it.
     */
    var index = 0
        private set

    /**
     * Given to the adapter as its callback, so any selection there closes the dialog, whatever the
     * type.
     */
    private fun dismissOnSelect(type: String) {
        dismiss()
    }

    private fun onRefreshClick(view: View?) {
        EventLogger.logEventWithParam("space_station_click_audit_list_refresh", "room_id", LiveRoomManager.getInstance().roomShowId.toString())

        // 刷新按钮旋转动画
        val objectAnimator = ObjectAnimator.ofFloat(mBinding.ivChange, "rotation", 360f, 0f)
        objectAnimator.setInterpolator(LinearInterpolator())
        objectAnimator.setDuration(500)
        objectAnimator.start()

        //强制刷新列表
        loadOnlineUsers(index)
    }

    private fun onShareClick(view: View?) {
        // Without a mode from setMode, the tap does nothing and the dialog stays open.
        if (mode != null) {
            mode!!.openShare("space_station_click_audit_list_share")
            dismiss()
        }
    }

    override fun getRootView(): View {
        mBinding = LiveDialogSpaceOnlineBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        adapter = LiveSpaceOnlineAllAdapter(activity) { type: String -> dismissOnSelect(type) }
        RecyclerUtil.createVerticalLinear(mBinding.rcvSpaceOnline, true)
        mBinding.rcvSpaceOnline.adapter = adapter
        mBinding.ivChange.setOnClickListener { view: View -> onRefreshClick(view) }
        mBinding.vShare.setOnClickListener { view: View -> onShareClick(view) }
    }

    override fun load() {}

    fun setMode(mode: LiveModeViewSpace) {
        this.mode = mode
    }

    fun loadOnlineUsers(index: Int) {
        this.index = index
        object : HttpLoadHelper(activity, false) {
            override fun loadData(): Any? {
                return LiveRoomManager.getInstance().spaceUserList
            }

            override fun loadOK(v: View?, `object`: Any?) {
                // Unchecked cast: loadData must return a BaseList of LiveUserBean, or this throws.
                val bean = `object` as BaseList<LiveUserBean>
                // A non-empty list puts its size in the title, e.g. 5 users give " (5)". An empty
                // one shows the no-list text and makes the list INVISIBLE, which keeps its space
                // in the layout.
                if (bean.isNotEmpty()) {
                    mBinding.tvListNo.visibility = View.GONE
                    mBinding.rcvSpaceOnline.visibility = View.VISIBLE
                    mBinding.tvTitleNum.text = " (" + bean.size + ")"
                } else {
                    mBinding.tvListNo.visibility = View.VISIBLE
                    mBinding.rcvSpaceOnline.visibility = View.INVISIBLE
                    mBinding.tvTitleNum.text = ""
                }

                if (adapter != null) {
                    // Reads the dialog's own index, which is the value loadOnlineUsers stored just
                    // before this load started.
                    adapter!!.setSeatIndex(this@LiveSpaceOnlineDialog.index)
                    adapter!!.loadData(bean)
                }

                // vShareFirst keeps its layout visibility only on a load that finds the flag set,
                // and that load then clears the flag; on every other load it is made INVISIBLE.
                if (LiveSettings.isSpaceOnlineShare()) {
                    LiveSettings.clearSpaceOnlineShare()
                } else {
                    mBinding.vShareFirst.visibility = View.INVISIBLE
                }
            }
        }
    }
}
