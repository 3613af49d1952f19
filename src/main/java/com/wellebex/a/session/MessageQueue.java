package com.wellebex.a.session;

import com.wellebex.codec.Packet2;

import java.util.LinkedList;

/**
 * Message queue
 */
public class MessageQueue {

    Thread worker;
    /**
     * readLock only wakes the worker; writeLock guards incoming, so producers never wait for the
     * handler.
     */
    Object readLock;
    Object writeLock;
    LinkedList<Packet2> incoming;
    LinkedList<Packet2> processing;
    MessageHandler handler;
    boolean stopped;

    /**
     * Constructor
     *
     * @param name    线程名 thread name
     * @param handler 消息处理器 message handler
     */
    public MessageQueue(String name, MessageHandler handler) {
        worker = new Thread(new QueueWorker(this), name);
        worker.setDaemon(true);
        readLock = new Object();
        writeLock = new Object();
        incoming = new LinkedList<Packet2>();
        processing = new LinkedList<Packet2>();
        this.handler = handler;
    }

    /**
     * Start consumer threads
     */
    public synchronized void start() {
        worker.start();
    }

    /**
     * 入队并唤醒处理线程 Queue a packet and wake up the worker thread.
     *
     * @param data packet
     */
    public void push(Packet2 data) {
        if (data != null) {
            synchronized (writeLock) {
                // push adds at the front and drainOnce takes from the back, which keeps FIFO
                // order.
                incoming.addFirst(data);
            }
            synchronized (readLock) {
                // If the worker is busy, this notify is lost; the 1 s wait timeout bounds the
                // delay.
                readLock.notify();
            }
        }
    }

    void drainOnce() throws InterruptedException {
        synchronized (readLock) {
            // Wakes on push or after 1 s, so stopped is rechecked at least once a second.
            readLock.wait(1000);
        }

        // queue up incoming packets
        synchronized (writeLock) {
            while (!incoming.isEmpty()) {
                // Pushing A then B gives incoming [B, A]. Moved here it becomes [B, A], so A is
                // handled before B.
                processing.addFirst(incoming.removeLast());
            }
        }
        // process packets
        while (!processing.isEmpty()) {
            Packet2 data = processing.removeLast();
            // Runs outside both locks, so pushes can continue during handling.
            handler.handle(data);
        }
    }

    /**
     * Regardless of whether others has completed, directly stop
     */
    public void stop() {
        // Takes effect only when the worker next checks the flag.
        this.stopped = true;
    }
}
