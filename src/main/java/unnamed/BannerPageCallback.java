/*
 * Callbacks a banner uses to report item clicks and page changes by position.
 */
package unnamed;

/**
 * 轮播图的点击和翻页回调
 */
public interface BannerPageCallback {

    void onItemClick(int position);

    void onPageSelected(int position);
}
