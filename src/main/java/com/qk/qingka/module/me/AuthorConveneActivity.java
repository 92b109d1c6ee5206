/*
 * Shows the anchor welcome screen with a fixed welcome text and an underlined link to the live
 * authority rules page. It offers a choice between going live and joining as a guild. Choosing
 * live reveals an invite layer whose grow-camp button checks UserInfoRepository.hasSetting before
 * opening the camp page; cancel hides the layer again. The back_enable extra decides whether
 * showTitleEmpty is called and whether back can close the screen, but an open invite layer always
 * takes the back press first.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.qk.qingka.databinding.ActivityAuthorConveneBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

/*作者群英汇*/
public class AuthorConveneActivity extends MyActivity {
    public ActivityAuthorConveneBinding binding;
    /**
     * Defaults to false and becomes true only from the back_enable extra; while it is false, back
     * never finishes this screen.
     */
    public boolean backEnable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuthorConveneBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        super.initView();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            backEnable = bundle.getBoolean("back_enable");
        }

        if (backEnable) {
            showTitleEmpty();
        }

        binding.tvContent.setText("亲爱的主播，您好~\n" +
                "　　欢迎来到直播中心，加入主播大家庭。在这里您将结识五湖四海的朋友，和您一起成长。\n" +
                "　　平台将提供五彩缤纷的活动体验，内容丰富的专业技巧；更有超优质的平台流量扶持，还有丰厚的平台奖励等待解锁。\n" +
                "　　Sure有您更精彩~");
        SpannableString spannableString = new SpannableString("点击查看《平台主播直播权限管理条例》");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span covers indices 0 to 18, which is all 18 characters of the link text, so the
        // whole line is underlined.
        spannableString.setSpan(underlineSpan, 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvRule.setText(spannableString);
        binding.tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("click_qk_convene_live_rule_btn");
                // Web pages are opened from relative paths resolved through HttpManager.buildUrl.
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/anchor_college/live_authority_manage_rule.html"));
            }
        });
        //选择直播
        binding.layoutLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("click_qk_convene_type_choose_btn", "type", "1");
                // Choosing live does not leave the screen; it only reveals the invite layer, whose
                // buttons are handled below.
                binding.layoutInvite.setVisibility(View.VISIBLE);
            }
        });
        //选择成为事务所
        binding.layoutGuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("click_qk_convene_type_choose_btn", "type", "2");
                // The guild choice opens the guild web page and closes this screen.
                WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/guild/index.html"));
                finish();
            }
        });

        //进入成长营
        binding.btnGrowCamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HttpLoadHelper(AuthorConveneActivity.this, true) {
                    @Override
                    public Object loadData() {
                        return UserInfoRepository.getInstance().hasSetting();
                    }

                    @Override
                    public void loadOK(View tipView, Object bean) {
                        // When hasSetting returns false nothing happens, and the invite layer
                        // stays open.
                        if ((Boolean) bean) {
                            EventLogger.logEventWithParam("click_anchoir_grow_invite_popup", "type", "1");
                            WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/anchor_college/anchor_grow_camp.html"));
                            finish();
                        }
                    }
                };
            }
        });
        //取消邀请码的弹框
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_anchoir_grow_invite_popup", "type", "0");
                binding.layoutInvite.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClickBack(boolean fromTitleBar) {
        // An open invite layer is dismissed first. One back press hides it, and a second one
        // closes the screen only when backEnable is set.
        if (binding.layoutInvite.getVisibility() == View.VISIBLE) {
            binding.layoutInvite.setVisibility(View.GONE);
        } else if (backEnable) {
            finish();
        }
    }
}
