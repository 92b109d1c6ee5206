/*
 * Wires together a texture renderer, an item queue, a canvas drawer and an event dispatcher, then
 * forwards size changes, draw calls, listeners and events to them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * @brief 绘制管理器。
 */
public class RenderManager {

    public ItemRenderer textureManager;         //纹理管理器
    public ChunkQueue itemManager;             //弹幕数据管理器
    public CanvasDrawer drawer;                //画布管理器 负责渲染
    public MessageDispatcher eventDispatcher;  //事件分发者

    public boolean started;

    /**
     * The drawer shares the texture renderer and the dispatcher shares both the queue and the
     * renderer, so all four work on the instances created here.
     */
    public RenderManager(Context context, AnimatedView animatedView) {
        //纹理管理器
        textureManager = new ItemRenderer(context);
        //弹幕数据管理器
        itemManager = new ChunkQueue(context);
        //绘制管理器 负责渲染
        drawer = new CanvasDrawer(textureManager, animatedView);
        //事件分发者
        eventDispatcher = new MessageDispatcher(itemManager, textureManager);
    }

    //用于接收控制渲染管理器的动作
    public void dispatchEvent(int type, DanmakuItem item) {
        eventDispatcher.dispatch(type, item);
    }

    //画布尺寸变化
    public void onSizeChanged(int width, int height) {
        //拆分尺寸
        itemManager.split(width, height);
        //初始化纹理管理器
        textureManager.initTiles(width, height);
    }

    public void draw(Canvas canvas) {
        //进行绘制
        drawer.draw(canvas);
    }


    //设置监听
    public void setItemData(TextLayouter textLayouter) {
        itemManager.setListener(textLayouter);
    }


    public void setConfig(IntValueListener config) {
        textureManager.setListener(config);
    }


    //开始绘制
    public void start() {
        // start takes effect at most once per instance: after the first call the started flag
        // makes later calls return immediately.
        if (started) {
            return;
        }
        started = true;
        //绘制管理器启动
        drawer.start();

        //事件分发者启动
        eventDispatcher.start();
    }

}
