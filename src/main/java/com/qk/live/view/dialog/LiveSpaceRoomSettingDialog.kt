/*
 * Edits a space room's title and notice text. loadTitleNotice fetches the current values through
 * LiveRoomManager and fills both fields. The save button sends them back with spaceUpdateInfo and
 * closes the dialog when that call yields true. Touching either field and saving both log the same
 * analytics event, told apart by type 1 (title), 2 (notice) and 3 (save).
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
import android.widget.EditText
import com.qk.lib.common.base.BaseDialogFragment
import com.qk.live.bean.LiveSpaceMoreLineClass
import com.qk.live.databinding.LiveDialogSpaceRoomSettingBinding
import unnamed.EventLogger
import unnamed.HttpLoadHelper
import unnamed.LiveRoomManager
import unnamed.ToastUtil
import java.util.HashMap

class LiveSpaceRoomSettingDialog : BaseDialogFragment() {
    lateinit var mBinding: LiveDialogSpaceRoomSettingBinding
    /**
     * Set in initView, and checked by loadTitleNotice to confirm the views exist before it writes
     * fetched text into them.
     */
    var titleInput: EditText? = null
        private set

    override fun getRootView(): View {
        mBinding = LiveDialogSpaceRoomSettingBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun load() {
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        titleInput = mBinding.etName
        mBinding.vClose.setOnClickListener { view: View -> onCloseClicked(view) }
        mBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                // Remaining-character counter showing 90 minus the current length; for example, 12
                // characters shows 78.
                mBinding.tvNum.text = (90 - editable!!.length).toString()
            }
        })
        mBinding.etContent.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            onNoticeTouch(
                view,
                motionEvent
            )
        }
        mBinding.etName.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            onTitleTouch(
                view,
                motionEvent
            )
        }
        mBinding.tvCommit.setOnClickListener {
            onSaveClicked(
                it
            )
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Logs only on ACTION_DOWN so one tap logs once, and returns false so the EditText still
     * handles the touch and takes focus.
     */
    private fun onNoticeTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val map = HashMap<String, String>()
            map["room_id"] = LiveRoomManager.getInstance().getRoomShowId().toString() + ""
            map["type"] = "2"
            EventLogger.logEventWithParams(
                "space_station_more_panel_room_info_pop",
                map
            )
        }
        return false
    }

    /**
     * Same as onNoticeTouch, except that it reports type 1.
     */
    private fun onTitleTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val map = HashMap<String, String>()
            map["room_id"] = LiveRoomManager.getInstance().getRoomShowId().toString() + ""
            map["type"] = "1"
            EventLogger.logEventWithParams(
                "space_station_more_panel_room_info_pop",
                map
            )
        }
        return false
    }

    private fun onSaveClicked(view: View) {
        val content = mBinding.etContent.text.toString()
        val name = mBinding.etName.text.toString()
        // Only the title is required, and an empty notice is submitted as it is.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("标题不能为空")
            return
        }
        val map = HashMap<String, String>()
        map["room_id"] = LiveRoomManager.getInstance().getRoomShowId().toString() + ""
        map["type"] = "3"
        EventLogger.logEventWithParams(
            "space_station_more_panel_room_info_pop",
            map
        )
        object : HttpLoadHelper(activity, "保存中...") {
            override fun loadData(): Any {
                // content and name were read when the button was clicked, so edits made while the
                // request runs are not sent.
                return LiveRoomManager.getInstance().spaceUpdateInfo(content, name)
            }

            override fun loadOK(v: View?, data: Any?) {
                // On false no toast is shown and the dialog stays open.
                if (data as Boolean) {
                    ToastUtil.show("保存成功")
                    dismiss()
                }
            }
        }
    }

    // type 1.主题墙  2.告白墙
    fun loadTitleNotice(style: Int) {
        object : HttpLoadHelper(activity, false) {
            override fun loadData(): Any {
                val lsmlc = LiveRoomManager.getInstance().spaceMoreLine
                return lsmlc
            }

            override fun loadOK(v: View?, data: Any?) {
                val lsmlc = data as LiveSpaceMoreLineClass
                // If initView has not run yet, titleInput is null and the fetched data is dropped.
                if (titleInput != null) {
                    mBinding.etName.setText(lsmlc.title)
                    mBinding.etContent.setText(lsmlc.notice)
                    // Any style other than 2, not only 1, falls through to the second label.
                    if (style == 2) {
                        mBinding.tvContent.text = "告白墙"
                    } else {
                        mBinding.tvContent.text = "主题墙"
                    }
                }
            }
        }
    }
}
