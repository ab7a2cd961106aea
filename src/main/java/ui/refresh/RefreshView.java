package ui.refresh;

import android.view.View;

/**
 * Pull-down counterpart of LoadMoreView: both expose getView and onScroll, with sizes as int
 * heights.
 */
public interface RefreshView {

    /**
     * 返回下拉刷新的视图
     *
     * @return 视图对象
     */
    View getView();

    /**
     * 获取最小的刷新高度
     *
     * @return 高度
     */
    int getMinRefreshSize();

    /**
     * 在刷新时候的高度
     *
     * @return 高度
     */
    int getRefreshingSize();

    /**
     * 滑动位置
     *
     * @param offset 滑动距离
     */
    void onScroll(float offset);

    /**
     * 开打刷新
     */
    void startRefresh();

    /**
     * 停止刷新
     */
    void stopRefresh();

}
