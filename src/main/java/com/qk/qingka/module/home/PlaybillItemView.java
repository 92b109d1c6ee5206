/*
 * Draws one cover card whose layout is chosen once, at construction, from the view's first styled
 * attribute: 1 middle, 2 small, 3 program-small, and anything else big. The bind methods fill the
 * cover, type tag, play or learner count, and playing indicator from a SpecialBean or a
 * ProgramBean, and bindCompact also handles ThemePlaybillBean. Each branch sets visibility and the
 * compound drawable explicitly, so a recycled card shows no state from its previous bean. Beans of
 * any other type leave the card unchanged.
 */
package com.qk.qingka.module.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.module.program.ProgramPlayer;

import unnamed.AppUtils;
import unnamed.ImageUtil;
import unnamed.ScreenUtil;

public class PlaybillItemView extends FrameLayout {
	/**
	 * Layout mode, 0 by default; it is set only in the constructor, and the bind methods branch on
	 * it.
	 */
	public int mode = 0; // 大图
	public SimpleDraweeView coverView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView playNumView;
	public View playingMark;
	public ImageView playingIcon;
	public View contentView;
	public ProgramPlayer playManager = ProgramPlayer.getInstance();
	
	public PlaybillItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlaybillItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index 0 of the PlaybillItemView styleable is read as the mode; a view without the
		// attribute keeps mode 0 and gets the big layout.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlaybillItemView, defStyleAttr, 0);
		mode = typedArray.getInteger(0, mode);
		typedArray.recycle();
		int layoutId;
		switch (mode) {
			case 1:// middle
				layoutId = R.layout.playbill_item_view_middle;
				break;
			case 2:// small
				layoutId = R.layout.playbill_item_view_small;
				break;
			case 3:
				layoutId = R.layout.program_playbill_item_view_small;
				break;
			default: // big
				layoutId = R.layout.playbill_item_view_big;
				break;
		}
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		addView(contentView);
		coverView = contentView.findViewById(R.id.cover);
		// titleView is the type-tag view (R.id.type_tag), not a title text.
		titleView = contentView.findViewById(R.id.type_tag);
		subtitleView = contentView.findViewById(R.id.subtitle);
		playNumView = contentView.findViewById(R.id.playNum);
		playingMark = contentView.findViewById(R.id.playingMark);
		playingIcon = contentView.findViewById(R.id.playingIcon);
	}
	
	
	/**
	 * Same as bindWithMode with the tag left to the type switch.
	 */
	public <T extends ContentBaseInfo> void bind(T bean, boolean showPlayNum) {
		bindWithMode(bean, showPlayNum, false);
	}
	
	public <T extends ContentBaseInfo> void bindWithMode(T bean, boolean showPlayNum, boolean hideTag) {
		if (bean instanceof SpecialBean) {
			SpecialBean specialBean = (SpecialBean) bean;
			// Middle and small cards use a stroke width of 1; the other modes use ImageUtil's
			// default stroke.
			if (mode == 1 || mode == 2) {
				ImageUtil.loadWithStroke(coverView, specialBean.cover, ScreenUtil.dp2px(8), 1);
			} else {
				ImageUtil.loadWithDefaultStroke(coverView, specialBean.cover, ScreenUtil.dp2px(8));
			}
			TextView view;
			// The small layout shows the type tag in the subtitle view; every other mode uses
			// titleView.
			if (mode == 2) {
				view = subtitleView;
			} else {
				view = titleView;
			}
			view.setVisibility(VISIBLE);
			// Types 0, 1 and 2 each get a fixed label, and any other type hides the tag.
			switch (specialBean.type) {
				case 0:
					view.setText("电台专辑");
					break;
				case 1:
					view.setText("付费课程");
					break;
				case 2:
					view.setText("有声书");
					break;
				default:
					view.setVisibility(GONE);
					break;
			}
			// hideTag hides the tag view after the type switch; otherwise the switch decides.
			if (hideTag) {
				view.setVisibility(GONE);
			}
			if (!showPlayNum) {
				playNumView.setVisibility(GONE);
			} else {
				playNumView.setVisibility(VISIBLE);
				// Type 1 shows the buyer count with a text suffix and no icon; the drawable is
				// cleared explicitly because a recycled view may still carry the play icon.
				if (specialBean.type == 1) {
					playNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					playNumView.setText(AppUtils.formatCountWanCeil(specialBean.buyPeopleNum, "0") + "人已学");
				} else {
					playNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_num, 0, 0, 0);
					playNumView.setText(AppUtils.formatCountWanCeil(specialBean.playNum, "0"));
				}
			}
		} else if (bean instanceof ProgramBean) {
			ProgramBean programBean = (ProgramBean) bean;
			// The animated icon and visible mark appear only when this program is the player's
			// current one and the player is active. In every other case the static icon is set and
			// the mark is made INVISIBLE, so it keeps its space in the layout.
			if (ProgramPlayer.getInstance().programId == programBean.id) {
				if (playManager.isActive()) {
					ImageUtil.setImageResourceAnimated(playingIcon, R.drawable.voice_play_anim);
					playingMark.setVisibility(VISIBLE);
				} else {
					ImageUtil.setImageResource(playingIcon, R.drawable.ic_playing);
					playingMark.setVisibility(INVISIBLE);
				}
			} else {
				ImageUtil.setImageResource(playingIcon, R.drawable.ic_playing);
				playingMark.setVisibility(INVISIBLE);
			}
			// Only the middle mode uses loadCover with a stroke width of 1; the others use a
			// rounded cover without that stroke argument.
			if (mode == 1) {
				ImageUtil.loadCover(coverView, programBean.cover, ScreenUtil.dp2px(8), 1);
			} else {
				ImageUtil.loadCoverWithRadius(coverView, programBean.cover, ScreenUtil.dp2px(8));
			}
			// Program cards never show a type tag.
			titleView.setVisibility(GONE);
			if (!showPlayNum) {
				playNumView.setVisibility(GONE);
			} else {
				playNumView.setVisibility(VISIBLE);
				playNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_num, 0, 0, 0);
				playNumView.setText(AppUtils.formatCountWanCeil(programBean.playNum, "0"));
			}
		}
	}
	
	/**
	 * Works like bindWithMode but ignores mode: the tag always goes in titleView, covers always
	 * use the default stroke, and the tag is never forced hidden.
	 */
	public <T extends ContentBaseInfo> void bindCompact(T bean, boolean showPlayNum) {
		if (bean instanceof SpecialBean) {
			SpecialBean specialBean = (SpecialBean) bean;
			ImageUtil.loadWithDefaultStroke(coverView, specialBean.cover, ScreenUtil.dp2px(8));
			titleView.setVisibility(VISIBLE);
			switch (specialBean.type) {
				case 0:
					titleView.setText("电台专辑");
					break;
				case 1:
					titleView.setText("付费课程");
					break;
				case 2:
					titleView.setText("有声书");
					break;
				default:
					titleView.setVisibility(GONE);
					break;
			}
			if (!showPlayNum) {
				playNumView.setVisibility(GONE);
			} else {
				playNumView.setVisibility(VISIBLE);
				if (specialBean.type == 1) {
					playNumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					playNumView.setText(AppUtils.formatCountWanCeil(specialBean.buyPeopleNum, "0") + "人已学");
				} else {
					playNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_num, 0, 0, 0);
					playNumView.setText(AppUtils.formatCountWanCeil(specialBean.playNum, "0"));
				}
			}
		} else if (bean instanceof ProgramBean) {
			ProgramBean programBean = (ProgramBean) bean;
			ImageUtil.loadWithDefaultStroke(coverView, programBean.cover, ScreenUtil.dp2px(8));
			titleView.setVisibility(GONE);
			if (ProgramPlayer.getInstance().programId == programBean.id) {
				if (playManager.isActive()) {
					ImageUtil.setImageResourceAnimated(playingIcon, R.drawable.voice_play_anim);
					playingMark.setVisibility(VISIBLE);
				} else {
					ImageUtil.setImageResource(playingIcon, R.drawable.ic_playing);
					playingMark.setVisibility(INVISIBLE);
				}
			} else {
				ImageUtil.setImageResource(playingIcon, R.drawable.ic_playing);
				playingMark.setVisibility(INVISIBLE);
			}
			if (!showPlayNum) {
				playNumView.setVisibility(GONE);
			} else {
				playNumView.setVisibility(VISIBLE);
				playNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_num, 0, 0, 0);
				playNumView.setText(AppUtils.formatCountWanCeil(programBean.playNum, "0"));
			}
		} else if (bean instanceof ThemePlaybillBean) {
			ThemePlaybillBean themePlaybillBean = (ThemePlaybillBean) bean;
			// Theme playbills always show their play count and never a tag; the compound drawable
			// is not set here.
			ImageUtil.loadWithDefaultStroke(coverView, themePlaybillBean.cover, ScreenUtil.dp2px(8));
			titleView.setVisibility(GONE);
			playNumView.setVisibility(VISIBLE);
			playNumView.setText(AppUtils.formatCountWanCeil(themePlaybillBean.play_num, "0"));
		}
	}
}
