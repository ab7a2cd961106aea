/*
 * Inflates the fragment's layout once and hands the same root view back on later onCreateView
 * calls, running the init hooks only on that first inflation. It turns resume, pause, hide/show
 * and ViewPager visibility-hint callbacks into single onUserVisible/onUserInvisible calls.
 * mIsVisibleToUser holds the last state sent out, so a hook fires only when that state flips. The
 * fragment subscribes to Sly in onCreate and unsubscribes in onDestroy. A loading view is created
 * on first use and then reused.
 */
package com.template.edit.videoeditor.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ai.fly.base.widget.CommonLoadingView;

import app.core.biz.edit.mvp.contract.BaseFragmentContract;

import java.util.Collection;
import java.util.HashSet;

import tv.athena.core.sly.Sly;

public abstract class BaseFragment extends Fragment implements BaseFragmentContract {

    private CommonLoadingView mLoadingView;
    /**
     * 异步任务插入位置
     */
    public Collection<Long> mHttpTasks = new HashSet<>();


    /**
     * 是否对用户可视 代表当前onUserVisible()和onUserInvisible()作用范围的打点
     */
    public boolean mIsVisibleToUser;
    /**
     * Last value passed to setUserVisibleHint; getUserVisibleHint ORs it with the framework flag,
     * and onPause clears it while the fragment is not marked visible.
     */
    public boolean mUserVisibleHint = false;

    /**
     * Kept across view recreation, so later onCreateView calls return this same view instead of
     * inflating again.
     */
    public View mRootView;

    public void addHttpTask(long taskId) {
        mHttpTasks.add(taskId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Unchecked cast: T is inferred from the assignment target, so a wrong type fails with
        // ClassCastException at the caller; it needs mRootView, so it is only usable after
        // onCreateView.
        return (T) mRootView.findViewById(viewId);
    }

    /**
     * fragment是否可见
     */
    public boolean getOnUserVisible() {
        return mIsVisibleToUser;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint() || mUserVisibleHint;
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    /**
     * fragment是否激活
     */
    public boolean isActive() {
        return isAdded();
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sly.Companion.subscribe(this);
    }

    /**
     * 初始化界面
     *
     * @param inflater           布局加载器
     * @param container          父布局
     * @param savedInstanceState 重新重建的数据
     * @return 创建一个View 赋值给mRootView
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation inflates without attaching, then calls initView(Bundle), initView(),
        // initListener() and initData() in that order, so listeners and data can rely on views
        // already found.
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayoutId(), container, false);
            initView(savedInstanceState);
            initView();
            initListener();
            initData();
        } else {
            // A reused root view may still belong to the previous container; Android throws
            // IllegalStateException when adding a view that already has a parent, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        for (Long l : mHttpTasks) {

        }

        Sly.Companion.unSubscribe(this);

    }

    /**
     * fragment隐藏和显示
     * * Fragment的回掉
     * * hidden True不在前台；False 在前台显示
     * * fragment已加载并被隐藏or显示
     * * 被show不代表可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only dispatched while resumed; a fragment that is shown while paused is instead handled
        // by the check in onResume.
        if (isResumed()) {
            dispatchSupportVisible(!hidden);
        }
    }

    /**
     * Pause时，若当前可见且未隐藏，则回调onUserInvisible()
     */
    @Override
    public void onPause() {
        super.onPause();
        // A fragment that never became visible drops its stored hint here, so getUserVisibleHint
        // then depends only on the framework flag.
        if (!mIsVisibleToUser) {
            mUserVisibleHint = false;
        }
        // Sends the invisible event only when the visible event was sent earlier and the fragment
        // is still shown with a true hint, which keeps visible/invisible calls paired.
        if (mIsVisibleToUser && !isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(false);
        }
    }

    /**
     * Resume时，需要判断是不是真的应该调用onUserVisible()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Needs all three conditions, e.g. a hidden fragment in a resumed activity stays invisible
        // until onHiddenChanged(false).
        if (!mIsVisibleToUser && !isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(true);
        }
    }

    /**
     * 当ViewPager中视图显隐变化时
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mUserVisibleHint = isVisibleToUser;
        if (isResumed()) {
            // Only real changes are dispatched; repeating the same hint value while resumed
            // triggers no callback.
            if (!mIsVisibleToUser && isVisibleToUser) {
                dispatchSupportVisible(true);
            } else if (mIsVisibleToUser && !isVisibleToUser) {
                dispatchSupportVisible(false);
            }
        }
    }

    public void showLoadingView() {
        if (mLoadingView == null) {
            // Built and attached to the activity only on the first call; later calls only show the
            // existing instance.
            mLoadingView = new CommonLoadingView(getActivity());
            mLoadingView.attachToParent(getActivity());
        }
        mLoadingView.show();
    }

    public void showLoadingView(String holdTips) {
        showLoadingView();
    }

    private void dispatchSupportVisible(boolean isVisible) {
        // The flag is updated before the hook runs, so subclass code inside
        // onUserVisible/onUserInvisible already sees the new state.
        mIsVisibleToUser = isVisible;
        if (isVisible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * 是可见状态
     */
    public void onUserVisible() {
    }

    /**
     * 不可见状态
     */
    public void onUserInvisible() {
    }

    /**
     * 得到根视图布局
     *
     * @return layoutId
     */
    public abstract int getRootLayoutId();

    public void initData() {
    }

    public void initListener() {
    }

    public void initView() {
    }

    public void initView(Bundle savedInstanceState) {
    }
}
