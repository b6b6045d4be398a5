/*
 * Robolectric test of the object returned by a.a(). The same instance comes back on every call.
 * Its four-argument a method binds a service only when the target package is not flagged stopped,
 * and the two-argument form unbinds a connection. serviceOf installs a package in the shadow
 * package manager and returns an explicit intent to a service in it. ShadowApplication's bound and
 * unbound connection lists show what reached the platform.
 */
package com.google.android.gms.common.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class aTest {
    /**
     * The callbacks are empty; only the object's identity is checked in the shadow's connection
     * lists.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private Intent serviceOf(String packageName, boolean stopped) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // FLAG_STOPPED set or cleared is the only difference between the two packages installed.
        info.applicationInfo.flags = stopped ? ApplicationInfo.FLAG_STOPPED : 0;
        // Installing the package lets a lookup of the component's package find this
        // ApplicationInfo and its flags.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return new Intent().setComponent(new ComponentName(packageName, packageName + ".Service"));
    }

    @Test
    public void bindsRunningPackagesOnlyAndUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        a tracker = a.a();
        assertSame(tracker, a.a());

        // For the stopped package the call returns false and no connection is recorded as bound.
        assertFalse(tracker.a(app, serviceOf("com.example.stopped", true), connection, Context.BIND_AUTO_CREATE));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // For the running package the call returns true and the connection is recorded as bound.
        assertTrue(tracker.a(app, serviceOf("com.example.running", false), connection, Context.BIND_AUTO_CREATE));
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));

        // The two-argument form passes the connection on to the platform's unbind, where the
        // shadow records it.
        tracker.a(app, connection);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }
}
