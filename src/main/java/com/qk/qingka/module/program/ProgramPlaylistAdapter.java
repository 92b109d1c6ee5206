/*
 * Binds playlist rows for the program player. convert sets the title, cover, name and dark or
 * light colours, and highlights the row whose id matches the player's current program. Type 0 rows
 * then show a more button; other rows show a download icon or a price, chosen by setDownloadState
 * from the visitor state, local files, the downloadable code and the album's payType.
 * bindOperateClick attaches either a purchase handler, which forwards to listener, or a logged
 * download handler. special is read from the player singleton when the adapter is created and
 * re-read only by refreshSpecial.
 */
package com.qk.qingka.module.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.MainLogic;
import unnamed.AudioDownloader;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LiveRoomStatus;
import unnamed.LogUtil;
import unnamed.UserIdProvider;

public class ProgramPlaylistAdapter extends RecyclerViewAdapter<ProgramBean>
{

	/**
	 * true selects gray icons and dark title text; false selects white icons and pale text.
	 */
	public boolean darkMode = false;
	/**
	 * Only changes which event name bindOperateClick logs.
	 */
	public boolean suspendingMode = false;
	/**
	 * Captured once, so a later album change in the player needs refreshSpecial.
	 */
	public SpecialBean special = ProgramPlayer.getInstance().special;
	/**
	 * Receives purchase clicks; while null, those clicks are only logged.
	 */
	public ProgramPurchase listener;

	public ProgramPlaylistAdapter(BaseActivity activity, boolean darkMode, boolean suspendingMode)
	{
		super(activity);
		this.darkMode = darkMode;
		this.suspendingMode = suspendingMode;
	}

	@Override
	public int getItemViewLayoutId(int position, ProgramBean item)
	{
		return R.layout.program_play_right_siderbar_item;
	}

	/**
	 * Both modes stay false here.
	 */
	public ProgramPlaylistAdapter(BaseActivity activity)
	{
		super(activity);
	}

	@Override
	public void convert(RecyclerViewHolder holder, ProgramBean bean, int position)
	{
		ImageView playStatus = (ImageView) holder.findView(R.id.playing_status);

		TextView titleView = (TextView) holder.findView(R.id.program_play_single_nameTv);
		if (BaseApplication.isDebugBuild())
		{
			// Debug builds prefix a 1-based number: position 0 titled A shows " 1 A".
			titleView.setText(" " + (position + 1) + " " + bean.title);
		}
		else
		{
			titleView.setText(bean.title);
		}
		holder.setHint(R.id.program_play_single_image, bean.cover);
		holder.setTextValue(R.id.program_play_single_time, bean.getName());

		if (darkMode)
		{
			holder.setTextColor(R.id.program_play_single_time, 0xff999999);
			holder.setImageRes(R.id.program_more_operate_iv, R.drawable.program_more_btn_gray);
		}
		else
		{
			holder.setTextColor(R.id.program_play_single_time, 0x99ffffff);
			holder.setImageRes(R.id.program_more_operate_iv, R.drawable.program_more_btn);
		}

		// The highlight follows the player's programId, so rows must be rebound for it to move
		// after the player switches program.
		if (ProgramPlayer.getInstance().programId == bean.id)
		{
			holder.setVisible(2131299148, View.VISIBLE);
			ImageUtil.setImageResourceAnimated(playStatus, R.drawable.npmusic_playing);
			playStatus.setVisibility(View.VISIBLE);
			titleView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
		}
		else
		{
			holder.setVisible(2131299148, View.GONE);
			ImageUtil.clearImage(playStatus);
			playStatus.setVisibility(View.GONE);
			if (darkMode)
			{
				titleView.setTextColor(0xFF222222);
			}
			else
			{
				titleView.setTextColor(0xccffffff);
			}
		}
		LogUtil.info(TAG, "program type " + bean.type);

		// Type 0 rows report action 1 from the more button; every row reports action 2 from a tap
		// on the row itself.
		if (bean.type == 0)
		{
			holder.setVisible(R.id.program_play_single_download, View.INVISIBLE);
			holder.setVisible(R.id.program_more_operate_iv, View.VISIBLE);
			holder.setVisible(R.id.program_play_single_price, View.INVISIBLE);
			holder.setClickListener(R.id.program_more_operate_iv, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onClickListener(position, 1);
				}
			});
		}
		else
		{
			holder.setVisible(R.id.program_more_operate_iv, View.INVISIBLE);
			holder.setVisible(R.id.program_play_single_price, View.INVISIBLE);

			ImageView downloadView = (ImageView) holder.findView(R.id.program_play_single_download);
			// Stays in place whenever setDownloadState binds nothing, for example for a file
			// already downloaded or downloadable 0.
			downloadView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MainLogic.downloadRemote(activity, bean, null);
				}
			});
			View priceContainer = holder.findView(R.id.program_play_single_price);
			TextView priceView = (TextView) holder.findView(R.id.program_info_price_tv);
			// Resets both controls because views are reused, and setDownloadState then changes
			// only what it needs.
			priceContainer.setVisibility(View.GONE);
			downloadView.setVisibility(View.VISIBLE);
			setDownloadState(special, bean, downloadView, priceContainer, priceView);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickListener(position, 2);
			}
		});
	}

	/**
	 * 设置回调监听
	 *
	 * @param listener
	 */
	public void setListener(ProgramPurchase listener)
	{
		this.listener = listener;
	}

	/**
	 * Does nothing when special or bean is null. Restricted status hides the icon and clears its
	 * click. Visitors get icons picked by downloadable and a handler that ignores them. For other
	 * users a local file wins over the downloadable code.
	 */
	public final void setDownloadState(SpecialBean special, final ProgramBean bean, ImageView downloadView,
								  View priceContainer, TextView priceView)
	{
		if (special != null && bean != null)
		{
			LogUtil.info(TAG, "setDownload payType:"+ special.payType + " isPay:" + bean.isPay +" isBuy:"+ bean.isBuy);
			LogUtil.info(TAG, "setDownload " + bean.title + " downloadable:" + bean.downloadable);
			if (LiveRoomStatus.isRestricted())
			{
				downloadView.setOnClickListener(null);
				downloadView.setVisibility(View.GONE);
				return;
			}
			// Visitors never get the purchase handler, even for paid rows, and the price container
			// gets no click here.
			if (UserIdProvider.isVisitor())   //游客
			{
				if (bean.type == 0)//引导文案
				{
					if (darkMode)
					{
						downloadView.setImageResource(R.drawable.download_have_got_white);
					}
					else
					{
						downloadView.setImageResource(R.drawable.download_have_got);
					}
				}
				else
				{
					// Code 30 on a payType 2 album shows a price instead of the icon, using the
					// VIP price when the member benefit reports VIP.
					if (bean.downloadable == 30)
					{
						if (special.payType == 2)
						{
							priceContainer.setVisibility(View.VISIBLE);
							//处理Vip优惠价格
							if (special.specialMemberBenefit != null && special.specialMemberBenefit.isVip())
							{
								//已经是VIP
								priceView.setText(special.specialMemberBenefit.priceVIP);
							}
							else
							{
								priceView.setText(special.price);
							}
							downloadView.setVisibility(View.GONE);
						}
						else
						{
							priceContainer.setVisibility(View.GONE);
							downloadView.setVisibility(View.VISIBLE);
							if (darkMode)
							{
								downloadView.setImageResource(R.drawable.download_button_gray);
							}
							else
							{
								downloadView.setImageResource(R.drawable.download_button);
							}
						}
					}
					else
					{
						if (darkMode)
						{
							downloadView.setImageResource(R.drawable.download_disable_bg_gray);
						}
						else
						{
							downloadView.setImageResource(R.drawable.download_disable_bg);
						}

					}
				}
				bindOperateClick(bean,downloadView,false);
				return;
			}

			//已经下载过的，显示为已下载
			if (AudioDownloader.isDownloaded(bean.id, bean.audioUrl))
			{
				if (darkMode)
				{
					downloadView.setImageResource(R.drawable.download_has_got_white);
				}
				else
				{
					downloadView.setImageResource(R.drawable.download_has_got);
				}
				return;
			}

			// Codes handled: 0 hides the icon; 1 and 21 show it disabled; 20 shows it as owned; 31
			// shows a download button; 30 shows a price or download with the purchase handler; any
			// other code leaves the view as it is.
			switch (bean.downloadable)
			{
				case 0:
					downloadView.setVisibility(View.GONE);
					break;
				case 1:
				case 21:
					if (darkMode)
					{
						downloadView.setImageResource(R.drawable.download_disable_bg_gray);
					}
					else
					{
						downloadView.setImageResource(R.drawable.download_disable_bg);
					}
					bindOperateClick(bean,downloadView,false);
					break;
				case 20:
					if (darkMode)
					{
						downloadView.setImageResource(R.drawable.download_have_got_white);
					}
					else
					{
						downloadView.setImageResource(R.drawable.download_have_got);
					}
					bindOperateClick(bean,downloadView,false);
					break;
				case 31:
					if (darkMode)
					{
						downloadView.setImageResource(R.drawable.download_button_gray);
					}
					else
					{
						downloadView.setImageResource(R.drawable.download_button);
					}
					bindOperateClick(bean,downloadView,false);
					break;
				case 30:
					LogUtil.info(TAG, "setDownload 30 " + special.payType);
					// payType 2 puts the purchase handler on the price container; any other
					// payType puts it on the icon.
					if (special.payType == 2)
					{
						priceContainer.setVisibility(View.VISIBLE);
						//处理Vip优惠价格
						if (this.special.specialMemberBenefit != null && this.special.specialMemberBenefit.isVip())
						{
							//已经是VIP
							priceView.setText(special.specialMemberBenefit.priceVIP);
						}
						else
						{
							priceView.setText(special.price);
						}
						downloadView.setVisibility(View.GONE);
						bindOperateClick(bean,priceContainer,true);
					}
					else
					{
						priceContainer.setVisibility(View.GONE);
						downloadView.setVisibility(View.VISIBLE);
						bindOperateClick(bean,downloadView,true);
						if (darkMode)
						{
							downloadView.setImageResource(R.drawable.download_button_gray);
						}
						else
						{
							downloadView.setImageResource(R.drawable.download_button);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Each call replaces the view's listener. true logs type 3 and calls listener.purchase. false
	 * ignores visitors, then logs type 4 and starts the download. suspendingMode picks the event
	 * name.
	 */
	public final void bindOperateClick(final ProgramBean bean, View view, boolean isAddListener) {
		if(isAddListener){
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Map<String, String> params = new HashMap<>();
					params.put("content_id", String.valueOf(bean.id));
					params.put("type", "3");
					if(suspendingMode){
						EventLogger.logEventWithParams("click_suspending_player_list_one_operate_btn",params);
					}else{
						EventLogger.logEventWithParams("program_player_list_click_one_operate_btn",params);
					}
					if(listener != null){
						listener.purchase(activity,bean);
					}
				}
			});
		}else{
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(UserIdProvider.isVisitor()){
						return;
					}
					Map<String, String> params = new HashMap<>();
					params.put("content_id", String.valueOf(bean.id));
					params.put("type", "4");
					if(suspendingMode){
						EventLogger.logEventWithParams("click_suspending_player_list_one_operate_btn",params);
					}else{
						EventLogger.logEventWithParams("program_player_list_click_one_operate_btn",params);
					}
					MainLogic.downloadRemote(activity, bean, null);
				}
			});
		}

	}

	/**
	 * Rows must be rebound afterwards for prices and payType to reflect the new album.
	 */
	public void refreshSpecial()
	{
		special = ProgramPlayer.getInstance().special;
	}
}
