package defaultpackage;

import android.content.Context;

public interface ResourceTransformation<T> extends ResourceIdentity
{
    Resource<T> transform(Context context, Resource<T> resource, int i, int j);

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();
}
