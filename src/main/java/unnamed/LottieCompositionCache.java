/*
 * Process-wide LRU cache of up to 20 Lottie compositions keyed by string, reached through INSTANCE
 * or getInstance. A null key reads as a miss and a put with a null key is ignored; other keys go
 * straight to the LruCache, which evicts the least recently used entry when a 21st is added.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

/**
 * Stores recently used {@link LottieComposition}s keyed by a string so that they can be re-used.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieCompositionCache {

  public static final LottieCompositionCache INSTANCE = new LottieCompositionCache();

  public static LottieCompositionCache getInstance() {
    return INSTANCE;
  }

  public final LruCache<String, LottieComposition> cache;

  @VisibleForTesting
  public LottieCompositionCache() {
    // Cache at most 20 compositions.
    cache = new LruCache<>(20);
  }

  @Nullable
  public LottieComposition get(@Nullable String cacheKey) {
    if (cacheKey == null) {
      return null;
    }
    return cache.get(cacheKey);
  }

  public void put(@Nullable String cacheKey, LottieComposition composition) {
    if (cacheKey == null) {
      return;
    }
    cache.put(cacheKey, composition);
  }
}
