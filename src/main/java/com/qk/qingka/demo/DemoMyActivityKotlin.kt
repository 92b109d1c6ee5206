/*
 * Shows a user's head image and name for a uid taken from the launching intent, alongside closure
 * and coroutine experiments. checkIntent resolves mUid, onViewReady starts loadAsync, fetchData
 * asks DemoRepository for that uid, and onDataBound casts its object to DemoMyInfo and fills
 * ivHead and tvName. onResume runs the counter demo and loads a fixed profile whose name is logged
 * and toasted. handleUiMessage can also overwrite tvName.
 */
package com.qk.qingka.demo

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.qk.lib.common.base.BaseActivity
import com.qk.qingka.databinding.ActivityDemoBinding
import com.qk.qingka.gson.DemoMyInfo
import com.qk.qingka.main.account.MyInfo
import com.qk.qingka.module.profile.ProfileBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BuildConfig
import unnamed.DemoRepository
import unnamed.HttpLoadHelper
import unnamed.ImageUtil
import unnamed.LogUtil
import unnamed.ProfileDataManager
import unnamed.ToastUtil

class DemoMyActivityKotlin : BaseActivity() {

    private val logic = DemoRepository.getInstance()
    private lateinit var mBinding: ActivityDemoBinding
    private var mUid: Long = 0
    private var info: DemoMyInfo? = null

    companion object {}

    override fun playExitAnimation() {
        super.playExitAnimation()
    }

    override fun checkIntent(intent: Intent): Boolean {
        mUid = intent.getLongExtra("uid", MyInfo.getUid())
        // 简洁写法
        mUid = mUid.let { if (it == 0L) if (BuildConfig.DEBUG) 100095L else 20001L else it }
        return checkUid(mUid)
    }

    override fun onPreInit() {
    }

    override fun onCleanup() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityDemoBinding.inflate(layoutInflater)
        initBindingLayout(mBinding)
    }

    override fun onResume() {
        super.onResume()
        printCounter()
        // 加载资料后输出并提示昵称
        object : HttpLoadHelper(activity, false) {
            override fun loadData(): Any? {
                // Always loads profile 100095, regardless of mUid.
                return ProfileDataManager.getInstance().getProfileBasic(100095L, true)
            }

            override fun loadOK(v: View?, obj: Any?) {
                val bean = obj as ProfileBean
                LogUtil.info(tag, bean.name)
                ToastUtil.show(bean.name)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDataBound(obj: Any?) {
        // info is nullable, so the view updates below read it through safe calls.
        info = obj as DemoMyInfo

        ImageUtil.loadHeadCircle(mBinding.ivHead, info?.head)
        mBinding.tvName.text = info?.name
    }

    // 测试闭包
    ///////////////////////////////////////////////////////////////////
    private fun createCounter(): () -> Int {
        var a = 1
        // The lambda captures a, so it persists across calls; each call logs a, returns its
        // current value, then increments it.
        return { LogUtil.info(tag, "a = $a"); a++ }
    }

    private fun printCounter() {
        // A fresh counter is made on every call, so each onResume restarts the count at 1.
        val counter = createCounter()
        counter()
        counter()
        // Calls return 1, 2, then 3, so s is 3 and a ends at 4.
        val s = counter()
        LogUtil.info(tag, "s = $s")
    }


    // 测试协程
    ///////////////////////////////////////////////////////////////////
    private suspend fun getProfileIO(index: Int): ProfileBean = withContext(Dispatchers.IO) {
        LogUtil.info(tag, "getProfileIO $index")
        // The fetched profiles here are not used; the method always returns a new bean named "ye".
        ProfileDataManager.getInstance().getProfileBasic(100095L, true)
        MyInfo.getProfile()
        val bean2 = ProfileBean()
        bean2.name = "ye"
        bean2
    }

    private suspend fun getProfileWith(index: Int): ProfileBean = withContext(Dispatchers.IO) {
        LogUtil.info(tag, "getProfileWith $index")
        ProfileDataManager.getInstance().getProfileBasic(100095L, true)
        // Returns an empty ProfileBean whatever the fetch yields.
        ProfileBean()
    }

    private fun testCoroutine() {
        var num = 0
        // num is local to each testCoroutine call, so the first launch gets index 0.
        lifecycleScope.launch {
            launch(Dispatchers.IO) {
                val index = num++
                LogUtil.info(tag, "name start index $index")
                val obj = ProfileDataManager.getInstance().getProfileBasic(100095L, true)
                // A null profile is logged as "nick".
                LogUtil.info(tag, "name $index: ${if (obj != null) obj.name else "nick"}")
            }
        }
    }

    ///////////////////////////////////////////////////////////////////


    override fun handleUiMessage(msg: Message) {
        // Only messages with what 0 are handled, and their obj must be a String.
        if (msg.what == 0) {
            mBinding.tvName.text = msg.obj as String
        }
    }

    override fun onViewReady() {
        loadAsync(null)
    }

    override fun fetchData(): Any {
        // Relies on mUid already resolved by checkIntent.
        return logic.fetchDemoInfo(mUid)
    }


    override fun initView() {
        showTitleMessage("这里是标题")
    }

    override fun onClickBack(isKeyEvent: Boolean) {
        super.onClickBack(isKeyEvent) // 保留
    }

    fun onClickName(view: View?) {
        openActivity(DemoMyActivitySimple1::class.java)
    }

    fun onClickHead(view: View?) {
    }

    override fun onClickTopRight(view: View?) {
    }
}
