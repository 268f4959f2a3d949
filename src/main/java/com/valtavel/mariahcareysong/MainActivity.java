/*
 * Launcher that opens WebViewActivity on the R.string.home_url address, passed as the "url" extra,
 * then finishes so that Back from the page does not return to it.
 */
package com.valtavel.mariahcareysong;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("url", getString(R.string.home_url));
        startActivity(intent);
        finish();
    }
}
