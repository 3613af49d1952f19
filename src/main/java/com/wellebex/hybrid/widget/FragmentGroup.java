/*
 * Turns the direct children of this LinearLayout into tab buttons, each of which can show a
 * Fragment in a container view when clicked. onFinishInflate installs one shared click listener on
 * every child. addSpec maps a child (found by view id) to a FragmentSpec. setup stores the
 * FragmentManager and container id, then clicks the default child. Each accepted click moves
 * lastCheckedView/currentCheckedView and calls onCheckedChanged, which detaches the previous tab's
 * Fragment and puts the new one in the container, creating it by reflection on first use and
 * caching it in its spec. Specs should therefore be added after inflation and before setup, or the
 * default tab shows nothing.
 */
package com.wellebex.hybrid.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 定制的TabHost，托管多Fragment的Activity中需要多页面间切换。FragmentGroup和FragmentSpec是管理Fragment的链接工具。
 * <p/>
 * 使用这个父类FragmentGroup，需要继承它来实现,FragmentGroup起到定制Button点击选择的效果
 */
public abstract class FragmentGroup extends LinearLayout {

    public static final int TAG_KEY_CURRENT_SPEC = 2;
    public static final int TAG_KEY_FRAGMENTGROUP_ID = 3;

    /**
     * A single instance serves every child; setOnCheckedChangeListener only stores the callback
     * inside it, so the callback can be set before or after inflation.
     */
    private final DefaultOnCheckedChangeListener listener;
    /**
     * Written only by the click listener; currentCheckedView stays null until the first accepted
     * click, and show() replays the pair.
     */
    Button lastCheckedView = null;
    Button currentCheckedView = null;

    /**
     * 每个Fragment切换时执行动画时的开始动画和结束动画
     */
    protected int mAnimIn;
    /**
     * onCheckedChanged resets both to 0 before every switch, so values set earlier do not carry
     * over to the next transaction.
     */
    protected int mAnimOut;

    /**
     * Null until setup; while null, onCheckedChanged does nothing, so clicks before setup only
     * move the selection fields.
     */
    private FragmentManager fragmentManager = null;
    private int containerId = 0;
    /**
     * When non-null, each applied spec is also stored in the map under this view, so
     * getSpec(parentTabView) yields the spec of the tab last shown.
     */
    private View parentTabView = null; // 存储对外全局控件

    private boolean shown = false;

    private Fragment mCurrentFragment;

    private boolean mEnableSwitchAnimation = true;

    /**
     * Child index clicked by setup; it must be set before setup, and it defaults to 0, the first
     * child.
     */
    private int mDefaultSelectedIndex;

    /**
     * 按Tab控件存放的FragmentSpec
     */
    private HashMap<Object, FragmentSpec> mFragmentSpecMap;

    public FragmentGroup(final Context context) {
        super(context);
        listener = new DefaultOnCheckedChangeListener(this);
        mFragmentSpecMap = new HashMap<>();
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs   布局属性
     */
    public FragmentGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        listener = new DefaultOnCheckedChangeListener(this);
        mFragmentSpecMap = new HashMap<>();
    }

    public void addSpec(int viewId, Class<? extends Fragment> clazz, Bundle arguments) {
        // Same as the four-argument form with no URL, so no URL entry is added to the arguments.
        addSpec(viewId, clazz, null, arguments);
    }

    public void addSpec(int viewId, Class<? extends Fragment> clazz, String url, Bundle arguments) {
        // A fresh or cloned Bundle means the URL entry never lands in the caller's Bundle; passing
        // one Bundle to two calls with different URLs gives each spec its own URL.
        if (arguments == null) {
            arguments = new Bundle();
        } else {
            arguments = (Bundle) arguments.clone();
        }

        if (url != null) {
            arguments.putString("hl_key_url", url);
        }
        addSpec(new FragmentSpec(viewId, clazz, arguments));
    }

    /**
     * 添加一个FragmentSpec，与其viewId对应的控件关联
     */
    public void addSpec(FragmentSpec fragmentSpec) {

        // A spec with viewId 0, or whose view is not found (for example before inflation), is
        // dropped without notice; a second spec for the same view replaces the first.
        if (fragmentSpec != null && fragmentSpec.viewId != 0) {
            final View tabView = findViewById(fragmentSpec.viewId);
            if (tabView != null) {
                mFragmentSpecMap.put(tabView, fragmentSpec);
            }
        }
    }

    @Override
    public void addView(final View child) {
        // Only delegates; a child added this way after inflation gets no click listener, because
        // only onFinishInflate installs it.
        super.addView(child);
    }

    /**
     * 根据Tag找到对应的Fragment
     *
     * @param tag 分链的Tag
     * @return Fragment
     */
    protected Fragment findFragmentByTag(final String tag) {
        // Requires setup first, since fragmentManager is null until then.
        return fragmentManager.findFragmentByTag(tag);
    }

    public View getRadioButtonAt(final int index) {
        // No range check; ViewGroup.getChildAt returns null for an index outside the children.
        return this.getChildAt(index);
    }

    protected FragmentSpec getSpec(final View tabView) {
        // Returns null for a null view or a view with no spec, which callers treat as a tab
        // without a Fragment.
        FragmentSpec fragmentSpec = null;
        if (tabView != null) {
            final Object value = mFragmentSpecMap.get(tabView);
            if (value != null && FragmentSpec.class.isInstance(value)) {
                fragmentSpec = FragmentSpec.class.cast(value);
            }
        }
        return fragmentSpec;
    }

    public Fragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    public boolean isEnableSwitchAnimation() {
        return mEnableSwitchAnimation;
    }

    protected Fragment newFragment(final FragmentSpec spec) {
        Fragment fragment = null;
        if (spec != null) {
            final Class<? extends Fragment> cls = spec.getClazz();
            if (cls != null) {
                try {
                    // Needs a public no-argument constructor; on any failure the stack trace is
                    // printed and null is returned. On success the instance is cached in the spec
                    // so later selections reuse it.
                    fragment = Fragment.class.cast(cls.newInstance());
                    spec.fragment = fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fragment;
    }

    /**
     * 结束所在的Activity
     *
     * @param tag 标签
     */
    public void onBackPressed(final Object tag) {
        // The tag is ignored; the Activity is finished only when the context is an Activity that
        // is not already finishing.
        if (Activity.class.isInstance(getContext())) {
            final Activity activity = Activity.class.cast(getContext());
            if (activity != null && !activity.isFinishing())
                activity.finish();
        }
    }

    /**
     * 把fragment应用到fragmentGroup
     */
    protected void onCheckedChanged(final Button lastSelectedButton, final Button currentSelectedButton) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment;
        FragmentSpec spec;
        // If the new tab has no spec, the old Fragment is only detached and the container is left
        // without a Fragment. Otherwise the old one is detached and the new one replaces it in a
        // single transaction.
        if (fragmentManager != null) {
            spec = getSpec(lastSelectedButton);
            final Fragment lastFragment = spec != null ? spec.getFragment() : null;
            spec = getSpec(currentSelectedButton);
            if (spec == null) {
                if (lastFragment != null) {
                    // 先把上一个Fragment脱离
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.detach(lastFragment);
                    fragmentTransaction.commit();
                }
            } else {

                if (parentTabView != null) {
                    mFragmentSpecMap.put(parentTabView, spec);
                }

                final Bundle args = spec.getArguments();
                fragment = spec.getFragment();
                // Arguments are given only to a newly created instance; a cached Fragment keeps
                // the arguments it received then.
                if (fragment == null) {
                    fragment = newFragment(spec);
                    if (fragment == null) {
                        // Creation failed: nothing is committed, but the click listener has
                        // already moved the selection to the new button.
                        return;
                    }
                    fragment.setArguments(args);
                }

                fragmentTransaction = fragmentManager.beginTransaction();
                mAnimIn = 0;
                mAnimOut = 0;
                if (lastFragment != null) {
                    fragmentTransaction.detach(lastFragment);
                }

                mCurrentFragment = fragment;
                // Example: after tab A then tab B, the second pass detaches A and replaces the
                // container with B; later selecting A again reuses the cached A, and replace plus
                // attach bring it back.
                fragmentTransaction.replace(containerId, fragment);
                fragmentTransaction.attach(fragment);
                fragmentTransaction.commit();

            }

        }
    }

    /**
     * 供子类覆盖的回调，默认不做任何事
     *
     * @param savedInstanceState Bundle
     * @param tag                标签
     */
    public void onCreateFragment(final Bundle savedInstanceState, final Object tag) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Only direct children get the listener, and onClick casts the clicked view to Button,
            // so each child must be a Button.
            getChildAt(i).setOnClickListener(listener);
        }

    }

    public void setDefaultSelectedIndex(int mDefaultSelectedIndex) {
        this.mDefaultSelectedIndex = mDefaultSelectedIndex;
    }

    public void setEnableSwitchAnimation(boolean mEnableSwitchAnimation) {
        this.mEnableSwitchAnimation = mEnableSwitchAnimation;
    }

    public void setOnCheckedChangeListener(ITabBarCallback listener) {
        this.listener.setListener(listener);
    }

    /**
     * 保存FragmentManager和容器id，并点击默认选中的Tab
     */
    public void setup(final FragmentManager fragmentManager, final int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // performClick runs the listener at once, so the default tab is switched here; a null
        // child at mDefaultSelectedIndex would fail.
        this.getChildAt(mDefaultSelectedIndex).performClick();
    }

    public void setup(final FragmentManager fragmentManager, final int containerId, final int parentTabViewId) {
        // parentTabView is looked up only after the default click, so the default spec is not
        // stored under it until the next switch.
        setup(fragmentManager, containerId);
        if (parentTabViewId != 0) {
            if (Activity.class.isInstance(getContext())) {
                final Activity activity = Activity.class.cast(getContext());
                parentTabView = activity.findViewById(parentTabViewId);
            }
        }
    }

    /**
     * 只显示一次当前选中的Tab
     */
    public synchronized void show() {
        // 防止重复调用
        if (!shown) {
            // Runs once per instance; it reapplies the current selection, which matters after
            // beforeTabChange refused a switch and so left the Fragment unchanged.
            shown = true;
            if (currentCheckedView != null) {
                onCheckedChanged(lastCheckedView, currentCheckedView);
            }
        }
    }

    static class DefaultOnCheckedChangeListener implements View.OnClickListener {
        private ITabBarCallback listener;
        final FragmentGroup outer;

        DefaultOnCheckedChangeListener(final FragmentGroup outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(final View view) {
            int oldId = 0;
            int newId = 0;
            // Clicks on the current button, or on a view already marked selected, are ignored.
            if (outer.currentCheckedView != Button.class.cast(view) && !view.isSelected()) {
                oldId = ((outer.currentCheckedView == null) ? 0 : outer.currentCheckedView.getId());
                newId = view.getId();

                // When the callback returns false, the fields still move to the new button, but no
                // Fragment switch, selected-state change or afterTabChanged happens; a later
                // show() can apply it.
                if (listener != null && !listener.beforeTabChange(oldId, newId)) {
                    outer.lastCheckedView = outer.currentCheckedView;
                    outer.currentCheckedView = Button.class.cast(view);
                } else {
                    outer.lastCheckedView = outer.currentCheckedView;
                    outer.currentCheckedView = Button.class.cast(view);
                    outer.onCheckedChanged(outer.lastCheckedView, outer.currentCheckedView);

                    // Selected state follows the fields, so the old button is cleared before the
                    // new one is set.
                    if (outer.lastCheckedView != null) {
                        outer.lastCheckedView.setSelected(false);
                    }
                    if (outer.currentCheckedView != null) {
                        outer.currentCheckedView.setSelected(true);
                    }

                    if (listener != null) {
                        listener.afterTabChanged(outer);
                    }
                }
            }
        }

        public void setListener(final ITabBarCallback listener) {
            this.listener = listener;
        }
    }

    /**
     * Holds the Fragment class, its arguments and the id of the tab view; the fragment field is
     * filled by newFragment and reused on later selections.
     */
    public static final class FragmentSpec {

        private final Bundle arguments;

        private final Class<? extends Fragment> clazz;

        Fragment fragment;

        private String fragmentTag = null;

        final int viewId;

        public FragmentSpec(final int viewId, final Class<? extends Fragment> clazz, final Bundle arguments) {
            this.viewId = viewId;
            this.clazz = clazz;
            this.arguments = arguments;
        }

        public Bundle getArguments() {
            return arguments;
        }

        public Class<? extends Fragment> getClazz() {
            return clazz;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getFragmentTag() {
            return fragmentTag;
        }

        public int getViewId() {
            return viewId;
        }

        public void setFragmentTag(final String fragmentTag) {
            this.fragmentTag = fragmentTag;
        }

    }

    public interface ITabBarCallback {

        /**
         * 切换Tab前回调，返回false时不切换Fragment
         */
        boolean beforeTabChange(int preTabId, int newTabId);

        /**
         * 切换Tab后回调
         */
        void afterTabChanged(FragmentGroup tabBar);
    }

}
