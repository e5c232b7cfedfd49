/*
 * Wraps a Jython PyObject and its PyContext in a PyObjectWrapperImpl; any other argument types
 * fail the casts.
 */
package defaultpackage;

import org.python.core.PyObject;

final class PyWrapperFactory implements WrapperFactory {
    @Override
    public PyWrapper wrap(Object object, PyContextBase context) {
        return new PyObjectWrapperImpl((PyObject) object, (PyContext) context);
    }
}
