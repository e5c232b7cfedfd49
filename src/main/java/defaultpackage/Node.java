package defaultpackage;

/** A parsed unit of a NetworkChannel's data. */
public class Node {
}
