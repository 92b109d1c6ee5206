/*
 * Builds a dialog with one text field, et_content, on top of BaseDialog, falling back to a default
 * prompt layout when the layout id is 0. The configuration methods, apart from setSoftInputOnShow,
 * return the dialog for chaining. They attach a text watcher, an input type, or a confirm handler
 * that checks the text before passing it on. A constructor flag brings up the soft keyboard when
 * the dialog shows.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.qk.lib.common.R;

public class PromptEditDialog extends BaseDialog {
    /**
     * Passes no tip text to the base dialog. The other constructor adds tip text and can also call
     * setCancelListener.
     */
    public PromptEditDialog(Activity activity, boolean cancelable, int rootViewLayoutId,
                            boolean cancelOnTouchOutside,
                            Object title, Object content,
                            String etHint, boolean useKeyboard) {
        super(activity, cancelable, rootViewLayoutId != 0 ? rootViewLayoutId : R.layout.common_dialog_prompt_edit,
                cancelOnTouchOutside, 0, title, content, null, false, null, null, etHint, null, false);

        if (useKeyboard) {
            setSoftInputOnShow();
        }
    }

    /**
     * Reports the full text after every change. A null Editable is passed on as an empty string.
     */
    public PromptEditDialog setTextChangeListener(final TextChangeCallback callback) {
        final EditText content = (EditText) findViewById(R.id.et_content);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after){
            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count){
            }

            @Override
            public void afterTextChanged (Editable s){
                callback.onTextChanged(content, s == null ? "" : s.toString());
            }
        });
        return this;
    }

    public PromptEditDialog setInputType(final int _type) {
        final EditText content = (EditText) findViewById(R.id.et_content);
        // Replacing the key listener changes the input type the field reports to the keyboard. Key
        // handling then comes from BaseKeyListener.
        content.setKeyListener(new BaseKeyListener(){
            @Override
            public int getInputType() {
                return _type;
            }
        });
        return this;
    }

    public PromptEditDialog setInputWithConfirm(String initialText, int maxLength, String hintText, final String tipWhenTextEmpty, final StringResultCallback listener, final boolean dismissOnConfirm) {
        final EditText et = (EditText) findViewById(R.id.et_content);
        if (initialText != null) {
            et.setText(initialText);
        }
        // A positive maxLength replaces any existing filters on the field with one length limit; 0
        // or less leaves them as they are. For example, 20 stops input at twenty characters.
        if (maxLength > 0) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (hintText != null) {
            et.setHint(hintText);
        }
        // Puts the cursor after any initial text.
        et.setSelection(et.length());
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et.getText().toString();
                // The empty-text check runs only when a tip is given; with a null or empty tip,
                // empty text is still confirmed. When the check fails, the dialog stays open.
                if (!TextUtils.isEmpty(tipWhenTextEmpty) && TextUtils.isEmpty(text)) {
                    ToastUtil.show(tipWhenTextEmpty);
                    return;
                }
                // The dialog is cancelled before the listener is called, and the text is read
                // again from the field for the listener.
                if (dismissOnConfirm) {
                    PromptEditDialog.this.cancel();
                }
                if (listener != null) {
                    listener.result(et.getText().toString());
                }
            }
        }, false);
        return this;
    }

    /**
     * Same flow as setInputWithConfirm, but the field's length filters are left unchanged.
     */
    public PromptEditDialog setTextWithConfirm(String initialText, String hintText, final String tipWhenTextEmpty, final StringResultCallback listener, final boolean dismissOnConfirm) {
        final EditText et = (EditText) findViewById(R.id.et_content);
        if (initialText != null) {
            et.setText(initialText);
        }

        if (hintText != null) {
            et.setHint(hintText);
        }
        et.setSelection(et.length());
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et.getText().toString();
                if (!TextUtils.isEmpty(tipWhenTextEmpty) && TextUtils.isEmpty(text)) {
                    ToastUtil.show(tipWhenTextEmpty);
                    return;
                }
                if (dismissOnConfirm) {
                    PromptEditDialog.this.cancel();
                }
                if (listener != null) {
                    listener.result(et.getText().toString());
                }
            }
        }, false);
        return this;
    }

    public void setSoftInputOnShow() {
        // From API 28 on, the keyboard is requested through AppUtils.showKeyboardWithDelay from
        // the dialog's show listener, which replaces any show listener set earlier. If the layout
        // has no et_content, nothing is set. Older versions ask the window to show the soft input
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final EditText etContent = (EditText) findViewById(R.id.et_content);
            if (etContent != null) {
                setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        AppUtils.showKeyboardWithDelay(etContent, 100L);
                    }
                });
            }
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public interface TextChangeCallback {
        void onTextChanged(EditText editText, String str);
    }

    public PromptEditDialog(Activity activity, boolean cancelable, int rootViewLayoutId,
                            boolean cancelOnTouchOutside,
                            Object title, Object content,
                            String tipText, boolean withCancel, String etHint, boolean useKeyboard) {
        super(activity, cancelable, rootViewLayoutId != 0 ? rootViewLayoutId : R.layout.common_dialog_prompt_edit,
                cancelOnTouchOutside, 0, title, content, null, false, tipText, null, etHint, null, false);

        // setCancelListener is called, with a null click handler, only when withCancel is set.
        if (withCancel) {
            setCancelListener(null, true);
        }

        if (useKeyboard) {
            setSoftInputOnShow();
        }
    }
}
