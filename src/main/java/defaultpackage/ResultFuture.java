package defaultpackage;

import java.util.concurrent.Future;

/**
 * An {@link AsyncResult} of an in-progress async operation that can also be
 * polled or waited on as a {@link Future}.
 */
public interface ResultFuture<R> extends AsyncResult<R>, Future<R> {
}
