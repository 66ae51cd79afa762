package com.Alvevia.technology.C19_Pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of a start (Robolectric stands in for the phone): launches the app as the
 * launcher does, with Bluetooth present and the stand-in thermometer paired, lets the splash's
 * 2 seconds pass, prints the screen that opened and what it lists, and taps the first row.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Thermometer.pair();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splash =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(splash, launch).setup();
        System.out.println("Launched " + splash.getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("Opened " + next.getComponent().getShortClassName());
        if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            ListView list = Robolectric.buildActivity(MainActivity.class, next).setup().get()
                    .findViewById(R.id.lvDevices);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + ((TextView) row.findViewById(R.id.tvDeviceName)).getText()
                        + "  " + ((TextView) row.findViewById(R.id.tvDeviceAddress)).getText());
            }
            shadowOf(list).performItemClick(0);
            next = shadowOf(app).getNextStartedActivity();
            System.out.println("Tapped the first row: opened " + next.getComponent().getShortClassName());
        }
        System.out.println("  device_address=" + next.getStringExtra(SplashScreen.EXTRA_ADDRESS));
    }
}
