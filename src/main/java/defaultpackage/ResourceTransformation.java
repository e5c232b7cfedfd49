/*
 * Transforms a Glide Resource given two ints; as a Glide Key, its equals and hashCode define its
 * identity.
 */
package defaultpackage;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key
{
    Resource<T> transform(Context context, Resource<T> resource, int i, int j);

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();
}
