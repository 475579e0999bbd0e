package com.drabenia.android.nateon.lib.http;

public class BackgroundTaskRunner implements Runnable {
    public static final int MAX_THREADS = 5;
    private static BackgroundTaskRunner instance;
    private static Thread workerThread;
    private WorkQueue queue;

    public static void init() {
    }

    private BackgroundTaskRunner() {
        this.queue = null;
        this.queue = new WorkQueue();
    }

    /**
     * The first call creates the single instance and starts its worker thread; a call after stop
     * starts a new worker thread. The lock and second null check stop two callers from both
     * creating one.
     */
    public static BackgroundTaskRunner getInstance() {
        if (instance == null || workerThread == null) {
            synchronized (BackgroundTaskRunner.class) {
                if (instance == null) {
                    BackgroundTaskRunner.instance = new BackgroundTaskRunner();
                }
                if (instance != null) {
                    try {
                        if (workerThread == null) {
                            workerThread = new Thread(instance);
                            workerThread.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    public final void stop() {
        // Pending tasks not yet taken are dropped.
        this.queue.clear();
        workerThread.interrupt();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                workerThread.join();
                workerThread = null;
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void execute(Runnable task) {
        this.queue.put(task);
    }

    public void run() {
        try {
            // Each taken task gets its own new thread, so tasks run concurrently rather than one
            // after another. The loop ends only when the worker is interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                if (this.queue != null) {
                    try {
                        Object work = this.queue.take();
                        if (work != null) {
                            new Thread((Runnable) work).start();
                        }
                    } catch (InterruptedException e) {
                        // take was interrupted by stop; the flag is set again so the loop ends.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
