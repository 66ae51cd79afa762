/*
 * Opens an activity against the paired device and runs its Bluetooth connect to completion before
 * returning, so tests begin with the socket in place. AsyncTask work is held by a paused executor
 * until runAll, and the main looper is then idled so onPostExecute runs. waitFor covers work that
 * the app's own reading thread posts later.
 */
package com.Alvevia.technology.C19_Pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

/** Opens a screen on the Bluetooth link to the stand-in thermometer, as the app opens it. */
class Link {
    static <T extends Activity> T open(Class<T> screen, Intent intent, boolean bluetoothOn) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Pairing resets the bonded set to this one device.
        Thermometer.pair();
        // With the adapter off, connect fails and the failure path runs.
        shadowOf(adapter).setEnabled(bluetoothOn);
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // setup() takes the activity through create and resume, which queues ConnectBT on the
        // paused executor.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs doInBackground here; its result waits on the main looper until the idle below.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent to(Class<?> screen) {
        // An explicit intent by class name, carrying the device address under the key the app
        // reads.
        return new Intent().setClassName("com.Alvevia.technology.C19_Pro", screen.getName())
                .putExtra(SplashScreen.EXTRA_ADDRESS, Thermometer.ADDRESS);
    }

    /** Lets the app's reading thread post to the main thread until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 300 times, 10 ms apart (about 3 seconds), idling the main looper each time
        // so posted record calls run; the assert fails if done never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
