/*
 * Checks the app's task executor and the constraint runnable under Robolectric. The first test
 * posts from a background thread to mainThreadExecutor and expects the task to run on the main
 * looper's thread. It then queues twenty short sleeping tasks on serialExecutor, over a pool of
 * four threads, and expects them in submission order with never two running at once. The second
 * test expects a retry result when constraints are unmet, and otherwise the inner future's own
 * result object.
 */
package androidx.work.impl.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import app.task.TaskExecutorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TaskExecutorImpl and ConstraintCheckRunnable. */
@RunWith(RobolectricTestRunner.class)
public class WorkExecutionTest {

    @Test
    public void mainThreadAndSerialExecutors() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        TaskExecutorImpl executor = new TaskExecutorImpl(pool);
        List<Thread> ranOn = new ArrayList<>();
        Thread poster = new Thread(() -> executor.mainThreadExecutor.execute(() -> ranOn.add(Thread.currentThread())));
        poster.start();
        poster.join();
        // The posted task waits in the main looper's queue, and idling runs it. Under Robolectric
        // the test thread is that looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), ranOn);

        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        // running[0] counts the tasks in progress and running[1] keeps the highest count seen.
        // Both change only under the array's lock.
        int[] running = {0, 0};
        for (int i = 0; i < 20; i++) {
            int n = i;
            executor.serialExecutor.execute(() -> {
                synchronized (running) {
                    running[1] = Math.max(running[1], ++running[0]);
                }
                order.add(n);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException ignored) {
                }
                synchronized (running) {
                    running[0]--;
                }
            });
        }
        // Waits up to 500 × 10 ms = 5 s for all twenty tasks to record themselves.
        for (int wait = 0; order.size() < 20 && wait < 500; wait++) {
            Thread.sleep(10);
        }
        pool.shutdown();
        assertEquals(20, order.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
        }
        // A peak of 1 means that no task started before the previous one had finished, even though
        // the pool has four threads.
        assertEquals("one at a time", 1, running[1]);
    }

    @Test
    public void retriesWhenConstraintsUnmetElseHandsFutureOn() throws Exception {
        ConstraintTrackingWorker unmet = worker();
        // With the unmet flag set, the worker's own future is expected to hold retry within a
        // second.
        unmet.mAreConstraintsUnmet = true;
        new ConstraintCheckRunnable(unmet, SettableFuture.create()).run();
        assertEquals(ListenableWorker.Result.retry(), unmet.mFuture.get(1, TimeUnit.SECONDS));

        ConstraintTrackingWorker met = worker();
        SettableFuture<ListenableWorker.Result> inner = SettableFuture.create();
        // With constraints met, the worker's future is expected to take the very object that the
        // inner future is later set to.
        new ConstraintCheckRunnable(met, inner).run();
        ListenableWorker.Result success = ListenableWorker.Result.success();
        inner.set(success);
        assertSame(success, met.mFuture.get(1, TimeUnit.SECONDS));
    }

    private static ConstraintTrackingWorker worker() {
        // Uses empty input and tags, a run count of 0 and an executor that runs each task on the
        // calling thread, with null for the last four arguments.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new ConstraintTrackingWorker(RuntimeEnvironment.getApplication(), params);
    }
}
