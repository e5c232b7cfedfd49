package defaultpackage;

import freemarker.template.TemplateModel;

/**
 * Marker interface extending {@link TemplateModel}.
 */
public interface TemplateModelAlias extends TemplateModel {

}
