/*
 * Runnable that scrolls the held XScrollView to its top-left offset (0, 0) each time it runs; both
 * the fragment and the view are fixed at construction.
 */
package com.wellebex.quotationgmu;

import com.wellebex.gmubase.widget.pullrefresh.XScrollView;

class HuGangTongScrollToTopTask implements Runnable {
    final HuGangTongGmuFragment fragment;
    final XScrollView scrollView;
    HuGangTongScrollToTopTask(HuGangTongGmuFragment huGangTongGmuFragment, XScrollView view) {
        fragment = huGangTongGmuFragment;
        scrollView = view;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, 0);
    }
}
