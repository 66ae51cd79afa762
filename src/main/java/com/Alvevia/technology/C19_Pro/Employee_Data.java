/*
 * SQLite helper for an employee table that holds name, contact and employee id as text under an
 * integer primary key. SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored
 * version is below the one passed to super. checkIfRecordExist looks up a value in whichever
 * column is named.
 */
package com.Alvevia.technology.C19_Pro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Employee_Data extends SQLiteOpenHelper {


    static String DATABASE_NAME = "employeedata";
    public static final int DB_VERSION = 1;
    public static final String KEY_ID = "id";
    public static final String TABLE_NAME = "employee";
    public static final String KEY_EMPLNAME = "employeename";
    public static final String KEY_EMPLCONTACT = "employeecontact";
    public static final String KEY_EMPLID = "employeeid";
    public Employee_Data(Context context) {
        // Version 2 here, not DB_VERSION, is what SQLiteOpenHelper compares with the stored schema
        // version.
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_EMPLNAME + " TEXT," + KEY_EMPLCONTACT + " TEXT," + KEY_EMPLID + " TEXT)";
        db.execSQL(DATABASE_CREATE);
    }

    SQLiteDatabase dataBase;

    /**
     * The column name is joined into the SQL while the value is bound as a parameter, so colmName
     * must be a real column of the table. Returns true when at least one row matches; on an
     * exception it logs it and returns whatever was set before, which is false if the query itself
     * failed.
     */
    public boolean checkIfRecordExist(String colmName, String colmvalue) {
        boolean isRecordExist = false;
        try {

            String selectQuery = "SELECT " + colmName + " FROM " + TABLE_NAME + " WHERE " + colmName + "=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{colmvalue});
            isRecordExist = cursor.moveToFirst();
            if (isRecordExist) {
                isRecordExist = true;
                Log.d("Record  Already Exists", "Table is:" + TABLE_NAME + " ColumnName:" + colmName);
            } else {
                isRecordExist = false;
                Log.d("New Record  ", "Table is:" + TABLE_NAME + " ColumnName:" + colmName + " Column Value:" + colmvalue);
            }

            // The database is closed before the cursor, and only while the cursor is still open.
            if (cursor != null && !cursor.isClosed())
                db.close();
            cursor.close();

        } catch (Exception ex) {
            Log.d("Exception occured", "Exception occured " + ex);
        }
        return isRecordExist;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops the table and recreates it, so every stored employee row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }



}
