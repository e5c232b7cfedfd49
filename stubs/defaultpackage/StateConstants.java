package defaultpackage;

/**
 * Stands in for Play services' state enum compiled to ints (served by no registry here; its name
 * and package were lost, ExpiringState names it StateConstants): idle, active, cooling down.
 */
final class StateConstants {
    static final int IDLE = 1;
    static final int ACTIVE = 2;
    static final int COOLDOWN = 3;
}
