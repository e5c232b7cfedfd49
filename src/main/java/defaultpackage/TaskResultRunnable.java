package defaultpackage;

import com.google.android.gms.tasks.Task;

/**
 * Delivers a succeeded task's result to the holder's listener on whatever thread runs it.
 */
final class TaskResultRunnable implements Runnable {

    /**
     * The {@link SuccessCallbackHolder} whose listener receives the task's result.
     */
    private SuccessCallbackHolder owner;

    /**
     * The {@link Task} whose result is delivered.
     */
    private Task task;

    /**
     * Constructor that provides the {@link SuccessCallbackHolder} that is to be notified and the
     * {@link Task} that is causing the notification.
     *
     * @param owner the holder of the listener to notify
     * @param task  the {@code Task} that has succeeded
     */
    TaskResultRunnable(SuccessCallbackHolder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * Passes the result of the task to the holder's listener, if one is still set
     * after acquiring the holder's lock.
     */
    @Override
    public final void run() {
        // The listener is read and called under the holder's lock, so a listener cleared under
        // that lock before this runs is never called.
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onSuccess(task.getResult());
            }
        }
    }
}
