package defaultpackage;

import org.python.core.PyObject;

/** Stands in for FreeMarker's JythonModel as PyWrapperFactory names it (served under another name only): a wrapped Jython object. */
public class PyObjectWrapperImpl implements PyWrapper {
    public PyObjectWrapperImpl(PyObject object, PyContext context) {
    }
}
