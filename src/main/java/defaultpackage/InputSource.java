package defaultpackage;

/** The input a Source reads from. */
interface InputSource {
}
