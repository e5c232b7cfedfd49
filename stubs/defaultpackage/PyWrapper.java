package defaultpackage;

/**
 * Stands in for FreeMarker's TemplateModel as the Jython and enum pieces name it (served under
 * another name only): a value wrapped for a template.
 */
public interface PyWrapper {
}
