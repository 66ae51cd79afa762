/*
 * Covers the picker. Two bonded devices appear as two rows showing each device's name and address.
 * Tapping a row saves that device in PreferancesBletoothData and starts Connection with its
 * address. The bonded set is built from the paired thermometer and a second named device before
 * the activity is created, because the list is filled only in onCreate.
 */
package com.Alvevia.technology.C19_Pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsPairedDevicesAndTappingOneSavesItAndOpensMeasuringScreen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(other).setName("Headset");
        // pair() leaves the thermometer as the only bonded device, so the set is replaced here
        // with both.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(Thermometer.pair(), other)));

        ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.lvDevices);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // A HashSet has no fixed order, so each row is checked against the item the adapter
            // holds at that position.
            BluetoothDevice device = (BluetoothDevice) list.getAdapter().getItem(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(device.getName(), ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString());
            assertEquals(device.getAddress(), ((TextView) row.findViewById(R.id.tvDeviceAddress)).getText().toString());
        }

        // For the same reason, the tapped device is read from the adapter rather than assumed.
        BluetoothDevice second = (BluetoothDevice) list.getAdapter().getItem(1);
        shadowOf(list).performItemClick(1);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(second.getAddress(), PreferancesBletoothData.getBlu_MacAddress(app));
        assertEquals(second.getName(), PreferancesBletoothData.getBlu_Name(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Connection.class.getName(), next.getComponent().getClassName());
        // The extra's key is "device_address".
        assertEquals(second.getAddress(), next.getStringExtra("device_address"));
    }
}
