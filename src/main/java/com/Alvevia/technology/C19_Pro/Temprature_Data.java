/*
 * SQLite helper for the "tempdata" database, which holds one table of temperature readings: an
 * integer id plus text columns for employee name, employee ID, reading, zone and date-time. The
 * framework calls onCreate to build the table on first open and onUpgrade when the stored version
 * is lower than the version passed in the constructor. checkIfRecordExist runs a parameterised
 * lookup on any column and closes the database afterwards.
 */
package com.Alvevia.technology.C19_Pro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Temprature_Data extends SQLiteOpenHelper {
    static String DATABASE_NAME = "tempdata";
    public static final int DB_VERSION = 1;

    public static final String KEY_ID = "id";
    public static final String TABLE_NAME = "tempraturedata";
    public static final String KEY_EMPLNAME = "employeename";
    public static final String KEY_EMPLID = "emplid";
    public static final String KEY_EMPLTEMP = "userdata";
    public static final String KEY_EMPLZone = "zone";
    public static final String KEY_DateTime= "emptert";
     SQLiteDatabase dataBase;


    public Temprature_Data(Context context){
        // The literal 2 passed here, not DB_VERSION, is the schema version the framework compares
        // against the version on the device.
        super(context,DATABASE_NAME,null,2);

    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // INTEGER PRIMARY KEY makes id an alias of the rowid, so SQLite assigns it when an insert
        // leaves it out.
        sqLiteDatabase.execSQL("CREATE TABLE "+TABLE_NAME + " (" +
                KEY_ID + " INTEGER PRIMARY KEY, " +
                KEY_EMPLNAME + " TEXT, "  +
                KEY_EMPLID + " TEXT, "  +
                KEY_EMPLTEMP + " TEXT, "  +
                KEY_EMPLZone + " TEXT, "  +
                KEY_DateTime + " TEXT" + ")");
    }

    public boolean checkIfRecordExist(String colName,String colValue){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // Only the value is bound as a parameter; colName is pasted into the SQL, so it must
            // be an existing column name.
            String checkRecordExistQuery="SELECT "+colName+" FROM "+TABLE_NAME+" WHERE "+colName+"=?";
            Cursor cursor = db.rawQuery(checkRecordExistQuery, new String[]{colValue});

            // moveToFirst returns true when at least one row matches, and that is all this check
            // needs.
            if(cursor.moveToFirst()){
                cursor.close();
                // The database is closed after every check, so the next getReadableDatabase or
                // getWritableDatabase call reopens it.
                db.close();
                Log.d("Record  Already Exists","Table is:"+TABLE_NAME +" ColumnName:"+ colName);
                return true;
            }else{
                Log.d("New Record  ","Table is:"+TABLE_NAME +" ColumnName:"+ colName +" Column Value:"+colValue);
                cursor.close();
                db.close();
                return false;
            }

        }catch(Exception exception){
            // Any failure, including an unknown column name, returns false, the same answer as "no
            // such record".
            Log.d("Exception occured","Exception occured "+exception);
            return false;
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Upgrading drops the table and builds it again, so every stored reading is lost on a
        // version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
