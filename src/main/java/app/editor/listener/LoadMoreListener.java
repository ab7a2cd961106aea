/*
 * Adapts a Kotlin no-argument function to the adapter's load-more callback, so the function runs
 * each time the list asks for more items.
 */
package app.editor.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 滑动到底部加载监听
 */
public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final Function0 action;

    public LoadMoreListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onLoadMoreRequested() {
        // The function's result must be non-null, and a lambda that returns Unit passes this
        // check.
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }
}
