package ui.refresh;

import android.view.View;

/** 居中加载View */
public interface LoadingView {
    /** 显示 View */
    void show();

    /** 隐藏 View */
    void hide();

    /**
     * Returns the centred loading View itself.
     */
    View getView();
}
