/*
 * Shows programs' background pictures at full screen height and pans wide ones sideways in an
 * endless loop. A full bind scales each picture and writes its scaled size back into the bean.
 * Partial binds with payload 1 start a pan and payload 2 stops it. The two pan methods restart
 * each other on end until bean.cancelAnimation is set.
 */
package com.qk.qingka.module.program;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;

import java.util.List;

import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class RelievePressureAdapter extends RecyclerViewAdapter<ProgramBean>
{
	/**
	 * A 1000 px overflow takes 1000 / 0.01 = 100000 ms to pan.
	 */
	public final float speed = 0.01f;//像素点/ms
	/**
	 * Read once in the constructor; every picture is scaled to this height.
	 */
	public int screenHeight;

	public RelievePressureAdapter(BaseActivity activity)
	{
		super(activity);
		screenHeight = ScreenUtil.getRealScreenHeight(this.activity);
	}

	@Override
	public int getItemViewLayoutId(int position, ProgramBean item)
	{
		return R.layout.relieve_pressure_bg_item;
	}

	/**
	 * Left empty because binding is done in the onBindViewHolder override below.
	 */
	@Override
	public void convert(RecyclerViewHolder holder, ProgramBean programBean, int position)
	{

	}


	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		ProgramBean bean = getItem(position);
		holder.setTextValue(R.id.program_play_single_nameTv,bean.title);
		holder.setTextValue(2131298187,bean.intro);
		LogUtil.info(TAG, "onBindViewHolder H/H " + bean.imageHeight + "/" + screenHeight);
		//先缩放宽 保持比例
		float scale = (float) screenHeight / (float) (bean.imageHeight);
		int width = (int) (bean.imageWidth * scale);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.findView(R.id.picture_iv).getLayoutParams();
		layoutParams.height = screenHeight;
		layoutParams.width = width;
		holder.findView(R.id.picture_iv).requestLayout();
		// After this write-back a later bind sees scale 1, and the pans read the scaled width.
		bean.imageHeight = screenHeight;
		bean.imageWidth = width;
		ImageUtil.loadSimple(holder.findView(R.id.picture_iv), bean.bg);
		LogUtil.info(TAG, "onBindViewHolder " + position + " " + bean.bg);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads)
	{
		super.onBindViewHolder(holder, position, payloads);
		// An empty payload list means a full bind; otherwise only the first payload is read, as an
		// int code.
		if (payloads.isEmpty())
		{
			onBindViewHolder(holder, position);
		}
		else
		{
			int type = (int) payloads.get(0);
			LogUtil.info(TAG, "onBindViewHolder position:[" + position + "] type " + type);
			ProgramBean bean = getItem(position);
			switch (type)
			{
				case 2:
					//pause
					bean.cancelAnimation = true;
					holder.findView(R.id.picture_iv).clearAnimation();
					break;
				case 1:
					//start right
					LogUtil.info(TAG, "right () ");
					bean.cancelAnimation = false;
					startRightAnimation(holder, bean);
					break;
			}

		}
	}

	public final void startLeftAnimation(RecyclerViewHolder holder, final ProgramBean bean)
	{
		// Pictures narrower than the screen are not panned. Width 4000 on a 1080 px screen moves
		// from -2920 to 0 over 292000 ms.
		if (bean.imageWidth < ScreenUtil.screenWidth)
		{
			return;
		}
		TranslateAnimation animation = new TranslateAnimation(ScreenUtil.screenWidth -
				bean.imageWidth, 0, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		long duration = (long) ((bean.imageWidth - ScreenUtil.screenWidth) / (float) (speed));
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				LogUtil.info(TAG, "left onAnimationEnd " + bean.cancelAnimation);
				if (!bean.cancelAnimation)
				{
					// Chains into the opposite pan unless a pause payload has set cancelAnimation.
					startRightAnimation(holder, bean);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		holder.findView(R.id.picture_iv).startAnimation(animation);

	}

	public final void startRightAnimation(RecyclerViewHolder holder, final ProgramBean bean)
	{
		if (bean.imageWidth < ScreenUtil.screenWidth)
		{
			return;
		}
		// Slides left by the overflow, the mirror of startLeftAnimation.
		TranslateAnimation animation = new TranslateAnimation(0, ScreenUtil.screenWidth -
				bean.imageWidth, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		long duration = (long) ((bean.imageWidth - ScreenUtil.screenWidth) / (float) (speed));
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				LogUtil.info(TAG, "right onAnimationEnd " + bean.cancelAnimation);
				if (!bean.cancelAnimation)
				{
					startLeftAnimation(holder, bean);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
		});
		holder.findView(R.id.picture_iv).startAnimation(animation);
	}
}
