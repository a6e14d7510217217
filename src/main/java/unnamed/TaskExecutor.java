/*
 * Runs NamedTask jobs on one shared cached thread pool, naming the worker thread after the task
 * before running it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs named tasks on background threads.
 */
public class TaskExecutor {
    private static final TaskExecutor sInstance = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(final NamedTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so the name stays after the task ends until the next
                // task on that thread renames it.
                Thread.currentThread().setName(task.name);
                task.run();
            }
        });
    }

    public abstract static class NamedTask implements Runnable {
        final String name;

        public NamedTask(String name) {
            this.name = name;
        }
    }
}
