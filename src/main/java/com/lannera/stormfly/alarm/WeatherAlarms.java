/*
 * Schedules and cancels AlarmManager broadcasts that all carry the same update-weather action and
 * differ only by PendingIntent request code. A recurring update starts at the current time,
 * one-shot alarms cover sunrise, sunset and two alternate times, and a daily repeating alarm
 * starts at the next midnight. Each cancel path rebuilds its PendingIntent from the same action
 * and request code as the matching schedule method, so the codes in the builders, the schedule
 * methods and cancelAllAlarms must stay in step.
 */
package com.lannera.stormfly.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lannera.stormfly.util.DebugLog;

import org.joda.time.DateTime;

/**
 * Static helper class for scheduling weather alarms.
 */
public class WeatherAlarms {
  private WeatherAlarms() {
    // no external construction
  }

  public static void scheduleRecurringUpdate(Context context, long updateInterval) {
    DebugLog.logForClass(WeatherAlarms.class, "Setting recurring update for every: " + updateInterval + "ms");
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent operation = buildUpdateIntent(context);
    // The first trigger is the current time, so an update fires almost at once and then about
    // every updateInterval ms. RTC_WAKEUP uses wall-clock time and wakes the device, and the
    // inexact form lets the system shift triggers to batch alarms.
    manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), updateInterval, operation);
  }

  public static void cancelRecurringUpdate(Context context) {
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent operation = buildUpdateIntent(context);
    // This matches the scheduled alarm only because buildUpdateIntent uses the same action and
    // request code as scheduleRecurringUpdate.
    manager.cancel(operation);
  }

  private static PendingIntent buildUpdateIntent(Context context) {
    // Request code 1000 keeps the recurring update apart from the sun and scheduled alarms, which
    // share its action. FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before a
    // new one is made.
    return PendingIntent.getBroadcast(context, 1000, new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"),
      PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * A one-shot alarm is set only for times that dateTime.isBefore accepts. The separate request
   * codes keep the sunrise and sunset alarms from replacing each other.
   */
  public static void scheduleSunriseSunsetAlarms(Context context, AlarmManager manager,
                                                 long sunriseTime, long sunsetTime) {
    // Times already reached are skipped. For example, a call after sunrise but before sunset sets
    // only the sunset alarm (1205).
    DateTime dateTime = new DateTime();
    if (dateTime.isBefore(sunriseTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, sunriseTime, buildScheduledIntent(context, 1202));
    }
    if (dateTime.isBefore(sunsetTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, sunsetTime, buildScheduledIntent(context, 1205));
    }
  }

  public static void scheduleAlternateAlarms(Context context, AlarmManager manager,
                                             long morningAlarmTime, long nightAlarmTime) {
    DateTime dateTime = new DateTime();
    if (dateTime.isBefore(morningAlarmTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, morningAlarmTime, buildScheduledIntent(context, 1203));
    }
    if (dateTime.isBefore(nightAlarmTime)) {
      manager.set(AlarmManager.RTC_WAKEUP, nightAlarmTime, buildScheduledIntent(context, 1204));
    }
  }

  private static PendingIntent buildScheduledIntent(Context context, int requestCode) {
    return PendingIntent.getBroadcast(context, requestCode, new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"),
                                      PendingIntent.FLAG_CANCEL_CURRENT);
  }

  public static void cancelAllAlarms(Context context, AlarmManager manager) {
    // The recurring update (code 1000) is not among these; it is cancelled only through
    // cancelRecurringUpdate.
    manager.cancel(buildSunIntent(context));
    manager.cancel(buildScheduledIntent(context, 1202));
    manager.cancel(buildScheduledIntent(context, 1205));
    manager.cancel(buildScheduledIntent(context, 1203));
    manager.cancel(buildScheduledIntent(context, 1204));
  }

  /**
   * It cancels first so the daily sun update is never registered twice, then repeats once a day
   * from the time dateTime.getMillis() returns.
   */
  public static void scheduleSunUpdate(Context context, AlarmManager manager) {
    PendingIntent pendingIntent = buildSunIntent(context);
    manager.cancel(pendingIntent);
    // This is the next local midnight: a call at 21:30 gives 00:00:00 of the following day. The
    // millisecond part of the current time is kept.
    final DateTime dateTime = new DateTime().plusDays(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0);
    DebugLog.logForClass(WeatherAlarms.class, "Scheduling a sun update to occur @ " + dateTime.getMillis());
    manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, dateTime.getMillis(),
                                AlarmManager.INTERVAL_DAY, pendingIntent);
  }

  private static PendingIntent buildSunIntent(Context context) {
    return PendingIntent.getBroadcast(context, 1500, new Intent("com.lannera.stormfly.ACTION_UPDATE_WEATHER"),
                                      PendingIntent.FLAG_CANCEL_CURRENT);
  }
}
