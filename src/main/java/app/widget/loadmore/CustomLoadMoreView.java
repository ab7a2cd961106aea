package app.widget.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dralavo.davinci.R;

/**
 * The lists' load-more footer: a spinner while loading, a retry text when it failed and an end
 * text when there is no more (the editor lists' footer layout).
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.de_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loadMoreLoading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.loadMoreFail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.loadMoreEnd;
    }
}
