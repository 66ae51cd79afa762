package com.Alvevia.technology.C19_Pro;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;

/**
 * Stand-in for the Bluetooth thermometer, a device that is not rebuilt here. It is paired on
 * Robolectric's Bluetooth adapter and sits on the far end of the app's BluetoothSocket through
 * ShadowBluetoothSocket: it sends the app temperature lines and configuration frames made from the
 * values its caller gives, and hands back the bytes the app wrote to it.
 */
public class Thermometer {
    public static final String NAME = "Thermometer";
    public static final String ADDRESS = "00:1A:7D:DA:71:13";

    private final ShadowBluetoothSocket link;

    public Thermometer(BluetoothSocket socket) {
        link = shadowOf(socket);
    }

    /** Pairs the thermometer with the phone's adapter, as its only paired device. */
    public static BluetoothDevice pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        return device;
    }

    /** Sends one newline-ended line, such as a measured temperature. */
    public void sendLine(String text) throws IOException {
        send((text + "\n").getBytes(StandardCharsets.US_ASCII));
    }

    /** Sends 55 AA length id unit mode alarmLSB alarmMSB checksum and a newline; the alarm in tenths. */
    public void sendConfig(int unit, int mode, int alarmTenths) throws IOException {
        byte[] frame = {0x55, (byte) 0xAA, 0x09, 0x02, (byte) unit, (byte) mode,
                (byte) alarmTenths, (byte) (alarmTenths >> 8), 0, '\n'};
        for (int i = 0; i < 8; i++) {
            frame[8] += frame[i];
        }
        send(frame);
    }

    /** Sends these bytes as they are, such as a frame cut short. */
    public void send(byte[] bytes) throws IOException {
        link.getInputStreamFeeder().write(bytes);
        link.getInputStreamFeeder().flush();
    }

    /** The bytes the app has written since the last call. */
    public byte[] received() throws IOException {
        PipedInputStream sink = link.getOutputStreamSink();
        return sink.readNBytes(sink.available());
    }
}
