package defaultpackage;

/** Stands in for WorkManager's Scheduler (served by no registry here): schedules and cancels work. */
public interface WorkScheduler {
    void schedule(WorkSpecEntry... workSpecs);

    void cancel(String workSpecId);
}
