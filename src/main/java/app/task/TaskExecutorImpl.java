/*
 * Holds two executors: one posts runnables to the main thread through a main-looper handler, and
 * one passes work to the supplied executor through a serial wrapper.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class TaskExecutorImpl implements TaskExecutor {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor serialExecutor;

    public TaskExecutorImpl(Executor executor) {
        serialExecutor = new SerialExecutor(executor);
    }

    // Posts every runnable to the main thread.
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            mainHandler.post(runnable);
        }
    };
}
