/*
 * Drives ConfigrationActivity the way a user reaches it, through Connection's configuration
 * button, with the device at the far end of its socket. Each test starts from saved settings C, C
 * and 99.5. It then either sends a configuration frame in and checks what gets saved, or presses
 * save and checks the exact bytes written out. A frame runs 55 AA 09 02, then unit, mode, the
 * alarm in tenths as low byte then high byte, and a checksum that is the low byte of the sum of
 * the first eight bytes.
 */
package com.Alvevia.technology.C19_Pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConfigrationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigrationActivity screen;
    private Thermometer thermometer;

    /** Opens Configuration with the measuring screen's button, as the user does, over saved settings. */
    @Before
    public void openFromMeasuringScreen() {
        PreferancesBletoothData.saveBlu_unit(app, "C");
        PreferancesBletoothData.saveBlu_mode(app, "C");
        PreferancesBletoothData.saveBlu_alaram(app, "99.5");
        // Bluetooth is on, so ConnectBT succeeds and Connection's worker is running before the
        // button is pressed.
        Connection measuring = Link.open(Connection.class, Link.to(Connection.class), true);
        measuring.findViewById(R.id.configuration).performClick();
        assertTrue(measuring.isFinishing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigrationActivity.class.getName(), intent.getComponent().getClassName());
        // The extra's key is "device_address", and it carries the same address Connection was
        // opened with.
        assertEquals(Thermometer.ADDRESS, intent.getStringExtra("device_address"));
        screen = Link.open(ConfigrationActivity.class, intent, true);
        // The device's end is attached to ConfigrationActivity's own static socket, not to
        // Connection's.
        thermometer = new Thermometer(ConfigrationActivity.btSocket);
    }

    @After
    public void stopReading() {
        // Ends the screen's reading loop and drops both static sockets so the next test connects
        // afresh.
        screen.stopWorker = true;
        Connection.btSocket = null;
        ConfigrationActivity.btSocket = null;
    }

    @Test
    public void thermometerConfigurationIsSaved() throws Exception {
        // Unit 0x01, mode 0x00 and 400 tenths must be stored as "F", "S" and "40.0".
        thermometer.sendConfig(0x01, 0x00, 400);
        Link.waitFor(() -> "40.0".equals(PreferancesBletoothData.getBlu_alaram(app)));
        assertEquals("F", PreferancesBletoothData.getBlu_unit(app));
        assertEquals("S", PreferancesBletoothData.getBlu_mode(app));
    }

    @Test
    public void shortFrameIsSkippedAndTheNextIsSaved() throws Exception {
        // This frame stops after the unit byte, six bytes including its newline; the app must drop
        // it and still save the full frame that follows.
        thermometer.send(new byte[]{0x55, (byte) 0xAA, 0x09, 0x02, 0x00, '\n'});
        thermometer.sendConfig(0x01, 0x00, 400);
        Link.waitFor(() -> "40.0".equals(PreferancesBletoothData.getBlu_alaram(app)));
    }

    @Test
    public void alarmBelow25Point6IsSentWithAZeroHighByte() throws Exception {
        ((EditText) screen.findViewById(R.id.alarm)).setText("25.5");
        screen.findViewById(R.id.saveconfig).performClick();
        // Saved unit C gives unit byte 0x00 and saved mode C gives 0x02. The alarm 25.5 is 255
        // tenths, so the low byte is 0xFF and the high byte 0x00. The checksum is
        // 0x55+0xAA+0x09+0x02+0x00+0x02+0xFF+0x00 = 0x20B, so its low byte is 0x0B.
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0x09, 0x02, 0x00, 0x02, (byte) 0xFF, 0x00, 0x0B},
                thermometer.received());
    }

    @Test
    public void saveSendsFrameAndReturnsToMeasuringScreen() throws Exception {
        screen.findViewById(R.id.cernehit).performClick();
        screen.findViewById(R.id.body).performClick();
        ((EditText) screen.findViewById(R.id.alarm)).setText("38.5");
        screen.findViewById(R.id.saveconfig).performClick();
        // cernehit gives unit 0x00 and body gives mode 0x01. The alarm 38.5 is 385 = 0x181 tenths,
        // sent as 0x81 then 0x01, and the sum 0x18D leaves checksum 0x8D.
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0x09, 0x02, 0x00, 0x01, (byte) 0x81, 0x01, (byte) 0x8D},
                thermometer.received());

        // The return to Connection is seen only after the main looper's clock moves on 6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(Connection.class.getName(), back.getComponent().getClassName());
        assertEquals(Thermometer.ADDRESS, back.getStringExtra("device_address"));
    }

    @Test
    public void savedSettingsAreShownAndEmptyAlarmSendsNothing() throws Exception {
        // Saved unit C checks cernehit, saved mode C checks counter, and the saved alarm fills the
        // field.
        assertTrue(((RadioButton) screen.findViewById(R.id.cernehit)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.counter)).isChecked());
        EditText alarm = screen.findViewById(R.id.alarm);
        assertEquals("99.5", alarm.getText().toString());

        alarm.setText("");
        screen.findViewById(R.id.saveconfig).performClick();
        assertEquals("Please enter  Alaram Temperature", ShadowToast.getTextOfLatestToast());
        // An empty alarm field shows a toast and writes no byte to the socket.
        assertEquals(0, thermometer.received().length);
    }
}
