/*
 * When run through zzdg, removes the native_advanced_settings entry from the private "admob"
 * shared preferences and saves the change with apply().
 */
package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsResetTask extends WorkerTask {
  private Context context;

  public SettingsResetTask(Context context) {
    this.context = context;
  }

  @Override
  public final void zzdg() {
    SharedPreferences.Editor edit = this.context.getSharedPreferences("admob", 0).edit();
    edit.remove("native_advanced_settings");
    edit.apply();
  }
}
