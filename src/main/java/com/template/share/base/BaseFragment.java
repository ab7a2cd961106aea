/*
 * Base fragment that inflates its layout once and keeps the root view, running the init hooks on
 * the first inflation only. It subscribes to the Sly bus in onCreate and unsubscribes in
 * onDestroy. Hidden changes, pause and resume, and user-visible-hint changes are turned into
 * onUserVisible and onUserInvisible calls. mIsVisibleToUser holds the last state sent, so each
 * callback fires only on a change.
 */
package com.template.share.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ai.fly.base.widget.CommonLoadingView;

import app.core.share.callback.IFragmentView;

import java.util.Collection;
import java.util.HashSet;

import tv.athena.core.sly.Sly;

public abstract class BaseFragment extends Fragment implements IFragmentView {


    public boolean mIsVisibleToUser;

    /**
     * Cached hint, ORed with the framework hint in getUserVisibleHint and cleared in onPause while
     * the fragment is not visible.
     */
    public boolean mUserVisibleHint = false;

    public View mRootView;

    private CommonLoadingView mLoadingView;


    /**
     * 获取界面对用的布局资源id
     *
     * @return 界面Id
     */
    public abstract int getRootLayoutId();

    /**
     * 用于替代onViewCreate
     */
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * 用于替代onViewCreate
     */
    public void initView() {

    }


    /**
     * 初始化事件
     */
    public void initListener() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 是否正活跃着，表示是否准备好回调数据了
     *
     * @return Ture 是可以响应回调，仍可以执行一些基于异步的callback。False,注销处理相关回调。
     */
    public boolean isActive() {
        return isAdded();
    }


    /**
     * 当前是否对用户可见
     *
     * @return True onUserVisible被调用了。
     */
    public boolean getOnUserVisible() {
        return mIsVisibleToUser;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sly.Companion.subscribe(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hooks run in the order initView(Bundle), initView(), initListener, initData, on the
        // first call only; later calls return the kept root with its current state.
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayoutId(), container, false);
            initView(savedInstanceState);
            initView();
            initListener();
            initData();
        } else {
            // A view can have only one parent, so the kept root is detached from its previous
            // container before it is returned to be added again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }


    /**
     * Works only after onCreateView has set mRootView; the cast is unchecked, so a wrong T fails
     * with ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }


    /**
     * 是否处理返回回调
     *
     * @return true 处理返回回调, false 不处理回调
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume nothing is sent here; onResume checks isHidden itself.
        if (isResumed()) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisibleHint = isVisibleToUser;
        if (isResumed()) {
            // Only transitions are dispatched: setting the hint to true twice calls onUserVisible
            // once.
            if (!mIsVisibleToUser && isVisibleToUser) {
                dispatchSupportVisible(true);
            } else if (mIsVisibleToUser && !isVisibleToUser) {
                dispatchSupportVisible(false);
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        boolean user = super.getUserVisibleHint();
        // True if either the framework hint or the cached field is set.
        return user || mUserVisibleHint;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires only if not already visible, not hidden, and the framework or cached hint is true.
        if (!mIsVisibleToUser && !isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fragment that never became visible loses its cached hint, so only the framework hint
        // can make it visible on the next resume.
        if (!mIsVisibleToUser) {
            // 设置为非可显示状态
            mUserVisibleHint = false;
        }
        if (mIsVisibleToUser && !isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(false);
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        mIsVisibleToUser = visible;
        if (visible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * Callback when your Fragment is visible to user.
     */
    public void onUserVisible() {
    }

    /**
     * Callback when your Fragment is invisible to user.
     */
    public void onUserInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (Long httpTask : mHttpTasks) {
        }

        Sly.Companion.unSubscribe(this);
    }


    /**
     * A HashSet, so adding the same task ID twice stores it once.
     */
    public Collection<Long> mHttpTasks = new HashSet<>();

    public void addHttpTask(long taskId) {
        mHttpTasks.add(taskId);
    }

    public void showLoadingView(String hintStr) {
        // The hint text is not passed on; the shared loading view is shown as is.
        showLoadingView();
    }

    public void showLoadingView() {
        // Created and attached to the host activity on the first show, which needs getActivity to
        // be non-null; later calls reuse it.
        if (mLoadingView == null) {
            mLoadingView = new CommonLoadingView(getActivity());
            mLoadingView.attachToParent(getActivity());
        }
        mLoadingView.show();
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }
}
