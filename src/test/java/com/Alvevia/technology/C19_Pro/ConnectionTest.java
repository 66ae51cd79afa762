/*
 * Checks Connection end to end over the socket. Readings sent as lines become database rows and
 * grid cells tagged with the typed employee ID and a zone, nothing is recorded without an ID, and
 * a connection that cannot open sends the user back to the picker. Readings arrive on the app's
 * worker thread, so tests wait for the posted work through Link.waitFor instead of asserting at
 * once. The grid is read back as a flat list of four cells per record.
 */
package com.Alvevia.technology.C19_Pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Connection screen;

    @After
    public void stopReading() {
        // screen stays null when a test keeps Connection in a local variable instead.
        if (screen != null) {
            screen.stopWorker = true;
        }
        // btSocket is static, so clearing it keeps one test's socket out of the next.
        Connection.btSocket = null;
    }

    private List<String> grid() {
        GridView grid = screen.findViewById(R.id.gridview);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cells.add(grid.getAdapter().getItem(i).toString());
        }
        return cells;
    }

    @Test
    public void recordsEachReadingWithEmployeeIdAndZoneAndShowsThemInDateOrder() throws Exception {
        PreferancesBletoothData.saveBlu_alaram(app, "37.5");
        ContentValues later = new ContentValues();
        later.put(Temprature_Data.KEY_EMPLID, "E1");
        later.put(Temprature_Data.KEY_EMPLTEMP, "36.1");
        later.put(Temprature_Data.KEY_DateTime, "2099.01.01  08:00:00");
        later.put(Temprature_Data.KEY_EMPLZone, "Green");
        // Written before the screen opens so that onCreate loads it; its 2099 date puts it after
        // the two new readings.
        new Temprature_Data(app).getWritableDatabase().insert(Temprature_Data.TABLE_NAME, null, later);

        screen = Link.open(Connection.class, Link.to(Connection.class), true);
        ((EditText) screen.findViewById(R.id.emplid)).setText("E7");
        Thermometer thermometer = new Thermometer(Connection.btSocket);
        thermometer.sendLine("36.8");
        thermometer.sendLine("37.5");
        // Three records of four cells each: the stored one and the two sent.
        Link.waitFor(() -> grid().size() == 12);

        List<String> cells = grid();
        assertEquals(List.of("E7", "36.8"), cells.subList(0, 2));
        assertEquals("Green", cells.get(3));
        assertEquals(List.of("E7", "37.5"), cells.subList(4, 6));
        // With the alarm at 37.5, the reading 36.8 is Green and 37.5, being equal to the alarm, is
        // Red.
        assertEquals("Red", cells.get(7));
        assertEquals(List.of("E1", "36.1", "2099.01.01  08:00:00", "Green"), cells.subList(8, 12));
        // Only the shape of the new timestamp is checked: date, two spaces, time.
        assertTrue(cells.get(2).matches("\\d{4}\\.\\d\\d\\.\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
        // The temperature view holds the latest line received.
        assertEquals("37.5", ((TextView) screen.findViewById(R.id.temp)).getText().toString());

        Cursor rows = new Temprature_Data(app).getReadableDatabase().rawQuery(
                "SELECT emplid, userdata, zone FROM tempraturedata WHERE emplid = ? ORDER BY id", new String[]{"E7"});
        List<String> stored = new ArrayList<>();
        while (rows.moveToNext()) {
            stored.add(rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
        }
        rows.close();
        assertEquals(List.of("E7 36.8 Green", "E7 37.5 Red"), stored);
    }

    @Test
    public void withoutEmployeeIdRecordsNothing() throws Exception {
        screen = Link.open(Connection.class, Link.to(Connection.class), true);
        new Thermometer(Connection.btSocket).sendLine("36.8");
        Link.waitFor(() -> "Please enter Employee ID".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the table nor the grid gets a row.
        assertEquals(0, DatabaseUtils.queryNumEntries(new Temprature_Data(app).getReadableDatabase(), Temprature_Data.TABLE_NAME));
        assertEquals(0, grid().size());
    }

    @Test
    public void failedConnectionGoesToPicker() {
        // Bluetooth is off, so connect fails inside ConnectBT.
        Connection failed = Link.open(Connection.class, Link.to(Connection.class), false);
        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }
}
