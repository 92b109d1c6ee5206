package unnamed;

/**
 * 弹幕项的回调标记，CanvasItem 只持有它，不调用其方法。
 */
public interface CanvasItemListener {
}
