/*
 * clear empties the container, and onDanmakuItem takes one CanvasItem at a time.
 */
package unnamed;

/**
 * 弹幕容器：DanmakuDispatcher 注册时先清空它，之后把做好的弹幕项交给它显示。
 */
public interface DanmakuListener {
    void clear();

    void onDanmakuItem(CanvasItem item);
}
