/*
 * Shows a one-to-one chat as a dialog. newInstance stores the peer's uid, name and head in the
 * arguments, readArguments copies them back into the fields, and initView nests a ChatFragment
 * built from those fields, with source type 0, in the chat container.
 */
package com.qk.qingka.im.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.qingka.R;
import com.qk.qingka.databinding.DialogChatBinding;

public class ChatDialog extends BaseDialogFragment {

    public DialogChatBinding binding;
    public long uid;
    public String name;
    public String head;

    /**
     * The keys "uid", "name" and "head" must match the ones readArguments reads, or the fields
     * come back as 0 or null.
     */
    public static ChatDialog newInstance(long uid, String name, String head) {
        ChatDialog dialog = new ChatDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("name", name);
        bundle.putString("head", head);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View getRootView() {
         // The binding is kept in a field so the dialog's layout can be reached after getRootView
         // returns.
         binding = DialogChatBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void load() {

    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 如果配置变化，系统可能已经恢复了之前的子 Fragment，此时不能重复 add
        if (savedInstanceState == null) {
            ChatFragment chatFragment = ChatFragment.newInstance(uid, name, head, 0);
            // getChildFragmentManager() 获取当前 DialogFragment 内部的管理器
            getChildFragmentManager().beginTransaction()
                    .add(R.id.chat_fragment_container, chatFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        uid = bundle.getLong("uid");
        name = bundle.getString("name");
        head = bundle.getString("head");
    }
}
