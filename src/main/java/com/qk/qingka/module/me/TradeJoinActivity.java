/*
 * Lists the guilds the user can apply to join and lets them search or register a guild instead.
 * onViewReady loads the full list once and keeps it in guildList; a search replaces the adapter
 * contents with the matches. Emptying the search box restores that saved list. Tapping a row's
 * join button opens the join web page for that guild's manager and closes this screen. The
 * register button instead forwards the three intent values to AuthSuccessActivity and closes this
 * screen.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.qingka.R;
import com.qk.qingka.bean.JoinGuildBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.StringResultCallback;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

public class TradeJoinActivity extends MyActivity {
    /**
     * Full list from the initial load, kept so an empty search box can restore it; null until that
     * load succeeds.
     */
    public List<JoinGuildBean.AfterGuildInfo> guildList;
    public TradeJoinAdapter adapter;
    public EditText searchInput;
    public View clearButton;
    public View emptyView;
    public RecyclerView recyclerView;
    /**
     * These three values are read from the launch intent (0 when an extra is absent) and are only
     * passed on to AuthSuccessActivity.
     */
    public int sourceType;
    public int liveStatus;
    public int voiceStatus;

    @Override
    public boolean checkIntent(android.content.Intent intent) {

        sourceType = intent.getIntExtra("source_type", 0);
        liveStatus = intent.getIntExtra("live_status", 0);
        voiceStatus = intent.getIntExtra("voice_status", 0);
        // Returns true whether or not any of the extras were present.
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_trade_join);
    }

    @Override
    public void initView() {
        showTitleMessage("申请加入公会");
        recyclerView = findViewById(R.id.recyclerView);
        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clear_btn);
        emptyView = findViewById(R.id.empty_view);

        RecyclerUtil.createVerticalLinear(recyclerView, true);
        // The adapter calls back with the guild manager id as a string; it is appended as the
        // guild_manager_id query parameter of the join page URL.
        adapter = new TradeJoinAdapter(self, new StringResultCallback() {
            @Override
            public void result(String data) {
                // 点击加入按钮
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/guild/join_guild.html") + "?guild_manager_id=" + data);
                // The screen closes right after handing off to the web page, so returning does not
                // land back on this list.
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only shows the clear button and does not search; an emptied box hides the
                // clear button, rebinds guildList and undoes any empty-result state from a
                // previous search.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    adapter.loadData(guildList);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 搜索
                if(TextUtils.isEmpty(searchInput.getText().toString())) {
                    ToastUtil.show("搜索内容不能为空");
                    return;
                }
                new HttpLoadHelper(self, "搜索中...") {
                    @Override
                    @Nullable
                    public Object loadData() {
                        // The query text is read again here, when the load runs, rather than
                        // captured at click time.
                        return UserInfoRepository.getInstance().getJoinGuildBy(searchInput.getText().toString());
                    }

                    @Override
                    public void loadOK(View root, Object data) {
                        JoinGuildBean joinGuildBean = (JoinGuildBean) data;
                        // A null or zero-length result hides the list and shows the empty view;
                        // otherwise the matches replace whatever the adapter held.
                        if(joinGuildBean.list != null && joinGuildBean.list.size() > 0) {
                            adapter.loadData(joinGuildBean.list);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                };

            }
        });
        // Clearing the text fires afterTextChanged with empty input, which restores the full list.
        findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空
                searchInput.setText("");
            }
        });
        // The register path forwards sourceType, liveStatus and voiceStatus unchanged, then
        // finishes this screen.
        findViewById(R.id.reg_myguild_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 注册公会
                startActivity(new Intent(self, AuthSuccessActivity.class)
                        .putExtra("source_type", sourceType)
                        .putExtra("live_status", liveStatus)
                        .putExtra("voice_status", voiceStatus));
                finish();
            }
        });
    }


    @Override
    public void onViewReady() {
        // The result is saved to guildList before binding, so a later cleared search can restore
        // it without another request.
        new HttpLoadHelper(self, false) {
            @Override
            @Nullable
            public Object loadData() {
                return UserInfoRepository.getInstance().getJoinGuild();
            }

            @Override
            public void loadOK(View root, Object data) {
                JoinGuildBean joinGuildBean = (JoinGuildBean) data;
                guildList = joinGuildBean.list;
                adapter.loadData(joinGuildBean.list);
            }
        };
    }

}
