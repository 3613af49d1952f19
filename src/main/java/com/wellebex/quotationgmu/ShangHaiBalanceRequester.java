/*
 * Wraps the fragment's Shanghai shares balance request in a Runnable, so it can be posted or
 * scheduled.
 */
package com.wellebex.quotationgmu;

class ShangHaiBalanceRequester implements Runnable {
    private final HuGangTongGmuFragment fragment;

    ShangHaiBalanceRequester(HuGangTongGmuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestShangHaiSharesBalance();
    }
}
