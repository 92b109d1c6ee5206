/*
 * Loads typefaces from the app's assets for a drawable whose callback is a View, and caches them
 * at two levels. getTypeface first looks up the (family, style) pair. On a miss it gets the
 * family's base typeface from fonts/<family><extension>, cached by family name, then derives the
 * bold or italic variant from the style text and stores it under the pair. All lookups share the
 * one mutable fontKey.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class FontProvider {
  public final Map<PairKey<String>, Typeface> typefaceByKey = new HashMap<>();
  public final Map<String, Typeface> typefaceByName = new HashMap<>();
  public final PairKey<String> fontKey = new PairKey<>();
  public final AssetManager assets;
  /**
   * Appended to the family name when the asset path is built, so changing it only affects families
   * not yet cached.
   */
  public String fontExtension = ".ttf";

  public FontProvider(Drawable.Callback callback, @Nullable FontDelegate textDelegate) {
    // Without a View there is no context to reach the assets, so assets stays null.
    if (!(callback instanceof View)) {
      Logger3.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }

    assets = ((View) callback).getContext().getAssets();
  }

  @SuppressWarnings("UnusedParameters")
  public void setTextDelegate(@Nullable FontDelegate textDelegate) {

  }

  public Typeface getTypeface(String fontFamily, String style) {
    fontKey.set(fontFamily, style);
    Typeface typeface = typefaceByKey.get(fontKey);
    if (typeface != null) {
      return typeface;
    }

    Typeface defaultTypeface = loadTypeface(fontFamily);
    typeface = applyStyle(defaultTypeface, style);

    typefaceByKey.put(fontKey, typeface);

    return typeface;
  }

  public final Typeface loadTypeface(String fontFamily) {
    Typeface typeface = typefaceByName.get(fontFamily);
    if (typeface != null) {
      return typeface;
    }

    // For family "Roboto" and the default extension this loads "fonts/Roboto.ttf".
    typeface = Typeface.createFromAsset(assets, "fonts/" + fontFamily + fontExtension);
    typefaceByName.put(fontFamily, typeface);
    return typeface;
  }

  public final Typeface applyStyle(Typeface typeface, String style) {
    // Matching is case-sensitive on substrings: "BoldItalic" gives BOLD_ITALIC, "Bold" gives BOLD,
    // and "Regular" gives NORMAL.
    boolean styleContainsBold = style.contains("Bold");
    boolean styleContainsItalic = style.contains("Italic");

    int style1;
    if (styleContainsBold && styleContainsItalic) {
      style1 = Typeface.BOLD_ITALIC;
    } else if (styleContainsBold) {
      style1 = Typeface.BOLD;
    } else if (styleContainsItalic) {
      style1 = Typeface.ITALIC;
    } else {
      style1 = Typeface.NORMAL;
    }

    // Returns the loaded typeface itself when it already has the wanted style, so no new Typeface
    // is created.
    if (typeface.getStyle() == style1) {
      return typeface;
    }

    return Typeface.create(typeface, style1);
  }
}
