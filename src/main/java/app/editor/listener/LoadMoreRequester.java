/*
 * Bridges the adapter's load-more request to a Kotlin no-argument function, which is invoked once
 * for each request.
 */
package app.editor.listener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 滑动到列表底部加载监听
 */
public final class LoadMoreRequester implements BaseQuickAdapter.RequestLoadMoreListener {
    public final Function0 action;

    public LoadMoreRequester(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onLoadMoreRequested() {
        // The function is invoked and its result checked as non-null, so a Unit-returning lambda
        // is accepted.
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }
}
