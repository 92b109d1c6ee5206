/*
 * Entry points for sharing images, web links, mini programs and text to chat and social platforms,
 * each delegating to TencentShareHelper, ShareDispatcher or WeiboShareHelper. The image argument
 * arrives as an Object. A String is loaded into a Bitmap through AvatarLoader inside an
 * HttpLoadHelper showing a wait message, a Bitmap is used directly, and anything else means no
 * image. When loading is needed, the share itself is sent from the helper's loadEnd callback
 * rather than on the calling path. The Weibo, QQ and QZone routes instead show a toast and stop
 * when UpdateChecker.debugBuild is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class PlatformShareHelper {

	/**
	 * Shares an image already on disk by its path, so no loading happens here.
	 */
	public static void shareToWeChat(Activity activity, ItemMoveListener shareParams, String bitmapPath) {
		TencentShareHelper.shareLocalImage(activity, shareParams, bitmapPath);
	}

	public static void shareBitmapToWeChat(Context context, boolean onlyShareFriend, Bitmap bitmap) {
		TencentShareHelper.shareBitmap(context, onlyShareFriend, bitmap);
	}

	/**
	 * Routes through TencentShareHelper.shareImageToQzone with the same path-based image as
	 * shareToWeChat.
	 */
	public static void shareToWeChatMoments(Activity activity, ItemMoveListener shareInfo, String bitmapPath) {
		TencentShareHelper.shareImageToQzone(activity, shareInfo, bitmapPath);
	}

	/**
	 * A String object is loaded in the background, and a Bitmap goes straight to dispatchImage. A
	 * null or any other type dispatches with a null bitmap, so a share is still attempted without
	 * an image.
	 */
	public static void shareImage(final BaseActivity activity, long limitId, final ItemMoveListener shareInfo,
			Object object, final boolean isLocalPath) {
		if (object != null) {
			if (object instanceof String) {
				new HttpLoadHelper(activity, "请稍候...", false) {
					@Override
					public Object loadData() {
						return AvatarLoader.loadBitmap(activity, (String) object, false);
					}

					@Override
					public void loadOK(View view, Object result) {

					}

					// loadOK is left empty on purpose, because the share is sent from loadEnd
					// instead.
					@Override
					public void loadEnd(View view, Object result) {
						// A null result still leads to a share, just with no bitmap.
						ShareDispatcher.dispatchImage(activity, shareInfo, result != null ? (Bitmap) result : null,
								isLocalPath);
					}
				};
			} else {
				// object is known to be non-null here, so this only tests for Bitmap. For example,
				// an Integer shares with no image.
				ShareDispatcher.dispatchImage(activity, shareInfo, object != null && object instanceof Bitmap ?
						(Bitmap) object : null, isLocalPath);
			}
		} else {
			ShareDispatcher.dispatchImage(activity, shareInfo, null, isLocalPath);
		}
	}

	public static void shareWebLink(final BaseActivity activity, long limitId, final ItemMoveListener shareInfo,
			final String shortUrl, final String title, final String desc, Object object,
			final String linkImagePath, final boolean isNetImageUrl) {
		// When object is null, or is neither a String nor a Bitmap, this method shares the link
		// with no image.
		if (object != null) {
			if (object instanceof String) {
				new HttpLoadHelper(activity, "请稍候...", false) {
					@Override
					public Object loadData() {
						return AvatarLoader.loadBitmap(activity, (String) object, false);
					}

					@Override
					public void loadOK(View view, Object result) {
					}

					@Override
					public void loadEnd(View view, Object result) {
						// Matches the direct call below, except that the bitmap comes from the
						// loaded String.
						ShareDispatcher.dispatchWebLink(activity, shareInfo, shortUrl,
								title, desc, result != null ? (Bitmap) result : null, linkImagePath, isNetImageUrl);
					}
				};
			} else {
				ShareDispatcher.dispatchWebLink(activity, shareInfo, shortUrl, title,
						desc, object != null && object instanceof Bitmap ? (Bitmap) object : null, linkImagePath,
						isNetImageUrl);
			}
		} else {
			ShareDispatcher.dispatchWebLink(activity, shareInfo, shortUrl, title,
					desc, null, linkImagePath, isNetImageUrl);
		}
	}

	/**
	 * Work is moved to the background only when the URL must be shortened or the image is a
	 * String. Otherwise the share happens at once with the caller's URL and any Bitmap.
	 */
	public static void shareToWeibo(final BaseActivity activity, long limitId, final ItemMoveListener shareInfo, String shortUrl,
			final boolean shouldShortenUrl, final String shareText, Object object,
			final String weiboImagePath, final String link) {
		if (UpdateChecker.debugBuild) {
			ToastUtil.show("暂不支持分享到新浪微博");
			return;
		}
		// For example, shouldShortenUrl false with a Bitmap object skips the helper and shares
		// immediately, while shouldShortenUrl true with a Bitmap still goes through the helper.
		if (shouldShortenUrl || (object != null && object instanceof String)) {
			new HttpLoadHelper(activity, "请稍候...", false) {
				// Starts as the caller's URL, so loadEnd still has a URL to share when shortening
				// is off.
				public String resolvedUrl = shortUrl;

				@Override
				public Object loadData() {
					if (shouldShortenUrl) {
						// Shortening runs before the image load, so resolvedUrl is already updated
						// when loadData returns.
						resolvedUrl = ApiRequests.shortenSinaUrl(shortUrl);
					}

					if (object != null) {
						if (object instanceof String) {
							return AvatarLoader.loadBitmap(activity, (String) object, false);
						} else if (object instanceof Bitmap) {
							// A Bitmap can reach this point when only URL shortening made the path
							// asynchronous.
							return object;
						}
					}

					return null;
				}

				@Override
				public void loadOK(View view, Object result) {
				}

				@Override
				public void loadEnd(View view, Object result) {
					WeiboShareHelper.shareWeiboLink(activity, shareInfo, resolvedUrl,
							shareText, result != null ? (Bitmap) result : null, weiboImagePath, link);
				}
			};
		} else {
			WeiboShareHelper.shareWeiboLink(activity, shareInfo, shortUrl, shareText,
					object != null && object instanceof Bitmap ? (Bitmap) object : null, weiboImagePath, link);
		}
	}

	/**
	 * The image travels as a URL string rather than a Bitmap, so this method loads nothing itself.
	 */
	public static void shareToQQ(Activity activity, long limitId, ItemMoveListener shareInfo,
			String title, String summary, String targetUrl, String imageUrl, String appName) {
		if (UpdateChecker.debugBuild) {
			ToastUtil.show("暂不支持分享到QQ");
			return;
		}
		TencentShareHelper.shareWebLink(activity, shareInfo, title, summary, targetUrl, imageUrl, appName);
	}

	public static void shareToQZone(Activity activity, long limitId, ItemMoveListener shareInfo,
			String title, String summary, String targetUrl, String imageUrl, String appName) {
		if (UpdateChecker.debugBuild) {
			ToastUtil.show("暂不支持分享到QQ空间");
			return;
		}
		TencentShareHelper.shareWebLinkToQzone(activity, shareInfo, title, summary, targetUrl, imageUrl, appName);
	}

	/**
	 * Follows the same String, Bitmap or other handling as shareImage. isWxMiniProgram is only
	 * passed on to dispatchMiniProgram.
	 */
	public static void shareMiniProgram(final BaseActivity activity, long limitId, final ItemMoveListener shareInfo,
			final String title, final String desc, final String shortUrl, Object object,
			final boolean isWxMiniProgram) {
		if (object != null) {
			if (object instanceof String) {
				new HttpLoadHelper(activity, "请稍候...", false) {
					@Override
					public Object loadData() {
						return AvatarLoader.loadBitmap(activity, (String) object, false);
					}

					@Override
					public void loadOK(View view, Object result) {

					}

					@Override
					public void loadEnd(View view, Object result) {
						ShareDispatcher.dispatchMiniProgram(activity, shareInfo, title, desc, shortUrl,
								result != null ? (Bitmap) result : null, isWxMiniProgram);
					}
				};
			} else {
				ShareDispatcher.dispatchMiniProgram(activity, shareInfo, title, desc, shortUrl,
						object != null && object instanceof Bitmap ? (Bitmap) object : null, isWxMiniProgram);
			}
		} else {
			ShareDispatcher.dispatchMiniProgram(activity, shareInfo, title, desc, shortUrl,
					null, isWxMiniProgram);
		}
	}

	/**
	 * Text variant of shareToWeibo, with the same shortening and image rules but no image path or
	 * link.
	 */
	public static void shareWeiboText(final BaseActivity activity, long limitId, final ItemMoveListener shareInfo, String shortUrl,
			final boolean shouldShortenUrl, final String shareText, Object object) {
		if (UpdateChecker.debugBuild) {
			ToastUtil.show("暂不支持分享到新浪微博");
			return;
		}
		if (shouldShortenUrl || (object != null && object instanceof String)) {
			new HttpLoadHelper(activity, "请稍候...", false) {
				public String resolvedUrl = shortUrl;

				@Override
				public Object loadData() {
					if (shouldShortenUrl) {
						resolvedUrl = ApiRequests.shortenSinaUrl(shortUrl);
					}

					// A null object falls through both instanceof tests and returns null, so no
					// separate null check is needed.
					if (object instanceof String) {
						return AvatarLoader.loadBitmap(activity, (String) object, false);
					} else if (object instanceof Bitmap) {
						return object;
					}
					return null;
				}

				@Override
				public void loadOK(View view, Object result) {

				}

				@Override
				public void loadEnd(View view, Object result) {
					WeiboShareHelper.shareWeiboText(activity, shareInfo, resolvedUrl, shareText,
							result != null ? (Bitmap) result : null);
				}
			};
		} else {
			WeiboShareHelper.shareWeiboText(activity, shareInfo, shortUrl, shareText,
					object != null && object instanceof Bitmap ? (Bitmap) object : null);
		}
	}

}
