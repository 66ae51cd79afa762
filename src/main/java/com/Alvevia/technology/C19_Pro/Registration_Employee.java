/*
 * Screen that registers an employee from three text fields into the "employee" table managed by
 * Employee_Data. The helper is created in onCreate and reused by the submit listener, which reads
 * the fields fresh on each tap. When the ID, contact and name are all non-empty, it first asks the
 * helper whether the ID is already stored; a known ID only shows a toast, and a new one becomes an
 * inserted row. If any field is empty, the tap does nothing and shows no message.
 */
package com.Alvevia.technology.C19_Pro;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Registration_Employee extends AppCompatActivity {
    EditText contactnumber;
    EditText employeeid;
    EditText userName;
    private SQLiteDatabase dataBase;
    Button submit_data;
  /**
   * Static, so it is shared by every instance of this screen and is replaced each time onCreate
   * runs.
   */
  private static Employee_Data empl_data;
   boolean isUpdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration__employee);

        contactnumber= (EditText)findViewById(R.id.contactnumber);
        empl_data =new Employee_Data(this);
        employeeid = (EditText)findViewById(R.id.employeeid);
        userName= (EditText)findViewById(R.id.userName);
        submit_data= (Button)findViewById(R.id.submit_data);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No trimming is done, so a field holding only spaces, for example " ", counts as
                // filled in and passes this check.
                if(!employeeid.getText().toString().equals("") && !contactnumber.getText().toString().equals("") &&!userName.getText().toString().equals("")){
                    dataBase=empl_data.getWritableDatabase();


                    // Duplicates are judged by the employeeid column alone, so an existing ID
                    // entered with a different name or number is still rejected.
                    if(empl_data.checkIfRecordExist("employeeid",employeeid.getText().toString())) {
                        Toast.makeText(getApplicationContext(),"Employee ID is registered",Toast.LENGTH_SHORT).show();
                        System.out.println("Checkkk");

                    }
                    else{

                        // The ContentValues keys are column names of the employee table and must
                        // match the schema created by Employee_Data.
                        ContentValues  values = new ContentValues();
                        values.put("employeecontact", contactnumber.getText().toString());
                        values.put("employeeid", employeeid.getText().toString());
                        values.put("employeename", userName.getText().toString());
                        System.out.println("");
                        if (isUpdate) {
                            dataBase.update("employee", values, "id=", null);
                        }
                        else{

                            // The database is fetched again right before the insert and closed
                            // right after it, so each later tap reopens it at the first
                            // getWritableDatabase call.
                            dataBase = empl_data.getWritableDatabase();
                            dataBase.insert("employee", null, values);
                            dataBase.close();
                            Toast.makeText(getApplicationContext(), "Submit", Toast.LENGTH_SHORT).show();


                        }

                    }

                }}});
    }}
