package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side stand-in for the parts of Android that Robolectric leaves to the caller: it fires due
 * alarms, runs started services (an IntentService's worker too) and the main thread's tasks,
 * until nothing is left to do.
 */
public final class AndroidHost {
  private AndroidHost() {
  }

  public static void settle() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    boolean busy = true;
    while (busy) {
      busy = false;
      for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
        if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
          alarms.fireAlarm(alarm);
          busy = true;
        }
      }
      shadowOf(Looper.getMainLooper()).idle();
      for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
        runService(intent);
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static void runService(Intent intent) throws Exception {
    Class<? extends Service> type =
        (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
    ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
    Looper worker = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
    if (worker != null) {
      shadowOf(worker).idle();
    }
    controller.destroy();
  }
}
