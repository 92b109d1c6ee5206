/*
 * Called when a page of the program playlist has finished loading, with the isRefresh flag passed
 * through.
 */
package unnamed;

/**
 * 节目播放列表翻页加载完成的回调
 */
public interface PlaylistPageListener {
    void onPageLoaded(boolean isRefresh);
}
