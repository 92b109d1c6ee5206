/*
 * A panel that covers an area while content loads. loading shows the animated icon and a note at
 * the given height. loadingSuccess hides the panel. loadFailed swaps in a failure message and a
 * retry button. A tap on retry sends the same panelType and defaultGiftId back to the Listener, so
 * the caller can repeat that request. loading also undoes the failure state, so the calls can
 * alternate freely.
 */
package com.qk.live.room.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.qk.live.R;
import com.qk.live.databinding.LiveViewLoadingBinding;

import unnamed.AppUtils;
import unnamed.ImageUtil;
import unnamed.LogUtil;

public class LiveLoadingView extends RelativeLayout {
    private final String TAG = LiveLoadingView.class.getSimpleName();
    private LiveViewLoadingBinding mBinding;
    private Context mContext;
    private Listener mListener;

    public interface Listener {
        void onRetry(int panelType, int defaultGiftId);
    }

    public LiveLoadingView(Context context) {
        this(context, null);
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The binding is inflated without a parent. addView then gives the root default RelativeLayout
     * params, which the cast below relies on.
     */
    private void initView() {
        mBinding = LiveViewLoadingBinding.inflate(LayoutInflater.from(mContext));
        addView(mBinding.getRoot());
        LayoutParams params = (LayoutParams) mBinding.getRoot().getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
    }

    /**
     * height is in pixels and goes into the root's layout params. Changing the params in place
     * does not lay the view out again, hence requestLayout. All four children are reset to the
     * loading state.
     */
    public void loading(int height) {
        LogUtil.info(TAG, "loading " + height);
        LayoutParams params = (LayoutParams) mBinding.getRoot().getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = height;
        requestLayout();
        setVisibility(View.VISIBLE);
        ImageUtil.setImageResourceAnimated(mBinding.loadingIcon, R.drawable.common_anim_melt_ball_loading);
        mBinding.loadingIcon.setVisibility(View.VISIBLE);
        mBinding.noteText.setVisibility(View.VISIBLE);
        mBinding.failText.setVisibility(View.GONE);
        mBinding.retryText.setVisibility(View.GONE);
    }

    /**
     * Hides the whole panel. The icon animation is not stopped here.
     */
    public void loadingSuccess() {
        setVisibility(View.GONE);
    }

    /**
     * panelType and defaultGiftId are used only to be passed back on retry.
     */
    public void loadFailed(final int panelType, final int defaultGiftId) {
        LogUtil.info(TAG, "loadFailed " + panelType + " " + defaultGiftId);
        setVisibility(View.VISIBLE);
        ImageUtil.stopAnimation(mBinding.loadingIcon);
        mBinding.loadingIcon.setVisibility(View.GONE);
        mBinding.noteText.setVisibility(View.GONE);
        // The message depends on the network. With a network available, it blames the server.
        // Without one, it asks the user to check their phone's network.
        mBinding.failText.setText(AppUtils.isNetworkAvailable(mContext, false) ? "服务器好像在开小差" : "请检查您的手机网络是否正常");
        mBinding.failText.setVisibility(View.VISIBLE);
        mBinding.retryText.setVisibility(View.VISIBLE);
        // mListener is read at click time, so setListener can be called before or after this
        // method.
        mBinding.retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRetry(panelType, defaultGiftId);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
