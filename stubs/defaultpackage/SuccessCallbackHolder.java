package defaultpackage;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stands in for Play services' holder of a task's success listener (served by no registry here; its
 * name and package were lost, TaskResultRunnable names it SuccessCallbackHolder): the listener, and
 * the lock under which it is read. Nothing here sets the listener.
 */
class SuccessCallbackHolder {
    final Object lock = new Object();
    OnSuccessListener<Object> listener;
}
