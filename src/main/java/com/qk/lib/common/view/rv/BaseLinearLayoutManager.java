/*
 * A LinearLayoutManager that adds nothing: both constructors pass their arguments straight to the
 * matching LinearLayoutManager constructors.
 */
package com.qk.lib.common.view.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 列表默认的线性布局管理器
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    public BaseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
