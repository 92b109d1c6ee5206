/*
 * Two-level picker dialog. The first wheel lists each type's name, and the second lists the
 * sub-names of the type under the first wheel. Confirming closes the dialog and reports both
 * indices and both names through ResultListener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qk.qingka.view.EasyPickerView;
import com.qk.qingka.R;
import com.qk.qingka.databinding.DialogEasyPickerBinding;
import com.qk.qingka.view.dialog.EasyPickerResultBean;
import com.qk.qingka.view.dialog.EasyPickerTypeBean;

import java.util.ArrayList;
import java.util.List;

public class EasyPickerDialog extends BaseDialog {
    public interface ResultListener {
        void onResult(EasyPickerResultBean result);
    }

    public ResultListener listener;
    public DialogEasyPickerBinding binding;
    public List<EasyPickerTypeBean> types;

    public EasyPickerDialog(Activity context, List<EasyPickerTypeBean> types, ResultListener listener) {
        super(context, true, R.style.AppDialog10);
        binding = DialogEasyPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWindow();
        this.types = types;
        this.listener = listener;
        // setupViews reads types and listener, so both fields must be assigned before it runs.
        setupViews();
    }

    public final void setupViews() {
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        binding.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. A failure while building the result, such as an index
                // out of range or a null listener, is caught and printed, and no result is
                // delivered.
                cancel();
                try {
                    EasyPickerResultBean bean = new EasyPickerResultBean();
                    bean.index = binding.firstPicker.getCurIndex();
                    bean.name = types.get(bean.index).name;
                    bean.subIndex = binding.secondPicker.getCurIndex();
                    // The sub-name comes from the type picked on the first wheel, at the second
                    // wheel's current index.
                    bean.subName = types.get(bean.index).subNameList.get(binding.secondPicker.getCurIndex());
                    listener.onResult(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        List<String> names = new ArrayList<>();
        for (EasyPickerTypeBean item : types) {
            names.add(item.name);
        }

        binding.firstPicker.setDataList(names);
        binding.firstPicker.setOnScrollChangedListener(new EasyPickerView.PickerScrollListener() {
            @Override
            public void onScrolling(int i) {
                // Each scroll step of the first wheel replaces the second wheel's list with that
                // type's sub-names.
                binding.secondPicker.setDataList(types.get(i).subNameList);
            }

            @Override
            public void onSelected(int i) {

            }
        });
        // The second wheel starts with the first type's sub-names, so an empty types list throws
        // IndexOutOfBoundsException here.
        binding.secondPicker.setDataList(types.get(0).subNameList);

    }
}
