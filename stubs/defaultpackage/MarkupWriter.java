package defaultpackage;

/** Stands in for FreeMarker's TemplateTransformModel as XmlEscaper names it (served under another name only); no member is called. */
public interface MarkupWriter {
}
