/*
 * Feeds the live room's chat list, turning each LiveMessage into a row whose layout depends on
 * party mode and the message type. The row's taps, long presses and head gestures call back into
 * the shared LiveModeView. getView inflates or reuses a row and fills a ViewHolder once per
 * inflated row. It skips binding while the parent LiveMsgListView is only measuring; otherwise it
 * binds text, badges and listeners from the message. Animated medals are assembled by
 * MedalLoadTask and kept in medalCache, while loadingMedals and pendingMedals stop duplicate loads
 * and rebind rows that asked during a load. removeMessage and highlightMessage change the shared
 * items list or its flags and then call notifyDataSetChanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.msg.LiveMsgListView;
import com.qk.live.room.msg.LiveMsgMedalBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * activity and className used below are inherited, not declared here.
 */
public class LiveMsgAdapter extends BaseListAdapter {

    /**
     * Held by reference and not copied, so removeMessage removes from the caller's own list. A
     * null list reads as zero rows in getCount.
     */
    public List<LiveMessage> items;
    /**
     * Shared room state read by every bind and click handler: mode flags, room ids, roomInfo,
     * chatPanel and effectManager.
     */
    public LiveModeView liveView;
    /**
     * Passed unchanged to LiveViewBinder.showFansClub for each non-relay header row.
     */
    public String source;
    /**
     * Screen width minus 125dp: the starting width budget for the first line of a party message,
     * before badge and name widths are subtracted.
     */
    public float maxContentWidth;
    /**
     * 31dp, taken off the party width budget when the role tag is visible.
     */
    public float tagWidth;
    /**
     * Receives onChatHeadClick for head single taps and for name taps.
     */
    public ClickCallback callback;

    /**
     * Maps a medal id to its frame animation. A null value records that the frames could not all
     * be fetched, so the static url is shown instead. The map is created lazily in loadMedalImage.
     */
    public Map<Integer, AnimationDrawable> medalCache;
    /**
     * Ids whose MedalLoadTask is still running; a second task for the same id is not started while
     * the id is here.
     */
    public Set<Integer> loadingMedals;
    /**
     * Ids that another row asked for while their load was running. When that load finishes, one
     * notifyDataSetChanged rebinds those rows from the cache.
     */
    public Set<Integer> pendingMedals;

    public LiveMsgAdapter(BaseActivity activity, ClickCallback callback, LiveModeView liveModeView) {
        this.activity = activity;
        this.callback = callback;
        liveView = liveModeView;
        // Both widths are computed once here from ScreenUtil.screenWidth and dp2px.
        maxContentWidth = ScreenUtil.screenWidth - ScreenUtil.dp2px(125);
        tagWidth = ScreenUtil.dp2px(31);
    }

    public void setItems(List<LiveMessage> items) {
        this.items = items;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Turns the last four characters of content into a small rounded label that logs an event and
     * opens sharing when tapped. Both callers append " 我也分享", whose last four characters are
     * exactly the label, so the leading space stays outside the spans. content must be at least
     * four characters long.
     */
    private void setShareLinkText(String content, TextView tvMsg) {
        SpannableString ss = new SpannableString(content);
        // All three spans cover content.length() - 4 to the end; for example, a 12-character
        // content gives characters 8 to 12.
        ss.setSpan(new RoundedTextSpan(ColorCache.getThemeColor(), -1, ScreenUtil.dp2px(10), ScreenUtil.dp2px(10)),
                content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // A tap logs the current room id string before opening the share panel.
                EventLogger.logEventWithParam("live_room_click_chat_follow_share", "room_id",
                        LiveRoomManager.getInstance().getRoomIdString());
                liveView.openShare("live_room_click_chat_share");
            }
        }, content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // true makes the 10 a size in dip rather than pixels.
        ss.setSpan(new AbsoluteSizeSpan(10, true), content.length() - 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when items is null; an out-of-range position still throws from
        // List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when removeMessage takes out an earlier row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the range produced by getItemViewType: view types 0 to 15.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is msg.type - 1, so message types 1 to 16 map onto view types 0 to 15.
        // ListView needs every value to be below getViewTypeCount, so a message type outside 1..16
        // must not reach here. Example: a chat message of type 3 gives view type 2, which inflates
        // live_item_msg. A null list or a position past the end falls back to 0.
        return items != null && items.size() > position ? items.get(position).type - 1 : 0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(int position, View convertView, ViewGroup parent) {
        // type is the view type (msg.type minus one). The layout switch below uses it, while the
        // binding further down tests msg.type itself.
        int type = getItemViewType(position);
        int layout = 0;
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its ViewHolder keeps the
        // looked-up views, so later binds skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            holder = new ViewHolder();

            // Party rooms use one layout for every type, so every sub-view is looked up here. The
            // binder below then toggles their visibility for each message.
            if (liveView.isParty) {
                convertView = inflater.inflate(R.layout.live_item_message_party, parent, false);
                holder.tvRole = convertView.findViewById(R.id.tv_role);
                holder.vLevel = convertView.findViewById(R.id.v_level);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvContent = convertView.findViewById(R.id.tv_content);
                holder.tvContentMore = convertView.findViewById(R.id.tv_content_more);

                holder.vMsg = convertView.findViewById(R.id.v_msg);
                holder.ivEmoji = convertView.findViewById(R.id.iv_emoji);
                holder.vWealth = convertView.findViewById(R.id.v_wealth);

                holder.tvPrompt = convertView.findViewById(R.id.tv_prompt);
                holder.tvAction = convertView.findViewById(R.id.tv_action);
                holder.ivFollowed = convertView.findViewById(R.id.v_followed);
                holder.vFollows = convertView.findViewById(R.id.v_follows);

                holder.ivGame = convertView.findViewById(R.id.iv_game);

                holder.vMessage = convertView.findViewById(R.id.v_message);
                // Party rows also carry the air-ticket card views, shown instead of vMessage for
                // type 11.
                holder.vAirTicket = convertView.findViewById(R.id.v_air_ticket);
                holder.vAirTicketClick = convertView.findViewById(R.id.v_air_ticket_click);
                holder.larUserHead = convertView.findViewById(R.id.iv_air_ticket_user_head);
                holder.larAnchorHead = convertView.findViewById(R.id.iv_air_ticket_anchor_head);
                holder.larUserName = convertView.findViewById(R.id.tv_air_ticket_user_name);
                holder.larAnchorName = convertView.findViewById(R.id.tv_air_ticket_anchor_name);

            } else {
                // whether the layout carries the common user header views
                boolean bindHead;
                // Example: msg.type 8 is view type 7, the follow prompt; msg.type 11 is view type
                // 10, the air-ticket card.
                switch (type) {
                    case 0:
                    case 2:
                    case 6:
                        layout = R.layout.live_item_msg;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.tvContent = convertView.findViewById(R.id.tv_content);
                        bindHead = true;
                        break;

                    case 1:
                    case 4:
                        layout = R.layout.live_item_msg_action;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.tvContent = convertView.findViewById(R.id.tv_content);
                        bindHead = true;
                        break;

                    case 3:
                        layout = R.layout.live_item_msg_public;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.tvContent = convertView.findViewById(R.id.tv_content);

                        holder.ivRankMedal = convertView.findViewById(R.id.iv_rank_medal);
                        holder.rankMedal = convertView.findViewById(R.id.v_rank_medal);
                        holder.tvRankMedal = convertView.findViewById(R.id.tv_rank_medal);
                        bindHead = false;
                        break;

                    case 7:
                        layout = R.layout.live_item_msg_prompt_follow;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.tvPrompt = convertView.findViewById(R.id.tv_prompt);
                        holder.tvAction = convertView.findViewById(R.id.tv_action);
                        holder.ivFollowed = convertView.findViewById(R.id.v_followed);
                        holder.vFollows = convertView.findViewById(R.id.v_follows);

                        // Relay and mode-four colours are applied only when the row is inflated,
                        // not on each bind.
                        if (liveView.isRelayMode || liveView.isModeFour) {
                            holder.tvAction.setBackgroundResource(R.drawable.live_bg_perform_follow);
                            holder.tvAction.setTextColor(0xFF52381A);
                            holder.vFollows.setBackgroundResource(R.drawable.live_shape_msg_bg);
                            holder.tvPrompt.setTextColor(0xB3FFFFFF);
                        }
                        bindHead = true;
                        break;
                    case 8:
                        layout = R.layout.live_item_msg_prompt_share;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.tvPrompt = convertView.findViewById(R.id.tv_prompt);
                        holder.tvAction = convertView.findViewById(R.id.tv_action);
                        holder.vFollows = convertView.findViewById(R.id.v_follows);

                        if (liveView.isRelayMode || liveView.isModeFour) {
                            holder.tvAction.setBackgroundResource(R.drawable.live_bg_perform_follow);
                            holder.tvAction.setTextColor(0xFF52381A);
                            holder.vFollows.setBackgroundResource(R.drawable.live_shape_msg_bg);
                            holder.tvPrompt.setTextColor(0xB3FFFFFF);
                        }
                        bindHead = true;
                        break;
                    case 9:
                        layout = R.layout.live_item_msg_emoji;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.ivEmoji = convertView.findViewById(R.id.iv_emoji);
                        bindHead = true;
                        break;
                    case 10:
                        layout = R.layout.live_item_msg_air_ticket;
                        convertView = inflater.inflate(layout, parent, false);
                        // The air-ticket layout has no header, so tvName and ivHead stay null, and
                        // name taps and head gestures are skipped for these rows.
                        holder.vAirTicketClick = convertView.findViewById(R.id.v_air_ticket_click);
                        holder.larUserHead = convertView.findViewById(R.id.iv_air_ticket_user_head);
                        holder.larAnchorHead = convertView.findViewById(R.id.iv_air_ticket_anchor_head);
                        holder.larUserName = convertView.findViewById(R.id.tv_air_ticket_user_name);
                        holder.larAnchorName = convertView.findViewById(R.id.tv_air_ticket_anchor_name);
                        bindHead = false;
                        break;
                    case 11:
                    case 12:
                        layout = R.layout.live_item_msg_visitor_interact;
                        convertView = inflater.inflate(layout, parent, false);
                        holder.tvContent = convertView.findViewById(R.id.tv_content);
                        holder.ivEarLeft = convertView.findViewById(R.id.iv_ear_left);
                        holder.ivEarRight = convertView.findViewById(R.id.iv_ear_right);
                        bindHead = true;
                        break;
                    case 13:
                        layout = R.layout.live_item_msg_interaction;
                        convertView = inflater.inflate(layout, parent, false);
                        // In this layout tvWealth holds the gift-name view.
                        holder.tvWealth = convertView.findViewById(R.id.tv_gift_name);
                        holder.ivGiftName = convertView.findViewById(R.id.iv_gift_name);
                        holder.tvContent = convertView.findViewById(R.id.tv_content);
                        holder.ivOtherHead = convertView.findViewById(R.id.iv_other_head);
                        holder.ivTop = convertView.findViewById(R.id.iv_top);
                        holder.ivTopMore = convertView.findViewById(R.id.iv_top_more);
                        bindHead = true;
                        break;
                    case 14:
                        convertView = inflater.inflate(R.layout.live_item_msg_gift_wall, parent, false);
                        // The gift-wall layout also puts its gift-name view in tvWealth, so the
                        // actionType click handler near the end of getView applies to it.
                        holder.tvWealth = convertView.findViewById(R.id.tv_gift_name);
                        holder.tvContent = convertView.findViewById(R.id.tv_content);
                        bindHead = false;
                        break;
                    case 15:
                        convertView = inflater.inflate(R.layout.live_item_msg_game, parent, false);
                        holder.ivGame = convertView.findViewById(R.id.iv_game);
                        bindHead = true;
                        break;
                    default:
                        bindHead = false;
                        break;
                }

                // Only layouts marked bindHead are searched for header views. For the others these
                // fields stay null, which is why later code checks ivHead, tvName and vWealthLevel
                // for null.
                if (bindHead) {
                    holder.vMsgHead = convertView.findViewById(R.id.v_msg_head);
                    holder.ivHead = convertView.findViewById(R.id.iv_head);
                    holder.ivHeadFrame = convertView.findViewById(R.id.iv_head_frame);
                    holder.tvName = convertView.findViewById(R.id.tv_name);
                    holder.tvRole = convertView.findViewById(R.id.tv_role);
                    holder.vLevel = convertView.findViewById(R.id.v_level);
                    holder.vUserTags = convertView.findViewById(R.id.v_user_tags);
                    holder.ivMeidalWealth = convertView.findViewById(R.id.iv_medal_wealth);
                    holder.vWealthLevel = convertView.findViewById(R.id.v_level_fans_club);
                    holder.tvHonor = convertView.findViewById(R.id.tv_honor);
                    holder.vWealth = convertView.findViewById(R.id.v_msg_wealth);
                    // Five fixed medal slots; the medal loop below shows at most this many medals.
                    holder.ivMedals = new SimpleDraweeView[5];
                    holder.ivMedals[0] = convertView.findViewById(R.id.iv_medal_1);
                    holder.ivMedals[1] = convertView.findViewById(R.id.iv_medal_2);
                    holder.ivMedals[2] = convertView.findViewById(R.id.iv_medal_3);
                    holder.ivMedals[3] = convertView.findViewById(R.id.iv_medal_4);
                    holder.ivMedals[4] = convertView.findViewById(R.id.iv_medal_5);
                    holder.ivForge = convertView.findViewById(R.id.iv_forging_name);
                    holder.ivSuid = convertView.findViewById(R.id.iv_suid);
                }
            }
            // The holder travels with the view through recycling and is read back from the tag in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parent must be a LiveMsgListView, or this cast throws. While the parent is
        // measuring, the row is returned without any message data bound, so that pass starts no
        // image loads and sets no listeners.
        if (!((LiveMsgListView) parent).isMeasuring()) {
            if (BaseApplication.isDebugBuild()) {
                LogUtil.info(className, "getView position update " + position);
            }
        } else {
            return convertView;
        }

        // From here on items must be non-null; getCount keeps positions within its size.
        final LiveMessage msg = items.get(position);

        LiveViewBinder.showUserLevel(msg.userLevel, holder.vLevel);
        View vLevelTemp = holder.vLevel;
        if (vLevelTemp != null) {
            // An empty listener still marks the level view clickable, so a tap on it is consumed
            // there rather than reaching the row.
            vLevelTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        View wealthTemp = holder.vWealth;
        if (wealthTemp != null) {
            // Same for the wealth badge: the tap is consumed and does nothing.
            wealthTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        if (liveView.isParty) {
            String role = null;
            int rIcon = 0;
            // Role 7 gets only the badge background with empty text. Role values with no case
            // leave role null, which hides the tag.
            switch (msg.roleType) {
                case 1:
                    role = "超管";
                    rIcon = R.drawable.live_shape_msg_role_super;
                    break;
                case 2:
                    role = "主持";
                    rIcon = R.drawable.live_shape_msg_role_anchor;
                    break;
                case 3:
                    role = "房管";
                    rIcon = R.drawable.live_shape_msg_role_manager;
                    break;
                case 5:
                    role = "官方";
                    rIcon = R.drawable.live_shape_msg_role_super;
                    break;
                case 6:
                    role = "房主";
                    rIcon = R.drawable.live_shape_msg_role_anchor;
                    break;
                case 7:
                    role = "";
                    rIcon = R.drawable.live_ic_msg_role_best;
                    break;
            }
            if (role != null) {
                holder.tvRole.setText(role);
                holder.tvRole.setBackgroundResource(rIcon);
                holder.tvRole.setVisibility(View.VISIBLE);
            } else {
                holder.tvRole.setVisibility(View.GONE);
            }
            LiveViewBinder.showWealth(holder.vWealth, msg.wealthBgUrl, msg.wealthFrameUrl, ScreenUtil.dp2px(16), ScreenUtil.dp2px(6));

            // The name gradient is applied over a white base colour.
            LiveViewBinder.applyTextGradient(holder.tvName, Color.WHITE, msg.nameGradient);
            holder.tvName.setText(msg.name + "：");
            // Only role 7 chat messages (type 3) get the gold-tinted name. Every other row resets
            // to grey, because a recycled row keeps its previous colour.
            if (msg.roleType == 7 && msg.type == 3) {
                holder.tvName.setTextColor(Color.parseColor("#99FFD58C"));
            } else {
                holder.tvName.setTextColor(Color.parseColor("#B2B2B2"));
            }
            // Types 4 and 2 take the single-line branch at the bottom; every other type fills the
            // regular message block or the air-ticket card.
            if (msg.type != 4 && msg.type != 2) {
                // Type 11 replaces the whole message block with the air-ticket card, whose tap
                // goes through EnterRoomClickListener.
                if (msg.type == 11) {
                    holder.vMessage.setVisibility(View.GONE);
                    holder.vAirTicket.setVisibility(View.VISIBLE);
                    ImageUtil.loadHeadCircle(holder.larUserHead, msg.srcHead);
                    ImageUtil.loadHeadCircle(holder.larAnchorHead, msg.targetHead);
                    holder.larUserName.setText(msg.srcName);
                    holder.larAnchorName.setText(msg.targetName);
                    holder.vAirTicketClick.setOnClickListener(new EnterRoomClickListener(this, msg));
                } else {
                    holder.vMessage.setVisibility(View.VISIBLE);
                    holder.vAirTicket.setVisibility(View.GONE);
                    if (msg.type == 10) {
                        // For type 10, msg.content is passed as the image source.
                        ImageUtil.loadFitCenterOnce(holder.ivEmoji, msg.content);
                        holder.ivEmoji.setVisibility(View.VISIBLE);
                        holder.vFollows.setVisibility(View.GONE);
                    } else if (msg.type == 8 || msg.type == 9) {
                        holder.vFollows.setVisibility(View.VISIBLE);
                        holder.vMsg.setVisibility(View.GONE);
                        if (msg.type == 9) {
                            holder.tvPrompt.setText("分享给好友一起来参加派对");
                            holder.tvAction.setText("分享");
                        } else {
                            holder.tvPrompt.setText("关注房间获取更多内容");
                        }
                    } else if (msg.type == 5) {
                        holder.vMsg.setVisibility(View.VISIBLE);
                        holder.ivEmoji.setVisibility(View.GONE);
                        holder.vFollows.setVisibility(View.GONE);
                        holder.tvContentMore.setVisibility(View.GONE);
                        holder.tvContent.setText(msg.content);
                    } else {
                        holder.ivEmoji.setVisibility(View.GONE);
                        holder.vFollows.setVisibility(View.GONE);

                        // Example: if dp2px(125) gives 375 px on a 1080 px screen, the budget
                        // starts at 705. It is then reduced by the role tag, the measured level
                        // badge, the name's text width and the wealth badge's measured width.
                        float maxWidth = maxContentWidth;
                        if (holder.tvRole.getVisibility() == View.VISIBLE) {
                            maxWidth -= tagWidth;
                        }
                        if (holder.vLevel.getVisibility() == View.VISIBLE) {
                            // vLevel is measured unconstrained here to get its width. vWealth
                            // below is not remeasured, and its last measured width is used.
                            holder.vLevel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            maxWidth -= holder.vLevel.getMeasuredWidth();
                        }
                        if (holder.tvName.getVisibility() == View.VISIBLE) {
                            String content = holder.tvName.getText().toString();
                            maxWidth -= holder.tvName.getPaint().measureText(content);
                        }
                        if (holder.vWealth.getVisibility() == View.VISIBLE) {
                            maxWidth -= holder.vWealth.getMeasuredWidth();
                        }
                        // The fit is measured on the text with every '#' removed. firstLength is
                        // then treated as the number of characters that go into tvContent.
                        String shortContent = msg.content.replace("#", "");
                        int firstLength = AppUtils.findFittingLength(holder.tvContent, shortContent, maxWidth);
                        // When everything fits, tvContentMore is hidden and the whole content goes
                        // in tvContent. Types 1 and 7 get yellow highlighting at '#' marks.
                        if (firstLength >= shortContent.length()) {
                            holder.tvContentMore.setVisibility(View.GONE);
                            if (msg.type == 7 || msg.type == 1) {
                                CommonViewHelper.highlightTextColor(holder.tvContent, msg.content, ColorCache.getYellowColor(), "#");
                            } else {
                                holder.tvContent.setText(msg.content);
                            }
                        } else {
                            // 先显示前段
                            if (msg.type == 1 || msg.type == 7) {
                                // Splitting across two views must keep '#' pairs balanced. An even
                                // piece count is read as an open pair, so the first part gets a
                                // closing '#' and the second an opening one. Example: content
                                // 'a#bc#d' with firstLength 3 gives the prefix 'a#b' and pieces
                                // ['a','b']. tvContent then gets 'a#b#' and tvContentMore gets
                                // '#c#d'.
                                String[] split = msg.content.substring(0, firstLength).split("#");
                                if (split.length % 2 == 0) {
                                    CommonViewHelper.highlightTextColor(holder.tvContent, msg.content.substring(0, firstLength) + "#", ColorCache.getYellowColor(), "#");
                                    CommonViewHelper.highlightTextColor(holder.tvContentMore, "#" + msg.content.substring(firstLength, msg.content.length()), ColorCache.getYellowColor(), "#");
                                } else {
                                    CommonViewHelper.highlightTextColor(holder.tvContent, msg.content.substring(0, firstLength), ColorCache.getYellowColor(), "#");
                                    CommonViewHelper.highlightTextColor(holder.tvContentMore, msg.content.substring(firstLength, msg.content.length()), ColorCache.getYellowColor(), "#");
                                }
                            } else {
                                // Other types split the raw content at firstLength, with no
                                // highlighting.
                                holder.tvContent.setText(msg.content.substring(0, firstLength));
                                holder.tvContentMore.setText(msg.content.substring(firstLength));
                            }
                            holder.tvContentMore.setVisibility(View.VISIBLE);
                        }
                        holder.vMsg.setVisibility(View.VISIBLE);
                    }
                    // The colour is set in both branches because the views are recycled.
                    if (msg.type == 3 && msg.roleType == 7) {
                        holder.tvContent.setTextColor(Color.parseColor("#FFD58C"));
                        holder.tvContentMore.setTextColor(Color.parseColor("#FFD58C"));
                    } else {
                        holder.tvContentMore.setTextColor(Color.WHITE);
                        holder.tvContent.setTextColor(Color.WHITE);
                    }
                    // Type 16 plays its game animation in ivGame when an effectManager exists; any
                    // other type hides ivGame.
                    if (msg.type == 16) {
                        LiveModeView v = liveView;
                        if (v != null && v.effectManager != null) {
                            holder.ivGame.setVisibility(View.VISIBLE);
                            liveView.effectManager.startGameAnim(msg.gameBean, holder.ivGame);
                        }
                    } else {
                        holder.ivGame.setVisibility(View.GONE);
                    }
                }
            } else {
                // Types 2 and 4 show only tvContentMore, as one line.
                holder.vMsg.setVisibility(View.GONE);
                holder.tvContentMore.setVisibility(View.VISIBLE);
                if (msg.type == 2) {
                    // Only subtype 2 messages from someone other than the current user get the
                    // tappable share label.
                    if (msg.subType == 2 && msg.uid != UserSession.getUid()) {
                        setShareLinkText(msg.name + msg.content + " 我也分享", holder.tvContentMore);
                    } else {
                        holder.tvContentMore.setText(msg.name + msg.content);
                    }
                } else {
                    holder.tvContentMore.setText(msg.content);
                    // A textColor of 0 means unset and falls back to grey 0xFFA9A9A9.
                    holder.tvContentMore.setTextColor(msg.textColor != 0 ? msg.textColor : 0xFFA9A9A9);
                }

                holder.ivEmoji.setVisibility(View.GONE);
                holder.vFollows.setVisibility(View.GONE);
                holder.vMessage.setVisibility(View.VISIBLE);
                holder.vAirTicket.setVisibility(View.GONE);
            }

        } else {
            // Relay and mode-four rows bind only the head and name and hide the user tags.
            if (liveView.isRelayMode || liveView.isModeFour) {
                // tvName stands in for the whole header here: it and ivHead are bound only in
                // bindHead layouts.
                if (holder.tvName != null) {
                    ImageUtil.loadHeadCircle(holder.ivHead, msg.head);
                    holder.tvName.setText(msg.name);
                }

                if (holder.vUserTags != null) {
                    holder.vUserTags.setVisibility(View.GONE);
                }
            } else if (holder.ivHead != null) {
                ImageUtil.loadHeadCircle(holder.ivHead, msg.head);
                // Each optional badge below is hidden when its value is empty, so a recycled row
                // does not keep the previous message's badge.
                if (!TextUtils.isEmpty(msg.headFrame)) {
                    holder.ivHeadFrame.setVisibility(View.VISIBLE);
                    holder.ivHeadFrame.reloadImage(msg.headFrame, ImageView.ScaleType.FIT_CENTER);
                } else {
                    holder.ivHeadFrame.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(msg.forgingNameUrl)) {
                    holder.ivForge.setVisibility(View.GONE);
                } else {
                    holder.ivForge.setVisibility(View.VISIBLE);
                    // A forgingNameWidth of 0 or less keeps the layout's own width.
                    if (msg.forgingNameWidth > 0) {
                        holder.ivForge.getLayoutParams().width = msg.forgingNameWidth;
                    }
                    ImageUtil.loadSimple(holder.ivForge, msg.forgingNameUrl);
                }

                if (TextUtils.isEmpty(msg.suidUrl)) {
                    holder.ivSuid.setVisibility(View.GONE);
                } else {
                    holder.ivSuid.setVisibility(View.VISIBLE);
                    ImageUtil.loadSimple(holder.ivSuid, msg.suidUrl);
                }

                holder.tvName.setText(msg.name);
                // A nameColor of 0 means unset and falls back to opaque white.
                holder.tvName.setTextColor(msg.nameColor != 0 ? msg.nameColor : 0xFFFFFFFF);

                String role = null;
                int rIcon = 0;
                switch (msg.roleType) {
                    case 1:
                        role = "超管";
                        rIcon = R.drawable.live_shape_msg_role_super;
                        break;
                    case 2:
                        // Space rooms use a different label for roles 2 and 6. Roles without a
                        // case hide the tag.
                        role = liveView.isSpace ? "站长" : "主播";
                        rIcon = R.drawable.live_shape_msg_role_anchor;
                        break;
                    case 3:
                        role = "房管";
                        rIcon = R.drawable.live_shape_msg_role_manager;
                        break;
                    case 5:
                        role = "官方";
                        rIcon = R.drawable.live_shape_msg_role_super;
                        break;
                    case 6:
                        role = liveView.isSpace ? "站长" : "房主";
                        rIcon = R.drawable.live_shape_msg_role_anchor;
                        break;
                }
                if (role != null) {
                    holder.tvRole.setText(role);
                    holder.tvRole.setBackgroundResource(rIcon);
                    holder.tvRole.setVisibility(View.VISIBLE);
                } else {
                    holder.tvRole.setVisibility(View.GONE);
                }

                // The wealth medal needs both a url and WealthMedalConfig.isEnabled().
                if (!TextUtils.isEmpty(msg.wealthMedalUrl) && WealthMedalConfig.isEnabled()) {
                    ImageUtil.loadFitCenter(holder.ivMeidalWealth, msg.wealthMedalUrl);
                    holder.ivMeidalWealth.setVisibility(View.VISIBLE);
                } else {
                    holder.ivMeidalWealth.setVisibility(View.GONE);
                }

                LiveViewBinder.showFansClub(msg.fansClubLevel, msg.fansClubType, source, holder.vWealthLevel);
                LiveViewBinder.showWealth(holder.vWealth, msg.wealthBgUrl, msg.wealthFrameUrl, ScreenUtil.dp2px(16), ScreenUtil.dp2px(6));
                LiveViewBinder.applyGradientColors(holder.tvName, msg.nameGradient);

                if (!TextUtils.isEmpty(msg.honor)) {
                    holder.tvHonor.setText(msg.honor);
                    holder.tvHonor.setVisibility(View.VISIBLE);
                } else {
                    holder.tvHonor.setVisibility(View.GONE);
                }

                // Each of the five slots is cleared first. Slots with a medal get the medal id as
                // their tag, and the rest get a null tag. MedalLoadTask compares this tag with its
                // medal id before drawing, so a slot recycled to another medal is left alone.
                // Example: three medals fill slots 0 to 2, and slots 3 and 4 stay empty with null
                // tags.
                int medalSize = msg.medalList == null ? 0 : msg.medalList.size();
                for (int i = 0; i < holder.ivMedals.length; i++) {
                    ImageUtil.clearImage(holder.ivMedals[i]);
                    if (i < medalSize) {
                        LiveMsgMedalBean mBean = msg.medalList.get(i);
                        holder.ivMedals[i].setTag(mBean.id);
                        // Medal 1 uses a bundled animation resource; every other id goes through
                        // loadMedalImage.
                        switch (mBean.id) {
                            case 1:
                                ImageUtil.setImageResourceAnimated(holder.ivMedals[i], R.drawable.live_anim_medal_1);
                                break;
                            case 273001:
                                loadMedalImage(holder.ivMedals[i], mBean);
                                break;
                            default:
                                loadMedalImage(holder.ivMedals[i], mBean);
                                break;
                        }
                    } else {
                        holder.ivMedals[i].setTag(null);
                    }
                }
            }
            // Content is bound by message type. The holder fields used in each case exist only in
            // the layout chosen for that type; for example, rankMedal exists only in the type-4
            // public layout.
            switch (msg.type) {
                case 1:
                case 7:
                    CommonViewHelper.highlightTextColor(holder.tvContent, msg.content,
                            liveView.isRelayMode || liveView.isModeFour ? 0xFFE8C69B : ColorCache.getYellowColor(), "#");
                    break;
                case 2: {
                    if (msg.subType == 2 && msg.uid != UserSession.getUid()) {
                        setShareLinkText(msg.content + " 我也分享", holder.tvContent);
                    } else {
                        holder.tvContent.setText(msg.content);
                    }
                    break;
                }
                case 3:
                    holder.tvContent.setText(msg.content);
                    TextStyler.applyRichText(activity, holder.tvContent, msg.popUrl, 0xFFFFFFFF, msg.textColor);
                    break;
                case 4: {
                    // Subtype 102 replaces the text with the rank medal block. The else branch
                    // restores tvContent and hides the block for recycled rows.
                    if (msg.subType == 102) {
                        holder.tvContent.setVisibility(View.GONE);
                        holder.rankMedal.setVisibility(View.VISIBLE);
                        // Visibility follows the url, but the load runs either way.
                        holder.ivRankMedal.setVisibility(TextUtils.isEmpty(msg.rankMedalUrl) ? View.GONE : View.VISIBLE);
                        ImageUtil.loadSimple(holder.ivRankMedal, msg.rankMedalUrl);
                        holder.tvRankMedal.setText(msg.content);
                    } else {
                        holder.tvContent.setVisibility(View.VISIBLE);
                        holder.rankMedal.setVisibility(View.GONE);
                        // highlightContent, when present, replaces content and is highlighted in
                        // 0xFFFED600 at '#' marks.
                        if (!TextUtils.isEmpty(msg.highlightContent)) {
                            CommonViewHelper.highlightTextColor(holder.tvContent, msg.highlightContent, 0xFFFED600, "#");
                        } else {
                            holder.tvContent.setText(msg.content);
                            // A textColor of 0 falls back to opaque white.
                            holder.tvContent.setTextColor(msg.textColor != 0 ? msg.textColor : 0xFFFFFFFF);
                        }
                    }
                    break;
                }
                case 5:
                    holder.tvContent.setText(msg.content);
                    break;
                case 10:
                    ImageUtil.loadFitCenterOnce(holder.ivEmoji, msg.content);
                    break;
                case 11:
                    ImageUtil.loadHeadCircle(holder.larUserHead, msg.srcHead);
                    ImageUtil.loadHeadCircle(holder.larAnchorHead, msg.targetHead);
                    holder.larUserName.setText(msg.srcName);
                    holder.larAnchorName.setText(msg.targetName);
                    holder.vAirTicketClick.setOnClickListener(new EnterRoomClickListener(this, msg));
                    break;
                case 12:
                case 13:
                    // Both ear images get their animated drawables again on every bind.
                    ImageUtil.setImageResourceAnimated(holder.ivEarLeft, R.drawable.live_anim_visitor_interact_ear_left);
                    ImageUtil.setImageResourceAnimated(holder.ivEarRight, R.drawable.live_anim_visitor_interact_ear_right);
                    // The content is read as 'first#second#rest', and any parts after the third
                    // are joined back onto the third with their '#' restored. Example: 'A#B#C#D'
                    // leaves sp[2] as 'C#D', and sp[1] is passed with the yellow colour. Fewer
                    // than three parts show the raw content.
                    String[] sp = msg.content.split("#");
                    if (sp.length >= 3) {
                        if (sp.length > 3) {
                            String last = "";
                            for (int i = 3; i < sp.length; i++) {
                                last += "#" + sp[i];
                            }
                            sp[2] = sp[2] + last;
                        }
                        holder.tvContent.setText(CommonViewHelper.createColoredText(sp[0], sp[1], ColorCache.getYellowColor(), sp[2]));
                    } else {
                        holder.tvContent.setText(msg.content);
                    }
                    break;
                case 14:
                    // Shows interactType followed by '+1'.
                    holder.tvWealth.setText(msg.interactType + "+1");

                    holder.tvWealth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params = new HashMap<>();
                            params.put("room_id", liveView.roomInfo.id + "");
                            params.put("type", msg.interactType);
                            EventLogger.logEventWithParams("space_station_click_message_interact_card_btn", params);
                            liveView.onRoomShown();
                        }
                    });

                    ImageUtil.loadSimple(holder.ivGiftName, msg.giftIconUrl);
                    // The gift icon's width is derived from its url against a 13dp base.
                    holder.ivGiftName.getLayoutParams().width = MiscUtils.scaleByAspect(msg.giftIconUrl, ScreenUtil.dp2px(13));
                    holder.tvContent.setText(msg.content);

                    if (TextUtils.isEmpty(msg.topIconUrl)) {
                        ImageUtil.loadSimple(holder.ivTop, "");
                    } else {
                        ImageUtil.loadSimple(holder.ivTop, msg.topIconUrl);
                        // The top icon's width and height are also read from its url.
                        holder.ivTop.getLayoutParams().width = MiscUtils.parseImageWidth(msg.topIconUrl);
                        holder.ivTop.getLayoutParams().height = MiscUtils.parseImageHeight(msg.topIconUrl);
                    }
                    ImageUtil.loadSimple(holder.ivTopMore, msg.topMoreIconUrl);
                    ImageUtil.loadPlain(holder.ivOtherHead, msg.otherHeadUrl);
                    break;
                case 15:
                    holder.tvContent.setText(msg.content);
                    holder.tvWealth.setText(msg.giftName);
                    break;
                case 16:
                    if (liveView.effectManager != null) {
                        liveView.effectManager.startGameAnim(msg.gameBean, holder.ivGame);
                    }
                    break;
                default:
                    break;
            }

            // The fans-club badge opens the room menu.
            if (holder.vWealthLevel != null) {
                holder.vWealthLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveView.openRoomMenu();
                    }
                });
            }

            if (holder.tvContent != null) {
                // Every content long press logs the user and room, then offers copy. A second
                // delete item appears only for chat messages (type 3) when the room role is 5, the
                // user is an admin, or the user is live in relay mode.
                holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", String.valueOf(msg.uid));
                        params.put("room_id", String.valueOf(liveView.roomInfo.id));
                        EventLogger.logEventWithParams("live_room_chat_long_press", params);

                        List<String> items;
                        if (msg.type == 3 && (liveView.roomInfo.role == 5 || UserSession.isAdmin() || (liveView.live && liveView.isRelayMode))) {
                            items = Arrays.asList("复制消息内容", "删除此条消息");
                        } else {
                            items = Arrays.asList("复制消息内容");
                        }

                        DialogHelper.showListDialog(activity, true, 0, items, new ItemClickListener() {
                            @Override
                            public void onItemClick(int which, int position) {
                                // Position 1 can only be chosen when the delete item was added.
                                if (position == 0) {
                                    AppUtils.copyToClipboard(activity, msg.content, true);
                                } else if (position == 1) {
                                    ConfirmDialog dialog = new ConfirmDialog(activity, true,
                                            "删除如下消息内容", msg.content,
                                            "取消", "确认删除", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The delete request is handed to
                                            // ThreadPoolUtil.execute, and msg.sequence identifies
                                            // the message to remove.
                                            ThreadPoolUtil.execute(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The role-5 check comes first, so a role-5 user who
                                                    // is live in relay mode still goes through
                                                    // sendLiveInvite.
                                                    if (liveView.roomInfo.role == 5) {
                                                        LiveRoomManager.getInstance().sendLiveInvite(liveView.roomId, liveView.roomId, 3, msg.sequence);
                                                    } else if (liveView.live && liveView.isRelayMode) {
                                                        LiveRoomManager.getInstance().submitAction(liveView.roomId, 22, null, msg.sequence);
                                                    } else {
                                                        LiveRoomManager.getInstance().updateLiveSettings(liveView.roomId, liveView.roomId, 15, msg.sequence, null, 0, 0);
                                                    }
                                                }
                                            });
                                        }
                                    }, true);
                                    dialog.show();
                                }
                            }
                        }).show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }

            // Head gestures exist only for messages with a non-zero roleType. Otherwise the touch
            // listener is cleared, so a recycled head does not keep the previous message's
            // handler.
            if (holder.ivHead != null && msg.roleType != 0) {
                final ViewHolder holderRef = holder;
                holder.ivHead.setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {
                    @Override
                    public void onSingleTap() {
                        Map<String, String> params = new HashMap<>();
                        params.put("user_id", msg.uid + "");
                        params.put("room_id", liveView.roomInfo.id + "");
                        EventLogger.logEventWithParams("live_rom_click_chat_head", params);

                        EventLogger.logEvent("live_room_chat_head_short_press");
                        callback.onChatHeadClick(msg);
                    }

                    @Override
                    public void onLongPress() {
                        // Admins and visitors get the query dialog. Anyone else has the name
                        // passed to chatPanel.mentionUser.
                        if (UserSession.isAdmin() || UserSession.isVisitor()) {
                            LiveRoomManager.getInstance().queryWithDialog(activity, msg.uid, msg.name);
                        } else {
                            try {
                                Map<String, String> params = new HashMap<>();
                                params.put("user_id", String.valueOf(msg.uid));
                                params.put("room_id", String.valueOf(liveView.roomInfo.id));
                                EventLogger.logEventWithParams("live_room_chat_head_long_press", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            liveView.chatPanel.mentionUser(msg.name);
                        }
                    }

                    @Override
                    public void onDoubleTap() {
                        // Pinching is offered to an anchor in a room whose isQK is false, or in
                        // any space room. requireLogin returning true stops it before any request.
                        if ((liveView.isAnchor && !liveView.roomInfo.isQK) || liveView.isSpace) {
                            final Map<String, String> params = new HashMap<>();
                            params.put("room_id", String.valueOf(liveView.roomInfo.id));
                            params.put("user_id", String.valueOf(msg.uid));
                            params.put("type", "2");

                            Map<String, String> loginMap = new HashMap<>();
                            loginMap.put("from", "直播间_捏一捏");
                            loginMap.put("room_id", liveView.roomInfo.id + "");
                            if (liveView.requireLogin(null, null, null, loginMap)) {
                                return;
                            }
                            // Space rooms call pinchUser and then branch on
                            // LiveRoomManager.followState. A value of 1 offers a follow-then-pinch
                            // dialog, 2 offers the user card, and 3 shakes the head at once; each
                            // outcome logs its status number.
                            if (liveView.isSpace) {
                                new HttpLoadHelper(activity, false) {

                                    @Override
                                    public Object loadData() {
                                        return LiveRoomManager.getInstance().pinchUser(msg.uid, 0);
                                    }

                                    @Override
                                    public void loadOK(View v, Object data) {
                                        BaseBean result = (BaseBean) data;
                                        if (result.isOK()) {
                                            // While the user is live, a successful pinch shakes
                                            // the head at once, whatever followState holds.
                                            if (liveView.live) {
                                                liveView.effectManager.shakeView(holderRef.vMsgHead);
                                                params.put("status", "1");
                                                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                            } else if (LiveRoomManager.getInstance().followState == 1) {
                                                ConfirmDialog dialog = new ConfirmDialog(activity, false, true, "捏一捏",
                                                        "先关注TA，防止下次占便宜迷路", "关注并捏TA",
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                Map<String, String> params = new HashMap<>();
                                                                params.put("type", "1");
                                                                params.put("tag", "1");
                                                                params.put("room_id", String.valueOf(liveView.roomInfo.id));
                                                                EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", params);

                                                                // The follow-and-pinch request passes 1 where the
                                                                // first pinch passed 0, and shakes the head only if
                                                                // it succeeds.
                                                                new HttpLoadHelper(activity, "关注中...") {

                                                                    @Override
                                                                    public Object loadData() {
                                                                        return LiveRoomManager.getInstance().pinchUser(msg.uid, 1);
                                                                    }

                                                                    @Override
                                                                    public void loadOK(View v, Object data) {
                                                                        if (((BaseBean) data).isOK()) {
                                                                            liveView.effectManager.shakeView(holderRef.vMsgHead);
                                                                        }
                                                                    }
                                                                };
                                                            }
                                                        }, true);
                                                dialog.show();
                                                params.put("status", "2");
                                                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                            } else if (LiveRoomManager.getInstance().followState == 2) {
                                                ConfirmDialog dialog = new ConfirmDialog(activity, false, true, "捏一捏",
                                                        "TA居然还没关注你！", "引起TA的注意",
                                                        new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                Map<String, String> params = new HashMap<>();
                                                                params.put("user_id", String.valueOf(msg.uid));
                                                                params.put("from", String.valueOf(8));
                                                                EventLogger.logEventWithParams("enter_private_chat_page", params);

                                                                Map<String, String> params2 = new HashMap<>();
                                                                params2.put("type", "2");
                                                                params2.put("tag", "2");
                                                                params2.put("room_id", String.valueOf(liveView.roomInfo.id));
                                                                EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", params2);

                                                                liveView.showUserCard(msg.uid, msg.name, msg.head);
                                                            }
                                                        }, true);
                                                dialog.show();
                                                params.put("status", "3");
                                                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                            } else if (LiveRoomManager.getInstance().followState == 3) {
                                                liveView.effectManager.shakeView(holderRef.vMsgHead);
                                                params.put("status", "1");
                                                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                            }
                                        }
                                    }
                                };

                            } else {
                                // Other rooms use requestBaseBeanWithMode. On success the head
                                // shakes; on result code -1007 a dialog offers joining the fans
                                // club; any other failure goes to result.promptError().
                                new HttpLoadHelper(activity, false) {

                                    @Override
                                    public Object loadData() {
                                        return LiveRoomManager.getInstance().requestBaseBeanWithMode(msg.uid, 21, 0L, null);
                                    }

                                    @Override
                                    public void loadOK(View v, Object data) {
                                        BaseBean result = (BaseBean) data;
                                        if (result.isOK()) {
                                            liveView.effectManager.shakeView(holderRef.vMsgHead);
                                            params.put("status", "1");
                                            EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                                        } else if (result.getRC() == -1007 && !liveView.isSpace) {
                                            ConfirmDialog dialog = new ConfirmDialog(activity, true, "10金币开通权限", result.getError(), "稍后考虑",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Map<String, String> params = new HashMap<>();
                                                            params.put("type", "0");
                                                            params.put("room_id", String.valueOf(liveView.roomInfo.id));
                                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", params);
                                                        }
                                                    }, "加入粉丝团", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("type", "1");
                                                    params.put("room_id", String.valueOf(liveView.roomInfo.id));
                                                    EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", params);

                                                    liveView.showFansClubDialog(true);
                                                }
                                            }, true);
                                            dialog.show();
                                            params.put("status", "4");
                                            EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);

                                            Map<String, String> params2 = new HashMap<>();
                                            params2.put("type", "3");
                                            params2.put("tag", "3");
                                            params2.put("room_id", String.valueOf(liveView.roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", params2);

                                        } else {
                                            result.promptError();
                                        }
                                    }
                                };
                            }
                        }
                    }
                }));
            } else if (holder.ivHead != null) {
                holder.ivHead.setOnTouchListener(null);
            }
        }

        // Name taps and long presses are wired for every layout that has tvName, party rows
        // included. The long press returns true, so it counts as consumed.
        if (holder.tvName != null) {
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only types 1 and 3 log a type label before the callback runs.
                    if (msg.type == 1) {
                        EventLogger.logEventWithParam("live_room_click_name_in_message_flow", "type", "送礼消息");
                    } else if (msg.type == 3) {
                        EventLogger.logEventWithParam("live_room_click_name_in_message_flow", "type", "聊天消息");
                    }
                    callback.onChatHeadClick(msg);
                }
            });
            holder.tvName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    liveView.chatPanel.mentionUser(msg.name);
                    return true;
                }
            });
        }

        if (holder.tvAction != null) {
            // A followed type 8 message shows the check mark with a disabled, empty button.
            // Otherwise the button gets a MsgFollowClickListener; FollowRunnable, built from such
            // a listener, sets isFollowed and refreshes, so the next bind takes the followed
            // branch.
            if (msg.type == 8) {
                if (msg.isFollowed) {
                    holder.tvAction.setEnabled(false);
                    holder.tvAction.setText("");
                    holder.ivFollowed.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAction.setEnabled(true);
                    holder.tvAction.setText("关注");
                    holder.ivFollowed.setVisibility(View.GONE);
                    holder.tvAction.setOnClickListener(new MsgFollowClickListener(this, msg));
                }
            }
            // Type 9 re-enables the button and hides the check mark before wiring the button to
            // sharing.
            if (msg.type == 9) {
                holder.tvAction.setEnabled(true);
                if (holder.ivFollowed != null) {
                    holder.ivFollowed.setVisibility(View.GONE);
                }
                holder.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveView.openShare("live_room_click_chat_share");
                    }
                });
            }
        }

        // actionType 32 opens the gift wall dialog and 33 opens a web dialog. Both cast activity
        // to LiveRoomActivity, so these taps need the adapter to be hosted by one.
        if (holder.tvWealth != null) {
            holder.tvWealth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msg.actionType == 32) {
                        LiveGiftWallDialog wallDialog = new LiveGiftWallDialog(activity, true, R.layout.live_dialog_gift_wall, ((LiveRoomActivity) activity).modeView);
                        wallDialog.setTag("GiftWall");
                        wallDialog.show();
                    } else if (msg.actionType == 33) {
                        LiveWebDialogHelper.getInstance().showWebDialog(((LiveRoomActivity) activity), msg.webUrl, "");
                    }
                }
            });
        }

        // needShake is a one-shot flag set by highlightMessage, and clearing it first stops later
        // rebinds from shaking again. Rows without vMsgHead, such as party rows, only have the
        // flag cleared.
        if (msg.needShake && liveView.effectManager != null) {
            msg.needShake = false;
            if (holder.vMsgHead != null) {
                liveView.effectManager.shakeView(holder.vMsgHead);
            }
        }
        return convertView;
    }

    /**
     * Removes the first item whose sequence equals msgObj.messageId, then refreshes; ids of 0 or
     * below are ignored. Example: messageId 42 removes the earliest item with sequence 42 and
     * stops there. Any exception, including one from a null items list, is caught and ends the
     * call.
     */
    public void removeMessage(LiveMessage msgObj) {
        if (msgObj.messageId <= 0) {
            return;
        }
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).sequence == msgObj.messageId) {
                    items.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decides, under the adapter's lock, which drawable a finished load should show. If the id
     * already has frames, input is dropped and a fresh copy of the cached frames is returned at
     * 100 ms each. Otherwise a non-null input is stored and returned as is. If input is null, a
     * null entry is recorded once and null is returned, so loadMedalImage later falls back to the
     * static url.
     */
    private synchronized AnimationDrawable cacheMedalDrawable(AnimationDrawable input, LiveMsgMedalBean medalBean) {
        AnimationDrawable d = medalCache.get(medalBean.id);
        if (d != null) {
            input = new AnimationDrawable();
            for (int m = 0; m < d.getNumberOfFrames(); m++) {
                input.addFrame(d.getFrame(m), 100);
            }
        } else if (input != null) {
            LogUtil.info(className, "loadMedal load record yes " + medalBean.id);
            medalCache.put(medalBean.id, input);
        } else if (!medalCache.containsKey(medalBean.id)) {
            LogUtil.info(className, "loadMedal load record no " + medalBean.id);
            medalCache.put(medalBean.id, null);
        }
        return input;
    }

    /**
     * Builds one medal's animation from bean.urlList inside a task given to ThreadPoolUtil, then
     * hands the result to the UI thread through liveView.post.
     */
    private class MedalLoadTask implements Runnable {
        private final LiveMsgMedalBean bean;
        private final int medalId;
        private final SimpleDraweeView view;

        public MedalLoadTask(LiveMsgMedalBean bean, int medalId, SimpleDraweeView view) {
            this.bean = bean;
            this.medalId = medalId;
            this.view = view;
        }

        @Override
        public void run() {
            try {
                AnimationDrawable evaluate = new AnimationDrawable();
                // Every url must yield a bitmap; a single failure discards all frames, and the
                // medal falls back to its static url.
                for (final String u : this.bean.urlList) {
                    // another load already cached this medal
                    if (medalCache.get(this.medalId) != null) {
                        break;
                    }
                    if (ImageUtil.getBitmap(u) == null) {
                        evaluate = null;
                        break;
                    }
                    evaluate.addFrame(new BitmapDrawable(ImageUtil.getBitmap(u)), 100);
                    // Once liveView.checkActive() is false, the task returns without caching
                    // anything or posting.
                    if (!liveView.checkActive()) {
                        return;
                    }
                }

                // If another task cached the medal first, the partial frames are discarded and a
                // copy of the cached ones comes back.
                final AnimationDrawable input = cacheMedalDrawable(evaluate, bean);
                if (input != null) {
                    liveView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Object id = view.getTag();
                                // The view may have been recycled to another medal during the
                                // load, so only a view still tagged with this id is changed.
                                if (id != null && (Integer) id == medalId) {
                                    view.setImageDrawable(input);
                                    input.setOneShot(false);
                                    input.start();
                                }
                                // Rows that asked for this medal while it was loading are rebound
                                // once, and now find it in medalCache.
                                if (pendingMedals.contains(medalId)) {
                                    pendingMedals.remove(medalId);
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Removed outside the try, so a failed UI update still clears the
                            // loading mark.
                            loadingMedals.remove(medalId);
                        }
                    });
                } else if (!TextUtils.isEmpty(bean.url)) {
                    liveView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Object id = view.getTag();
                                if ((id != null) && ((Integer) id == medalId)) {
                                    ImageUtil.loadFitCenter(view, bean.url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadingMedals.remove(medalId);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingMedals.remove(medalId);
            }
        }
    }

    /**
     * Shows a medal in view by one of four paths. With no frame urls, only the static url is shown
     * and nothing is cached. A cached animation is copied into a new drawable; a medal that is
     * already loading marks its id pending; otherwise a MedalLoadTask starts. Example: two rows
     * showing medal 7 in one pass start only one task; the second row's id goes into pendingMedals
     * and is rebound when that task finishes.
     */
    private void loadMedalImage(SimpleDraweeView view, LiveMsgMedalBean medalBean) {
        if (medalBean == null) {
            return;
        }
        int medalId = medalBean.id;
        List<String> urls = medalBean.urlList;
        if (urls == null || urls.size() <= 0) {
            if (!TextUtils.isEmpty(medalBean.url)) {
                ImageUtil.loadFitCenter(view, medalBean.url);
            }
            return;
        }
        // The three collections are created on first use and wrapped as synchronized, because
        // MedalLoadTask also reads and writes them from its own task.
        if (medalCache == null) {
            medalCache = Collections.synchronizedMap(new HashMap<>());
        }
        if (loadingMedals == null) {
            loadingMedals = Collections.synchronizedSet(new HashSet<>());
        }
        if (pendingMedals == null) {
            pendingMedals = Collections.synchronizedSet(new HashSet<>());
        }

        if (medalCache.containsKey(medalBean.id)) {
            AnimationDrawable input = medalCache.get(medalId);
            if (input != null) {
                // Each view gets its own AnimationDrawable built from the cached frames, each
                // frame shown for 100 ms.
                AnimationDrawable d = new AnimationDrawable();
                for (int m = 0; m < input.getNumberOfFrames(); m++) {
                    d.addFrame(input.getFrame(m), 100);
                }
                view.setImageDrawable(d);
                d.setOneShot(false);
                d.start();
            } else if (!TextUtils.isEmpty(medalBean.url)) {
                ImageUtil.loadFitCenter(view, medalBean.url);
            }
        } else if (loadingMedals.contains(medalId)) {
            pendingMedals.add(medalId);
        } else {
            loadingMedals.add(medalId);
            ThreadPoolUtil.execute(new MedalLoadTask(medalBean, medalId, view));
        }
    }

    /**
     * Flags the newest of the last ten messages sent by uid for a one-time head shake, but only
     * when uid is the current user. A uid equal to the room id is treated as 0, and nothing is
     * flagged. notifyDataSetChanged runs in every case, and getView performs the shake on the next
     * bind.
     */
    public void highlightMessage(long uid) {
        if (uid == liveView.roomId) {
            uid = 0;
        }
        if (uid > 0) {
            // only the last 10 messages are checked
            for (int i = items.size() - 1; i > -1; i--) {
                // Example: with 25 items, this holds for i from 24 down to 15.
                if (i > items.size() - 1 - 10) {
                    LiveMessage item = items.get(i);
                    if (item.uid == uid && uid == UserSession.getUid()) {
                        item.needShake = true;
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views looked up once per inflated row. Which fields are non-null depends on party
     * mode and view type, so binding code checks the fields not present in every layout for null.
     */
    public static class ViewHolder {
        public View vMsgHead;
        public View vWealth;

        public SimpleDraweeView ivHead;
        public SVGAFrescoView ivHeadFrame;
        public TextView tvName;
        public TextView tvRole;
        public View vLevel;

        public SimpleDraweeView ivMeidalWealth;
        public View vWealthLevel;
        public TextView tvHonor;
        public SimpleDraweeView[] ivMedals;
        public SimpleDraweeView ivForge;
        public SimpleDraweeView ivSuid;
        public SimpleDraweeView ivRankMedal;

        public View vUserTags;

        public TextView tvContent;
        public SimpleDraweeView ivEmoji;
        public TextView tvContentMore;
        public ImageView ivEarLeft;
        public ImageView ivEarRight;
        public TextView tvWealth;
        public SimpleDraweeView ivGiftName;
        public SimpleDraweeView ivTop;
        public SimpleDraweeView ivTopMore;
        public SimpleDraweeView ivOtherHead;

        public View vMsg;

        public TextView tvPrompt;
        public TextView tvAction;
        public TextView tvRankMedal;
        public ImageView ivFollowed;
        public View vFollows;
        public ImageView ivGame;

        public View vMessage;

        public View vAirTicket;
        public View vAirTicketClick;
        public SimpleDraweeView larUserHead;
        public SimpleDraweeView larAnchorHead;
        public TextView larUserName;
        public TextView larAnchorName;

        public View rankMedal;
    }
}
