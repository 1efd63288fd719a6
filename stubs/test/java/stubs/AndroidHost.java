package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side stand-in for the parts of Android that Robolectric leaves to the caller: it fires due
 * alarms, runs AsyncTasks' background work, started services (an IntentService's worker too) and
 * the main thread's tasks, until nothing is left to do.
 */
public final class AndroidHost {
  private static final Queue<Runnable> BACKGROUND = new ConcurrentLinkedQueue<>();

  private AndroidHost() {
  }

  /** Queues AsyncTasks' background work for settle(); call before the tasks are started. */
  public static void start() {
    BACKGROUND.clear();
    ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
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
      for (Runnable task; (task = BACKGROUND.poll()) != null; busy = true) {
        task.run();
      }
      for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
        runService(intent);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static void runService(Intent intent) throws Exception {
    Class<? extends Service> type =
        (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
    // Each started intent gets a new service instance, started with start id 1 and then destroyed.
    // Android instead keeps a started service alive and hands later intents to that same instance
    // with rising start ids.
    ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
    Looper worker = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
    if (worker != null) {
      shadowOf(worker).idle();
    }
    controller.destroy();
  }
}
