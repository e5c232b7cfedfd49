package defaultpackage;

/** Stands in for FreeMarker's ObjectWrapper as PyWrapperFactory names it (served under another name only): the wrapper in use. */
public interface PyContextBase {
}
