package defaultpackage;

/** What a NetworkChannel makes of a node. */
public class Output {
}
