/*
 * Shows the charge options passed in the arguments as a three-column grid in which the last option
 * spans two columns. load fills the adapter and selects the first option, and emptyText buys
 * whichever option the adapter has selected.
 */
package com.qk.qingka.module.pay;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentChargeListBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;

import unnamed.RecyclerUtil;

public class ChargeListFragment extends MyFragment {
    public FragmentChargeListBinding binding;
    public ChargeAdapter adapter;
    public ArrayList<ChargeBean> beans;

    /**
     * The list is stored as a Serializable in the arguments bundle and read back in onCreate.
     */
    public static ChargeListFragment newInstance(ArrayList<ChargeBean> list) {
        ChargeListFragment fragment = new ChargeListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // beans stays null when there are no arguments.
            beans = (ArrayList<ChargeBean>) bundle.getSerializable("list");
        }
        binding = FragmentChargeListBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        RecyclerUtil.setupGridLayout(binding.recyclerView, false, 3);
        adapter = new ChargeAdapter(activity);
        // The last option is as wide as two columns (ChargeAdapter.lastColumnWidth).
        ((GridLayoutManager) binding.recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getCount is read at layout time; with five options, the rows are three single
                // cells, then one single cell and a double cell.
                return position == adapter.getCount() - 1 ? 2 : 1;
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // The purchase uses the adapter's current index, which load sets to 0.
        binding.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChargeActivity) getActivity()).buyCharge(beans.get(adapter.getIndex()));
            }
        });
        ((ChargeActivity) activity).initBottom(v);
    }

    @Override
    public void load() {
        // The data is loaded before the index is set to 0, so the first option is selected once
        // the options are present.
        adapter.loadData(beans);
        adapter.setIndex(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ChargeActivity) activity).updateAgreeSelect(v.findViewById(R.id.agree_select));

    }
}
