/*
 * Schedules work by sending a schedule intent, built by AlarmCommandHandler, to a service through
 * startService, one call per work spec; cancel sends one cancel intent for a single id. An empty
 * schedule call sends nothing.
 */
package defaultpackage;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SystemAlarmScheduler implements WorkScheduler {

    private static final String TAG = WorkLogger.tag("SystemAlarmScheduler");

    private final Context context;

    public SystemAlarmScheduler(Context context) {
        // Only the application context is kept, so the scheduler does not hold on to a
        // shorter-lived context such as an activity passed in by a caller.
        this.context = context.getApplicationContext();
    }

    @Override
    public void schedule(WorkSpecEntry... workSpecs) {
        for (WorkSpecEntry workSpec : workSpecs) {
            scheduleWork(workSpec);
        }
    }

    @Override
    public void cancel(String workSpecId) {
        Intent intent = AlarmCommandHandler.createCancelIntent(context, workSpecId);
        context.startService(intent);
    }

    private void scheduleWork(WorkSpecEntry workSpec) {
        WorkLogger.get().debug(TAG, String.format("Scheduling work with workSpecId %s", workSpec.id));

        Intent intent = AlarmCommandHandler.createScheduleIntent(context, workSpec.id);
        context.startService(intent);
    }
}
