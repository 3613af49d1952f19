/*
 * Deferred step that shows a node's badge on its view. It reads node.config when it runs, not when
 * it is posted.
 */
package com.wellebex.qii.badge;

class BadgeRefreshTask implements Runnable {

    final BadgeManager manager;
    final IBadgeView badge;
    final BadgeNode node;

    BadgeRefreshTask(BadgeManager manager, IBadgeView badge, BadgeNode node) {
        this.manager = manager;
        this.badge = badge;
        this.node = node;
    }

    @Override
    public void run() {
        badge.showBadge(node.config);
    }
}
