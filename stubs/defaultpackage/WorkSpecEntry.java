package defaultpackage;

/** Stands in for WorkManager's WorkSpec as SystemAlarmScheduler names it (served by no registry here): a piece of work's id. */
public class WorkSpecEntry {
    public String id;
}
