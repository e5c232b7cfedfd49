package defaultpackage;

import freemarker.template.TemplateModelException;

public interface TemplateSequenceIterator {
    PyWrapper next() throws TemplateModelException;

    boolean hasNext() throws TemplateModelException;
}
