/*
 * Shows one user's programs or albums, chosen by the isSpecial argument, as a paged list with
 * review-status and content-type filters, a total count, and per-item share, delete and edit
 * actions. onCreate reads the arguments and inflates the binding. initView wires the list, the
 * adapter and the three header click targets. The shared fields statusIndex, typeIndex, desUid and
 * isSpecial feed every count and list query, so each filter handler updates them before calling
 * load(). First pages come through loadData/loadDataOK or onRefresh, both ending in updateUI;
 * onLoadMore appends pages keyed by the last item's tms. Deletions, edit results and EventBus
 * events all trigger a refetch.
 */
package com.qk.qingka.module.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.qk.lib.common.base.BaseBean
import com.qk.lib.common.base.BaseFragment
import com.qk.lib.common.base.BaseList
import com.qk.lib.common.bean.EventBean
import com.qk.lib.common.bean.ShareBean
import com.qk.lib.common.bean.StatsBean
import com.qk.lib.common.view.rv.XRecyclerView
import com.qk.qingka.R
import com.qk.qingka.audio.audiotool.CreateRadioAlbumActivity
import com.qk.qingka.audio.audiotool.EditProgramActivityKotlin
import com.qk.qingka.bean.ContentBaseInfo
import com.qk.qingka.bean.ProgramBean
import com.qk.qingka.bean.SpecialBean
import com.qk.qingka.databinding.FragmentProgramManageBinding
import com.qk.qingka.module.program.ProgramPageInfo
import com.qk.qingka.module.program.ProgramPlayer
import com.qk.qingka.view.dialog.ShareMoreBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AlbumShareDialog
import unnamed.ApiRequests
import unnamed.AppUtils
import unnamed.AsyncLoadHelper
import unnamed.CommonHttpManager
import unnamed.ConfirmDialog
import unnamed.ContentRepository
import unnamed.EventLogger
import unnamed.ExposureReporter
import unnamed.HttpLoadHelper
import unnamed.ItemClickListener
import unnamed.JumpHelper
import unnamed.ListLoadCallback
import unnamed.ProgramShareDialog
import unnamed.RecyclerUtil
import unnamed.ScreenUtil
import unnamed.ShareDialog
import unnamed.ShopDialogs
import unnamed.ThreadPoolUtil
import unnamed.ToastUtil

/**
 * Serves as the list's pull-refresh and load-more listener, the adapter's item-click target, and,
 * in program mode only, the player's secondary listener.
 */
class ProgramManageFragmentKotlin : BaseFragment(), XRecyclerView.LoadingListener, ItemClickListener, ListLoadCallback {
    /**
     * Set in onCreate and unwrapped with !! everywhere else, so no view code may run before
     * onCreate.
     */
    private var binding: FragmentProgramManageBinding? = null
    /**
     * True switches every query, label, analytics event name and share type to albums; false uses
     * programs and also registers the fragment with the player.
     */
    private var isSpecial = false
    private var isShareEnable = false
    /**
     * Owner uid passed to the adapter and to every list query; it stays 0 when the fragment has no
     * arguments.
     */
    private var desUid: Long = 0

    /**
     * Index of the selected status item in the status popup: 0 all, 1 in review, 2 approved, 3
     * rejected. It is sent unchanged to the count and list requests.
     */
    private var statusIndex = 0
    /**
     * -1 means all types, and 0..2 are radio, course and audiobook. It is always the type popup
     * item index minus one.
     */
    private var typeIndex = -1
    private var adapter: ProgramManageAdapter<ContentBaseInfo>? = null

    /**
     * Both popups are built on first use and then reused, so their item enabled states are kept
     * current by the click handlers rather than rebuilt.
     */
    private var statusPopup: PopupWindow? = null
    private var statusViews: List<TextView>? = null
    private var typePopup: PopupWindow? = null
    private var typeViews: List<TextView>? = null
    private var emptyHint: String? = null
    /**
     * Picture-share dialogs are created once in initView and reused by onShareSelected.
     */
    private var albumShareDialog: AlbumShareDialog? = null
    private var programShareDialog: ProgramShareDialog? = null

    /**
     * Always true, so every list query asks for the owner's view of the content.
     */
    private val isOwner = true
    private val logic = ContentRepository.getInstance()
    private val programManager = ProgramPlayer.getInstance()

    /**
     * Last play state received, used to skip redundant full-list redraws when the player repeats a
     * state.
     */
    private var loadState = -1

    /**
     * Dims the whole host window while a filter popup is open (0.8 on show, 1 on dismiss), so it
     * needs an attached activity.
     */
    private fun setWindowAlpha(bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    /**
     * Fetches the total for the current type and status filters, separately from the list. The
     * label changes only when the response passes checkRC, so a failed request leaves the previous
     * count showing.
     */
    private fun loadCount() {
        object : HttpLoadHelper(this.activity, false) {
            override fun loadData(): Any {
                return if (isSpecial) {
                    ApiRequests.countSpecialNum(typeIndex, statusIndex, true)
                } else {
                    ApiRequests.countProgramNum(typeIndex, statusIndex, true)
                }
            }

            override fun loadOK(v: View?, obj: Any?) {
                // The helper returns the raw JSON string, which checkRC parses into baseBean
                // before data is read.
                val json = obj as String

                val baseBean = BaseBean()
                if (CommonHttpManager.checkRC(baseBean, json, false)) {
                    // optInt yields 0 when "num" is missing, so a success without a count shows
                    // zero.
                    val num = baseBean.data.optInt("num")
                    if (isSpecial) {
                        binding!!.countText.text = AppUtils.formatCountWanCeil(num.toLong(), "0") + "个专辑"
                    } else {
                        binding!!.countText.text = AppUtils.formatCountWanCeil(num.toLong(), "0") + "个节目"
                    }
                }
            }
        }
    }

    /**
     * Album mode starts the album creation screen without expecting a result, while program mode
     * opens the recorder through JumpHelper.
     */
    private fun onCreateClick(v: View?) {
        if (isSpecial) {
            startActivity(CreateRadioAlbumActivity::class.java)
            EventLogger.logEvent("myworks_click_album_to_create_album_btn")
        } else {
            EventLogger.logEvent("myworks_click_program_to_tape_btn")
            JumpHelper.openRadioRecord(activity)
        }
    }

    /**
     * The first call inflates the status popup, disables the item matching statusIndex to mark it
     * as selected, and attaches the item listeners. Every call then re-attaches the dismiss
     * listener, dims the window, shows the popup under backImage and flips its arrow.
     */
    private fun onStatusClick(v: View) {
        if (statusPopup == null) {
            val view = View.inflate(getActivity(), R.layout.layout_program_status_popup, null)
            val allItem = view.findViewById<TextView>(R.id.all_status_item)!!
            val authItem = view.findViewById<TextView>(R.id.audit_item)!!
            val successItem = view.findViewById<TextView>(R.id.success_item)!!
            val rejectItem = view.findViewById<TextView>(R.id.reject_item)!!
            when (statusIndex) {
                0 -> {
                    allItem.isEnabled = false
                    authItem.isEnabled = true
                    successItem.isEnabled = true
                    rejectItem.isEnabled = true
                }

                1 -> {
                    allItem.isEnabled = true
                    authItem.isEnabled = false
                    successItem.isEnabled = true
                    rejectItem.isEnabled = true
                }

                2 -> {
                    allItem.isEnabled = true
                    authItem.isEnabled = true
                    successItem.isEnabled = false
                    rejectItem.isEnabled = true
                }

                3 -> {
                    allItem.isEnabled = true
                    authItem.isEnabled = true
                    successItem.isEnabled = true
                    rejectItem.isEnabled = false
                }
            }

            statusPopup = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            statusPopup!!.isFocusable = true
            statusPopup!!.isOutsideTouchable = true
            statusPopup!!.animationStyle = R.style.date_picker_slide_bottom

            statusViews = listOf(allItem, authItem, successItem, rejectItem)
            // The list order equals the status index, and the analytics type is the index plus two
            // as text; for example, tapping "approved" (index 2) sets statusIndex 2 and logs "4".
            statusViews!!.forEachIndexed { index, v ->
                v.setOnClickListener {
                    statusIndex = index
                    var type = "2"
                    when (statusIndex) {
                        0 -> {
                            allItem.isEnabled = false
                            authItem.isEnabled = true
                            successItem.isEnabled = true
                            rejectItem.isEnabled = true
                            type = "2"
                            binding!!.nameText.text = "全部状态"
                        }

                        1 -> {
                            allItem.isEnabled = true
                            authItem.isEnabled = false
                            successItem.isEnabled = true
                            rejectItem.isEnabled = true
                            type = "3"
                            binding!!.nameText.text = "审核中"
                        }

                        2 -> {
                            allItem.isEnabled = true
                            authItem.isEnabled = true
                            successItem.isEnabled = false
                            rejectItem.isEnabled = true
                            type = "4"
                            binding!!.nameText.text = "已通过"
                        }

                        3 -> {
                            allItem.isEnabled = true
                            authItem.isEnabled = true
                            successItem.isEnabled = true
                            rejectItem.isEnabled = false
                            type = "5"
                            binding!!.nameText.text = "未通过"
                        }
                    }
                    // Reloads the list and the count with the new status before the popup is
                    // dismissed.
                    load()
                    if (isSpecial) {
                        EventLogger.logEventWithParam("myworks_click_album_status_btn", "type", type)
                    } else {
                        EventLogger.logEventWithParam("myworks_click_program_status_btn", "type", type)
                    }
                    statusPopup!!.dismiss()
                }
            }
        }

        // Runs on every dismissal, including the one after an item tap, so the alpha and arrow
        // reset and a close event "0" is logged in both cases.
        statusPopup!!.setOnDismissListener {
            setWindowAlpha(1f)
            binding!!.backImage.setImageResource(R.drawable.arrow_down_icon)
            if (isSpecial) {
                EventLogger.logEventWithParam("myworks_click_album_status_btn", "type", "0")
            } else {
                EventLogger.logEventWithParam("myworks_click_program_status_btn", "type", "0")
            }
        }

        // The open event is logged as "1", matching the "0" logged on dismiss.
        setWindowAlpha(0.8f)
        statusPopup!!.showAsDropDown(binding!!.backImage)
        if (isSpecial) {
            EventLogger.logEventWithParam("myworks_click_album_status_btn", "type", "1")
        } else {
            EventLogger.logEventWithParam("myworks_click_program_status_btn", "type", "1")
        }
        binding!!.backImage.setImageResource(R.drawable.up_arrow_icon)
    }

    /**
     * Mirrors onStatusClick for content type. The popup is anchored to addImage and shifted
     * horizontally so it lines up with the screen's right side instead of the anchor's left edge.
     */
    private fun onTypeClick(v: View) {
        if (typePopup == null) {
            val view = View.inflate(getActivity(), R.layout.layout_program_type_popup, null)
            val allItem = view.findViewById<TextView>(R.id.all_item)!!
            val radioItem = view.findViewById<TextView>(R.id.radio_item)!!
            val courseItem = view.findViewById<TextView>(R.id.course_item)!!
            val audioBookItem = view.findViewById<TextView>(R.id.audio_book_item)!!

            // Seeds the disabled (selected) item from the current typeIndex, where -1 selects the
            // "all" row.
            when (typeIndex) {
                -1 -> {
                    allItem.isEnabled = false
                    radioItem.isEnabled = true
                    courseItem.isEnabled = true
                    audioBookItem.isEnabled = true
                }

                0 -> {
                    allItem.isEnabled = true
                    radioItem.isEnabled = false
                    courseItem.isEnabled = true
                    audioBookItem.isEnabled = true
                }

                1 -> {
                    allItem.isEnabled = true
                    radioItem.isEnabled = true
                    courseItem.isEnabled = false
                    audioBookItem.isEnabled = true
                }

                2 -> {
                    allItem.isEnabled = true
                    radioItem.isEnabled = true
                    courseItem.isEnabled = true
                    audioBookItem.isEnabled = false
                }
            }

            typePopup = PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            typePopup!!.isFocusable = true
            typePopup!!.isOutsideTouchable = true
            typePopup!!.animationStyle = R.style.date_picker_slide_bottom

            typeViews = listOf(allItem, radioItem, courseItem, audioBookItem)
            typeViews!!.forEachIndexed { index, v ->
                v.setOnClickListener {
                    // the first item stands for all types (-1)
                    typeIndex = index - 1
                    // Analytics type is again the item index plus two; for example, the course
                    // item (index 2) gives typeIndex 1 and logs "4".
                    var type = "2"
                    when (typeIndex) {
                        -1 -> {
                            allItem.isEnabled = false
                            radioItem.isEnabled = true
                            courseItem.isEnabled = true
                            audioBookItem.isEnabled = true
                            type = "2"
                            binding!!.descText.text = "全部类型"
                        }

                        0 -> {
                            allItem.isEnabled = true
                            radioItem.isEnabled = false
                            courseItem.isEnabled = true
                            audioBookItem.isEnabled = true
                            type = "3"
                            binding!!.descText.text = "电台"
                        }

                        1 -> {
                            allItem.isEnabled = true
                            radioItem.isEnabled = true
                            courseItem.isEnabled = false
                            audioBookItem.isEnabled = true
                            type = "4"
                            binding!!.descText.text = "课程"
                        }

                        2 -> {
                            allItem.isEnabled = true
                            radioItem.isEnabled = true
                            courseItem.isEnabled = true
                            audioBookItem.isEnabled = false
                            type = "5"
                            binding!!.descText.text = "有声书"
                        }
                    }
                    if (isSpecial) {
                        EventLogger.logEventWithParam("myworks_click_album_type_btn", "type", type)
                    } else {
                        EventLogger.logEventWithParam("myworks_click_program_type_btn", "type", type)
                    }
                    // Unlike the status popup, logging happens before the reload; both orders send
                    // the same filters because typeIndex is already set.
                    load()
                    typePopup!!.dismiss()
                }
            }
        }

        typePopup!!.setOnDismissListener {
            if (isSpecial) {
                EventLogger.logEventWithParam("myworks_click_album_type_btn", "type", "0")
            } else {
                EventLogger.logEventWithParam("myworks_click_program_type_btn", "type", "0")
            }

            setWindowAlpha(1f)
            binding!!.addImage.setImageResource(R.drawable.arrow_down_icon)
        }

        setWindowAlpha(0.8f)
        binding!!.addImage.setImageResource(R.drawable.up_arrow_icon)
        // getLocationOnScreen fills [x, y] of addImage and only x is used for the offset.
        val location = IntArray(2)

        binding!!.addImage.getLocationOnScreen(location)
        if (isSpecial) {
            EventLogger.logEventWithParam("myworks_click_album_type_btn", "type", "1")
        } else {
            EventLogger.logEventWithParam("myworks_click_program_type_btn", "type", "1")
        }

        // Offset x = anchorX - screenWidth + dp2px(37); for example, with a 1080 px screen, the
        // anchor at x 900 and 37 dp = 111 px, the popup moves 69 px left of the anchor.
        typePopup!!.showAsDropDown(binding!!.addImage, location[0] - ScreenUtil.screenWidth + ScreenUtil.dp2px(37f), 0)
    }

    /**
     * Passed as the cancel action of the delete confirmation and performs no work of its own.
     */
    private fun onCancelClick(v: View) {

    }

    /**
     * Only program mode registers for player callbacks, matching the check in onDestroy. The title
     * button creates content, emptyLayout opens the status filter and contentLayout opens the type
     * filter.
     */
    override fun initView() {
        super.initView()
        if (!isSpecial) {
            programManager.setSecondaryListener(this)
        }

        if (isSpecial) {
            binding!!.titleText.text = "去创建专辑"
            emptyHint = "这里没有专辑哦~"
        } else {
            binding!!.titleText.text = "去录音"
            emptyHint = "这里没有作品哦~"
        }

        RecyclerUtil.createVerticalLinear(binding!!.programList, true)
        binding!!.programList.setPullRefreshEnabled(true)
        binding!!.programList.setLoadingListener(this)
        // The adapter is built with desUid, so desUid must already be read from the arguments
        // here.
        adapter = ProgramManageAdapter<ContentBaseInfo>(activity, desUid)
        binding!!.programList.setAdapter(adapter)
        adapter!!.setOnClickListener(this)
        binding!!.titleText.setOnClickListener(this::onCreateClick)
        binding!!.emptyLayout.setOnClickListener(this::onStatusClick)
        binding!!.contentLayout.setOnClickListener(this::onTypeClick)

        albumShareDialog = AlbumShareDialog(activity)
        programShareDialog = ProgramShareDialog(activity)
    }

    /**
     * The callback may arrive off the main thread, so the redraw is posted with runOnUiThread; a
     * repeated state returns early without a redraw.
     */
    override fun onPlayStateChanged(state: Int) {
        if (!isSpecial) {
            if (loadState == state) {
                return
            }
            loadState = state
            activity.runOnUiThread { notifyAdapterChanged() }
        }
    }

    override fun onBuyRequired() {

    }

    override fun onPageInfoChanged(pageInfo: ProgramPageInfo?) {

    }

    /**
     * Shows the loading state with the empty hint and a refresh label, then refreshes the count,
     * which has its own request.
     */
    override fun load() {
        loading(null, false, 0, emptyHint, "刷新")
        loadCount()
    }

    /**
     * Always asks for the first page (cursor 0); later pages come from onLoadMore.
     */
    override fun loadData(): Any {
        return if (isSpecial) {
            logic.getSpecialPlaylist(desUid, typeIndex, statusIndex, 0, isOwner)
        } else {
            logic.getProgramListPage(desUid, typeIndex, statusIndex, 0, isOwner)
        }
    }

    override fun loadDataOK(v: View?, obj: Any?, isCloseAnim: Boolean) {
        updateUI(obj)
    }

    /**
     * Request codes 1 (album edit) and 2 (program edit) come from onItemClick type 3. Only a
     * RESULT_OK return refreshes the list, so a cancelled edit leaves it as is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes this fragment so onEvent receives list-changing events.
        registerEvent()

        val arguments = this.arguments
        // Arguments are read before init(binding), so everything that follows sees the final
        // isSpecial, desUid and isShareEnable.
        if (arguments != null) {
            desUid = arguments.getLong("des_uid")
            isSpecial = arguments.getBoolean("is_special")
            isShareEnable = arguments.getBoolean("is_share_enable")
        }

        binding = FragmentProgramManageBinding.inflate(this.layoutInflater)
        this.init(binding)
    }

    /**
     * Clears the player listener set in initView, using the same isSpecial check so only program
     * mode detaches.
     */
    override fun onDestroy() {
        if (!isSpecial) {
            programManager.setSecondaryListener(null)
        }
        super.onDestroy()
    }

    /**
     * Deletes one item with getBeanBatch, using kind 2 for albums and 1 for programs with a
     * single-element id list. On success it removes the matching row locally and refreshes the
     * count instead of reloading the whole list.
     */
    private fun onDeleteConfirm(id: Long, v: View) {
        if (isSpecial) {
            EventLogger.logEvent("myworks_creation_click_delete_album_confirm")
        }

        object : HttpLoadHelper(this.activity, true) {
            override fun loadData(): Any {
                return logic.getBeanBatch(if (isSpecial) 2 else 1, mutableListOf(id))
            }

            /**
             * If the adapter holds no rows when loading ends, load() refetches so the empty hint
             * or any remaining server items appear.
             */
            override fun loadEnd(v: View?, obj: Any?) {
                super.loadEnd(v, obj)
                if (adapter!!.dataList.size == 0) {
                    load()
                }
            }

            override fun loadOK(v: View?, obj: Any?) {
                // checkUpdate(false) runs before the result check, so it runs even when the delete
                // fails.
                checkUpdate(false);
                if (!(obj as BaseBean).isOK) {
                    return
                }
                ToastUtil.show("删除成功")
                // Linear scan over the exclusive range 0 until count; it stops at the first row
                // whose id matches, so at most one row is removed.
                for (i in 0..<adapter!!.count) {
                    val item = adapter!!.getItem(i)!! as ContentBaseInfo

                    if (item.id == id) {
                        adapter!!.removeItem(adapter!!.getItem(i))
                        break
                    }
                }

                loadCount()
            }
        }
    }

    /**
     * Only what == 1 is acted on. The share report then goes to the thread pool so its network
     * call stays off the calling thread.
     */
    private fun onShareCallback(type: Int, what: Int, id: Long) {
        if (what != 1) return
        ThreadPoolUtil.execute { setTop(id, type) }
    }

    private fun setTop(contentId: Long, sessionType: Int) {
        // Reports the share with content kind 4 for albums and 3 for programs, along with the
        // content id and the channel type from the dialog.
        ExposureReporter.getInstance().submitShare(if (isSpecial) 4 else 3, contentId, sessionType)
    }

    /**
     * Only channel type 103 opens a picture dialog. Programs with a material id use the program
     * dialog, which also takes the anchor head; albums and other programs use the album dialog.
     */
    private fun onShareSelected(isMaterial: Boolean, shareBean: ShareBean?, cover: String?, title: String?, head: String?, name: String?, type: Int) {
        // 103: share as picture
        if (type == 103) {
            if (isMaterial) {
                programShareDialog?.share(activity, shareBean, cover, title, head, name)
                programShareDialog?.show()
            } else {
                albumShareDialog?.share(activity, shareBean, cover, title, name)
                albumShareDialog?.show()
            }
        }
    }

    /**
     * Handles the copy-link entry added in onItemClick: it closes the share dialog, copies the
     * share text and logs with the stats event id that onItemClick set on the bean.
     */
    private fun onShareCallback(t: ShareDialog, shareBean: ShareBean?, view: View?, data: Any?, pos: Int) {
        t.cancel()
        shareBean as ShareBean
        AppUtils.copyToClipboard(activity, shareBean.copy, true)
        EventLogger.logEventWithParam(shareBean.stats.event_id, "source", "101")
    }

    private fun notifyAdapterChanged() {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread. Deleting or publishing an album and publishing a radio program
     * each trigger a full reload with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBean) {
        if (event.type == "delete_special"
                || event.type == "publish_special"
                || event.type == "publish_radio_program") {
            load()
        }
    }

    /**
     * Refreshes the count and refetches the first page, bracketing the fetch with isUpdate calls.
     * onLoadMore drops any page while isUpdate() is true.
     */
    override fun onRefresh() {
        isUpdate(false, true)
        loadCount()

        object : AsyncLoadHelper(activity, binding!!.programList, true) {
            override fun loadData(): Any? {
                return if (isSpecial) {
                    logic.getSpecialPlaylist(desUid, typeIndex, statusIndex, 0, isOwner)
                } else {
                    logic.getProgramListPage(desUid, typeIndex, statusIndex, 0, isOwner)
                }

            }

            override fun onAfterLoad(result: Any?) {
                isUpdate(true, false)
            }

            override fun onDataReceived(obj: Any) {
                updateUI(obj)
            }
        }
    }

    /**
     * Handles three outcomes: a non-empty success replaces the data and hides loading, an empty
     * success clears rows and shows the empty hint with refresh, and a failure clears rows and
     * shows the network error.
     */
    override fun updateUI(obj: Any?) {
        val result = obj as BaseList<ContentBaseInfo>
        if (result.isOK) {
            if (result.isEmpty()) {
                adapter!!.dataList.clear()
                adapter!!.notifyDataSetChanged()
                showLoadingNothing(null, 0, emptyHint, "刷新", null)
            } else {
                adapter!!.loadData(result)
                closeLoading(null)
            }
        } else {
            adapter!!.dataList.clear()
            adapter!!.notifyDataSetChanged()
            showLoadingNet(null)
        }

        // Fewer than 10 rows means no further page is expected; for example, 10 rows keep
        // load-more enabled and 7 disable it.
        binding!!.programList.setLoadMoreEnabled(result.size >= 10)
    }

    /**
     * Pages by the tms value of the last adapter item. With no last item, loadData returns null
     * instead of querying.
     */
    override fun onLoadMore() {
        object : AsyncLoadHelper(activity, binding!!.programList, false) {
            override fun loadData(): Any? {
                val data = adapter!!.lastData as ContentBaseInfo?
                if (data != null) {
                    return if (isSpecial) {
                        logic.getSpecialPlaylist(desUid, typeIndex, statusIndex, data.tms, isOwner)
                    } else {
                        logic.getProgramListPage(desUid, typeIndex, statusIndex, data.tms, isOwner)
                    }
                }

                return null
            }

            override fun onDataReceived(obj: Any) {
                // Drops the page while a refresh is in progress, so it is not appended to the
                // replaced first page.
                if (isUpdate()) {
                    return
                }

                val result = obj as BaseList<ContentBaseInfo>
                // An empty page ends paging: it shows a "no more content" toast and disables
                // load-more until updateUI enables it again.
                if (result.isEmpty()) {
                    ToastUtil.show("无更多内容")
                    binding!!.programList.setLoadMoreEnabled(false)
                } else {
                    adapter!!.addData(result)
                }
            }
        }
    }

    /**
     * Action type 1 shares, 2 deletes and 3 edits; they log function types "2", "3" and "1". The
     * position indexes the adapter's data list directly.
     */
    override fun onItemClick(position: Int, type: Int) {
        val item = adapter!!.getDataList()[position] as ContentBaseInfo
        when (type) {
            1 -> {
                if (isSpecial) {
                    EventLogger.logEventWithParam("myworks_click_album_function_btn", "type", "2")
                } else {
                    EventLogger.logEventWithParam("myworks_click_program_function_btn", "type", "2")
                }

                var id = 0L
                var coverUrl = ""
                var titleStr = ""
                var nameStr = ""
                var headUrl = ""
                var isMaterial = false
                var shareBean: ShareBean? = null

                // The copy-link entry is always added, so the isNotEmpty check below is always
                // true and the dialog is always shown.
                val shareMoreJson = mutableListOf<ShareMoreBean>()
                shareMoreJson.add(ShareMoreBean(R.drawable.copy_link_icon, "复制链接"))
                // The share type is 3 for albums and 2 otherwise. An item that is neither bean
                // type keeps id 0 and a null shareBean.
                val type = if (isSpecial && item is SpecialBean) {
                    id = item.id
                    shareBean = item.share
                    // The stats are set on the item's own share bean, which is how the copy-link
                    // handler later finds the album event id.
                    item.share.stats = StatsBean().also {
                        it.event_id = "myworks_click_album_share_popup"
                    }

                    coverUrl = item.cover
                    titleStr = item.title
                    // The name and head come from the anchor when it exists and otherwise from the
                    // item's own fields.
                    nameStr = item.anchor?.name ?: item.name
                    headUrl = item.anchor?.head ?: item.head
                    3
                } else {
                    if (item is ProgramBean) {
                        id = item.id
                        shareBean = item.share
                        item.share.stats = StatsBean().also {
                            it.event_id = "myworks_click_program_share_popup"
                        }
                        coverUrl = item.cover
                        titleStr = item.title
                        nameStr = item.anchor?.name ?: item.name
                        headUrl = item.anchor?.head ?: item.head
                        // A positive material id routes picture sharing to the program share
                        // dialog in onShareSelected.
                        isMaterial = item.materialId > 0
                    }
                    2
                }

                val shareDialog = ShopDialogs.showShareMoreWithTypes(activity,
                        shareMoreJson,
                        { t, w -> onShareCallback(t, w, id) },
                        0,
                        type,
                        id,
                        shareBean,
                        true,
                        false) { t -> onShareSelected(isMaterial, shareBean, coverUrl, titleStr, headUrl, nameStr, t) }
                if (shareBean != null || shareMoreJson.isNotEmpty()) {
                    shareDialog.show()
                }

                // Entry clicks in the extra list go to the copy-link handler, which also receives
                // the dialog so it can close it.
                shareDialog.adapter.setOnItemClickListener { t, data, pos -> onShareCallback(shareDialog, shareBean, t, data, pos) }
            }

            2 -> {
                if (isSpecial) {
                    EventLogger.logEventWithParam("myworks_click_album_function_btn", "type", "3")
                } else {
                    EventLogger.logEventWithParam("myworks_click_program_function_btn", "type", "3")
                }

                // Only items of type 0 can be deleted (isCanDelete 1). Course (1), audiobook (2)
                // and other types get a message-only dialog.
                var id = 0L
                val msg: String
                val title: String
                val isCanDelete: Int
                if (isSpecial && item is SpecialBean) {
                    id = item.id
                    when (item.type) {
                        0 -> {
                            isCanDelete = 1
                            title = "删除专辑"
                            msg = "专辑内的节目也会删除哦~"
                        }

                        1 -> {
                            isCanDelete = 0
                            title = "删除专辑"
                            msg = "课程不支持删除哦~"
                        }

                        2 -> {
                            isCanDelete = 0
                            title = "删除专辑"
                            msg = "有声书不支持删除哦~"
                        }

                        else -> {
                            isCanDelete = 0
                            title = "删除专辑"
                            msg = "删除后无法恢复，是否确认删除"
                        }
                    }
                } else {
                    if (item is ProgramBean) {
                        id = item.id
                        when (item.type) {
                            0 -> {
                                isCanDelete = 1
                                title = "删除节目"
                                msg = "删除后无法恢复，是否删除"
                            }

                            1 -> {
                                isCanDelete = 0
                                title = "删除节目"
                                msg = "课程不支持删除哦~"
                            }

                            2 -> {
                                isCanDelete = 0
                                title = "删除节目"
                                msg = "有声书不支持删除哦~"
                            }

                            else -> {
                                isCanDelete = 0
                                title = "删除节目"
                                msg = "删除后无法恢复，是否确认删除"
                            }
                        }
                    } else {
                        isCanDelete = 0
                        title = "删除节目"
                        msg = "删除后无法恢复，是否确认删除"
                    }
                }

                // Deletable items get a two-button dialog whose delete action calls
                // onDeleteConfirm with the captured id; the others get a single confirm button
                // that only closes it.
                if (isCanDelete != 0) {
                    val dialog = ConfirmDialog(activity,
                            false,
                            title,
                            msg,
                            "删除",
                            { v -> onDeleteConfirm(id, v) },
                            "取消",
                            this::onCancelClick,
                            true)
                    dialog.show()
                } else {
                    val dialog = ConfirmDialog(activity, false, title, msg, "确认")
                    dialog.show()
                }
            }

            // Albums open the album screen with id and type under request 1, and programs open the
            // editor with the bean under request 2. onActivityResult refreshes on either code.
            3 -> {
                if (isSpecial) {
                    EventLogger.logEventWithParam("myworks_click_album_function_btn", "type", "1")
                } else {
                    EventLogger.logEventWithParam("myworks_click_program_function_btn", "type", "1")
                }

                val intent = Intent()
                if (isSpecial && item is SpecialBean) {
                    val id = item.id
                    intent.setClass(activity, CreateRadioAlbumActivity::class.java)
                    val bundle = Bundle()
                    bundle.putLong("id", id)
                    bundle.putInt("type", item.type)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 1)
                } else if (item is ProgramBean) {
                    intent.setClass(activity, EditProgramActivityKotlin::class.java)
                    intent.putExtra("program", item)
                    startActivityForResult(intent, 2)
                }
            }
        }
    }

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads; missing values default to 0 and
         * false there.
         */
        fun newInstance(desUid: Long, isSpecial: Boolean, isShareEnable: Boolean): BaseFragment {
            val bundle = Bundle()
            bundle.putLong("des_uid", desUid)
            bundle.putBoolean("is_special", isSpecial)
            bundle.putBoolean("is_share_enable", isShareEnable)

            val fragment = ProgramManageFragmentKotlin()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
