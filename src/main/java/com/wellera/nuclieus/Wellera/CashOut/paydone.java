/*
 * Shows an information text fetched from the server. getInfo runs with the argument "2", and its
 * callback reads the "infos" string from the JSON reply into the payinfo view, whose font
 * ChangeFonts has already set.
 */
package com.wellera.nuclieus.Wellera.CashOut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.wellera.nuclieus.Wellera.General.ChangeFonts;
import com.wellera.nuclieus.Wellera.General.getInfo;
import com.wellera.nuclieus.Wellera.R;

import org.json.JSONObject;

public class paydone extends AppCompatActivity {

    ChangeFonts ch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paydone);

        final TextView t = findViewById(R.id.payinfo);

        ch= new ChangeFonts(this);
        ch.Change(t);

        new getInfo(new getInfo.AsyncResponse() {
            @Override
            public void processFinish(String output) {

                try {
                    JSONObject info = new JSONObject(output);
                    String infos = info.getString("infos");
                    t.setText(infos);
                }catch (Exception e){
                    // A reply that is not JSON or has no "infos" key is only logged, and payinfo
                    // keeps its layout text.
                    e.printStackTrace();
                }

            }
        }).execute(String.valueOf(2));
    }
}
