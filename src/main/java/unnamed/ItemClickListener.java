package unnamed;

/**
 * 列表或菜单项点击回调：position 为项的位置，action 为点击的动作或控件。
 */
public interface ItemClickListener {
    void onItemClick(int position, int action);
}
