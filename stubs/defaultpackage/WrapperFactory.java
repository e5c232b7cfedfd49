package defaultpackage;

/** Stands in for FreeMarker's ModelFactory as PyWrapperFactory names it (served under another name only): wraps an object. */
public interface WrapperFactory {
    PyWrapper wrap(Object object, PyContextBase context);
}
