/*
 * A Runnable that reapplies the fragment's stored title through setTitle when it runs.
 */
package com.wellebex.quotationgmu;

class RankTitleUpdater implements Runnable {
    final FutureRankFragment fragment;

    RankTitleUpdater(FutureRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setTitle(fragment.title);
    }
}
