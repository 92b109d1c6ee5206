/*
 * Lets the user edit an existing program's title, description and cover, then save the changes.
 * checkIntent takes the ProgramBean from the launching intent and seeds coverUrl with its current
 * cover. initView then fills the form from that bean, and onViewReady creates the cover picker
 * that onCoverEdit, onActivityResult and onRequestPermissionsResult forward to. A finished upload
 * arrives in onUploaded, which swaps coverUrl and the previews. onClickPublish sends the form text
 * plus coverUrl through the repository and closes with RESULT_OK only when the call yields true.
 */
package com.qk.qingka.audio.audiotool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.qk.qingka.bean.ProgramBean
import com.qk.qingka.databinding.ActivityPublishBinding
import com.qk.qingka.main.activity.MyActivity
import unnamed.ContentRepository
import unnamed.HttpLoadHelper
import unnamed.ImageSelectHelper
import unnamed.ImageUtil
import unnamed.ToastUtil
import java.io.File

class EditProgramActivityKotlin : MyActivity(), ImageSelectHelper.UploadCallback {
    private val programRepo = ContentRepository.getInstance()
    lateinit var binding: ActivityPublishBinding
    var programInfo: ProgramBean? = null
    var coverPicker: ImageSelectHelper? = null
    /**
     * Cover sent on save; it starts as the program's existing cover and is replaced only by a
     * non-null uploaded URL, so saving without picking a new image keeps the old one.
     */
    protected var coverUrl: String = ""
    fun onCoverClick(v: View?) {
    }

    fun onCoverEdit(v: View?) {
        // Needs onViewReady to have run first, since coverPicker is null until then and the !!
        // would throw.
        coverPicker!!.pickImage(0)
    }

    fun onClickPlay(v: View?) {
    }

    private fun showUnsupportedToast(target: View) {
        ToastUtil.show("暂不支持修改专辑")
    }

    fun onClickPublish(v: View?) {
        object : HttpLoadHelper(self) {
            override fun loadOK(target: View?, obj: Any?) {
                // The result is treated as a Boolean; on false nothing is shown and the screen
                // stays open.
                if (obj as Boolean) {
                    ToastUtil.show("编辑成功")
                    this@EditProgramActivityKotlin.setResult(Activity.RESULT_OK)
                    this@EditProgramActivityKotlin.finish()
                }
            }

            override fun loadData(): Any {
                // contentEdit carries the title and titleEdit the description, matching how
                // initView fills them, so swapping these reads would swap the saved fields.
                val title = binding.contentEdit.text.toString().trim()
                val des = binding.titleEdit.text.toString().trim()
                return programRepo.submitFeedback(programInfo!!.id, title, des, coverUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPublishBinding.inflate(layoutInflater)
        initBindingLayout(binding)
    }

    override fun checkIntent(intent: Intent?): Boolean {
        // A missing or null "program" extra makes the next line throw, so callers must always pass
        // the bean.
        programInfo = intent!!.getSerializableExtra("program") as ProgramBean?
        coverUrl = programInfo!!.cover
        return true
    }

    override fun initView() {
        setTitleInfo("", "编辑节目", "")
        binding.contentEdit.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            public override fun afterTextChanged(s: Editable) {
                val length = s.length
                // Shows the current title length over 40, e.g. typing 12 characters shows 12/40;
                // this code only displays the count.
                binding.textLabel14.setText(length.toString() + "/40")
            }
        })
        binding.textLabel11.setText("保存修改")
        binding.contentEdit.setText(programInfo!!.title)
        binding.titleEdit.setText(programInfo!!.des)
        ImageUtil.loadRounded5(binding.coverImage, programInfo!!.cover)
        binding.fourthPhoto.setVisibility(View.VISIBLE)
        ImageUtil.loadSized(binding.fourthPhoto, programInfo!!.cover, 3, 15, 0)
        binding.textLabel12.setText(programInfo!!.specialName)
        binding.textLabel7.setVisibility(View.VISIBLE)
        binding.coverFrame.setVisibility(View.GONE)
        binding.textLabel8.setVisibility(View.GONE)
        // Tapping the album area only shows a toast saying album changes aren't supported yet.
        binding.videoFrame.setOnClickListener { v -> showUnsupportedToast(v) }
        binding.bottomLayout.setOnTouchListener(object : View.OnTouchListener {
            public override fun onTouch(v: View, event: MotionEvent): Boolean {
                binding.bottomLayout.setFocusable(true) //将点击区域转移至能取得焦点的View中
                binding.bottomLayout.setFocusableInTouchMode(true)
                binding.bottomLayout.requestFocus()
                val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                im.hideSoftInputFromWindow(self.getCurrentFocus()!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) //隐藏键盘
                // Returning false leaves the touch unconsumed, so child views and other handlers
                // still receive it.
                return false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        coverPicker!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        coverPicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewReady() {
        // Created here rather than in onCreate, so every other use of coverPicker in the class
        // relies on this having run.
        coverPicker = ImageSelectHelper(self, this, true, 20, 0)
        coverPicker!!.setCropEnabled(true)
    }

    override fun onPhotosReady(type: Int, sourceFile: File?, cropFile: File?) {
    }

    override fun onUrlsReady(type: Int, urlList: ArrayList<String?>?) {
    }

    override fun onFilesReady(type: Int, fileList: List<File?>?) {
    }

    override fun onUploaded(type: Int, url: String?, srcUrl: String?, isComplete: Boolean) {
        // A null URL keeps the previous cover and previews, but textLabel7 is still made visible
        // below.
        if (url != null) {
            coverUrl = url
            ImageUtil.loadRounded5(binding.coverImage, url)
            binding.fourthPhoto.setVisibility(View.VISIBLE)
            ImageUtil.loadSized(binding.fourthPhoto, url, 3, 15, 0)
        }
        binding.textLabel7.setVisibility(View.VISIBLE)
    }
}
