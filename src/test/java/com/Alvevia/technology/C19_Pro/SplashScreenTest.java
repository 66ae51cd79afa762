/*
 * Checks the launch screen. The launcher intent opens SplashScreen full screen, with its action
 * bar hidden and Bluetooth enabled. It starts nothing before 1900 ms and starts the next screen by
 * 2000 ms. With no saved device address the next screen is the picker; with one saved it is
 * Connection, carrying that address.
 */
package com.Alvevia.technology.C19_Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launchAndWait() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // FLAG_FULLSCREEN must be set on the splash window.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(splash.getSupportActionBar().isShowing());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The looper clock moves 1900 ms and then 100 ms more, pinning the start between those two
        // points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutSavedThermometerOpensPicker() {
        // Nothing is saved in this test, so the picker opens.
        assertEquals(MainActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void withSavedThermometerOpensMeasuringScreenWithItsAddress() {
        PreferancesBletoothData.saveBlu_MacAddress(app, Thermometer.ADDRESS);
        Intent next = launchAndWait();
        assertEquals(Connection.class.getName(), next.getComponent().getClassName());
        assertEquals(Thermometer.ADDRESS, next.getStringExtra("device_address"));
    }
}
