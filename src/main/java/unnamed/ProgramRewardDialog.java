/*
 * Shows a reward panel for a program and sends the reward request. The constructor inflates the
 * view binding and stores the bean and callback; bindListeners then fills the labels from
 * rewardBean and wires each control. Every click first logs program_player_click_sure_panel_btn
 * with a type code and the content id, and logging errors are printed and dropped. The confirm
 * area sends the reward with the price and image1's checked state; on success it closes the dialog
 * and reports the id through the callback. The info icon opens a web page or switches to a
 * description panel that setupDescriptionList builds once.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.databinding.DialogProgramRewardBinding;
import com.qk.qingka.module.program.ProgramRewardBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节目打赏弹框
 */

public class ProgramRewardDialog extends BaseDialog {

    public ProgramRewardBean rewardBean;

    /**
     * Receives the program id after a successful reward, but only when image1 was selected at send
     * time; it may be null.
     */
    public TypedResultCallback<Long> callback;

    public DialogProgramRewardBinding binding;

    /**
     * Set by setupDescriptionList so the description panel is built only once.
     */
    public boolean loaded;

    public ProgramRewardDialog(Activity context, ProgramRewardBean rewardBean, TypedResultCallback<Long> callback) {
        super(context, true, 2131493100);
        binding = DialogProgramRewardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWindow();
        // rewardBean must be assigned before bindListeners, which reads it at once to fill text1,
        // text2 and text3; a null bean would throw there.
        this.rewardBean = rewardBean;
        this.callback = callback;
        bindListeners();
    }

    public final void bindListeners() {
        // Type 0 is logged for the close button; exceptions from logging are printed and dropped.
        setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "0");
                    params.put("content_id", String.valueOf(rewardBean.id));
                    EventLogger.logEventWithParams("program_player_click_sure_panel_btn", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);

        binding.image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("content_id", String.valueOf(rewardBean.id));
                    EventLogger.logEventWithParams("program_player_click_sure_panel_btn", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-empty whats_sure_url opens through WebRouter; otherwise the in-dialog
                // description panel is shown.
                if (!TextUtils.isEmpty(rewardBean.whats_sure_url)) {
                    WebRouter.getInstance().openUrl(activity, rewardBean.whats_sure_url);
                } else {
                    setupDescriptionList();
                }
            }
        });

        binding.text1.setText(String.valueOf(rewardBean.gold));
        binding.text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "2");
                    params.put("content_id", String.valueOf(rewardBean.id));
                    EventLogger.logEventWithParams("program_player_click_sure_panel_btn", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityRouter.openCharge("");
            }
        });
        binding.text2.setText("已拥有" + rewardBean.reward_times + "个Sure一下");
        binding.text3.setText(String.valueOf(rewardBean.reward_price));

        binding.layout2.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "3");
                    params.put("content_id", String.valueOf(rewardBean.id));
                    EventLogger.logEventWithParams("program_player_click_sure_panel_btn", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Read before the request starts, so toggling image1 while it runs does not change
                // what is sent or whether the callback fires.
                boolean selected = binding.image1.isSelected();
                // Inside this anonymous listener, this refers to the OnViewClickListener, not the
                // dialog.
                new HttpLoadHelper(null, this) {

                    @Override
                    @Nullable
                    public Object loadData() {
                        return ContentRepository.getInstance().fetchBaseResult(rewardBean.id, rewardBean.reward_price, selected);
                    }

                    @Override
                    public void loadOK(View v0, Object result) {
                        BaseBean bean = (BaseBean) result;
                        if (bean.isOK()) {
                            // Success closes the dialog first. The callback then runs only if the
                            // box was checked; with selected false, the reward is sent but nothing
                            // is reported.
                            ProgramRewardDialog.this.cancel();
                            ToastUtil.show("打赏成功");

                            //回调
                            if (callback != null && selected) {
                                callback.result(rewardBean.id);
                            }
                            return;
                        }

                        // A result code of -7 opens the charge screen; any other failure does
                        // nothing here.
                        if (bean.getRC() == -7) {
                            ActivityRouter.openCharge("");
                        }
                    }
                };
            }
        });


        // image1 starts selected, so by default a successful reward also triggers the callback.
        binding.image1.setSelected(true);
        binding.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Map<String, String> params = new HashMap<>();
                    // The code reflects the state before the toggle below: 5 when unchecking, 4
                    // when checking.
                    params.put("type", binding.image1.isSelected() ? "5" : "4");
                    params.put("content_id", String.valueOf(rewardBean.id));
                    EventLogger.logEventWithParams("program_player_click_sure_panel_btn", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                binding.image1.setSelected(!binding.image1.isSelected());

            }
        });
    }

    /**
     * The first call removes the first entry of the bean's whats_sure_des list for text4 and lists
     * the rest; for example, [A, B, C] gives header A and rows B and C. The loaded flag keeps
     * later calls from removing another entry. Every call then shows layout4 and hides layout3.
     */
    public final void setupDescriptionList() {
        if (!loaded) {
            loaded = true;
            //一个工具介绍,其余的是列表
            List<String> whats_sure_des = rewardBean.whats_sure_des;
            if (whats_sure_des != null && !whats_sure_des.isEmpty()) {
                binding.text4.setText(rewardBean.whats_sure_des.remove(0));
            }

            // image2 reverses the switch made at the end of this method, showing layout3 and
            // hiding layout4.
            binding.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.layout3.setVisibility(View.VISIBLE);
                    binding.layout4.setVisibility(View.GONE);
                }
            });

            RecyclerViewAdapter<String> adapter = new RecyclerViewAdapter<String>(activity) {
                @Override
                public void convert(RecyclerViewHolder holder, String s, int position) {
                    holder.setTextValue(R.id.text, s);
                }

                @Override
                public int getItemViewLayoutId(int position, String s) {
                    return 2131493231;
                }
            };
            // Receives the list after its first entry was removed above.
            adapter.loadData(rewardBean.whats_sure_des);
            RecyclerUtil.createVerticalLinear(binding.list, true);
            binding.list.setAdapter(adapter);
        }

        binding.layout4.setVisibility(View.VISIBLE);
        binding.layout3.setVisibility(View.GONE);
    }
}
