package ui.refresh;

import android.view.View;

public interface LoadMoreView {
    /**
     * 返回加载更多的视图
     *
     * @return 视图对象
     */
    View getView();

    /**
     * 获取加载的高度
     *
     * @return 高度
     */
    int getLoadingSize();

    /**
     * 自动加载的高度
     *
     * @return 高度
     */
    int autoLoadOnEndSize();

    /**
     * 获取最大高度
     *
     * @return 高度
     */
    int getMaxSize();

    /**
     * 获取最小的加载更多高度
     *
     * @return 高度
     */
    int getMinLoadMoreSize();

    /**
     * Takes the scroll offset as a float, like RefreshView.onScroll.
     */
    void onScroll(float offset);

    /**
     * 展示等待情况
     */
    void showLoading();

    /**
     * 显示不幸没更多的情况
     */
    void showNoMore();
}
