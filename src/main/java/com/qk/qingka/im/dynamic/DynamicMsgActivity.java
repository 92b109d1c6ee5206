/*
 * Shows the paged list of one dynamic message type, chosen by the intent's "type" extra, in a
 * pull-to-refresh XRecyclerView backed by DynamicMsgAdapter. The first page and refreshes request
 * with a timestamp of 0, while load-more passes the tms of the adapter's last item as a cursor.
 * Binding a first page also resets the stored new-message count for that type.
 */
package com.qk.qingka.im.dynamic;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.databinding.CommonPublicXrvLoadingWhiteBinding;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AsyncLoadHelper;
import unnamed.ConversationManager;
import unnamed.RecyclerUtil;
import unnamed.MessagePreferences;

public class DynamicMsgActivity extends MyActivity implements XRecyclerView.LoadingListener {

    public CommonPublicXrvLoadingWhiteBinding binding;

    public int msgType;

    public ConversationManager msgRepo = ConversationManager.getInstance();

    public DynamicMsgAdapter adapter;

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing extra defaults to TYPE_FOLLOW, so the screen shows followers.
        msgType = intent.getIntExtra("type", DynamicMsg.TYPE_FOLLOW);
        return super.checkIntent(intent);
    }

    public final String getTypeTitle() {
        if(msgType == DynamicMsg.TYPE_FOLLOW)
            return "粉丝";
        else if(msgType == DynamicMsg.TYPE_PRAISE)
            return "喜欢";
        else if(msgType == DynamicMsg.TYPE_COMMENT)
            return "评论";
        // Reached only for type values outside the three constants, leaving the title blank.
        return "";
    }

    @Override
    public void initView() {
        showTitleMessage(getTypeTitle());
        RecyclerUtil.createVerticalLinear(binding.xrvContent, true);
        binding.xrvContent.setLoadingListener(this);
        adapter = new DynamicMsgAdapter(self);
        binding.xrvContent.setAdapter(adapter);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(self,binding.xrvContent,false) {
            @Override
            public Object loadData() {
                // Pages by the tms of the adapter's last item, so the next request continues after
                // the messages already shown.
                return msgRepo.getDynamicMsgList(msgType,adapter.getLastData().tms);
            }

            @Override
            public void onDataReceived(Object data) {
                adapter.addDataAndSetLoadMoreEnabled(binding.xrvContent,(BaseList<DynamicMsg>) data);
            }
        };
    }

    @Override
    public Object fetchData() {
        return msgRepo.getDynamicMsgList(msgType, 0L);
    }

    @Override
    public synchronized void onDataBound(Object data) {
        adapter.loadDataAndSetLoadMoreEnabled(binding.xrvContent, (BaseList<DynamicMsg>) data);
        MessagePreferences.setDynamicNewCount(msgType, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created here before initBindingLayout, and every later callback reaches
        // the list through binding.xrvContent.
        binding = CommonPublicXrvLoadingWhiteBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        loadAsync(null,"刷新");
    }

    @Override
    public void onRefresh() {
        new AsyncLoadHelper(self,binding.xrvContent,true) {
            @Override
            public Object loadData() {
                return msgRepo.getDynamicMsgList(msgType,0L);
            }

            @Override
            public void onDataReceived(Object data) {
                // An empty refresh result goes to the empty view and skips onDataBound, so the
                // new-message count is not reset in that case.
                if(!((BaseList<DynamicMsg>)data).isNoDate()){
                    onDataBound(data);
                }else{
                    showEmptyView(null,"刷新");
                }
            }
        };
    }
}
