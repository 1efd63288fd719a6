package b.b.a;

import java.util.Calendar;

/**
 * Stand-in for the date-time library used by WeatherAlarms, whose own library is not served. Holds
 * a moment, now by default, on java.util.Calendar; the setters change it and return this.
 */
public class b_2 {
  private final Calendar calendar = Calendar.getInstance();

  public b_2() {
    calendar.setTimeInMillis(System.currentTimeMillis());
  }

  /** Adds days. */
  public b_2 a(int days) {
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return this;
  }

  /** Sets the hour of the day. */
  public b_2 d(int hour) {
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    return this;
  }

  /** Sets the minute of the hour. */
  public b_2 e(int minute) {
    calendar.set(Calendar.MINUTE, minute);
    return this;
  }

  /** Sets the second of the minute. */
  public b_2 f(int second) {
    calendar.set(Calendar.SECOND, second);
    return this;
  }

  /** The held moment in epoch milliseconds. */
  public long a() {
    return calendar.getTimeInMillis();
  }

  /** True when the given epoch milliseconds are later than the held moment. */
  public boolean c(long time) {
    return time > calendar.getTimeInMillis();
  }
}
