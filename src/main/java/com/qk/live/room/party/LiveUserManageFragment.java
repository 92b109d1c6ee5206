/*
 * Fragment that shows one user-management list. newInstance stores the list type and a style in
 * the arguments, and onCreate reads them back and inflates the binding. initView builds a
 * LiveUserManageAdapter with type as its mode and style as its role. It then loads the list over
 * HTTP and either fills the adapter or shows the empty-list text. setResultCallback has to be
 * called before initView builds the adapter, because the adapter copies the reference at that
 * point.
 */
package com.qk.live.room.party;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.base.BaseFragment;
import com.qk.live.bean.LivePerformGuestsBean;
import com.qk.live.databinding.LiveFragmentUserManageBinding;

import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.RecyclerUtil;
import unnamed.StringResultCallback;

public class LiveUserManageFragment extends BaseFragment {
    public int type;
    public LiveFragmentUserManageBinding binding;
    public LiveUserManageAdapter adapter;
    public int style;
    public StringResultCallback callback;

    /**
     * Fragments are re-created through a no-argument constructor, so state travels in the
     * arguments bundle from newInstance instead.
     */
    public LiveUserManageFragment() {
    }

    public static LiveUserManageFragment newInstance(int currentIndex, int style) {
        LiveUserManageFragment fragment = new LiveUserManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", currentIndex);
        bundle.putInt("style", style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type and style stay 0. The adapter then hides every action button,
        // and the list is loaded through getPerformGuestsByType(0).
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            style = getArguments().getInt("style");
        }
        // The binding is inflated in onCreate and handed to init, so initView can use
        // rcvUserManage and tvListNo.
        binding = LiveFragmentUserManageBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        RecyclerUtil.createVerticalLinear(binding.rcvUserManage, true);
        // type becomes the adapter's mode and style becomes its role. callback is copied now, so a
        // later setResultCallback does not reach this adapter.
        adapter = new LiveUserManageAdapter(activity, type, style, callback);
        binding.rcvUserManage.setAdapter(adapter);
        // Type 4 reads list_party from getUserPerformGuests(0L), and every other type reads list
        // from getPerformGuestsByType(type).
        switch (type) {
            case 4:
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().getUserPerformGuests(0L);
                    }

                    @Override
                    public void loadOK(View loadingView, Object obj) {
                        LivePerformGuestsBean bean = (LivePerformGuestsBean) obj;
                        // A null bean, a null list and an empty list all show the empty-list text,
                        // and the adapter receives no data.
                        if (bean != null && bean.list_party != null) {
                            if (bean.list_party.size() > 0) {
                                adapter.loadData(bean.list_party);
                            } else {
                                binding.tvListNo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.tvListNo.setVisibility(View.VISIBLE);
                        }
                    }
                };
                break;
            default:
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().getPerformGuestsByType(type);
                    }

                    @Override
                    public void loadOK(View loadingView, Object obj) {
                        LivePerformGuestsBean bean = (LivePerformGuestsBean) obj;
                        // Same empty handling as for type 4, applied to bean.list.
                        if (bean != null && bean.list != null) {
                            if (bean.list.size() > 0) {
                                adapter.loadData(bean.list);
                            } else {
                                binding.tvListNo.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.tvListNo.setVisibility(View.VISIBLE);
                        }
                    }
                };
                break;
        }

    }

    public void setResultCallback(StringResultCallback callback) {
        this.callback = callback;
    }
}
