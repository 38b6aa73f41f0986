package app.callback2;

/**
 * 购物车变化监听接口
 */
public interface CartChangeListener {

    /**
     * 购物车数量变化
     * 
     * @param position 位置
     * @param quantity 数量
     */
    void onQuantityChanged(int position, int quantity);

    /**
     * 购物车物品被删除
     * 
     * @param position 位置
     */
    void onItemRemoved(int position);

    /**
     * 购物车被清空
     */
    void onCleared();

    /**
     * 购物车物品移动
     * 
     * @param fromPos 源位置
     * @param toPos 目标位置
     */
    void onItemMoved(int fromPos, int toPos);
}
