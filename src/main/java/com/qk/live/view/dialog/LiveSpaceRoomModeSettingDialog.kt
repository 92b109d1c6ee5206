/*
 * Lets the user pick one of three fixed seat layouts for a space room, and for the two-seat layout
 * add a privacy switch with a password, then submits the choice through LiveRoomManager. initView
 * sizes and wires the three mode tiles, the switch and the password field. applyRoomMode can be
 * called from outside to preselect a mode and prefill the password, but it redraws only after
 * initView has filled the view lists. roomMode, privateEnabled and the backdrop views are shared
 * by every handler, and each handler redraws its own highlights and alphas. A password kept after
 * a successful save is reused by later applyRoomMode calls.
 */
package com.qk.live.view.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.qk.lib.common.base.BaseDialogFragment
import com.qk.lib.common.view.SwitchView
import com.qk.live.databinding.LiveDialogSpaceRoomModeBinding
import unnamed.AppUtils
import unnamed.EventLogger
import unnamed.HttpLoadHelper
import unnamed.LiveRoomManager
import unnamed.ScreenUtil
import unnamed.ToastUtil
import java.util.HashMap
import kotlin.collections.listOf

class LiveSpaceRoomModeSettingDialog : BaseDialogFragment() {

    /**
     * Four backdrop views, one per password character. Each typed character lights one view to
     * alpha 1, so two characters light the first two and leave the rest dimmed.
     */
    var bgViews: List<View>? = null
        private set
    /**
     * The mode tiles, their check icons and their descriptions share indexes 0, 1 and 2, which map
     * to roomMode 101, 102 and 103.
     */
    private var modeLayouts: List<View>? = null
    private var modeIcons: List<ImageView>? = null
    private var modeTitles: List<String>? = null

    // 101, 102, 103: two-, five- and eight-seat mode
    var roomMode = 0
        private set
    private var itemWidth = 0
    private var itemHeight = 0
    var privateEnabled = false
        private set
    /**
     * True until the first applyRoomMode call. Only that call copies its pwd argument into
     * password; later calls reuse the password saved after a successful submit.
     */
    private var isFirstApply = true
    private var password: String = ""
    lateinit var mBinding: LiveDialogSpaceRoomModeBinding

    override fun getRootView(): View {
        mBinding = LiveDialogSpaceRoomModeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun load() {
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // The three tiles share the screen width less 48dp, and each tile is 3:2; for example, a
        // width of 300px gives a height of 200px.
        itemWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(48f)) / 3
        itemHeight = (itemWidth / (3f / 2f)).toInt()
        bgViews = listOf(mBinding.vBg1, mBinding.vBg2, mBinding.vBg3, mBinding.vBg4)
        modeLayouts = listOf(mBinding.vMode2, mBinding.vMode5, mBinding.vMode8)
        modeTitles = listOf("固定两麦位，适合CP扩列", "固定五麦位，适合一起玩、游戏开黑", "固定八麦位，适合听歌闲聊")
        modeIcons = listOf(mBinding.vModeChange2, mBinding.vModeChange5, mBinding.vModeChange8)
        for (i in modeLayouts!!.indices) {
            val view = modeLayouts!![i]
            view.getLayoutParams().width = itemWidth
            view.getLayoutParams().height = itemHeight
            // The lambda captures the loop index, so the handler knows which tile was tapped.
            view.setOnClickListener { v: View -> onModeSelected(i, view, v) }
        }
        mBinding.vClose.setOnClickListener { view: View -> onCloseClicked(view) }
        mBinding.vSetPws.setChecked(privateEnabled)
        // The toggle handler flips privateEnabled itself instead of reading isChecked, so the
        // field must start equal to the switch state set just above.
        mBinding.vSetPws.setOnCheckedChangeListener { view: SwitchView, isChecked: Boolean -> onPrivacyChanged(view, isChecked) }
        mBinding.etPwd.setOnTouchListener { view: View, motionEvent: MotionEvent -> onPasswordTouch(view, motionEvent) }
        mBinding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Resets every backdrop to half opacity. If privacy is off, it then dims everything to
            // 0.3 and hides the keyboard; otherwise it lights one backdrop per character, as
            // onPrivacyChanged does.
            override fun afterTextChanged(s: Editable?) {
                for (bg in bgViews!!) {
                    bg.setAlpha(0.5f)
                }
                if (!TextUtils.isEmpty(s)) {
                    val length = s!!.length
                    if (!privateEnabled) {
                        for (bg in bgViews!!) {
                            bg.setAlpha(0.3f)
                        }
                        mBinding.etPwd.setAlpha(0.3f)
                        AppUtils.hideViewKeyboard(mBinding.etPwd)
                    } else {
                        mBinding.etPwd.setAlpha(1f)
                        if (!TextUtils.isEmpty(mBinding.etPwd.text.toString())) {
                            var i = 0
                            for (bg in bgViews!!) {
                                // Pre-increment makes i count from 1, so backdrop k is lit once
                                // the length is at least k; a five-character text lights all four.
                                if (++i <= length) {
                                    bg.setAlpha(1f)
                                }
                            }
                        }
                    }
                }
            }
        })
        mBinding.tvCommit.setOnClickListener { view: View -> onSaveClicked(view) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onPrivacyChanged(view: SwitchView, isChecked: Boolean) {
        privateEnabled = !privateEnabled
        val map = HashMap<String, String>()
        map["room_id"] = LiveRoomManager.getInstance().getRoomShowId().toString() + ""
        if (privateEnabled) map["status"] = "1"
        else map["status"] = "0"
        EventLogger.logEventWithParams("space_station_more_panel_room_mode_set_privacy", map)
        // When privacy is off, the field and backdrops drop to 0.3 and the keyboard closes. When
        // it is on, the backdrops return to 0.5 and any existing text relights them.
        if (!privateEnabled) {
            for (bg in bgViews!!) {
                bg.setAlpha(0.3f)
            }
            mBinding.etPwd.setAlpha(0.3f)
            AppUtils.hideViewKeyboard(mBinding.etPwd)
        } else {
            for (bg in bgViews!!) {
                bg.setAlpha(0.5f)
            }
            mBinding.etPwd.setAlpha(1f)
            if (!TextUtils.isEmpty(mBinding.etPwd.text.toString())) {
                val length = mBinding.etPwd.text.toString().length
                var i = 0
                for (bg in bgViews!!) {
                    if (++i <= length) {
                        bg.setAlpha(1f)
                    }
                }
            }
        }
    }

    private fun onPasswordTouch(view: View, motionEvent: MotionEvent): Boolean {
        // The delay lets the EditText finish its own touch handling, which places the cursor at
        // the touch point, before the cursor is moved to the end.
        activity.uiHandler.postDelayed({ moveCursorToEnd() }, 100)
        // Returning true while privacy is off consumes the touch, so the field does not take focus
        // or open the keyboard.
        return !privateEnabled
    }

    // 把光标拨到末尾
    private fun moveCursorToEnd() {
        mBinding.etPwd.setSelection(mBinding.etPwd.length())
    }

    private fun onSaveClicked(view: View) {
        val map = HashMap<String, String>()
        map["room_id"] = LiveRoomManager.getInstance().getRoomShowId().toString() + ""
        if (privateEnabled) map["status"] = "1"
        else map["status"] = "0"
        // The analytics type codes run opposite to roomMode: 101 reports 3 and 102 reports 2.
        // Anything else, including the initial 0, reports 1.
        when (roomMode) {
            101 -> map["type"] = "3"
            102 -> map["type"] = "2"
            else -> map["type"] = "1"
        }
        var passwordText = ""
        // The password is sent only in two-seat mode with privacy on. Otherwise an empty string goes out.
        if (privateEnabled && roomMode == 101) {
            passwordText = mBinding.etPwd.text.toString()
        }
        // Only a non-empty password shorter than 4 characters stops the save; an empty one passes
        // and is submitted as an empty string.
        if (privateEnabled && !TextUtils.isEmpty(passwordText)) {
            if (passwordText.length < 4) {
                ToastUtil.show("请输入4位密码")
                return
            }
        }

        EventLogger.logEventWithParams("space_station_more_panel_room_mode_save", map)
        val finalPasswordText = passwordText
        object : HttpLoadHelper(activity, "提交中...") {
            override fun loadData(): Any {
                // Runs in HttpLoadHelper's load step, and loadOK casts its result to Boolean.
                return LiveRoomManager.getInstance().spaceReport(roomMode, finalPasswordText)
            }

            override fun loadOK(v: View?, data: Any?) {
                // On false the dialog stays open and password keeps its old value.
                if (data as Boolean) {
                    if (roomMode == 101 && privateEnabled) {
                        // Stored so that a later applyRoomMode call fills the field with the saved
                        // password.
                        password = mBinding.etPwd.text.toString()
                    } else {
                        password = ""
                    }
                    dismiss()
                }
            }
        }
    }

    private fun onModeSelected(i: Int, modeView: View, view: View) {
        val map = HashMap<String, String>()
        map["room_id"] = LiveRoomManager.getInstance().getRoomShowId().toString() + ""
        // The index-to-type mapping mirrors onSaveClicked, so tile 0 (two-seat) reports 3.
        when (i) {
            0 -> map["type"] = "3"
            1 -> map["type"] = "2"
            2 -> map["type"] = "1"
            else -> map["type"] = "1"
        }
        EventLogger.logEventWithParams("space_station_more_panel_room_mode_select", map)
        for (layout in modeLayouts!!) {
            layout.setAlpha(0.5f)
        }
        for (icon in modeIcons!!) {
            icon.setVisibility(View.GONE)
        }
        modeView.setAlpha(1f)
        modeIcons!![i].setVisibility(View.VISIBLE)
        mBinding.tvDetail.setText(modeTitles!![i])

        // Only the two-seat tile shows the password block, and privateEnabled keeps its value when
        // switching to another mode.
        when (i) {
            0 -> {
                roomMode = 101
                mBinding.vBasePassword.setVisibility(View.VISIBLE)
            }

            1 -> {
                roomMode = 102
                mBinding.vBasePassword.setVisibility(View.GONE)
            }

            2 -> {
                roomMode = 103
                mBinding.vBasePassword.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Takes a seat count of 2, 5 or 8 rather than a roomMode code, and any other value keeps the
     * current roomMode. The password block is toggled before the null check, so mBinding must
     * already be inflated.
     */
    fun applyRoomMode(mode: Int, pwd: String) {
        if (isFirstApply) {
            this.password = pwd
            isFirstApply = false
        }
        when (mode) {
            2 -> {
                roomMode = 101
                mBinding.vBasePassword.setVisibility(View.VISIBLE)
            }

            5 -> {
                roomMode = 102
                mBinding.vBasePassword.setVisibility(View.GONE)
            }

            8 -> {
                roomMode = 103
                mBinding.vBasePassword.setVisibility(View.GONE)
            }
        }

        // modeLayouts is set only in initView, so before then the password prefill and tile
        // highlight are skipped.
        if (modeLayouts == null) return
        mBinding.etPwd.setText(password)
        // A non-empty password turns privacy on and lights one backdrop per character. An empty
        // one leaves privateEnabled and the backdrops unchanged.
        if (!TextUtils.isEmpty(password)) {
            privateEnabled = true
            mBinding.vSetPws.setChecked(privateEnabled)
            mBinding.etPwd.setAlpha(1f)
            if (!TextUtils.isEmpty(mBinding.etPwd.text.toString())) {
                val length = mBinding.etPwd.text.toString().length
                var i = 0
                for (bg in bgViews!!) {
                    if (++i <= length) {
                        bg.setAlpha(1f)
                    }
                }
            }
        }

        for (layout in modeLayouts!!) {
            layout.setAlpha(0.5f)
        }
        for (icon in modeIcons!!) {
            icon.setVisibility(View.GONE)
        }
        for (i in modeLayouts!!.indices) {
            val modeView = modeLayouts!![i]
            // Highlights the tile whose index matches roomMode; for example, 102 selects index 1.
            // While roomMode is still 0, every tile stays dimmed.
            if (roomMode == 103 && i == 2 ||
                roomMode == 102 && i == 1 ||
                roomMode == 101 && i == 0
            ) {
                modeView.setAlpha(1f)
                modeIcons!![i].setVisibility(View.VISIBLE)
                mBinding.tvDetail.setText(modeTitles!![i])
            }
        }
    }
}
