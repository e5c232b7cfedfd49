package defaultpackage;

import java.util.Map;

/**
 * Stands in for FreeMarker's SimpleMapModel as EnumTypeAdapterFactory names it (served under another
 * name only): an enum's constants by name, as a template sees them.
 */
public class EnumTypeAdapter implements PyWrapper {
    public EnumTypeAdapter(Map<String, Enum> constants, Object namingPolicy) {
    }
}
