package app.task;

/**
 * The interface for executing {@link Runnable}s.
 */
public interface TaskExecutor {
}
