package com.lannera.stormfly.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import b.b.a.b_2;

import com.lannera.stormfly.util.DebugLog;

/**
 * Static helper class for scheduling weather alarms.
 */
public class WeatherAlarms {
  private WeatherAlarms() {
    // no external construction
  }

  /**
   * The first alarm is due now and then repeats every updateInterval milliseconds. Because it is
   * inexact, the system may shift or batch deliveries.
   */
  public static void scheduleRecurringUpdate(Context context, long updateInterval) {
    DebugLog.logForClass(WeatherAlarms.class, "Setting recurring update for every: " + updateInterval + "ms");
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent operation = buildUpdateIntent(context);
    manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), updateInterval, operation);
  }

  /**
   * The intent is rebuilt with the same action and request code so that it matches the scheduled
   * one. It must stay in step with buildUpdateIntent.
   */
  public static void cancelRecurringUpdate(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent operation = buildUpdateIntent(context);
    manager.cancel(operation);
  }

  /**
   * All the builders share one action, so only the request code keeps their alarms apart.
   */
  private static PendingIntent buildUpdateIntent(Context context) {
    return PendingIntent.getBroadcast(context, 1000, new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"),
      PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * A one-shot alarm is set only for times that dateTime.c accepts. The separate request codes
   * keep the sunrise and sunset alarms from replacing each other.
   */
  public static void scheduleSunriseSunsetAlarms(Context context, AlarmManager manager,
                                                 long sunriseTime, long sunsetTime) {
    b_2 dateTime = new b_2();
    if (dateTime.c(sunriseTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, sunriseTime, buildScheduledIntent(context, 1202));
    }
    if (dateTime.c(sunsetTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, sunsetTime, buildScheduledIntent(context, 1205));
    }
  }

  public static void scheduleAlternateAlarms(Context context, AlarmManager manager,
                                             long morningAlarmTime, long nightAlarmTime) {
    b_2 dateTime = new b_2();
    if (dateTime.c(morningAlarmTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, morningAlarmTime, buildScheduledIntent(context, 1203));
    }
    if (dateTime.c(nightAlarmTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, nightAlarmTime, buildScheduledIntent(context, 1204));
    }
  }

  private static PendingIntent buildScheduledIntent(Context context, int requestCode) {
    return PendingIntent.getBroadcast(context, requestCode, new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"),
                                      PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * Every request code used by the schedule methods must appear here. A code left out keeps its
   * alarm pending.
   */
  public static void cancelAllAlarms(Context context, AlarmManager manager) {
    manager.cancel(buildSunIntent(context));
    manager.cancel(buildScheduledIntent(context, 1202));
    manager.cancel(buildScheduledIntent(context, 1205));
    manager.cancel(buildScheduledIntent(context, 1203));
    manager.cancel(buildScheduledIntent(context, 1204));
  }

  /**
   * It cancels first so the daily sun update is never registered twice, then repeats once a day
   * from the time dateTime.a() returns.
   */
  public static void scheduleSunUpdate(Context context, AlarmManager manager) {
    PendingIntent pendingIntent = buildSunIntent(context);
    manager.cancel(pendingIntent);
    final b_2 dateTime = new b_2().a(1).d(0).e(0).f(0);
    DebugLog.logForClass(WeatherAlarms.class, "Scheduling a sun update to occur @ " + dateTime.a());
    manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, dateTime.a(),
                                AlarmManager.INTERVAL_DAY, pendingIntent);
  }

  private static PendingIntent buildSunIntent(Context context) {
    return PendingIntent.getBroadcast(context, 1500, new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"),
                                      PendingIntent.FLAG_CANCEL_CURRENT);
  }
}
