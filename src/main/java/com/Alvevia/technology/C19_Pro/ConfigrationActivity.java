/*
 * Lets the user set a Bluetooth device's temperature unit, measurement mode and alarm threshold,
 * and stores the settings the device reports back. onCreate builds a nine-byte frame from saved
 * preferences and the radio buttons, then starts ConnectBT to open the shared RFCOMM socket. If
 * that succeeds, ConnectedThread fetches the socket's streams and beginListenForData starts a
 * worker that decodes newline-ended replies into the preferences onCreate reads on its next run.
 * Pressing save encodes the alarm, adds a checksum and writes the frame with writeConfiguration.
 * Six seconds later it closes the socket and passes the address to Connection.
 */
package com.Alvevia.technology.C19_Pro;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ConfigrationActivity extends AppCompatActivity {

    BluetoothAdapter myBluetooth = null;
    /**
     * Static, so the socket outlives this activity instance and is the one that save, back and
     * home close; ConnectBT opens a new one only while it is null or isBtConnected is false.
     */
    static BluetoothSocket btSocket = null;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * Volatile because the worker thread polls it, while beginListenForData clears it and the
     * worker's IOException handler sets it.
     */
    volatile boolean stopWorker;
    private boolean isBtConnected = false;
    public static String EXTRA_ADDRESS = "device_address";
    private OutputStream outputStream;
    public ProgressBar progressBarLoader;
    private ConnectedThread mConnectedThread;
    /**
     * Standard Serial Port Profile UUID used to open the RFCOMM channel.
     */
    static final UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static String address;
    StringBuilder messages;
    String incomingMessage;
    /**
     * onCreate writes value and value1 into frame bytes 0 and 1 as the 0x55 0xAA header.
     */
    final int value = 0x55;
    final int value1 = 0xaa;
    final int value2 = 0x05;
    final int value3 = 0x01;
    final int value4 = 0x00;
    final int value5 = 0x02;
    Button saveconfig;
    EditText alarm;
    TextView alaramtype;
    RadioButton frenhite, cernehit, counter, surface, body;
    RadioGroup radioGroup;
    static List<DataModel> modelList;
    List<DataModel> productlist;
    DataModel actor;
    String line;
    ProgressDialog dialog1;
    TextView emplid;
    TextView green_tptal;
    TextView orange_tptal;
    TextView red_tptal;
    TextView total_text;
    TextView temp;
    TextView tempdata_tv;
    TextView myLabel;
    private GridView gridview;
    LinearLayout mailayout;

    /**
     * Outgoing frame: bytes 0 and 1 hold the 0x55 0xAA header, 2 and 3 hold 0x09 and 0x02, 4 the
     * unit (0 Celsius, 1 Fahrenheit), 5 the mode (0 surface, 1 body, 2 counter), 6 and 7 the alarm
     * in tenths with the low byte first, and 8 the checksum. Java fills the array with zeros, so
     * unit and mode stay 0 until a preference or a click sets them.
     */
    char[] configFrame = new char[9];
    static Dialog dialog;
    static String ad_date, ad_temp, ad_zone;
    private static  DecimalFormat df2 = new DecimalFormat("#.##");
    static int empl = 0, org = 0, gree = 0, red = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configration);
        getSupportActionBar().setTitle("Configuration");
        // The address comes from the launching intent and is reused both for connecting and for
        // handing back to Connection.
        address = getIntent().getStringExtra("device_address");
        counter = (RadioButton) findViewById(R.id.counter);
        body = (RadioButton) findViewById(R.id.body);
        surface = (RadioButton) findViewById(R.id.surface);
        frenhite = (RadioButton) findViewById(R.id.frenhite);
        cernehit = (RadioButton) findViewById(R.id.cernehit);
        alarm = (EditText) findViewById(R.id.alarm);
        alaramtype = (TextView) findViewById(R.id.alaramtype);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        saveconfig = (Button) findViewById(R.id.saveconfig);
        //Frenhite and celcius selection
        frenhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each radio click only updates its frame byte; nothing is sent until save is
                // pressed.
                frenhite.setChecked(true);
                int FAHRENHEIT = 0x01;
                configFrame[4] = (char) FAHRENHEIT;
            }
        });

        cernehit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cernehit.setChecked(true);
                int CEL = 0x00;
                configFrame[4] = (char) CEL;
            }
        });

        // Mode buttons write byte 5 (counter 2, body 1, surface 0), the same codes the worker maps
        // back from replies.
        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter.setChecked(true);
                int counter = 0x02;
                configFrame[5] = (char) counter;
            }
        });

        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                body.setChecked(true);
                int body = 0x01;
                configFrame[5] = (char) body;
            }
        });

        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                surface.setChecked(true);
                int surface = 0x00;
                configFrame[5] = (char) surface;
            }
        });

        saveconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only empty text is turned away here; anything else goes on to be parsed as a
               // number.
               if (alarm.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter  Alaram Temperature", Toast.LENGTH_LONG).show();
                }else{
                   dialog1 = new ProgressDialog(ConfigrationActivity.this);
                   dialog1.setMessage("please wait");
                   dialog1.show();
                   dialog1.setCancelable(false);
                String alaramm = alarm.getText().toString();
                // The alarm is sent in tenths of a degree, so "37.5" becomes 375.
                long alarmTenths=Math.round((Double.parseDouble(alaramm)*10));

                // Formats to at least four hex digits, so 375 gives "017b"; msb is everything
                // except the last two digits ("01") and lsb is the last two ("7b").
                String dat=String.format("%04x", alarmTenths);
                Log.e("ConvertConfig----", dat);
                String msb=dat.substring(0,dat.length()-2);
                Log.e("ConvertConfig----", msb);
                String lsb=dat.substring(dat.length()-2);
                Log.e("ConvertConfig----", lsb);
                char c1 = (char) Long.parseLong(msb, 16);
                char c2=(char) Long.parseLong(lsb, 16);
                // The low byte goes first, matching the order in which the worker reads lsb and
                // then msb from replies.
                configFrame[6]= c2;
                configFrame[7]= c1;
                Log.d("FinalValue", Integer.toHexString( configFrame[0] +   configFrame[1] +   configFrame[2] +   configFrame[3] +   configFrame[4] +   configFrame[5] +   configFrame[6] +   configFrame[7]));
                // The checksum is the sum of bytes 0 to 7 in hex with its leading digit dropped.
                // With Celsius, body and 37.5: 0x55+0xAA+0x09+0x02+0x00+0x01+0x7B+0x01 = 0x187, so
                // "87" is kept. The header alone sums to 0x10A, so while bytes 4 to 7 each fit in
                // a byte the sum has three hex digits and this keeps its low byte.
                String lastvalue=Integer.toHexString(configFrame[0] +   configFrame[1] +   configFrame[2] +   configFrame[3] +   configFrame[4] +   configFrame[5] +   configFrame[6] +   configFrame[7]);
                String sys1=lastvalue.substring(1, 3);
                int checksum = (int)Long.parseLong(sys1, 16);
                Log.d("FinalValue22",Integer.toHexString( checksum));
                configFrame[8]= (char) checksum;
                // Writes all nine bytes on the UI thread through the shared socket.
                writeConfiguration(configFrame);
                // After six seconds the dialog is dismissed, this activity's socket is closed,
                // Connection is started with the same address, and connect is called on
                // Connection's static socket.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog1.dismiss();
                            btSocket.close();
                            Intent intent=new Intent(ConfigrationActivity.this, Connection.class);
                            intent.putExtra("device_address", address);
                            startActivity(intent);
                            Connection.btSocket.connect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, 6000);

                }
            }
        });

        // Logged before the header is filled in and before any click can fire, so every byte is
        // still zero at this point.
        Log.e("AddingValue", String.valueOf(configFrame));

        // The header is set here and is never changed by any listener, so every frame that gets
        // sent starts with these four bytes.
        configFrame[0] = (char) value;
        configFrame[1] = (char) value1;
        configFrame[2] = (char) 0x09;
        configFrame[3] = (char) 0x02;
        // Saved settings, which the worker writes from earlier device replies, fill in the alarm
        // field, unit symbol, radio buttons and frame bytes 4 and 5; an unrecognised code leaves
        // the byte at 0.
        if (PreferancesBletoothData.getBlu_alaram(this) != null) {
            alarm.setText(PreferancesBletoothData.getBlu_alaram(this));
        }
        if (PreferancesBletoothData.getBlu_unit(this) != null) {
            if (PreferancesBletoothData.getBlu_unit(this).equals("C")) {
                alaramtype.setText("\u2103");
                int CEL = 0x00;
                configFrame[4] = (char) CEL;

                cernehit.setChecked(true);
            } else if(PreferancesBletoothData.getBlu_unit(this).equals("F")){
                alaramtype.setText("\u2109");
                int FAHRENHEIT = 0x01;
                configFrame[4] = (char) FAHRENHEIT;

                frenhite.setChecked(true);
            }
        }
        if (PreferancesBletoothData.getBlu_mode(this) != null) {
            if (PreferancesBletoothData.getBlu_mode(this).equals("S")) {
                int surface = 0x00;
                configFrame[5] = (char) surface;
                this.surface.setChecked(true);
            } else  if (PreferancesBletoothData.getBlu_mode(this).equals("B")) {
                int body = 0x01;
                configFrame[5] = (char) body;
                this.body.setChecked(true);
            } else  if (PreferancesBletoothData.getBlu_mode(this).equals("C")) {
                int counter = 0x02;
                configFrame[5] = (char) counter;
                this.counter.setChecked(true);
            }
        }
        // Connecting runs off the UI thread, and listening starts only once it succeeds.
        new ConnectBT().execute();


    }


    // Connect to the selected device
    private class ConnectBT extends AsyncTask<Void, Void, Void>
    {
        /**
         * Starts true and is cleared only by a failed connect; onPostExecute checks it on the UI
         * thread.
         */
        private boolean ConnectSuccess = true;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... devices)
        {
            try {
                // isBtConnected belongs to each instance and starts false, so every new activity
                // builds a fresh socket even when the static one already exists.
                if (btSocket == null || !isBtConnected) {
                    // get the mobile bluetooth device
                    ActivityCompat.requestPermissions(ConfigrationActivity.this, new String[]{Manifest.permission.BLUETOOTH}, 1);
                    ActivityCompat.requestPermissions(ConfigrationActivity.this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 1);
                    ActivityCompat.requestPermissions(ConfigrationActivity.this, new String[]{Manifest.permission.BLUETOOTH_PRIVILEGED}, 1);
                    myBluetooth = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice dispositivo = myBluetooth.getRemoteDevice(address);

                    // connects to selected device
                    btSocket = dispositivo.createInsecureRfcommSocketToServiceRecord(myUUID);

                    // Discovery is cancelled first because an ongoing scan slows down connect.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

                    // Blocks until the link is up, or throws IOException.
                    btSocket.connect();
                }
            } catch (IOException e) {
                // On failure the socket is closed; btSocket can still be null if creating the
                // socket threw before it was assigned.
                ConnectSuccess = false;
                try {
                    if (btSocket != null) btSocket.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) //after the doInBackground, it checks if everything went fine


        {
            super.onPostExecute(result);

            // Failure sends the user back to MainActivity and finishes this one; success marks the
            // socket connected and starts the reader.
            if (!ConnectSuccess) {
                Toast.makeText(getApplicationContext(), "Connection Failed", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(ConfigrationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {

                isBtConnected = true;
                // The constructor does the real work here: it fetches the streams and launches the
                // listening worker, because this class has no run method of its own.
                mConnectedThread = new ConnectedThread(btSocket);
                mConnectedThread.start();
            }
        }
    }


    /**
     * Thread subclass with no run of its own. Its constructor stores the socket's streams in the
     * activity fields and calls beginListenForData; an IOException while fetching the streams is
     * swallowed.
     */
    private class ConnectedThread extends Thread {
        public ConnectedThread(BluetoothSocket socket) {

            try {
                mmInputStream = socket.getInputStream();
                mmOutputStream = socket.getOutputStream();

            } catch (IOException e) {

            }
            beginListenForData();
        }
    }


    /**
     * Starts a worker thread that polls mmInputStream and collects bytes into readBuffer until a
     * newline. It then decodes each complete line as a settings reply and saves the values to
     * preferences.
     */
    public void beginListenForData() {

        // The Handler binds to the calling thread's looper, which is the UI thread when this is
        // reached from onPostExecute, so posted work runs there.
        final Handler handler = new Handler();

        final byte delimiter = 10; //This is the ASCII code for a newline character

        stopWorker = false;
        readBufferPosition = 0;
        readBuffer = new byte[1024];

        workerThread = new Thread(new Runnable() {
            public void run() {
                while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                    try {

                        // Polls available() instead of blocking in read, so the loop keeps
                        // spinning while nothing has arrived; the flag and the interrupt status
                        // are checked on every pass.
                        int bytesAvailable = mmInputStream.available();

                        if (bytesAvailable > 0) {

                            byte[] data = new byte[bytesAvailable];
                            mmInputStream.read(data);


                            for (int i = 0; i < bytesAvailable; i++) {


                                byte b = data[i];
                                // A newline ends a line, and the delimiter itself is not stored.
                                if (b == delimiter) {

                                    byte[] encodedBytes = new byte[readBufferPosition];
                                    System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
                                    final String data1 = new String(encodedBytes, "US-ASCII");


                                    // The line is turned into uppercase hex, two characters per
                                    // byte; for example, bytes 0x55 0xAA become "55AA".
                                    char[] hexArray = "0123456789ABCDEF".toCharArray();
                                    char[] hexChars = new char[encodedBytes.length * 2];
                                    for (int j = 0; j < encodedBytes.length; j++) {
                                        int v = encodedBytes[j] & 0xFF;
                                        hexChars[j * 2] = hexArray[v >>> 4];
                                        hexChars[j * 2 + 1] = hexArray[v & 0x0F];

                                    }
                                    String receiveStr = new String(hexChars);

                                    Log.e("ReciveHexx---", receiveStr);

                                    if (receiveStr.contains("55AA")) {
                                        String header = receiveStr.substring(0, 2);
                                        Log.e("ReciveHeader----", header);
                                        // A reply must begin with 55 and have at least 8 bytes (16
                                        // hex characters) so that every substring below has data
                                        // to read.
                                        if (header.contains("55") && receiveStr.length() >= 16) {
                                            // Fields are peeled off two hex characters at a time:
                                            // header, length, id, unit, mode, alarm low byte,
                                            // alarm high byte. Each later replaceFirst removes the
                                            // leading pair, because that pair's first match is at
                                            // index 0.
                                            String receiveStr1 = receiveStr.replaceFirst("55AA", "");
                                            String length = receiveStr1.substring(0, 2);
                                            receiveStr1 = receiveStr1.replaceFirst(length, "");
                                            Log.e("ReciveLength----", length);
                                            String id = receiveStr1.substring(0, 2);
                                            receiveStr1 = receiveStr1.replaceFirst(id, "");
                                            Log.e("ReciveID----", id);
                                            String unit = receiveStr1.substring(0, 2);
                                            Log.e("ReciveUnit----", unit);
                                            // Unit 00 is saved as C and any other value as F.
                                            if (unit.equals("00")){
                                                PreferancesBletoothData.saveBlu_unit(ConfigrationActivity.this, "C");
                                            } else {
                                                PreferancesBletoothData.saveBlu_unit(ConfigrationActivity.this, "F");
                                            }
                                            receiveStr1 = receiveStr1.replaceFirst(unit, "");
                                            String mode = receiveStr1.substring(0, 2);
                                            Log.e("ReciveMode----", mode);
                                            // Mode 00 is saved as S, 01 as B and anything else as
                                            // C, matching the radio codes used in onCreate.
                                            if (mode.equals("00")){
                                                PreferancesBletoothData.saveBlu_mode(ConfigrationActivity.this, "S");
                                            }else if (mode.equals("01")) {
                                                PreferancesBletoothData.saveBlu_mode(ConfigrationActivity.this, "B");
                                            } else {
                                                PreferancesBletoothData.saveBlu_mode(ConfigrationActivity.this, "C");
                                            }
                                            receiveStr1 = receiveStr1.replaceFirst(mode, "");
                                            String lsb =   receiveStr1.substring(0, 2);
                                            receiveStr1 = receiveStr1.replaceFirst(lsb, "");
                                            String msb =   receiveStr1.substring(0, 2);
                                            // The bytes arrive low first, so they are swapped
                                            // back: 7B then 01 gives "017B", which is 375 and is
                                            // saved as "37.5".
                                            String alarmHex =  msb + lsb;
                                            Log.e("ReciveMsbLsb----", alarmHex);
                                            int alarmTenths = Integer.parseInt(alarmHex, 16);
                                            float alarmTemperature=alarmTenths/10f;
                                            Log.e("ReciveMsbLsbCovert----", String.valueOf(alarmTenths));
                                            PreferancesBletoothData.saveBlu_alaram(ConfigrationActivity.this, String.valueOf(alarmTemperature));
                                        }
                                    }

                                    // Reset after every newline, whether or not the line parsed,
                                    // so the next reply starts at index 0.
                                    readBufferPosition = 0;

                                    // Runs on the handler's thread, where it logs the text form of
                                    // the line and replaces actor with an empty DataModel.
                                    handler.post(new Runnable() {
                                        public void run() {


                                            Log.e("Recive---", data1);
                                            actor = new DataModel();
                                            new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss").format(new Date());
                                        }

                                    });

                                } else if (readBufferPosition < readBuffer.length) {
                                    // Bytes beyond 1024 that arrive without a newline are dropped
                                    // until the next newline comes.
                                    readBuffer[readBufferPosition++] = b;
                                }
                            }
                        }


                    } catch (IOException ex) {
                        // Any read error stops the loop for good; beginListenForData must be
                        // called again to resume listening.
                        stopWorker = true;
                    }
                }
            }
        });

        workerThread.start();
    }


    /**
     * Back is consumed: the shared socket is closed and Connection is opened with the same address
     * instead of this activity simply finishing. A close or connect failure is only printed, and
     * true is still returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                try {
                    btSocket.close();
                     Intent intent=new Intent(ConfigrationActivity.this, Connection.class);
                     intent.putExtra("device_address", address);
                    this.startActivity(intent);
                    Connection.btSocket.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * The up arrow finishes the activity and closes the shared socket without starting Connection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                try {
                    btSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    InputStream mmInStream = null;
    final Handler handler_idcard = new Handler();


    /**
     * Connects the shared socket itself, then loops forever, reading raw chunks and appending each
     * one as text to messages. A failed connect ends the thread, while read errors are ignored and
     * the loop carries on.
     */
    Thread ListenInput = new Thread() {

        public void run() {

            try {

                btSocket.connect();

                mmInStream = btSocket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            byte[] rawBytes = new byte[1024];
            int read = 0;
            while (true) {
                try {
                    if (mmInStream == null) {
                        Log.d("", "InputStream is null");
                    }


                    read = mmInStream.read(rawBytes);
                    incomingMessage = new String(rawBytes, 0, read);
                    messages.append(incomingMessage);

                } catch (IOException e) {
                }
            }
        }
    };

    /**
     * Sends each char as one byte; writeByte keeps only the low eight bits. A new DataOutputStream
     * wraps the socket stream for every byte, and an IOException stops sending partway through the
     * frame and shows a toast.
     */
    public void writeConfiguration(char[] frame){
        DataOutputStream out;
        try {
            for (int i = 0; i < frame.length; i++) {
                out = new DataOutputStream(btSocket.getOutputStream());
                out.writeByte(frame[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Configuration Failed", Toast.LENGTH_SHORT).show();
        }

    }
}
