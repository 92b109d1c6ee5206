package com.qk.qingka.demo;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.qk.lib.common.BaseApplication;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityDemoGetGetuiActionBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogHelper;
import unnamed.ItemClickListener;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * 个推消息类型：
 * <p>
 * 节目播放页面：type=1, uid=1234, id=5678
 * <p>
 * 专辑页: type=2, uid=1234, id=5678
 * <p>
 * 个人资料页: type=3, uid=32，
 * <p>
 * 直播间：type=4, uid=32
 * <p>
 * 消息页：type=5,
 * <p>
 * web：type=6, url
 * <p>
 * 首页分页：type=7, index=6
 * <p>
 * 主题播单：type=8, id=234
 */
public class DemoGetGetuiActionActivity extends MyActivity implements View.OnClickListener {
    /**
     * View binding; it is null until onCreate inflates it, and every other method reaches the
     * on-screen views through it.
     */
    public ActivityDemoGetGetuiActionBinding binding;
    /**
     * Selected page type, 1 to 9, which is also the type value written into the scheme; 0, the
     * field default, means no page has been picked yet.
     */
    public int pageType;
    /**
     * Dialog labels; an item's position plus one is its page type, so this order must match the
     * dialog callback's switch and applyPageType.
     */
    public List<String> pageNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDemoGetGetuiActionBinding.inflate(getLayoutInflater());
        this.initBindingLayout(binding);

        // Position 0 maps to type 1 and position 8 to type 9, so inserting or reordering a label
        // shifts every later mapping.
        pageNames = new ArrayList<>();
        pageNames.add("节目播放页");
        pageNames.add("专辑页");
        pageNames.add("个人资料页");
        pageNames.add("直播间");
        pageNames.add("消息页");
        pageNames.add("web页");
        pageNames.add("首页某分页 ");
        pageNames.add("主题播单 ");
        pageNames.add("每日推荐");
        // Both buttons route to onClick, which tells them apart by view id.
        binding.btnSelect.setOnClickListener(this);
        binding.btnGenerate.setOnClickListener(this);
    }

    @Override
    public void initView() {
        this.showTitleMessage("生成个推scheme");
        // Shows the push client id on screen; whatever getClientid returns is passed straight to
        // setText.
        String clientid = PushManager.getInstance().getClientid(BaseApplication.appContext);
        this.binding.tvClientId.setText(clientid);
    }

    /**
     * Stores the page type, then toggles the four inputs so only the fields that type's scheme
     * reads are visible. Hidden fields keep their text, but generation only reads the fields of
     * the current type. A type outside 1 to 9 is still stored, but no visibility changes.
     */
    public final void applyPageType(int type) {
        this.pageType = type;
        switch (type) {
            case 1:
            case 2:
                this.binding.etUid.setVisibility(View.VISIBLE);//UID
                this.binding.etId.setVisibility(View.VISIBLE);//ID
                this.binding.etWeb.setVisibility(View.GONE);//Web
                this.binding.etIndex.setVisibility(View.GONE);//index
                break;
            case 3:
            case 4:
                this.binding.etUid.setVisibility(View.VISIBLE);//UID
                this.binding.etId.setVisibility(View.GONE);//ID
                this.binding.etWeb.setVisibility(View.GONE);//Web
                this.binding.etIndex.setVisibility(View.GONE);//index
                break;
            // The message page takes no parameters, so every input is hidden.
            case 5:
                this.binding.etUid.setVisibility(View.GONE);//UID
                this.binding.etId.setVisibility(View.GONE);//ID
                this.binding.etWeb.setVisibility(View.GONE);//Web
                this.binding.etIndex.setVisibility(View.GONE);//index
                break;
            case 6:
                this.binding.etUid.setVisibility(View.GONE);//UID
                this.binding.etId.setVisibility(View.GONE);//ID
                this.binding.etWeb.setVisibility(View.VISIBLE);//Web
                this.binding.etIndex.setVisibility(View.GONE);//index
                break;
            case 7:
                this.binding.etUid.setVisibility(View.GONE);//UID
                this.binding.etId.setVisibility(View.GONE);//ID
                this.binding.etWeb.setVisibility(View.GONE);//Web
                this.binding.etIndex.setVisibility(View.VISIBLE);//index
                break;
            // Types 8 and 9 both take only an id, matching their shared branch in onClick.
            case 8:
            case 9:
                this.binding.etUid.setVisibility(View.GONE);//UID
                this.binding.etId.setVisibility(View.VISIBLE);//ID
                this.binding.etWeb.setVisibility(View.GONE);//Web
                this.binding.etIndex.setVisibility(View.GONE);//index
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelect:
                // The callback's pos indexes pageNames, so the label set into tvSelected and the
                // type passed to applyPageType come from the same entry, with type equal to pos
                // plus one.
                DialogHelper.showListDialog(self, true, 0, this.pageNames, new ItemClickListener() {
                    @Override
                    public void onItemClick(int which, int pos) {
                        binding.tvSelected.setText("选择的页面是：" + pageNames.get(pos));
                        switch (pos) {
                            case 0: {
                                //节目播放页
                                applyPageType(1);
                            }
                            break;

                            case 1: {
                                //专辑页
                                applyPageType(2);
                            }
                            break;

                            case 2: {
                                //个人资料页
                                applyPageType(3);
                            }
                            break;
                            case 3: {
                                //直播间
                                applyPageType(4);
                            }
                            break;
                            case 4: {
                                //消息页
                                applyPageType(5);
                            }
                            break;
                            case 5: {
                                //web
                                applyPageType(6);
                            }
                            break;
                            case 6: {
                                //首页某分页
                                applyPageType(7);
                            }
                            break;
                            case 7: {
                                //主题播单
                                applyPageType(8);
                            }
                            break;
                            case 8: {
                                //每日推荐
                                applyPageType(9);
                            }
                        }
                    }
                }).show();
                break;

            case R.id.btnGenerate: {
                // With nothing picked, nothing is built, so tvUri keeps whatever it showed before.
                if (pageType == 0) {
                    ToastUtil.show("请选择跳转页面");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(this.getPackageName());
                intent.setComponent(new ComponentName("com.qk.qingka", "com.qk.qingka.main.LauncherActivity"));
                // Remains empty only when pageType matches no case; every branch that finds a
                // required field empty returns from onClick instead, so the URI view keeps its
                // previous text.
                String scheme = "";
                switch (pageType) {
                    case 0:
                        ToastUtil.show("请选择跳转页面");
                        break;
                    case 1: {
                        //节目播放页
                        String uid = this.binding.etUid.getText().toString().trim();
                        if (TextUtils.isEmpty(uid)) {
                            ToastUtil.show("请输入uid");
                            return;
                        }

                        String id = this.binding.etId.getText().toString().trim();
                        if (TextUtils.isEmpty(id)) {
                            ToastUtil.show("请输入id");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?uid={0}&type={1}&id={2}", uid, "" + pageType, id);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 2: {
                        //专辑页
                        String uid = this.binding.etUid.getText().toString().trim();
                        if (TextUtils.isEmpty(uid)) {
                            ToastUtil.show("请输入uid");
                            return;
                        }

                        String id = this.binding.etId.getText().toString().trim();
                        if (TextUtils.isEmpty(id)) {
                            ToastUtil.show("请输入id");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?uid={0}&type={1}&id={2}", uid, "" + pageType, id);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 3: {
                        //个人资料页
                        String uid = this.binding.etUid.getText().toString().trim();
                        if (TextUtils.isEmpty(uid)) {
                            ToastUtil.show("请输入uid");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?uid={0}&type={1}", uid, "" + pageType);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 4: {
                        //直播间
                        String uid = this.binding.etUid.getText().toString().trim();
                        if (TextUtils.isEmpty(uid)) {
                            ToastUtil.show("请输入uid");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?uid={0}&type={1}", uid, "" + pageType);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 5: {
                        //消息页
                        scheme = "qk://?type=" + pageType;
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 6:
                        //web
                    {
                        // The address is used as typed: unlike the other fields it is not trimmed,
                        // and it is not encoded before being placed after url=.
                        String web = this.binding.etWeb.getText().toString();
                        if (TextUtils.isEmpty(web)) {
                            ToastUtil.show("请输入网页地址");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?type={0}&url={1}", Integer.toString(pageType), web);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 7:
                        //首页某分页
                    {
                        String index = this.binding.etIndex.getText().toString().trim();
                        if (TextUtils.isEmpty(index)) {
                            ToastUtil.show("请输入index");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?type={0}&index={1}", Integer.toString(pageType), index);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                    case 8:
                        //主题播单
                        //每日推荐
                    case 9: {
                        String id = this.binding.etId.getText().toString().trim();
                        if (TextUtils.isEmpty(id)) {
                            ToastUtil.show("请输入id");
                            return;
                        }

                        scheme = MessageFormat.format("qk://?type={0}&id={1}", Integer.toString(pageType), id);
                        intent.putExtra("scheme", scheme);
                    }
                    break;
                }

                // Serializes the whole intent (action, package, component and the scheme extra)
                // into an intent: URI string, which is what tvUri shows.
                final String uriString = intent.toUri(Intent.URI_INTENT_SCHEME);
                LogUtil.info(this.tag2, "Intent to Uri : " + uriString);
                this.binding.tvUri.setText(uriString);

                LogUtil.info(this.tag2, "Intent to Uri : " + scheme);
            }
            break;

            default:
                break;
        }
    }
}
