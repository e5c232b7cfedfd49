package defaultpackage;

import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * hasNext can also throw TemplateModelException, so callers must handle it too.
 */
public interface TemplateSequenceIterator {
    TemplateModel next() throws TemplateModelException;

    boolean hasNext() throws TemplateModelException;
}
