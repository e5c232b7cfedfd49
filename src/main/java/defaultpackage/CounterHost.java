package defaultpackage;

/** What a CounterListener counts for. */
interface CounterHost {
}
