/*
 * Contract for a Glide resource load: one method gets the failure, the other the resource and its
 * source.
 */
package defaultpackage;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceCallback {
   void onFailure(GlideException exception);

   void onSuccess(Resource<?> resource, DataSource dataSource);
}
