/*
 * Holds a parent owner, a context and a target string; running it just passes the context and
 * target to Dispatcher.dispatch.
 */
package defaultpackage;

import android.content.Context;

class ContextTask extends BaseTask {
    final TaskOwner parent;
    final Context context;
    final String target;

    ContextTask(TaskOwner parent, Context context, String target) {
        this.parent = parent;
        this.context = context;
        this.target = target;
    }

    @Override
    public void run() {
        Dispatcher.dispatch(context, target);
    }

}
