package defaultpackage;

/**
 * The store effect (a pack) the user got last and has not used in an edit yet: its name; an edit
 * that saves with it takes it off the record.
 */
public class AppEffectRecord {
    public String name;

    public void removeEffect(String effectName) {
        if (effectName != null && effectName.equals(name)) {
            name = null;
        }
    }
}
