/*
 * Base fragment for pages hosted in a BaseActivity. It registers with PageManager in onCreateView
 * and unregisters in onDestroyView, and it moves between the stack and the hidden list as it is
 * hidden and shown. When it becomes visible it writes its own title, second title, and button
 * state into the host activity's shared header. The header and footer getters cast the host to
 * BaseActivity.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

/**
 * Hybrid-Fragment基类， Activity为BaseActivity的时候，才用此Fragment.
 */
public class BaseFragment extends Fragment implements IHybridPage {
    protected String mPageId = null;// 窗口id
    /**
     * Cached by default, so PageManager.clearNotCachePages passes over fragments.
     */
    protected boolean mIsCached = true;

    /**
     * Header页签标题
     */
    protected CharSequence mTitle;
    /**
     * Header二级标题
     */
    protected CharSequence mSecondTitle;

    @Override
    public void close() {
        // The commit runs asynchronously; the page leaves PageManager's stack later, in
        // onDestroyView.
        FragmentTransaction ft = this.getActivity().getFragmentManager()
                .beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    /**
     * 获取当前Fragment 所在的Actviity的widnow 的Footer
     * @see BaseActivity
     */
    public LinearLayout getFooter()
    {
        // Throws ClassCastException when the host is not a BaseActivity.
        return ((BaseActivity) this.getActivity()).getFooter();
    }

    /**
     * 获取当前Fragment 所在的Actviity的widnow 的Header
     * @see BaseActivity
     */
    public NavBarLayout getHeader()
    {
        return ((BaseActivity) this.getActivity()).getHeader();
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    /**
     * 获取Fragment 生周期接口
     */
    @Override
    public IHybridPage.IPageLifecycleCallbacks getPageLifecycleCallbacks() {
        return HybridApplication.getInstance() == null ? null :
                HybridApplication.getInstance().getPageManager();
    }

    @Override
    public boolean isCached() {
        return mIsCached;
    }

    @Override
    public boolean isEnableAnimation() {
        return true;
    }

    @Override
    public void onBackButtonClicked(View v) {
        PageManager manager = HybridApplication.getInstance().getPageManager();
        manager.back();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration happens here, so a subclass that overrides onCreateView must call super for
        // its page to join the stack.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (this.getPageLifecycleCallbacks() != null) {
            this.getPageLifecycleCallbacks().onPageCreated(this);
        }
        return v;
    }

    /**
     * Fragment 生命周期处理
     */
    @Override
    public void onDestroyView() {
        if (this.getPageLifecycleCallbacks() != null) {
            this.getPageLifecycleCallbacks().onPageDestroyed(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hiding, onInVisible runs before the page leaves the stack. When showing, onPageShow
        // puts the page back first, because onVisible only updates the header for a page that is
        // on the stack.
        if (hidden) {
            onInVisible();
            if (this.getPageLifecycleCallbacks() != null) {
                this.getPageLifecycleCallbacks().onPageHidden(this);
            }
        } else {
            if (this.getPageLifecycleCallbacks() != null) {
                this.getPageLifecycleCallbacks().onPageShow(this);
            }
            onVisible();
        }
    }

    public void onInVisible() {
    }

    @Override
    public void onLeft1ButtonClicked(View v) {
    }

    @Override
    public void onLeft2ButtonClicked(View v) {
    }

    @Override
    public Object onMessage(String message, Object arg) {
        return null;
    }

    /**
     * Fragment 生命周期处理
     */
    @Override
    public void onPause() {
        super.onPause();
        onInVisible();
    }



    /**
     * Fragment 生命周期处理
     */
    @Override
    public void onResume() {
        super.onResume();
        // onVisible is called when this page is on the stack, or when it is visible inside a
        // parent fragment that is itself a registered IHybridPage.
        if (PageManager.getInstance().containPage(this) || (this.isVisible()&&this.getParentFragment()!=null&&this.getParentFragment() instanceof IHybridPage&&PageManager.getInstance().containPage((IHybridPage) this.getParentFragment()))) {
            onVisible();
        }
    }

    @Override
    public void onRight1ButtonClicked(View v) {
    }

    @Override
    public void onRight2ButtonClicked(View v) {
    }

    public void onVisible() {
        // The shared header is only written when the host is a BaseActivity and this page is on
        // the stack; otherwise the call only logs.
        if (this.getActivity() instanceof BaseActivity && PageManager.getInstance().containPage(this)) {
            getHeader().setTitle(mTitle);
            getHeader().setSecondTitle(mSecondTitle);

            restoreBackButton();
            getHeader().getLeftBtn1().setVisibility(View.GONE);
            getHeader().getLeftBtn2().setVisibility(View.GONE);
            getHeader().getRightBtn1().setVisibility(View.GONE);
            getHeader().getRightBtn2().setVisibility(View.GONE);
        } else {
            Log.d("BaseFragment," ,"current page activity is not baseActivity");
        }
    }

    /**
     * 设置返回按钮的显示
     */
    public void restoreBackButton() {
        // Uses the same visibility rule as BaseActivity.restoreBackButton.
        boolean isShow = true;

        PageManager pageManager=HybridApplication.getInstance().getPageManager();
        int count = pageManager.getPageCount();
        if (count <= 2) {
            if (count == 2) {
                IHybridPage item0 = pageManager.getPageAt(0);
                IHybridPage item1 = pageManager.getPageAt(1);
                if (item0.getActivity() == item1.getActivity()) {
                    if (item0 instanceof Fragment
                            && item1 instanceof Fragment) {
                    } else {
                        isShow = false;
                    }
                }
            } else {
                isShow = false;
            }
        }

        getHeader().getBackBtn().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCached(boolean isCache) {
        mIsCached = isCache;
    }

    @Override
    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public void setTitle(CharSequence title) {
        // Stored so that onVisible can restore this title when the fragment is shown again.
        this.mTitle = title;
        getHeader().setTitle(title);
    }


}
