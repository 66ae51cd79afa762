/*
 * Opens the Bluetooth link to the device whose address arrives in the starting intent, then turns
 * the lines it sends into timestamped temperature records. onCreate loads the stored records into
 * modelList, shows them, and starts ConnectBT. If that succeeds, its onPostExecute starts a worker
 * thread that splits the input stream on newlines and posts each line to the main thread. There
 * record saves the line to the database, appends it to modelList and redraws the grid. A failed
 * connection returns to MainActivity instead. The configuration button stops the worker and closes
 * the static socket before passing the same address on to ConfigrationActivity.
 */
package com.Alvevia.technology.C19_Pro;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The measuring screen: connects to the thermometer, records each temperature line it sends with
 * the employee ID typed here, and shows the records.
 */
public class Connection extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance; within this class it is assigned only in
     * ConnectBT and closed by the configuration button or a failed connect.
     */
    static BluetoothSocket btSocket = null;
    /**
     * Set by ConnectBT after connect() succeeds; the worker thread is its only reader.
     */
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * Volatile because the main thread sets it while the worker thread polls it; true ends the
     * read loop on its next pass.
     */
    volatile boolean stopWorker;
    /**
     * The device address from the starting intent, used to connect and handed on to the
     * configuration screen.
     */
    String address;
    EditText emplid;
    TextView temp;
    GridView gridview;
    /**
     * In-memory copy of every record in the grid: the database rows loaded at start plus each
     * reading recorded since.
     */
    List<DataModel> modelList = new ArrayList<>();
    Temprature_Data temprature_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        address = getIntent().getStringExtra(SplashScreen.EXTRA_ADDRESS);
        emplid = (EditText) findViewById(R.id.emplid);
        temp = (TextView) findViewById(R.id.temp);
        gridview = (GridView) findViewById(R.id.gridview);
        temprature_data = new Temprature_Data(this);
        // With every argument null the query returns all columns of every row in no set order;
        // showRecords sorts them afterwards.
        Cursor cursor = temprature_data.getReadableDatabase().query(Temprature_Data.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            modelList.add(new DataModel(
                    cursor.getString(cursor.getColumnIndex(Temprature_Data.KEY_EMPLID)),
                    cursor.getString(cursor.getColumnIndex(Temprature_Data.KEY_EMPLTEMP)),
                    cursor.getString(cursor.getColumnIndex(Temprature_Data.KEY_DateTime)),
                    cursor.getString(cursor.getColumnIndex(Temprature_Data.KEY_EMPLZone))));
        }
        cursor.close();
        showRecords();
        findViewById(R.id.configuration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ending the worker loop first stops reads from the stream before the socket under
                // it is closed.
                stopWorker = true;
                try {
                    btSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // finish() does not return from this method, so the intent below still starts
                // after this screen is marked finishing.
                finish();
                Intent intent = new Intent(Connection.this, ConfigrationActivity.class);
                intent.putExtra(SplashScreen.EXTRA_ADDRESS, address);
                startActivity(intent);
            }
        });
        findViewById(R.id.registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Connection.this, Registration_Employee.class));
            }
        });
        // Connecting blocks, so it runs on the AsyncTask background thread, started only after
        // both listeners are set.
        new ConnectBT().execute();
    }

    // Connect to the saved device
    private class ConnectBT extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... devices) {
            try {
                BluetoothAdapter myBluetooth = BluetoothAdapter.getDefaultAdapter();
                btSocket = myBluetooth.getRemoteDevice(address)
                        .createInsecureRfcommSocketToServiceRecord(ConfigrationActivity.myUUID);
                // Discovery slows a Bluetooth connection, so it is cancelled before connect().
                myBluetooth.cancelDiscovery();
                btSocket.connect();
                mmInputStream = btSocket.getInputStream();
                return true;
            } catch (IOException e) {
                try {
                    // btSocket may be null here if creating the socket threw before any socket was
                    // assigned.
                    if (btSocket != null) btSocket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean connectSuccess) {
            // onPostExecute runs on the main thread, so beginListenForData creates its Handler on
            // the main looper, which is where record later runs.
            if (connectSuccess) {
                beginListenForData();
            } else {
                Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Connection.this, MainActivity.class));
                finish();
            }
        }
    }

    public void beginListenForData() {
        final Handler handler = new Handler();
        stopWorker = false;
        workerThread = new Thread(new Runnable() {
            public void run() {
                StringBuilder line = new StringBuilder();
                while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                    try {
                        // Reads only the count available() reports, so read() does not block; each
                        // byte is cast straight to a char.
                        int bytesAvailable = mmInputStream.available();
                        for (int i = 0; i < bytesAvailable; i++) {
                            char c = (char) mmInputStream.read();
                            // A newline closes the line: trim drops a trailing '\r' or spaces, the
                            // builder is cleared for the next line, and the text is posted because
                            // record touches views. For example, the bytes "36.8\r\n" post "36.8".
                            if (c == '\n') {
                                final String reading = line.toString().trim();
                                line.setLength(0);
                                handler.post(new Runnable() {
                                    public void run() {
                                        record(reading);
                                    }
                                });
                            } else {
                                line.append(c);
                            }
                        }
                    } catch (IOException ex) {
                        // An IOException ends the loop for good.
                        stopWorker = true;
                    }
                }
            }
        });
        workerThread.start();
    }

    void record(String reading) {
        // The reading is shown before the employee ID check, so it appears even when nothing gets
        // recorded.
        temp.setText(reading);
        String employeeId = emplid.getText().toString();
        // With an empty ID the reading is only shown: no row, no list entry, no redraw.
        if (employeeId.equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Employee ID", Toast.LENGTH_SHORT).show();
            return;
        }
        String alarm = PreferancesBletoothData.getBlu_alaram(this);
        // Red when the reading is at or above the saved alarm, Green otherwise or when no alarm is
        // saved. With alarm "37.5", the reading "37.5" gives Red and "36.8" gives Green.
        String zone = alarm != null && Double.parseDouble(reading) >= Double.parseDouble(alarm) ? "Red" : "Green";
        DataModel model = new DataModel(employeeId, reading,
                new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss").format(new Date()), zone);
        ContentValues values = new ContentValues();
        values.put(Temprature_Data.KEY_EMPLID, model.getemp_id());
        values.put(Temprature_Data.KEY_EMPLTEMP, model.gettemp());
        values.put(Temprature_Data.KEY_DateTime, model.getdatetime());
        values.put(Temprature_Data.KEY_EMPLZone, model.getZone());
        // Each reading gets its own row, and the same four values go to both the database and
        // modelList.
        temprature_data.getWritableDatabase().insert(Temprature_Data.TABLE_NAME, null, values);
        modelList.add(model);
        showRecords();
    }

    /**
     * Sorts modelList in place with DataModel.DateTimeComparator, then flattens each record into
     * four consecutive cells (ID, temperature, timestamp, zone); three records give twelve cells.
     * A new adapter replaces the old one on every call.
     */
    void showRecords() {
        Collections.sort(modelList, DataModel.DateTimeComparator);
        List<String> cells = new ArrayList<>();
        for (DataModel model : modelList) {
            Collections.addAll(cells, model.getemp_id(), model.gettemp(), model.getdatetime(), model.getZone());
        }
        gridview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cells));
    }
}
