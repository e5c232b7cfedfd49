package defaultpackage;

/** Hands a delayed task of ThreadHelper.runInBackground to the background threads once its time has come. */
class BackgroundTaskStarter implements Runnable {
    private final Runnable task;

    BackgroundTaskStarter(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThreadHelper.backgroundExecutor.execute(task);
    }
}
