/*
 * Reaches Registration_Employee through Connection's registration button and submits the form
 * three times against the Employee_Data table. A first employee ID is stored and confirmed with a
 * "Submit" toast. The same ID again is refused with "Employee ID is registered". A form with an
 * empty contact number stores nothing. employees() counts the table's rows after each submit.
 */
package com.Alvevia.technology.C19_Pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Registration_EmployeeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private long employees() {
        return DatabaseUtils.queryNumEntries(new Employee_Data(app).getReadableDatabase(), Employee_Data.TABLE_NAME);
    }

    private void submit(Registration_Employee screen, String name, String contact, String id) {
        ((EditText) screen.findViewById(R.id.userName)).setText(name);
        ((EditText) screen.findViewById(R.id.contactnumber)).setText(contact);
        ((EditText) screen.findViewById(R.id.employeeid)).setText(id);
        screen.findViewById(R.id.submit_data).performClick();
    }

    @Test
    public void registersFromMeasuringScreenOnceEachEmployeeId() {
        Connection measuring = Link.open(Connection.class, Link.to(Connection.class), true);
        // Stops Connection's reading thread, which this test does not use.
        measuring.stopWorker = true;
        measuring.findViewById(R.id.registration).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Registration_Employee.class.getName(), intent.getComponent().getClassName());
        // The registration screen is built from the very intent the button started.
        Registration_Employee screen = Robolectric.buildActivity(Registration_Employee.class, intent).setup().get();

        submit(screen, "Asha", "5550100", "E7");
        assertEquals(1, employees());
        assertEquals("Submit", ShadowToast.getTextOfLatestToast());

        submit(screen, "Ravi", "5550101", "E7");
        assertEquals(1, employees());
        assertEquals("Employee ID is registered", ShadowToast.getTextOfLatestToast());

        // With an empty contact number the count stays at one.
        submit(screen, "Ravi", "", "E8");
        assertEquals(1, employees());
    }
}
