package defaultpackage;

/** The raw data a NetworkChannel reads and writes. */
public class RawInput {
}
