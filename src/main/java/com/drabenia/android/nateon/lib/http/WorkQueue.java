/*
 * Passes items from producers to a blocking consumer under a single lock object. put appends and
 * wakes one waiter; take waits while the list is empty, then removes the newest item, so items
 * come out last-in first-out.
 */
package com.drabenia.android.nateon.lib.http;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public final class WorkQueue {
    private Object lock = new Object();
    private LinkedList items = new LinkedList();

    // Drops the oldest items until at most maxSize remain.
    private void trimTo(int maxSize) {
        synchronized (this.lock) {
            if (this.items.size() > maxSize) {
                while (this.items.size() > maxSize) {
                    this.items.removeFirst();
                }
            }
        }
    }

    private void signalWaiter() {
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    private int size() {
        return this.items.size();
    }

    // Takes the most recently added item, waiting while the queue is empty.
    public final Object take() throws InterruptedException {
        Object item;
        synchronized (this.lock) {
            // A loop rather than an if, so emptiness is checked again after every wakeup,
            // including spurious ones.
            while (this.items.isEmpty()) {
                this.lock.wait();
            }
            item = this.items.removeLast();
        }
        if (item != null) {
            return item;
        }
        // Reached only when a null was put; nulls are queued like other items but make take throw.
        throw new NoSuchElementException();
    }

    public final void put(Object item) {
        synchronized (this.lock) {
            this.items.add(item);
            this.lock.notify();
        }
    }

    public final void clear() {
        synchronized (this.lock) {
            this.items.clear();
        }
    }
}
