package defaultpackage;

/** Stands in for FreeMarker's JythonWrapper as PyWrapperFactory names it (served under another name only): wraps Jython objects. */
public class PyContext implements PyContextBase {
}
