package defaultpackage;

/** An event a Source is told of. */
class Event {
}
