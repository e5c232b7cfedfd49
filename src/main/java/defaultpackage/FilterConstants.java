package defaultpackage;

import java.util.HashMap;
import java.util.Map;

/** Filter constants: the icons of the built-in filter categories by category id (none are built in here). */
public class FilterConstants {
    public static final Map<String, Integer> CATEGORY_ICONS = new HashMap<String, Integer>();
}
