/*
 * Runs a live-room forging dialog. It loads the workshop detail, lets the user pick one of three
 * manuals, sets a forge count limited by the owned materials, then sends a forge request while
 * commit and forging SVGA animations play. reloadWorkshop shows the dialog, resets the count and
 * fetches the detail. Its load callback assigns animation asset names by list position and calls
 * selectManual, which fills the progress bar, the three material slots and the owned-materials
 * list. A forge goes from startForging, through an optional confirm tip, to runForgeRequest, which
 * locks cancelling and stores the reply in forgingResult. SvgaPlayCallback chains the commit
 * animation into the forging animation, then restores cancelling and shows showForgingResult or
 * redraws the manual; forgeCount, selectedIndex, selectedManual and workshopDetail are shared by
 * every handler.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qk.live.R
import com.qk.live.adapter.LiveWorkshopGiftAdapter
import com.qk.live.adapter.LiveWorkshopSuccessAdapter
import com.qk.live.bean.LiveForgingBean
import com.qk.live.bean.LiveWorkshopDetailBean
import com.qk.live.databinding.LiveDialogWorkshopBinding
import com.qk.live.databinding.LiveDialogWorkshopRelevantBinding
import com.qk.live.databinding.LiveDialogWorkshopSuccessBinding
import com.qk.live.room.LiveModeView
import com.qk.live.room.LiveRoomActivity

/**
 * 工坊锻造弹窗
 */
class WorkshopDialog(activity: LiveRoomActivity) : BaseDialog(activity, true) {

    /**
     * Taken from the hosting activity in onCreate; supplies the room id for every logged event,
     * the activity for child dialogs, and the delayed and UI-thread posting used by callbacks.
     */
    private lateinit var liveModeView: LiveModeView
    /**
     * Inflated in onCreate; every other method reads views from it, so none of them may run before
     * onCreate.
     */
    private lateinit var dialogBinding: LiveDialogWorkshopBinding
    /**
     * The three manual tabs in list order; tab i shows entry i of workshopDetail.list, and
     * selectManual needs the list to hold at least this many entries.
     */
    private lateinit var manualImageViews: List<SimpleDraweeView>

    //原料礼物背景
    private lateinit var giftBackgroundViews: List<SimpleDraweeView>

    //原料礼物
    private lateinit var giftImageViews: List<SimpleDraweeView>

    //原料布局
    private lateinit var giftLayouts: List<View>

    //原料数量
    private lateinit var giftTextViews: List<TextView>

    /**
     * Shows the owned materials (mine_materials_list) of the selected manual; selectManual reloads
     * it on each switch.
     */
    private lateinit var giftAdapter: LiveWorkshopGiftAdapter
    /**
     * Null until a load in reloadWorkshop succeeds; its list entries are edited in place
     * (animation names, unlock flag, level, owned materials) rather than refetched.
     */
    private var workshopDetail: LiveWorkshopDetailBean? = null
    /**
     * Set only by selectManual to the list entry at selectedIndex; forging reads and updates its
     * level and owned materials directly.
     */
    private var selectedManual: LiveWorkshopDetailBean.ManualClass? = null
    /**
     * Reply of the current forge request; cleared before each request so the end-of-animation
     * callback can tell whether a reply has arrived.
     */
    private var forgingResult: LiveForgingBean? = null
    /**
     * Position in workshopDetail.list of the shown manual; the guide callback and the unlock tip
     * change it through selectManual.
     */
    private var selectedIndex = 0
    /**
     * Scrolls workshop messages inside vResultScroll; reloadWorkshop clears its results before
     * adding the newly loaded list.
     */
    private var messageScroller: LuckyResultView? = null

    //各颜色秘籍的提交与底座动画
    private val greenCommitSvga = "live_workshop_green_commit.svga"
    private val blueCommitSvga = "live_workshop_blue_commit.svga"
    private val purpleCommitSvga = "live_workshop_purple_commit.svga"
    /**
     * Green, blue and purple are tied to list positions 0, 1 and 2 in reloadWorkshop; the commit
     * asset plays once when a forge starts, the other one loops on the fireplace of an unlocked
     * manual.
     */
    private val greenNoSvga = "live_workshop_green_no.svga"
    private val blueNoSvga = "live_workshop_blue_no.svga"
    private val purpleNoSvga = "live_workshop_purple_no.svga"
    /**
     * Played once after any commit animation ends, whatever the manual's colour; its end closes
     * the forge sequence.
     */
    private val forgingSvga = "live_workshop_forging.svga"

    //当前选择的锻造次数
    private var forgeCount = 1

    //原料浮动动画
    private val floatAnimators = mutableListOf<ObjectAnimator>()

    /**
     * The binding must exist before bindViews wires the listeners, and liveModeView before any
     * handler can log an event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogBinding = LiveDialogWorkshopBinding.inflate(layoutInflater)
        setContentView(dialogBinding.root)
        liveModeView = (activity as LiveRoomActivity).modeView
        initWindow(true, true)
        //点击
        bindViews()
    }

    /*******************************************************************************************************************************************************
     * 所有点击事件和观察者
     ******************************************************************************************************************************************************/
    private fun bindViews() {
        //秘籍
        manualImageViews = listOf(
            dialogBinding.ivManualOne,
            dialogBinding.ivManualTwo,
            dialogBinding.ivManualThree
        )
        //原料
        giftBackgroundViews =
            listOf(dialogBinding.ivGiftBg1, dialogBinding.ivGiftBg2, dialogBinding.ivGiftBg3)
        giftImageViews = listOf(dialogBinding.ivGift1, dialogBinding.ivGift2, dialogBinding.ivGift3)
        giftLayouts = listOf(dialogBinding.vGift1, dialogBinding.vGift2, dialogBinding.vGift3)
        giftTextViews = listOf(dialogBinding.tvGift1, dialogBinding.tvGift2, dialogBinding.tvGift3)
        //获得的礼物
        giftAdapter = LiveWorkshopGiftAdapter(activity)
        RecyclerUtil.createVerticalLinear(dialogBinding.rcvGift, true)
        dialogBinding.rcvGift.adapter = giftAdapter

        //消息滚动
        messageScroller = LuckyResultView(activity, dialogBinding.vResultScroll, 2)

        //游戏规则
        dialogBinding.tvRule.setOnClickListener {
            // Closes the side menu opened by ivMenuLeft so it isn't left open behind the web page.
            dialogBinding.vMenuLeft.visibility = View.GONE
            EventLogger.logEventWithParam(
                "click_create_workshop_play_introduction_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            LiveWebDialogHelper.getInstance().showNoBgWebDialog(
                liveModeView.activity,
                CommonHttpManager.encryptParams("app/create_workshop/game_introduction.html"),
                "", 520
            )
        }
        //锻造记录
        dialogBinding.tvRecord.setOnClickListener {
            dialogBinding.vMenuLeft.visibility = View.GONE
            EventLogger.logEventWithParam(
                "click_create_workshop_forge_record_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            LiveWebDialogHelper.getInstance().showNoBgWebDialog(
                liveModeView.activity,
                CommonHttpManager.encryptParams("app/create_workshop/forge_record.html"),
                "", 520
            )
        }
        //锻造指南
        dialogBinding.ivGuide.setOnClickListener {
            EventLogger.logEventWithParam(
                "click_create_workshop_forge_guild_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            // The guide page receives the selected manual id (0 when none is selected) and the
            // room id; its callback may return a manual id to jump to.
            LiveWebDialogHelper.getInstance().showNoBgWebDialogWithCallback(
                liveModeView.activity,
                CommonHttpManager.encryptParams("app/create_workshop/forge_book.html?from_id=${selectedManual?.manual_id ?: 0}&room_id=${liveModeView.roomInfo.id}"),
                "", 520
            ) { data ->
                liveModeView.runOnUi {
                    //需要根据manual_id 定位选择哪个即可
                    if (data != null && Integer.parseInt(data) >= 0) {
                        // Takes the last position whose manual_id matches the returned id, e.g.
                        // data 12 with ids [10, 12, 14] gives index 1; with no match selectedIndex
                        // keeps its value and the same manual is reselected.
                        workshopDetail!!.list.forEachIndexed { index, el ->
                            if (el.manual_id.toInt() == data.toInt())
                                selectedIndex = index
                        }
                        selectManual(selectedIndex)
                    }
                }
                // The web dialog is cancelled whatever data came back, after the selection work
                // has been posted to the UI thread.
                if (LiveWebDialogHelper.getInstance().dialog != null) {
                    LiveWebDialogHelper.getInstance().dialog.cancel()
                }
            }
        }
        //排行榜
        dialogBinding.vWsRank.setOnClickListener {
            LiveWebDialogHelper.getInstance().showNoBgWebDialog(
                liveModeView.activity,
                CommonHttpManager.encryptParams("app/create_workshop/rank.html"),
                "", 520
            )
        }
        //礼包
        dialogBinding.ivGiftBag.setOnClickListener {
            EventLogger.logEventWithParam(
                "click_create_workshop_metallurgy_gift_bag_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            // Opens the shop page with the detail's gift_bag_type as productType.
            CommonJump.jumpToProfile(
                liveModeView.activity,
                CommonHttpManager.encryptParams("app/shop/alchemy_stone.html?productType=${workshopDetail?.gift_bag_type}"),
                "商品详情"
            )
        }

        //提交锻造 判断不可点击的情况
        dialogBinding.ivCommit.setOnClickListener {
            EventLogger.logEventWithParam(
                "click_create_workshop_forge_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            AppUtils.hideViewKeyboard(dialogBinding.tvCommitNum)
            // An emptied field is refilled with 1 here, because runForgeRequest later parses the
            // field text to get the count.
            if (TextUtils.isEmpty(dialogBinding.tvCommitNum.text)) {
                //默认1
                forgeCount = 1
                updateCountField()
            }
            // Nothing happens until a successful load has selected a manual.
            selectedManual ?: return@setOnClickListener
            //未解锁
            if (!selectedManual!!.is_unlock) {
                // A locked manual can't be forged; the unlock-conditions tip (type 2) is shown
                // instead.
                showTipDialog(2, null)
                return@setOnClickListener
            }

            //判断可锻造次数
            startForging()
        }

        //如何获得
        dialogBinding.tvGet.setOnClickListener {
            EventLogger.logEventWithParam(
                "click_create_workshop_get_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            // Closes this dialog first; after the magic world calls back, it waits 200 ms and
            // reopens the workshop with fresh data.
            cancel()
            liveModeView.openMagicWorldWithCb {
                liveModeView.postDelayed({
                    // isShowDialog is null when there is no gift dialog and false when it is
                    // hidden; both reload, and only a showing gift dialog stops the reload.
                    val isShowDialog = liveModeView.roomFunc.giftDialog?.dialog?.isShowing

                    if (isShowDialog != null && !isShowDialog) {
                        reloadWorkshop()
                    } else isShowDialog ?: reloadWorkshop()

                }, 200L)
            }
        }

        //减
        dialogBinding.ivWsDelete.setOnClickListener {//锻造次数
            // The count never drops below 1.
            if (forgeCount == 1) {
                ToastUtil.show("不可以再减少啦~")
                return@setOnClickListener
            }
            forgeCount--
            updateCountField()
            refreshMaterialTexts()
        }
        //加
        dialogBinding.ivWsAdd.setOnClickListener {
            // computeMaxForgeCount returns -1 or 0 when nothing can be forged. Example: needing 2
            // and 3 of two gifts while owning 9 and 7 gives min(4, 2) = 2, so tapping + at count 2
            // shows the toast.
            if (computeMaxForgeCount() <= 0 || forgeCount == computeMaxForgeCount()) {
                ToastUtil.show("你的材料只能锻造这么多哦~")
                return@setOnClickListener

            }
            // updateCountField's setText also fires the text watcher below, which re-checks the
            // value against the maximum and refreshes the material texts.
            forgeCount++
            updateCountField()
            refreshMaterialTexts()
        }
        //全
        dialogBinding.tvAllNum.setOnClickListener {
            if (computeMaxForgeCount() <= 0 || forgeCount == computeMaxForgeCount()) {
                ToastUtil.show("你的材料只能锻造这么多哦~")
                return@setOnClickListener
            }
            // Jumps straight to the largest count the owned materials allow.
            forgeCount = computeMaxForgeCount()
            updateCountField()
            refreshMaterialTexts()
        }

        //点亮壁炉
        dialogBinding.ivFireplace.setOnClickListener {
            // Only a locked manual reacts: the click is logged with the selected index as type and
            // the unlock conditions are shown.
            selectedManual ?: return@setOnClickListener
            if (!selectedManual!!.is_unlock) {
                val extraData: HashMap<String, String> = HashMap()
                extraData["room_id"] = "${liveModeView.roomInfo.id}"
                extraData["type"] = "$selectedIndex"
                EventLogger.logEventWithParams(
                    "click_create_workshop_unlock_level_rule_btn",
                    extraData
                )
                showTipDialog(2, null)

            }
        }

        // Keeps typed counts in range. Empty text is left alone, because the commit button and
        // keyboard-close handler refill it with 1. Values above the maximum drop to the maximum,
        // or to 1 when nothing can be forged, and values of 0 or less become 1.
        dialogBinding.tvCommitNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    return
                }
                var inputValue = Integer.parseInt(s.toString())

                //最大数量
                if (inputValue > computeMaxForgeCount()) {
                    // Example: max 5 and typed 8 give forgeCount 5 and the field is rewritten to
                    // 5; max -1 and typed 3 give forgeCount 1.
                    forgeCount = computeMaxForgeCount()
                    //不可用就默认1
                    if (forgeCount <= 0)
                        forgeCount = 1
                    // The field is rewritten only when the value changed, since the rewrite fires
                    // this watcher again; that second pass finds the value accepted and doesn't
                    // write, so the cycle ends.
                    if (forgeCount != inputValue) {
                        updateCountField()
                    }
                } else if (inputValue <= 0) {
                    // A count of 0 or less becomes 1; the rewrite runs this watcher once more,
                    // which accepts 1 or clamps it again against a maximum of -1.
                    inputValue = 1
                    forgeCount = inputValue
                    updateCountField()
                } else {
                    forgeCount = inputValue
                }
                // Material texts follow every accepted count, e.g. 3 needed per forge at count 4
                // shows x12.
                refreshMaterialTexts()
            }
        })

        // If the keyboard closes on an empty field, the count goes back to 1 so the field is never
        // left blank.
        KeyboardHeightProvider.attachToView(dialogBinding.tvCommitNum, object : KeyboardHeightProvider.KeyboardListener {
            override fun onKeyboardClosed(height: Int) {
                if (TextUtils.isEmpty(dialogBinding.tvCommitNum.text)) {
                    //默认1
                    forgeCount = 1
                    updateCountField()
                }
            }

            override fun onKeyboardOpened(height: Int) {}
        })

        //如何获得
        dialogBinding.ivMineRule.setOnClickListener {
            EventLogger.logEventWithParam(
                "click_create_workshop_get_material_rule_btn",
                "room_id", "${liveModeView.roomInfo.id}"
            )
            LiveDialogs.showWorkshopLeadDialog(liveModeView.activity, 1).show()
        }

        // Each tab logs its 1-based position and selects its manual; the same loop also starts the
        // float animation of the material layout at that index, so giftLayouts must have at least
        // as many entries as manualImageViews.
        manualImageViews.forEachIndexed { index, el ->
            el.setOnClickListener {
                val extraData: HashMap<String, String> = HashMap()
                extraData["room_id"] = "${liveModeView.roomInfo.id}"
                extraData["label"] = "${index + 1}"
                EventLogger.logEventWithParams(
                    "click_create_workshop_classify_level_list",
                    extraData
                )
                selectManual(index)
            }

            //原料上下浮动的
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                giftLayouts[index],
                "translationY",
                0f,
                ScreenUtil.dp2px(10f).toFloat(),
                0f
            )
            // Each loop lasts 3 s: 0 to 10 dp to 0, at a constant speed, repeating while the window shows.
            animator.duration = 3000L
            animator.repeatCount = ValueAnimator.INFINITE
            animator.interpolator = LinearInterpolator()  // 设置恒定速度的动画
            animator.start()
            // Kept so onDetachedFromWindow can cancel the animators and onAttachedToWindow can
            // restart them.
            floatAnimators.add(animator)
        }

        dialogBinding.ivMenuLeft.setOnClickListener {
            dialogBinding.vMenuLeft.visibility = View.VISIBLE
        }
        // Tapping the open menu's own area closes it again.
        dialogBinding.vMenuLeft.setOnClickListener {
            dialogBinding.vMenuLeft.visibility = View.GONE
        }
        // The empty listener makes vCommitIng clickable, so while it covers the dialog during a
        // forge it takes the taps meant for the controls beneath it.
        dialogBinding.vCommitIng.setOnClickListener {

        }
    }

    /**
     * Logs the close with type 0; show logs the open with type 1 under the same event name.
     */
    override fun dismiss() {
        super.dismiss()
        val extraData: HashMap<String, String> = HashMap()
        extraData["room_id"] = "${liveModeView.roomInfo.id}"
        extraData["type"] = "0"
        EventLogger.logEventWithParams("create_workshop_open_close_popup", extraData)
    }

    /**
     * 1进入 2 提交  0其它
     */
    private fun playSvga(svgaName: String?, c: SVGAImageView, b: Int) {
        // Mode 1 keeps the view's own loop setting so the fireplace animation can repeat; modes 0
        // and 2 play once, so onFinished fires and the callback can start the next step.
        try {
            c.clearAnimation()
            if (b != 1)
                c.loops = 1
            c.visibility = View.VISIBLE
            // The asset is decoded asynchronously, and the drawable is set and started only in
            // onComplete.
            val parser = SVGAParser(context)
            parser.decodeFromAssets(svgaName!!, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    LogUtil.info(className, "playSVGA onComplete")
                    // When the commit animation starts, the fireplace animation is hidden while
                    // the forge sequence plays over it.
                    if (b == 2) {
                        dialogBinding.ivFireplaceSvga.visibility = View.GONE
                    }
                    val drawable = SVGADrawable(videoItem)
                    c.setImageDrawable(drawable)
                    // A new callback for each play carries the mode, and the mode decides what
                    // follows when this play ends.
                    c.callback = SvgaPlayCallback(this@WorkshopDialog, b)
                    c.startAnimation()
                }

                override fun onError() {
                    LogUtil.info(className, "playSVGA onError")
                    // An animation that can't play ends at once, as a played one would.
                    if (b != 1) SvgaPlayCallback(this@WorkshopDialog, b).onFinished()
                }
            }, null)
        } catch (e: Exception) {
            e.printStackTrace()
            //SVGA播放失败
            LogUtil.info(className, "playSVGA Exception")
        }
    }


    /*******************************************************************************************************************************************************
     * 各种弹窗
     ******************************************************************************************************************************************************/

    //1原料不足 2解锁条件未达标 3解锁成功 4权益解锁 5确认锻造 6工坊引导  提示弹窗
    private fun showTipDialog(type: Int, forgingBean: LiveForgingBean?) {
        // A new tip dialog is built on each call; the type picks its title, text and buttons, and
        // also decides what the single confirm button does.
        val tipDialogBinding = LiveDialogWorkshopRelevantBinding.inflate(layoutInflater)
        //2、3、4、6类型不可点击背景取消
        val isOutsideFinish = (type != 2 && type != 3 && type != 6 && type != 4)
        val tipDialog = BaseDialog(liveModeView.activity, isOutsideFinish, tipDialogBinding.root)
        tipDialog.initWindow(0.5f, false)
        //弹窗的不同处理情况
        when (type) {
            // Two-button confirm: the right button forges, the left one only closes, and
            // bottomShowLayout toggles a selected flag.
            5 -> {
                tipDialogBinding.titleImage.setImageResource(R.drawable.live_ic_ws_hint)
                tipDialogBinding.contentText.text = "确认进行锻造？"
                //通用处理
                tipDialogBinding.commitOneImage.visibility = View.GONE
                tipDialogBinding.bottomShowLayout.visibility = View.VISIBLE
                tipDialogBinding.commitTwoRightImage.visibility = View.VISIBLE
                tipDialogBinding.commitTwoLeftImage.visibility = View.VISIBLE

                tipDialogBinding.commitTwoRightImage.setOnClickListener {
                    val extraData: HashMap<String, String> = HashMap()
                    extraData["type"] = "1"
                    extraData["room_id"] = "${liveModeView.roomInfo.id}"
                    EventLogger.logEventWithParams(
                        "click_create_workshop_forge_affirm_popup",
                        extraData
                    )
                    tipDialog.cancel()
                    // The flag is inverted: selected means "don't ask again", so runForgeRequest
                    // gets false and, after a successful forge, stores that as is_show_forging.
                    runForgeRequest(!tipDialogBinding.bottomShowLayout.isSelected)
                }
                tipDialogBinding.commitTwoLeftImage.setOnClickListener {
                    val extraData: HashMap<String, String> = HashMap()
                    extraData["type"] = "0"
                    extraData["room_id"] = "${liveModeView.roomInfo.id}"
                    EventLogger.logEventWithParams(
                        "click_create_workshop_forge_affirm_popup",
                        extraData
                    )
                    tipDialog.cancel()
                }

                tipDialogBinding.bottomShowLayout.setOnClickListener {
                    val extraData: HashMap<String, String> = HashMap()
                    extraData["type"] = "2"
                    extraData["room_id"] = "${liveModeView.roomInfo.id}"
                    EventLogger.logEventWithParams(
                        "click_create_workshop_forge_affirm_popup",
                        extraData
                    )
                    // The selected state lives on the layout itself and is read back when the
                    // right button is tapped.
                    tipDialogBinding.bottomShowLayout.isSelected =
                        !tipDialogBinding.bottomShowLayout.isSelected
                    tipDialogBinding.showSelectImage.setImageResource(
                        if (tipDialogBinding.bottomShowLayout.isSelected)
                            R.drawable.live_ic_ws_show_s else R.drawable.live_shape_ws_show_n
                    )
                }
            }

            2 -> {
                //解锁条件未达标弹窗
                tipDialogBinding.titleImage.setImageResource(R.drawable.live_ic_ws_unlock)
                //解锁条件拼接成文本
                selectedManual?.let {
                    // Each unlock condition goes on its own line, e.g. ["A", "B"] gives "A\nB\n";
                    // with a null or empty list the content keeps its layout default.
                    val dataList = it.unlock_condition_list
                    val stringBuilder = StringBuilder()
                    if (!dataList.isNullOrEmpty() && dataList.size > 0) {
                        for (i in dataList.indices) {
                            stringBuilder.append(dataList[i])
                            stringBuilder.append("\n")
                        }
                        tipDialogBinding.contentText.text = stringBuilder
                    }
                }
                //通用处理
                tipDialogBinding.commitOneImage.setImageResource(R.drawable.live_ic_ws_ok)
                // Without the close button, only the confirm button dismisses this tip.
                tipDialogBinding.closeImage.visibility = View.GONE
            }

            3 -> {
                //解锁成功
                tipDialogBinding.titleImage.setImageResource(R.drawable.live_ic_ws_unlock_ok)
                // The unlock text comes from the forge reply that reported the unlock.
                tipDialogBinding.contentText.text = forgingBean?.unlock_text
                //通用处理
                tipDialogBinding.closeImage.visibility = View.GONE
                tipDialogBinding.commitOneImage.setImageResource(R.drawable.live_ic_ws_look)
            }

            4 -> {
                //权益解锁
                tipDialogBinding.titleImage.setImageResource(R.drawable.live_ic_ws_privilege)
                // Fixed text; only the confirm button can close this tip.
                tipDialogBinding.contentText.text =
                    "你的锻造专精全部达到100%\n可以在魔法兑换小屋\n兑换价值31888金币的星与心愿啦~"
                //通用处理
                tipDialogBinding.commitOneImage.setImageResource(R.drawable.live_ic_ws_must_look)
                tipDialogBinding.closeImage.visibility = View.GONE
            }

            6 -> {
                //工坊必看引导
                tipDialogBinding.titleImage.setImageResource(R.drawable.live_ic_ws_lead_first)
                tipDialogBinding.contentText.text =
                    "神奇的魔法世界中有一座神奇的工坊\n在这座工坊上\n能锻造出世界上所有东西"

                //通用处理
                tipDialogBinding.closeImage.visibility = View.GONE
                tipDialogBinding.commitOneImage.setImageResource(R.drawable.live_ic_ws_must_look)
            }
        }
        // Closes the tip first, then acts by type; type 5 has no branch because its layout hides
        // this button.
        tipDialogBinding.commitOneImage.setOnClickListener {
            tipDialog.cancel()
            when (type) {
                1 -> {
                    //原料不足，关闭工坊去魔法世界，返回后重新加载
                    val extraData: HashMap<String, String> = HashMap()
                    extraData["type"] = "1"
                    extraData["room_id"] = "${liveModeView.roomInfo.id}"
                    EventLogger.logEventWithParams(
                        "click_create_workshop_forge_material_insufficient_popup",
                        extraData
                    )

                    // Type 1 closes the workshop itself; reloadWorkshop reopens it when the magic
                    // world calls back.
                    cancel()
                    //打开魔法世界
                    liveModeView.openMagicWorldWithCb {
                        reloadWorkshop()
                    }
                }

                2 -> {
                    tipDialog.cancel()
                }

                3 -> {
                    EventLogger.logEventWithParam(
                        "click_create_workshop_reach_achievement_look_btn",
                        "room_id", "${liveModeView.roomInfo.id}"
                    )
                    //解锁成功后选中解锁的秘籍
                    if (workshopDetail != null && workshopDetail!!.list != null) {
                        workshopDetail!!.list.forEachIndexed { index, it ->
                            if (it.manual_id == forgingBean!!.unlock_to_id) {
                                workshopDetail!!.list[index].is_unlock = true
                                selectManual(index)
                            }
                        }
                    }
                }

                4 -> {
                    val extraData: HashMap<String, String> = HashMap()
                    extraData["type"] = "1"
                    extraData["room_id"] = "${liveModeView.roomInfo.id}"
                    EventLogger.logEventWithParams(
                        "click_create_workshop_privilege_unlock_popup",
                        extraData
                    )
                    //打开兑换小屋
                    LiveWebDialogHelper.getInstance().showNoBgWebDialog(
                        liveModeView.activity,
                        forgingBean?.exchange_room_url, "", 520
                    )
                }

                6 -> {
                    //工坊引导
                    LiveDialogs.showWorkshopLeadDialog(liveModeView.activity, 2).show()
                }
            }
        }

        //点击空白处关闭
        tipDialogBinding.baseView.setOnClickListener {
            // Applies the same rule as isOutsideFinish to taps on the base layer.
            if (type != 2 && type != 3 && type != 6 && type != 4) {
                tipDialog.cancel()
            }
        }
        //右上角关闭也要统计
        tipDialogBinding.closeImage.setOnClickListener {
            // Only the materials-shortage tip logs its close, with type 0 against its confirm
            // button's type 1.
            if (type == 1) {
                val extraData: HashMap<String, String> = HashMap()
                extraData["type"] = "0"
                extraData["room_id"] = "${liveModeView.roomInfo.id}"
                EventLogger.logEventWithParams(
                    "click_create_workshop_forge_material_insufficient_popup",
                    extraData
                )
            }
            tipDialog.cancel()
        }
        //去掉点击 默认点击属性
        tipDialogBinding.centerImage.setOnClickListener { }
        tipDialog.show()
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    private fun showForgingResult(successBean: LiveForgingBean) {
        // The result popup can't be closed by an outside tap. Success shows the forged gifts in a
        // grid, and failure shows the remaining alchemy stone image and count.
        val successDialogBinding = LiveDialogWorkshopSuccessBinding.inflate(layoutInflater)
        val tipDialog = BaseDialog(
            liveModeView.activity,
            false,
            successDialogBinding.root
        )
        tipDialog.initWindow(0.5f, false)
        //弹窗的不同处理情况
        if (successBean.is_success) {
            //成功的title content all显示，失败为 single 右上角x和success
            successDialogBinding.closeImage.visibility = View.GONE
            successDialogBinding.titleImage.setImageResource(R.drawable.live_ic_forging_success)
            //失败ui
            successDialogBinding.failText.visibility = View.GONE
            successDialogBinding.forgingLabelText.visibility = View.GONE
            successDialogBinding.dismissImage.setImageResource(R.drawable.live_ic_ws_foring_over)
            successDialogBinding.giftLayout.visibility = View.GONE
            //成功ui
            successDialogBinding.contentText.visibility = View.VISIBLE
            successDialogBinding.contentText.text = successBean.forging_text
            successDialogBinding.timeText.visibility = View.VISIBLE
            successDialogBinding.timeText.text = "礼物有效期：${successBean.gift_time}\n（请前往背包查看哦~）"
            successDialogBinding.successRecycler.visibility = View.VISIBLE
            // 设置RecyclerView的布局管理器为GridLayoutManager
            if (successBean.list != null) {
                // One gift gets a single column; two or more get two columns.
                if (successBean.list.size == 1) {
                    RecyclerUtil.setupGridLayout(successDialogBinding.successRecycler, true, 1)
                } else
                    RecyclerUtil.setupGridLayout(successDialogBinding.successRecycler, true, 2)

                val giftAdapter = LiveWorkshopSuccessAdapter(liveModeView.activity)
                successDialogBinding.successRecycler.adapter = giftAdapter
                giftAdapter.loadData(successBean.list)
            }
        } else {
            //失败的title content隐藏，只显示gift和num
            successDialogBinding.giftNameText.text = "剩余炼金石："
            //剩余炼金石效果
            ImageUtil.loadSimple(successDialogBinding.giftImage, successBean.must_have_gift_url)
            successDialogBinding.giftNumText.text = "x${successBean.must_have_gift_num}"
        }
        //公共 进度
        successDialogBinding.successProgress.progress = successBean.forging_level
        // forging_level is in tenths of a percent: 625 shows 62.5%.
        successDialogBinding.forgingNumText.text = "${successBean.forging_level / 10.0}%"
        // 70 / 1015 is about 0.069, so levels up to 68 use the left-end bar shape and 69 or more
        // use the full one.
        if (70.0 / 1015.0 >= successBean.forging_level / 1000.0) {
            successDialogBinding.successProgress.progressDrawable =
                successDialogBinding.successProgress.resources.getDrawable(R.drawable.live_shape_workshop_success_bar_left)
        } else {
            successDialogBinding.successProgress.progressDrawable =
                successDialogBinding.successProgress.resources.getDrawable(R.drawable.live_shape_workshop_success_bar)
        }
        //更新背后还在的数据
        selectedManual?.let {
            // The new level is written into the selected manual so the main progress bar behind
            // the popup matches the result.
            it.forging_level = successBean.forging_level
            dialogBinding.sbWs.progress = it.forging_level
            dialogBinding.tvProgressNum.text = "${it.forging_level / 10.0}%"
            // 0.0625 × 1000 = 62.5, so levels up to 62 use the bottom bar shape and 63 or more use
            // the full one.
            if (0.0625 >= it.forging_level / 1000.0) {
                dialogBinding.sbWs.progressDrawable =
                    dialogBinding.sbWs.resources.getDrawable(R.drawable.live_shape_workshop_bar_bottom)
            } else {
                dialogBinding.sbWs.progressDrawable =
                    dialogBinding.sbWs.resources.getDrawable(R.drawable.live_shape_workshop_bar)
            }
        }

        // Shared by all three buttons; each sets type before logging (1 confirm, 2 again, 0
        // close).
        val extraData: HashMap<String, String> = HashMap()
        extraData["room_id"] = "${liveModeView.roomInfo.id}"

        //确认锻造结果
        successDialogBinding.dismissImage.setOnClickListener {
            extraData["type"] = "1"
            if (successBean.is_success)
                EventLogger.logEventWithParams("click_create_workshop_forge_success_popup", extraData)
            else
                EventLogger.logEventWithParams("click_create_workshop_forge_failure_popup", extraData)

            tipDialog.cancel()
            // An unlock takes priority over the exchange-room notice; only when neither applies
            // does a failed forge open the stone shop.
            if (successBean.is_unlock) {
                showTipDialog(3, successBean)
            } else if (successBean.is_exchange_room) {
                showTipDialog(4, successBean)
            } else {
                if (!successBean.is_success) {
                    //锻造失败跳转购买炼金石
                    CommonJump.jumpToProfile(
                        liveModeView.activity,
                        CommonHttpManager.encryptParams("app/shop/alchemy_stone.html?productType=${workshopDetail?.gift_bag_type}"),
                        "商品详情"
                    )
                }
            }
            // Reselects in every case, which resets the count to 1 and redraws the material slots
            // and the owned list from the updated entry.
            selectManual(selectedIndex)
        }
        //再次锻造结果
        successDialogBinding.againImage.setOnClickListener {
            extraData["type"] = "2"
            if (successBean.is_success)
                EventLogger.logEventWithParams("click_create_workshop_forge_success_popup", extraData)
            else
                EventLogger.logEventWithParams("click_create_workshop_forge_failure_popup", extraData)

            tipDialog.cancel()
            // Unlike confirm, "again" doesn't reselect, so forgeCount keeps its value and
            // startForging checks it against the owned materials just stored by runForgeRequest.
            if (successBean.is_unlock) {
                showTipDialog(3, successBean)
            } else if (successBean.is_exchange_room) {
                showTipDialog(4, successBean)
            } else {
                //重新锻造
                startForging()
            }
        }

        //叉叉
        successDialogBinding.closeImage.setOnClickListener {
            // The close button is hidden on success, so this handler logs only the failure event.
            extraData["type"] = "0"
            EventLogger.logEventWithParams("click_create_workshop_forge_failure_popup", extraData)
            tipDialog.cancel()
            if (successBean.is_unlock) {
                showTipDialog(3, successBean)
            } else if (successBean.is_exchange_room) {
                showTipDialog(4, successBean)
            }
            selectManual(selectedIndex)
        }
        tipDialog.show()
    }

    //窗口移除（关闭或离开房间）时停止原料浮动动画，再显示时重新开始
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Animators still running are left alone; only ones cancelled on detach restart from their
        // first frame.
        floatAnimators.forEach { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        floatAnimators.forEach { it.cancel() }
    }

    override fun show() {
        super.show()

        // When LiveSettings asks for the lead, the guide tip (type 6) opens 300 ms after the
        // dialog.
        if (LiveSettings.isWorkshopLead()) {
            liveModeView.postDelayed({ showTipDialog(6, null) }, 300L)
        }
        val extraData: HashMap<String, String> = HashMap()
        extraData["room_id"] = "${liveModeView.roomInfo.id}"
        extraData["type"] = "1"
        EventLogger.logEventWithParams("create_workshop_open_close_popup", extraData)
    }

    //获取工坊信息 打开dialog和重开dialog都要显示
    fun reloadWorkshop() {
        // Showing first makes the dialog run onCreate on the first call, so the binding exists
        // before the resets below use it.
        show()
        //恢复所有状态
        forgeCount = 1
        updateCountField()
        // Clears the locked state and the cover that an unfinished forge may have left.
        setDialogCancelable(true)
        // Old messages are dropped so the newly loaded list isn't added after them.
        messageScroller!!.results.clear()
        object : HttpLoadHelper(liveModeView.activity, false) {
            override fun loadData(): Any? {
                return LiveRoomManager.getInstance().workshopDetail
            }

            override fun loadOK(v: View?, `object`: Any?) {
                workshopDetail = `object` as LiveWorkshopDetailBean
                //选中最后一个已解锁的秘籍，并设置各秘籍的动画资源
                var unlockIndex = 0
                workshopDetail?.let { wDetail ->
                    if (wDetail.list != null && wDetail.list.size > 0) {
                        for (i in 0 until wDetail.list.size) {
                            //已解锁的秘籍
                            if (wDetail.list[i].is_unlock) {
                                unlockIndex = i
                            }
                            // Asset names are set by position, so only the first three entries get
                            // them.
                            when (i) {
                                0 -> {
                                    wDetail.list[i].manulalSvga = greenCommitSvga
                                    wDetail.list[i].fireplaceSvga = greenNoSvga
                                }

                                1 -> {
                                    wDetail.list[i].fireplaceSvga = blueNoSvga
                                    wDetail.list[i].manulalSvga = blueCommitSvga
                                }

                                2 -> {
                                    wDetail.list[i].fireplaceSvga = purpleNoSvga
                                    wDetail.list[i].manulalSvga = purpleCommitSvga
                                }
                            }
                        }
                        //打开选中秘籍的详情
                        selectManual(unlockIndex)
                    }
                }
                // The scroller receives the loaded messages only when the list is non-empty.
                if (workshopDetail!!.workshop_msg_list != null && workshopDetail!!.workshop_msg_list.size > 0) {
                    //单条滚动
                    messageScroller!!.addResults(workshopDetail!!.workshop_msg_list)
                }
            }
        }
    }


    /***********************************************************************************************************************************************
     * 公共操作方法
     * *********************************************************/
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun selectManual(num: Int) {
        //切换秘籍先恢复默认锻造次数
        forgeCount = 1
        // Switching manuals always starts over at one forge.
        updateCountField()

        workshopDetail?.let {
            // The list must hold at least as many entries as tabs; a shorter list leaves
            // everything unchanged, including selectedIndex.
            if (it.list != null && it.list.size >= manualImageViews.size) {
                selectedIndex = num
                selectedManual = it.list[selectedIndex]
                selectedManual?.let { manual ->
                    //提交按钮
                    ImageUtil.loadSimple(dialogBinding.ivCommit, manual.forging_commit)
                    if (manual.is_unlock) {
                        // Unlocked: the fireplace animation loops (mode 1) and the static image is
                        // cleared. Locked: the animation is stopped and hidden, and the lock image
                        // is shown.
                        playSvga(manual.fireplaceSvga, dialogBinding.ivFireplaceSvga, 1)
                        ImageUtil.loadSimple(dialogBinding.ivFireplace, "")
                    } else {
                        dialogBinding.ivFireplaceSvga.clearAnimation()
                        dialogBinding.ivFireplaceSvga.visibility = View.GONE
                        ImageUtil.loadSimple(dialogBinding.ivFireplace, manual.manual_fireplace_lock)
                    }
                    // The progress value and text use the same tenths-of-a-percent scale as the
                    // result popup.
                    dialogBinding.sbWs.progress = manual.forging_level
                    dialogBinding.tvProgressNum.text = "${manual.forging_level / 10.0}%"
                    //进度条颜色
                    if (0.0625 >= manual.forging_level / 1000.0) {
                        dialogBinding.sbWs.progressDrawable =
                            dialogBinding.sbWs.resources.getDrawable(R.drawable.live_shape_workshop_bar_bottom)
                    } else {
                        dialogBinding.sbWs.progressDrawable =
                            dialogBinding.sbWs.resources.getDrawable(R.drawable.live_shape_workshop_bar)
                    }
                    //恢复所有秘籍为未选中图标
                    for (i in 0 until manualImageViews.size) {
                        // Every tab is drawn unselected first; the chosen tab then gets its
                        // selected icon below.
                        ImageUtil.loadSimple(manualImageViews[i], it.list[i].manual_name_n)
                    }
                    //更改选中秘籍对应的原料
                    val materialsList = manual.materials_list!!
                    // The slots change only when the manual lists at least three materials; they
                    // show per-forge amounts, which match the count of 1 set above.
                    if (materialsList.size >= giftBackgroundViews.size) {
                        //修改原料内容
                        for (i in giftBackgroundViews.indices) {
                            //原料背景、图标、名称和数量
                            ImageUtil.loadSimple(
                                giftBackgroundViews[i],
                                materialsList[i].bg
                            )
                            ImageUtil.loadSimple(
                                giftImageViews[i],
                                materialsList[i].url
                            )
                            giftTextViews[i].text =
                                "${materialsList[i].name}x${materialsList[i].num}"
                        }
                    }
                    //修改选中秘籍icon
                    ImageUtil.loadSimple(
                        manualImageViews[num],
                        selectedManual?.manual_name_s
                    )
                    // The owned list comes from the entry, which runForgeRequest updates after
                    // each forge.
                    giftAdapter.loadData(manual.mine_materials_list)
                }
            }
        }
    }

    /**
     * 开始锻造
     * 原料不足时提示
     * 否则确认或直接锻造
     */
    private fun startForging() {
        // Before a detail has loaded and a manual is selected, nothing happens.
        workshopDetail ?: return
        selectedManual ?: return
        //原料不足
        if (computeMaxForgeCount() <= 0 || forgeCount > computeMaxForgeCount()) {
            showTipDialog(1, null)
            return
        }

        //需要确认弹窗
        if (workshopDetail!!.is_show_forging) {
            showTipDialog(5, null)
        } else {
            runForgeRequest(false)
        }
    }

    /**
     * c is sent with the request and, after a successful reply, becomes is_show_forging, which
     * decides whether the next forge asks for confirmation.
     */
    private fun runForgeRequest(c: Boolean) {
        workshopDetail ?: return
        selectedManual ?: return

        //锻造中不可取消，播放提交动画
        setDialogCancelable(false)
        val manualSvga = selectedManual!!.manulalSvga
        // Mode 2 plays once; when it ends, the forging animation starts on the same view.
        playSvga(manualSvga, dialogBinding.ivSvgaBg, 2)
        // Cleared so the animation callback can't show the reply of an earlier forge.
        forgingResult = null
        //按输入的次数锻造
        val b = Integer.parseInt(dialogBinding.tvCommitNum.text.toString())
        object : HttpLoadHelper(liveModeView.activity, false) {
            override fun loadData(): Any? {
                return LiveRoomManager.getInstance().getForging(selectedManual!!.manual_id, b, c)
            }

            override fun loadOK(v: View?, `object`: Any?) {
                forgingResult = `object` as LiveForgingBean
                // Only a successful reply changes local state; the animation callback sees the
                // same reply through forgingResult.
                if (forgingResult!!.isOK) {
                    //记录下次是否显示确认弹窗
                    workshopDetail!!.is_show_forging = c
                    //更新本地的已有原料数据
                    if (selectedManual != null)
                        // The selected entry and the list entry at selectedIndex both take the
                        // owned materials returned with the reply, so computeMaxForgeCount uses
                        // them next time.
                        selectedManual!!.mine_materials_list = forgingResult!!.mine_materials_list
                    if (workshopDetail != null && workshopDetail!!.list != null && workshopDetail!!.list.size > selectedIndex) {
                        val manualObj = workshopDetail!!.list[selectedIndex]
                        manualObj.mine_materials_list = forgingResult!!.mine_materials_list
                    }
                    // The animations have ended already (none could play): the result shows now.
                    if (dialogBinding.ivSvgaBg.visibility == View.GONE) showForgingResult(forgingResult!!)
                }
            }
        }
    }

    /**
     * Writes forgeCount into the field and moves the cursor to the end; setText also runs the text
     * watcher, which checks the value and refreshes the material texts.
     */
    private fun updateCountField() {
        dialogBinding.tvCommitNum.setText(forgeCount.toString())
        dialogBinding.tvCommitNum.setSelection(dialogBinding.tvCommitNum.length())
    }

    //按原料计算最多可锻造次数，-1表示不可锻造
    private fun computeMaxForgeCount(): Int {
        //取各原料可锻造次数的最小值
        var minCount : Int = -1
        // Returns -1 when no manual is selected, when either list is null or empty, or when fewer
        // owned entries exist than needed ones; otherwise it returns the smallest owned / needed
        // over gifts matched by gift_id.
        selectedManual?.let { mine ->
            if (mine.materials_list != null && mine.mine_materials_list != null && mine.materials_list.size > 0 && mine.mine_materials_list.size > 0)
                if (mine.mine_materials_list.size < mine.materials_list.size)
                    return -1
                else {
                    mine.materials_list.forEach { neededItem ->
                        mine.mine_materials_list.forEach { ownedItem ->
                            if (neededItem.gift_id == ownedItem.gift_id) {
                                // Integer division drops any remainder: owning 7 with 3 needed
                                // allows 2 forges; a needed gift with no owned match adds no
                                // limit, and if nothing matches, -1 is returned.
                                val maxForgeCount = ownedItem.num / neededItem.num
                                if (minCount == -1 || maxForgeCount < minCount) {
                                    minCount = maxForgeCount
                                }
                            }
                        }
                    }
                }
        }
        LogUtil.info("次数", "${minCount}当前次数$forgeCount")

        return minCount
    }

    /**
     * The cover view and the dialog's cancelable flag always change together.
     */
    private fun setDialogCancelable(isCancelable: Boolean) {
        dialogBinding.vCommitIng.visibility = if (isCancelable) View.GONE else View.VISIBLE
        setCancelable(isCancelable)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshMaterialTexts() {
        //按锻造次数刷新所需原料数量
        selectedManual ?: return
        selectedManual!!.materials_list ?: return
        // Shows the total needed for the current count, e.g. 2 needed at forgeCount 5 shows x10; a
        // missing entry counts as 0.
        if (selectedManual?.materials_list != null && selectedManual?.materials_list?.size!! >= giftTextViews.size) {
            //修改原料内容
            for (i in giftTextViews.indices) {
                //原料名称和数量
                giftTextViews[i].text =
                    "${selectedManual?.materials_list?.get(i)?.name}x${(selectedManual?.materials_list?.get(i)?.num ?: 0) * forgeCount}"
            }
        }
    }


    /**
     * 更新工坊的首条消息
     */
    fun updateWorkshopMessage(content: String) {
        // Replaces the first message, or adds it to an empty list, then passes the whole list to
        // the scroller; before a detail has loaded nothing changes.
        if (workshopDetail != null && workshopDetail!!.workshop_msg_list != null) {
            if (workshopDetail!!.workshop_msg_list.size > 0) {
                workshopDetail!!.workshop_msg_list[0] = (content)
            } else {
                workshopDetail!!.workshop_msg_list.add(content)
            }
            //单条滚动
            messageScroller?.addResults(workshopDetail!!.workshop_msg_list)
        }
    }

    /**
     * 提交动画(2)播完接着播锻造动画(0)；锻造动画播完恢复可取消，有结果就显示锻造结果，否则恢复秘籍显示
     */
    class SvgaPlayCallback(private val dialog: WorkshopDialog, private val mode: Int) : SVGACallback {
        override fun onPause() {}

        override fun onFinished() {
            when (mode) {
                // The forging animation plays once on the same view, and its own callback has mode
                // 0.
                2 -> dialog.playSvga(dialog.forgingSvga, dialog.dialogBinding.ivSvgaBg, 0)
                0 -> {
                    // The sequence ends here. If the reply is still pending, runForgeRequest sees
                    // this view hidden when the reply arrives and shows the result itself.
                    dialog.dialogBinding.ivSvgaBg.visibility = View.GONE
                    dialog.setDialogCancelable(true)
                    val result = dialog.forgingResult
                    if (result != null && result.isOK) {
                        dialog.showForgingResult(result)
                    } else {
                        // With no reply yet or a failed one, the manual is redrawn, which also
                        // resets the count to 1.
                        dialog.selectManual(dialog.selectedIndex)
                    }
                }
            }
        }

        override fun onRepeat() {}

        override fun onStep(frame: Int, percentage: Double) {}
    }
}
