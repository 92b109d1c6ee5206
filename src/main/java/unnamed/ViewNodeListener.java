package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * 视图节点监听器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ViewNodeListener {
  /**
   * 子节点移动
   *
   * @param treeNode          树节点
   * @param currentChildIndex 当前子索引
   * @param viewNodes         视图节点
   * @param viewNode          视图节点
   */
  void onChildMoved(
      TreeNode treeNode, int currentChildIndex, List<TreeNode> viewNodes, TreeNode viewNode);

  /**
   * 绑定值
   *
   * @param <T>                t
   * @param newValue           新值
   * @param animationValueCallback 动画值回调
   */
  <T> void bindValue(
      T newValue, @Nullable AnimationValueCallback<T> animationValueCallback);
}
