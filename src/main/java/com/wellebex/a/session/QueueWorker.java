/*
 * Worker loop of a MessageQueue: it drains the queue until the stop flag is set, printing
 * exceptions so a failing cycle does not end the thread.
 */
package com.wellebex.a.session;

/**
 * Internal thread
 */
class QueueWorker implements Runnable {
    final MessageQueue queue;

    QueueWorker(MessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (!queue.stopped) {
            try {
                queue.drainOnce();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
