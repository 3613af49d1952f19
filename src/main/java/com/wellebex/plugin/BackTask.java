/*
 * Runnable that asks the PageManager singleton to go back; NativeJSAPI.close posts it to the main
 * looper.
 */
package com.wellebex.plugin;

import com.wellebex.hybrid.manager.PageManager;

class BackTask implements Runnable {
    BackTask(NativeJSAPI owner) {
        this.owner = owner;
    }

    final NativeJSAPI owner;

    @Override
    public void run() {
        PageManager.getInstance().back();
    }
}
