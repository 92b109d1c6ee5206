/*
 * Three no-argument void operations; implementations choose threading and allowed call order.
 */
package unnamed;

/**
 * 可启动、停止并清空待处理任务的后台工作者
 */
public interface Worker {

    void clear();

    void start();

    void stop();
}
