/*
 * Shows a read-only preview of an album being edited, using the RadioSpecialEditInfo passed in the
 * intent plus the current user's profile. initView fills the title, description and tags, falling
 * back to placeholder text when they are empty. It also starts a background task that extracts a
 * palette color from the cover. That color comes back through postCoverColorToUi, which switches
 * to the UI thread before applyThemeColor paints the scroll container and the report layout.
 */
package com.qk.qingka.audio.audiotool

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.qk.qingka.R
import com.qk.qingka.databinding.ActivitySpecialPreviewBinding
import com.qk.qingka.main.account.MyInfo
import com.qk.qingka.main.activity.MyActivity
import com.qk.qingka.view.ViewHelper
import unnamed.ImageUtil
import unnamed.StatusBarHelper
import unnamed.ThreadPoolUtil

class SpecialPreviewActivityKotlin : MyActivity() {
    lateinit var binding: ActivitySpecialPreviewBinding
    lateinit var editInfo: RadioSpecialEditInfo
    override fun initView() {
        super.initView()
        showTitleMessage("专辑预览")
        //开启子线程去解析图片颜色
        ThreadPoolUtil.execute { extractCoverColor() }
        //default alpha
        binding.reportLayout.setAlpha(0f)
        setTitleColor(-0x1)
        ImageUtil.loadWithNoImageFillet(binding.avatarImage, editInfo.cover)
        if (!TextUtils.isEmpty(editInfo.title)) binding.nameText.setText(editInfo.title) else binding.nameText.setText("你还没有填写标题哦~")
        if (!TextUtils.isEmpty(editInfo.des)) binding.statusText.setText(editInfo.des) else binding.statusText.setText("你还没有填写简介哦~")
        // With no tags the tag row is hidden and descriptionText is shown instead; with tags it is
        // the reverse, and the tags are bound into the tagView found by id.
        if (editInfo.tagList.isEmpty()) {
            binding.followLayout.setVisibility(View.GONE)
            binding.descriptionText.setVisibility(View.VISIBLE)
        } else {
            binding.descriptionText.setVisibility(View.GONE)
            val vm_tag: View? = findViewById<View>(R.id.tagView)
            ViewHelper.bindTags(editInfo.tagList, vm_tag)
            binding.followLayout.setVisibility(View.VISIBLE)
        }
        ImageUtil.loadHeadCircle(binding.backgroundImage, MyInfo.getProfile().head)
        binding.subtitleText.setText(MyInfo.getProfile().name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpecialPreviewBinding.inflate(getLayoutInflater())
        initBindingLayout(binding)
        StatusBarHelper.setTransparent(this)
        getStatusBarHeight()
    }

    override fun checkIntent(intent: Intent?): Boolean {
        // The non-null cast means a missing "info" extra throws here.
        editInfo = intent!!.getSerializableExtra("info") as RadioSpecialEditInfo
        return true
    }

    /**
     * 子线程提取封面颜色
     */
    private fun extractCoverColor() {
        try {
            // An empty cover skips extraction, and any exception from loading or extraction is
            // swallowed, leaving the default colors in place.
            if (!TextUtils.isEmpty(editInfo.cover)) {
                ImageUtil.extractPaletteColor(ImageUtil.getBitmap(editInfo.cover)) { color -> postCoverColorToUi(color) }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 子线程提取颜色回调到主线程
     */
    private fun postCoverColorToUi(color: Int) {
        //回到主线程更新
        runOnUiThread(Runnable { applyThemeColor(color) })
    }

    /**
     * 应用主题颜色到 UI
     */
    private fun applyThemeColor(color: Int) {
        binding.scrollContainer.setBackgroundColor(color)
        binding.reportLayout.setBackgroundColor(color)
    }
}
