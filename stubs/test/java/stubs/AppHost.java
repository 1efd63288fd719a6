package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's host, not a test of the app: starts the app under Robolectric as a user,
 * Android and DashClock would, and prints what they would see. Run it with
 * mvn -q test -Dtest=AppHost [-Dlocation=Chicago]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    try (ForecastServer server = ForecastServer.start()) {
      AndroidHost.start();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      PreferenceActivity settings = Robolectric.buildActivity(
          Class.forName(launch.getComponent().getClassName()).asSubclass(PreferenceActivity.class), launch)
          .setup().get();
      PreferenceScreen screen = settings.getPreferenceScreen();
      System.out.println("== " + settings.getTitle());
      for (int i = 0; i < screen.getPreferenceCount(); i++) {
        Preference preference = screen.getPreference(i);
        System.out.println(preference.getTitle() + ": " + preference.getSummary());
      }

      String location = System.getProperty("location", "");
      if (!location.isEmpty()) {
        System.out.println("== typing the location: " + location);
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
          if (screen.getRootAdapter().getItem(i) == settings.findPreference("location")) {
            screen.onItemClick(null, null, i, 0);
          }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditTextPreference) settings.findPreference("location")).getEditText().setText(location);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      }
      AndroidHost.settle();
      for (Toast toast : shadowOf(app).getShownToasts()) {
        System.out.println("== toast: " + ((TextView) toast.getView()).getText());
      }

      ResolveInfo extension = app.getPackageManager()
          .queryIntentServices(new Intent(DashClockExtension.ACTION_EXTENSION), 0).get(0);
      ExtensionData data = new DashClockHost(Class.forName(extension.serviceInfo.name)
          .asSubclass(DashClockExtension.class)).update(DashClockExtension.UPDATE_REASON_INITIAL);
      System.out.println("== DashClock");
      System.out.println("status: " + data.status());
      System.out.println("title: " + data.expandedTitle());
      System.out.println("body: " + data.expandedBody().replace("\n", " / "));
      System.out.println("click: " + data.clickIntent().getAction() + " " + data.clickIntent().getData());
    }
  }
}
