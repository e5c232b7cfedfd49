package defaultpackage;

/**
 * Stands in for FreeMarker's ClassBasedModelFactory (package-private in every version): makes the
 * model of a class; getNamingPolicy is the wrapper it was made with.
 */
public abstract class AdapterFactoryBase {
    private final Object namingPolicy;

    protected AdapterFactoryBase(Object namingPolicy) {
        this.namingPolicy = namingPolicy;
    }

    protected abstract PyWrapper createAdapter(Class clazz);

    protected Object getNamingPolicy() {
        return namingPolicy;
    }
}
