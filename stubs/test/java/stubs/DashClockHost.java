package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side stand-in for the DashClock app: binds an extension as DashClock does, calling in with
 * DashClock's package identity (the signature the library checks), and keeps what it publishes.
 */
public final class DashClockHost extends IExtensionHost.Stub {
  private static final String PACKAGE = "net.nurik.roman.dashclock";
  private static final int UID = 10999;

  private final ServiceController<? extends DashClockExtension> controller;
  private final IExtension extension;
  public ExtensionData published;

  public DashClockHost(Class<? extends DashClockExtension> extensionClass) throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    PackageInfo dashClock = new PackageInfo();
    dashClock.packageName = PACKAGE;
    dashClock.signatures = new Signature[] {
        ReflectionHelpers.getStaticField(DashClockExtension.class, "DASHCLOCK_SIGNATURE") };
    shadowOf(context.getPackageManager()).installPackage(dashClock);
    shadowOf(context.getPackageManager()).setPackagesForUid(UID, PACKAGE);
    ShadowBinder.setCallingUid(UID);

    Intent intent = new Intent(DashClockExtension.ACTION_EXTENSION).setClass(context, extensionClass);
    controller = Robolectric.buildService(extensionClass, intent).create();
    extension = IExtension.Stub.asInterface(controller.get().onBind(intent));
    extension.onInitialize(this, false);
    idle();
  }

  /** Asks for an update and returns what the extension published. */
  public ExtensionData update(int reason) throws Exception {
    extension.onUpdate(reason);
    idle();
    return published;
  }

  private void idle() {
    Looper looper = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
    shadowOf(looper).idle();
  }

  @Override
  public void publishUpdate(ExtensionData data) {
    published = data;
  }

  /**
   * Watched URIs are dropped here, so changes trigger nothing, unlike DashClock, which observes
   * them and calls onUpdate with UPDATE_REASON_CONTENT_CHANGED.
   */
  @Override
  public void addWatchContentUris(String[] uris) {
  }

  /**
   * This is ignored here, unlike DashClock, which updates the extension on screen-on when asked.
   */
  @Override
  public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
  }

  @Override
  public void removeAllWatchContentUris() {
  }
}
