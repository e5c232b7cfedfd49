package defaultpackage;

/** Stands in for WorkManager's WorkSpec (served by no registry here): a piece of work and its constraints. */
public class TaskSpec {
    public final Constraints constraints = new Constraints();

    /** The work's constraints; none is set here. */
    public static class Constraints {
        public boolean requiresState() {
            return false;
        }
    }
}
