/*
 * Process-wide singleton over two lists of HostPrintingTask. The first is a pending queue: enqueue
 * wraps a PrinterJob and passes it to addJob, which wakes any thread blocked in take(). The second
 * is a history that callers append to, count, prune and pull tasks from by job label. Each list is
 * locked on its own monitor, and no method holds both, so queue work and history work do not block
 * each other.
 */
package app.printing3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.printing2.PrinterJob;
import util.Logger;

public class PrintQueue {
    /**
     * Both lists are static, so every caller of getInstance() shares them.
     */
    private static final List<HostPrintingTask> jobs = new ArrayList<>(256);
    private static final List<HostPrintingTask> history = new ArrayList<>(256);
    private static final PrintQueue instance = new PrintQueue();

    public void addHistory(HostPrintingTask task) {
        synchronized (history) {
            // 200 max, remove old if exceed.
            if (history.size() > 200) {
                // Once the history holds 201 tasks, each add first drops the oldest at index 0, so
                // the size stays at 201.
                history.remove(0);
            }
            history.add(task);
        }
    }

    public void enqueue(PrinterJob job) {
        // Jobs without a cart are logged and dropped rather than queued.
        if (job == null || job.cart == null) {
            Logger.log("%s: [Host] HostPrintQueue can't add invalid job...", "[Printer Log]");
            return;
        }
        this.addJob(new HostPrintingTask(job, 0, null));
    }

    public void addJob(HostPrintingTask job) {
        synchronized (jobs) {
            if (jobs.size() > 200) {
                // over 200 pending jobs, drop the one at index 200
                jobs.remove(200);
            }
            jobs.add(job);
            // Every waiting take() wakes and rechecks the list under the lock, so threads that
            // find it empty go back to waiting.
            jobs.notifyAll();
        }
    }

    /**
     * Works on the history, not the pending queue: every task whose job label is in orders is
     * removed, and the number removed is returned. Null or empty orders return 0 without taking
     * the lock.
     */
    public int removeJobs(List<String> orders) {
        if (orders == null || orders.isEmpty()) return 0;
        int count = 0;
        synchronized (history) {
            Iterator<HostPrintingTask> it = history.iterator();
            while (it.hasNext()) {
                HostPrintingTask task = it.next();
                if (task != null && orders.contains(task.getJob().label)) {
                    it.remove();
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Drops expired tasks from the history in the same pass and returns each remaining task's
     * copy(), in history order.
     */
    public List<HostPrintingTask> getActiveJobs() {
        List<HostPrintingTask> copy = new ArrayList<>();
        synchronized (history) {
            for (Iterator<HostPrintingTask> it = history.iterator(); it.hasNext(); ) {
                HostPrintingTask task = it.next();
                if (task.isExpired()) {
                    it.remove();
                } else {
                    copy.add(task.copy());
                }
            }
            return copy;
        }
    }

    /**
     * An empty history gives 0.
     */
    public int getTrackedCount() {
        int count = 0;
        synchronized (history) {
            if (!history.isEmpty()) {
                count = history.size();
            }
        }
        return count;
    }

    // blocks until a job is queued
    public HostPrintingTask take() {
        HostPrintingTask t;
        synchronized (jobs) {
            do {
                if (!jobs.isEmpty()) {
                    // Removing from index 0 makes jobs leave in the order addJob appended them.
                    t = jobs.remove(0);
                    break;
                } else {
                    try {
                        // An interrupt keeps the thread's interrupt flag set and returns null;
                        // otherwise this returns only with a job.
                        jobs.wait();
                    } catch (InterruptedException exception) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            } while (true);
        }
        return t;
    }

    /**
     * Like removeJobs, but hands back the removed tasks in history order. Null or empty orders
     * give null, while an empty history gives an empty list, so callers must handle both.
     */
    public List<HostPrintingTask> extractJobs(List<String> orders) {
        if (orders == null || orders.isEmpty()) return null;
        List<HostPrintingTask> forPrint = new ArrayList<>();
        synchronized (history) {
            if (history.isEmpty()) return forPrint;

            Iterator<HostPrintingTask> it = history.iterator();
            while (it.hasNext()) {
                HostPrintingTask task = it.next();
                if (task != null && orders.contains(task.getJob().label)) {
                    forPrint.add(task);
                    it.remove();
                }
            }
        }
        return forPrint;
    }

    private PrintQueue() {
    }

    public static PrintQueue getInstance() {
        return instance;
    }
}
