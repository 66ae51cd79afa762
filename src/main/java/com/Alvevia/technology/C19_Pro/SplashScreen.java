/*
 * Full-screen launch screen that switches Bluetooth on and then, after two seconds, chooses the
 * next screen. If PreferancesBletoothData holds a saved device address, it starts Connection and
 * passes that address under EXTRA_ADDRESS. Otherwise it starts MainActivity so a device can be
 * chosen. toBcd is a static helper that packs a digit string into a fixed 20-byte array.
 */
package com.Alvevia.technology.C19_Pro;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

public class SplashScreen extends AppCompatActivity {
    /**
     * Intent extra key under which Connection receives the saved address; the receiving screen has
     * to read the same key.
     */
    public static String EXTRA_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is drawn full screen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        readconfigeration();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Both branches call enable(), so the adapter is switched on whether or not it was already
        // on.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.enable();
        }
        // The Runnable runs on this thread's looper after 2000 ms, giving the splash layout time
        // on screen before the next activity starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferancesBletoothData.getBlu_Name(SplashScreen.this);
                String device_address = PreferancesBletoothData.getBlu_MacAddress(SplashScreen.this);
                // A null address means nothing was ever saved, because getBlu_MacAddress defaults
                // to null.
                if (device_address==null) {
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                }else {
                    Intent i = new Intent(SplashScreen.this, Connection.class);
                    i.putExtra(EXTRA_ADDRESS,device_address);
                    startActivity(i);
                }

            }
        }, 2000);

    }
    public void readconfigeration(){
        Log.d("FinalValue", Integer.toHexString(0x105));
    }
    /**
     * Packs decimal digits two per byte, right-aligned in 20 bytes, with the high nibble first;
     * for "123", start is 20 - 2 = 18, so result[18] = 0x01 and result[19] = 0x23. A string longer
     * than 40 digits makes start negative, and the first write then throws.
     */
    private static byte[] toBcd(String number) {
        int digitsLength = number.length();
        int start = 20 - (digitsLength + 1) / 2;
        byte[] result = new byte[20];

        // an odd number of digits starts in the low nibble
        boolean lowNibble = digitsLength % 2 != 0;
        for (char ch : number.toCharArray()) {
            // Subtracting 48 (the character '0') turns an ASCII digit into its value from 0 to 9.
            byte sym = (byte) (ch - 48);
            if (lowNibble) {
                result[start] |= sym;
                ++start;
            } else {
                // The high nibble is written without advancing start, so the next digit fills the
                // low nibble of the same byte.
                result[start] |= (byte) (sym << 4);
            }
            lowNibble = !lowNibble;
        }

        return result;
    }

}
