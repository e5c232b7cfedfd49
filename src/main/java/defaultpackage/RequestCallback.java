/*
 * Callbacks for a task's lifecycle: when it starts, when it is cancelled with a cause, and when it
 * fails with a cause.
 */
package defaultpackage;

import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;

public abstract interface RequestCallback {

    // 任务开始运行了
    public abstract void onStart();

    // 任务被取消了
    public abstract void onCancel(CancelCause cause);

    // 任务出错了
    public abstract void onError(ErrorCause errorCause);

}
