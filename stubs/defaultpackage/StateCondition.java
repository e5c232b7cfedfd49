package defaultpackage;

/**
 * Stands in for WorkManager's ConstraintController (served by no registry here): whether a piece of
 * work asks for a device state, and whether the tracked value fails it.
 */
public abstract class StateCondition {
    StateCondition(Object tracker) {
    }

    abstract boolean checkState(TaskSpec state);

    abstract boolean matches(Object value);
}
