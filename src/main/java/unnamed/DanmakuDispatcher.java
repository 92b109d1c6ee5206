/*
 * Turns live chat messages into styled danmaku canvas items and hands each one to a registered
 * listener. show copies a LiveMessage into a DanmakuInfo, replacing zero colors with white, and
 * passes it to dispatch. dispatch wraps the work in a BackgroundTask whose doTask builds the item
 * with buildItem and delivers it to a listener. Listeners are held through WeakReference, so a
 * listener nothing else references can be collected and its delivery is then skipped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.danmuku.DanmakuInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 弹幕消息分发器
 */
public final class DanmakuDispatcher {
    /**
     * Each entry is a weak reference; once its target is collected, get() returns null and doTask
     * skips delivery.
     */
    public ArrayList<WeakReference<DanmakuListener>> listeners;
    public BaseActivity activity;
    public Context context;

    public DanmakuDispatcher(BaseActivity activity) {
        this.activity = activity;
        // Sizes and drawables are resolved through the application context rather than the
        // activity.
        context = activity.getApplicationContext();
        listeners = new ArrayList<>();
    }

    /**
     * Calls clear() on the listener before registering it. A null listener is still added, as a
     * WeakReference to null, which doTask later skips.
     */
    public void addListener(DanmakuListener listener) {
        if (listener != null) {
            listener.clear();
        }
        if (listeners != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void dispatch(final DanmakuInfo danmakuInfo, final boolean isUser) {
        if (listeners != null) {
            new BackgroundTask() {
                @Override
                public void doTask() {
                    WeakReference item;
                    // Both user and non-user messages read the first registered entry; with an
                    // empty list, get(0) throws IndexOutOfBoundsException.
                    item = listeners.get(0);
                    if (!isUser) {
                        item = listeners.get(0);
                    }
                    // The item is built before the listener check, so its bitmaps are fetched even
                    // when the listener has already been collected.
                    CanvasItem canvasItem = buildItem(danmakuInfo);
                    if (item == null || canvasItem == null) {
                        return;
                    }
                    if (item.get() != null) {
                        ((DanmakuListener) item.get()).onDanmakuItem(canvasItem);
                    }
                }
            };
        }
    }

    /**
     * Fills a new CanvasItem field by field, converting dp and sp values through the application
     * context. Each image field is set only when its URL is non-empty, so an empty avatar leaves
     * iconBitmap unset.
     */
    public final CanvasItem buildItem(final DanmakuInfo dankuInfo) {
        CanvasItem item = new CanvasItem();
        item.setAlpha(1);
        item.setPriority(50);
        item.iconX = DimenUtils.dpToPx(context, 30);
        item.iconHeight = item.iconWidth = DimenUtils.dpToPx(context, 20);
        if (!TextUtils.isEmpty(dankuInfo.avatar)) {
            Bitmap source = BitmapFetcher.fetch(dankuInfo.avatar);
            Bitmap rounded = ImageUtil.roundBitmap(source, 1000);
            item.iconBitmap = rounded;
        }
        if (!TextUtils.isEmpty(dankuInfo.iconUrl)) {
            item.textX = item.textY = DimenUtils.dpToPx(context, 16);
            Bitmap source = BitmapFetcher.fetch(dankuInfo.iconUrl);
            Bitmap rounded = ImageUtil.roundBitmap(source, 1000);
            item.selectedBitmap = rounded;
        }
        // The name plus a full-width colon forms a prefix. For name "Ann" the prefix "Ann：" is 4
        // characters, so the span from 0 to 4 colors the name and colon, and the message text
        // keeps its own color.
        String name = dankuInfo.getName() + "：";
        String text = dankuInfo.getText();
        SpannableString spanText = new SpannableString(name + text);
        spanText.setSpan(new ForegroundColorSpan(dankuInfo.getNameColor()), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.labelSize = DimenUtils.spToPx(context, 14);
        // badgeX carries the message text color as a raw value, not a dp conversion.
        item.badgeX = dankuInfo.textColor;
        item.badgeY = DimenUtils.dpToPx(context, 8);
        item.label = spanText;
        // Without a level background URL, a transparent shape drawable fills the slot.
        if (TextUtils.isEmpty(dankuInfo.levelBackground)) {
            item.background = ContextCompat.getDrawable(context, R.drawable.common_shape_transparent);
        } else {
            item.background = new BitmapDrawable(BitmapFetcher.fetch(dankuInfo.levelBackground));
        }
        item.paddingLeft = DimenUtils.dpToPx(context, 48);
        item.paddingTop = DimenUtils.dpToPx(context, 48);
        item.paddingRight = DimenUtils.dpToPx(context, 10);
        item.paddingBottom = DimenUtils.dpToPx(context, -3);
        if (TextUtils.isEmpty(dankuInfo.textBackground)) {
            item.badgeDrawable = ContextCompat.getDrawable(context, R.drawable.live_shape_danmaku_bg);
        } else {
            Bitmap bmp = ImageUtil.getBitmap(dankuInfo.textBackground);
            if (bmp != null) {
                // A bitmap with a valid nine-patch chunk becomes a stretchable NinePatchDrawable;
                // any other bitmap is drawn as a plain BitmapDrawable. If getBitmap returns null,
                // badgeDrawable stays unset.
                if (NinePatch.isNinePatchChunk(bmp.getNinePatchChunk())) {
                    item.badgeDrawable = new NinePatchDrawable(context.getResources(), bmp, bmp.getNinePatchChunk(), new Rect(), null);
                } else {
                    item.badgeDrawable = new BitmapDrawable(bmp);
                }
            }
        }
        item.marginLeft = DimenUtils.dpToPx(context, 4);
        item.marginTop = DimenUtils.dpToPx(context, 4);
        item.marginRight = DimenUtils.dpToPx(context, 4);
        item.marginBottom = DimenUtils.dpToPx(context, 10);
        item.iconY = DimenUtils.dpToPx(context, 10);
        return item;
    }

    /**
     * im消息转弹幕消息并且投递
     */
    public void show(LiveMessage liveMessage) {
        DanmakuInfo dankuInfo = new DanmakuInfo();
        dankuInfo.avatar = liveMessage.head;
        dankuInfo.name = liveMessage.name;
        // Zero counts as unset and becomes white: nameColor 0 gives a white name, while 0xFFFF0000
        // passes through. Fully transparent black is also 0, so it cannot be requested.
        dankuInfo.nameColor = liveMessage.nameColor == 0 ? (Color.WHITE) : liveMessage.nameColor;
        dankuInfo.iconUrl = liveMessage.iconUrl;
        dankuInfo.text = liveMessage.content;
        dankuInfo.textColor = liveMessage.textColor == 0 ? Color.WHITE : liveMessage.textColor;
        dankuInfo.textBackground = liveMessage.textBackground;
        dankuInfo.levelBackground = liveMessage.levelBackground;
        // Sent as a non-user message; doTask reads the same first listener either way.
        dispatch(dankuInfo, false);
    }
}
