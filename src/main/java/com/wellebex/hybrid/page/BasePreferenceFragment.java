/*
 * Base preference screen for hybrid pages that reports its view creation, destruction and
 * hide/show changes to the application's PageManager and drives the host BaseActivity's shared
 * navigation bar. When the page is shown again, it restores its stored titles and decides whether
 * the back button appears from how many pages the manager holds and which of them are hidden. When
 * hidden, it hides every header button. getHeader and getFooter cast the host to BaseActivity, so
 * the fragment must be attached to one before any header call.
 */
package com.wellebex.hybrid.page;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.api.IHybridPage.IPageLifecycleCallbacks;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

public class BasePreferenceFragment extends PreferenceFragment implements IHybridPage {
    /**
     * Identifier assigned through setPageId; stays null until then.
     */
    protected String mPageId = null;
    /**
     * Reported through isCached; true unless setCached changes it.
     */
    protected boolean mIsCached = true;

    /**
     * Kept so onVisible can restore the header title when the page is shown again. setTitle
     * updates mTitle, but mSecondTitle has no setter here, so it stays null unless a subclass
     * assigns it.
     */
    protected CharSequence mTitle;
    protected CharSequence mSecondTitle;


    @Override
    public void onLeft1ButtonClicked(View view) {

    }

    @Override
    public void onLeft2ButtonClicked(View view) {

    }

    @Override
    public void onBackButtonClicked(View view) {
        // Back navigation goes to the application's page manager instead of popping this fragment
        // directly.
        HybridApplication.getInstance().getPageManager().back();
    }

    @Override
    public void onRight1ButtonClicked(View view) {

    }

    @Override
    public void onRight2ButtonClicked(View view) {

    }

    @Override
    public IPageLifecycleCallbacks getPageLifecycleCallbacks() {
        // Returns null when no HybridApplication instance exists, which is why every notification
        // below checks for null first.
        return HybridApplication.getInstance() == null ? null : HybridApplication.getInstance().getPageManager();
    }

    @Override
    public void close() {
        // Removes only this fragment. getActivity() must be non-null, so calling close after the
        // fragment is detached throws a NullPointerException.
        FragmentManager mgr = getActivity().getFragmentManager();
        FragmentTransaction tran = mgr.beginTransaction();
        tran.remove(this);
        tran.commit();
    }

    @Override
    public Object onMessage(String key, Object data) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is reported as created only after the superclass has built the preference view,
        // so the manager receives a page that already has a view.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        if (getPageLifecycleCallbacks() != null) {
            getPageLifecycleCallbacks().onPageCreated(this);
        }
        return ret;
    }

    @Override
    public void onDestroyView() {
        // The manager is notified before super.onDestroyView, while the view still exists.
        if (getPageLifecycleCallbacks() != null) {
            getPageLifecycleCallbacks().onPageDestroyed(this);
        }
        super.onDestroyView();
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        // Updating the header needs a BaseActivity host. The title is also stored so onVisible can
        // restore it later.
        getHeader().setTitle(title);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // In both directions the manager is notified before the header state changes.
        if (hidden) {
            if (getPageLifecycleCallbacks() != null) {
                getPageLifecycleCallbacks().onPageHidden(this);
            }
            onInVisible();
        } else {
            if (getPageLifecycleCallbacks() != null) {
                getPageLifecycleCallbacks().onPageShow(this);
            }
            onVisible();
        }
    }

    public void onInVisible() {
        // Only the buttons are hidden; the title text stays until another page's onVisible
        // replaces it.
        getHeader().getBackBtn().setVisibility(View.GONE);
        getHeader().getLeftBtn1().setVisibility(View.GONE);
        getHeader().getLeftBtn2().setVisibility(View.GONE);
        getHeader().getRightBtn1().setVisibility(View.GONE);
        getHeader().getRightBtn2().setVisibility(View.GONE);
    }

    public void onVisible() {
        getHeader().setTitle(mTitle);
        getHeader().setSecondTitle(mSecondTitle);
        restoreBackButton();
    }

    /**
     * Counts the manager's pages that are not hidden fragments; pages that are not Fragments
     * always count. With more than two such pages, the back button shows. With exactly two, it
     * shows only if the manager's first two stored pages, hidden or not, belong to different
     * activities or are both fragments. For example, one activity page plus a fragment in the same
     * activity counts 2 but shows no back button. With zero or one page it stays hidden.
     */
    public void restoreBackButton() {
        PageManager mgr = HybridApplication.getInstance().getPageManager();
        boolean showBack = false;
        int currentFragCount = 0;
        for (int i = 0; i < mgr.getPageCount(); i++) {
            IHybridPage page = mgr.getPageAt(i);
            if (page instanceof Fragment && ((Fragment) page).isHidden()) {
                continue;
            }
            currentFragCount++;
        }
        if (currentFragCount > 2) {
            showBack = true;
        } else if (currentFragCount == 2) {
            IHybridPage p0 = mgr.getPageAt(0);
            IHybridPage p1 = mgr.getPageAt(1);
            if (p0.getActivity() != p1.getActivity() || (p0 instanceof Fragment && p1 instanceof Fragment)) {
                showBack = true;
            }
        }
        getHeader().getBackBtn().setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    public NavBarLayout getHeader() {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        BaseActivity a = (BaseActivity) getActivity();
        return a.getHeader();
    }

    public LinearLayout getFooter() {
        BaseActivity a = (BaseActivity) getActivity();
        return a.getFooter();
    }

    @Override
    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public void setCached(boolean cache) {
        mIsCached = cache;
    }

    @Override
    public boolean isCached() {
        return mIsCached;
    }

    @Override
    public boolean isEnableAnimation() {
        return true;
    }
}
