/*
 * A six-digit code field built at runtime. A numeric EditText whose text is transparent lies over
 * a row of six equal-width TextViews and takes the typing. Every text change copies character i
 * into cell i. When the text reaches six characters, the listener gets the whole code. The
 * constructors create nothing, so init must run before use. Calling init again clears the input,
 * and the same watcher then empties the cells.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位验证码输入框：一个隐藏的输入框收字，六个格子显示，输满六位时回调。
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Sets the number of cells, both loop bounds, and the length filter, so all three always
     * agree.
     */
    public static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }

    public EditText editText;
    /**
     * Null until the first init call.
     */
    public TextView[] cells;
    public OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the cells and the input once; later calls only clear the code.
     */
    public void init() {
        // On a repeat call, setting "" goes through the watcher, which blanks every cell. The
        // completion check then sees length 0 and does not fire.
        if (editText != null) {
            editText.setText("");
            return;
        }
        LinearLayout cellLayout = new LinearLayout(getContext());
        cellLayout.setOrientation(LinearLayout.HORIZONTAL);
        cells = new TextView[CODE_LENGTH];
        for (int i = 0; i < CODE_LENGTH; i++) {
            cells[i] = new TextView(getContext());
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(24);
            // Zero width with weight 1 gives each of the six cells an equal share of the row.
            cellLayout.addView(cells[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(cellLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input is capped at six characters, so the code can never exceed the cell count, and
        // longer pasted text is cut to six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        // Color 0 is fully transparent, so typed digits show only through the cells. The hint
        // keeps its own hint color.
        editText.setTextColor(0);
        editText.setHint("请输入验证码");
        // Added after the cell row, so it sits on top, covers the whole view, and receives the
        // touches.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Example: "123" fills cells 0 to 2 with 1, 2 and 3 and clears cells 3 to 5.
                    cells[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Fires on every change that leaves exactly six characters. Deleting the last
                // digit and typing it again fires a second time. A null listener is skipped.
                if (code.length() == CODE_LENGTH && listener != null) {
                    listener.onComplete(code);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the view moves focus to the hidden input.
                editText.requestFocus();
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }
}
