package defaultpackage;

import android.content.Context;
import android.content.Intent;

/** Stands in for WorkManager's CommandHandler (served by no registry here): the intents that schedule and cancel work. */
public class AlarmCommandHandler {
    public static Intent createScheduleIntent(Context context, String workSpecId) {
        return command(context, "ACTION_SCHEDULE_WORK", workSpecId);
    }

    public static Intent createCancelIntent(Context context, String workSpecId) {
        return command(context, "ACTION_CANCEL_WORK", workSpecId);
    }

    private static Intent command(Context context, String action, String workSpecId) {
        return new Intent(action).setPackage(context.getPackageName()).putExtra("KEY_WORKSPEC_ID", workSpecId);
    }
}
