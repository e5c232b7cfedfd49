package defaultpackage;

/** Handles a string a ForwardingStringCallback forwards (flag: whether it came at once). */
interface StringHandler {
    void handle(String value, boolean immediate) throws Exception;
}
