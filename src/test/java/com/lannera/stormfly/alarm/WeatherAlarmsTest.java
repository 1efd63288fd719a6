/*
 * Checks WeatherAlarms against Robolectric's shadow alarm manager. Alarms are told apart by the
 * request code of their PendingIntent, and trigger times are compared with the clock read at the
 * start of each test. One test follows the hourly update from scheduling, to the service it
 * starts, to cancellation. The other covers the one-shot alarms, the daily midnight alarm and
 * cancelling everything.
 */
package com.lannera.stormfly.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.lannera.stormfly.service.UpdateWeatherService;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class WeatherAlarmsTest {
  private final Application context = RuntimeEnvironment.getApplication();
  private final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  private final ShadowAlarmManager alarms = shadowOf(manager);

  private int requestCode(ScheduledAlarm alarm) {
    return shadowOf(alarm.operation).getRequestCode();
  }

  @Test
  public void recurringUpdateIsDueNowAndReachesTheReceiver() {
    long now = System.currentTimeMillis();
    WeatherAlarms.scheduleRecurringUpdate(context, AlarmManager.INTERVAL_HOUR);
    ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(1000, requestCode(alarm));
    assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
    // Due within a second of now, so the first update runs at once rather than an hour later.
    assertTrue(alarm.getTriggerAtMs() - now < 1000);

    alarms.fireAlarm(alarm);
    // Firing only sends the intent; idling the main looper lets its receiver run and start the
    // service.
    shadowOf(context.getMainLooper()).idle();
    assertEquals(UpdateWeatherService.class.getName(),
        shadowOf(context).getNextStartedService().getComponent().getClassName());

    WeatherAlarms.scheduleRecurringUpdate(context, AlarmManager.INTERVAL_HOUR);
    WeatherAlarms.cancelRecurringUpdate(context);
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }

  @Test
  public void oneShotAlarmsSkipPastTimesAndCancelTogether() {
    long now = System.currentTimeMillis();
    // Each call passes one past and one future time; only the future ones, now+60000 and
    // now+120000, should be kept.
    WeatherAlarms.scheduleSunriseSunsetAlarms(context, manager, now - 60000, now + 60000);
    WeatherAlarms.scheduleAlternateAlarms(context, manager, now + 120000, now - 120000);
    List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    assertEquals(2, scheduled.size());
    assertEquals(1205, requestCode(scheduled.get(0)));
    assertEquals(now + 60000, scheduled.get(0).getTriggerAtMs());
    assertEquals(1203, requestCode(scheduled.get(1)));

    WeatherAlarms.scheduleSunUpdate(context, manager);
    // Two calls add only one alarm, so scheduling again replaces the earlier one.
    WeatherAlarms.scheduleSunUpdate(context, manager);
    assertEquals(3, alarms.getScheduledAlarms().size());
    ScheduledAlarm sun = alarms.getScheduledAlarms().get(2);
    assertEquals(1500, requestCode(sun));
    assertEquals(AlarmManager.INTERVAL_DAY, sun.getIntervalMs());
    // Next local midnight: tomorrow's date with the time fields zeroed, so 23:10 on the 4th gives
    // 00:00 on the 5th.
    Calendar midnight = Calendar.getInstance();
    midnight.setTimeInMillis(now);
    midnight.add(Calendar.DAY_OF_MONTH, 1);
    midnight.set(Calendar.HOUR_OF_DAY, 0);
    midnight.set(Calendar.MINUTE, 0);
    midnight.set(Calendar.SECOND, 0);
    midnight.set(Calendar.MILLISECOND, 0);
    // Together with the next check, the trigger may fall up to a second after that midnight but
    // never before it.
    assertTrue(sun.getTriggerAtMs() - midnight.getTimeInMillis() < 1000);
    assertTrue(sun.getTriggerAtMs() >= midnight.getTimeInMillis());

    WeatherAlarms.cancelAllAlarms(context, manager);
    assertTrue(alarms.getScheduledAlarms().isEmpty());
  }
}
