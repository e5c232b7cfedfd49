package defaultpackage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

public class AlarmScheduler {

	private AlarmManager alarmManager = null;
	private AlarmReceiver receiver = null;
	private SparseArray<AlarmEntry> alarms = new SparseArray<AlarmEntry>();
	private Context context;
	private String action;

	public AlarmScheduler(Context context, String action) {
		this.context = context;
		this.alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		this.receiver = new AlarmReceiver();
		this.action = action;
		this.registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(this.action);
		this.context.registerReceiver(this.receiver, filter);
	}

	public void setAlarm(int id, long time, long interval, boolean wakeup,
			AlarmListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Parameter error！listener not null");
		}
		try {
			Intent intent = new Intent(this.action);
			intent.putExtra("alarmId", id);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					this.context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			int type = wakeup ? AlarmManager.RTC_WAKEUP
					: AlarmManager.RTC;
			alarmManager.set(type, System.currentTimeMillis() + time,
					pendingIntent);
			alarms.put(id, new AlarmEntry(pendingIntent, listener, interval > 0, type,
					interval));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	class AlarmReceiver extends BroadcastReceiver {
		private AlarmReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!AlarmScheduler.this.action.equals(action)) {
				return;
			}
			int id = intent.getIntExtra("alarmId", -1);
			AlarmEntry entry = AlarmScheduler.this.alarms.get(id);
			if (entry != null) {
				if (!entry.repeating) {
					AlarmScheduler.this.alarms.remove(id);
				} else {
					alarmManager.set(entry.type, System.currentTimeMillis()
							+ entry.interval, entry.intent);
				}
				entry.listener.onAlarm(id);
			}
		}
	}

	class AlarmEntry {
		PendingIntent intent;
		AlarmScheduler.AlarmListener listener;
		boolean repeating;
		int type;
		long interval;

		AlarmEntry(PendingIntent intent,
				AlarmScheduler.AlarmListener listener, boolean repeating,
				int type, long interval) {
			this.intent = intent;
			this.listener = listener;
			this.repeating = repeating;
			this.type = type;
			this.interval = interval;
		}
	}

	public interface AlarmListener {
		public void onAlarm(int paramInt);
	}

}
