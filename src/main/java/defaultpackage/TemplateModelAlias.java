package defaultpackage;

/**
 * Marker interface extending {@link PyWrapper}.
 */
public interface TemplateModelAlias extends PyWrapper {

}
