/*
 * Lists the adapter's bonded devices and, on a tap, stores the chosen device's address and name in
 * PreferancesBletoothData, then starts Connection with the address as an extra. The list is filled
 * once in onCreate. The same ArrayList backs both the adapter and the click lookup, so a tapped
 * position indexes the device shown in that row. A device paired later appears only when the
 * screen is created again.
 */
package com.Alvevia.technology.C19_Pro;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The thermometer picker: lists the paired Bluetooth devices; tapping one saves it and opens the
 * measuring screen.
 */
public class MainActivity extends AppCompatActivity {
    ArrayList<BluetoothDevice> mBTDevices = new ArrayList<>();
    ListView lvDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lvDevices = (ListView) findViewById(R.id.lvDevices);
        // Only bonded devices are listed; no discovery is started here.
        mBTDevices.addAll(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        lvDevices.setAdapter(new DeviceListAdapter(this, R.layout.device_adapter_view, mBTDevices));
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = mBTDevices.get(position);
                // The saved address is what SplashScreen checks on the next launch to skip this
                // picker, as SplashScreenTest shows.
                PreferancesBletoothData.saveBlu_MacAddress(MainActivity.this, device.getAddress());
                PreferancesBletoothData.saveBlu_Name(MainActivity.this, device.getName());
                Intent i = new Intent(MainActivity.this, Connection.class);
                i.putExtra(SplashScreen.EXTRA_ADDRESS, device.getAddress());
                startActivity(i);
            }
        });
    }
}
