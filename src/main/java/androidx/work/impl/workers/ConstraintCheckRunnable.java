package androidx.work.impl.workers;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Decides, for one ConstraintTrackingWorker, whether to retry or to pass the inner future on.
 */
public class ConstraintCheckRunnable implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture completer;

    public ConstraintCheckRunnable(
            ConstraintTrackingWorker worker,
            ListenableFuture completer) {
        this.worker = worker;
        this.completer = completer;
    }

    /**
     * Under the worker's lock, retries when its constraints are unmet,
     * otherwise passes the inner future on to the worker's result.
     */
    @Override
    public void run() {
        // The flag is read and acted on under worker.mLock, so a change made under the same lock
        // cannot fall between the check and the action.
        synchronized (worker.mLock) {
            if (worker.mAreConstraintsUnmet) {
                worker.setFutureRetry();
            } else {
                worker.mFuture.setFuture(completer);
            }
        }
    }
}
