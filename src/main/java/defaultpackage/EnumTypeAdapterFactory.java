/*
 * Builds an EnumTypeAdapter for a class by mapping each enum constant's name() to the constant, in
 * declaration order through a LinkedHashMap, together with the factory's naming policy.
 */
package defaultpackage;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnumTypeAdapterFactory extends AdapterFactoryBase {
    protected EnumTypeAdapterFactory() {
        super(null);
    }

    @Override
    protected PyWrapper createAdapter(Class clazz) {
        Object[] enums = clazz.getEnumConstants();
        EnumTypeAdapter adapter = null;
        // A class that is not an enum has no constants, so null is returned for it.
        if (enums != null) {
            Map<String, Enum> nameToConstant = new LinkedHashMap();
            for (Object enumObj : enums) {
                Enum e = (Enum) enumObj;
                nameToConstant.put(e.name(), e);
            }

            adapter = new EnumTypeAdapter(nameToConstant, getNamingPolicy());
        }
        return adapter;
    }
}
