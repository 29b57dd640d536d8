package com.wellera.nuclieus.Wellera.General;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts its arguments to the game server, form-encoded under its argument names, and hands the
 * reply body to processFinish on the main thread; an unreachable server hands on an empty string.
 * Asked with an email, it replies with that user's Balance and limiter. The other requests
 * (getCoins, getInfo, get_Value, Bg_details, up_Coins, sendRequest) are this one with their own
 * address and argument names.
 */
public class getBal extends AsyncTask<String, Void, String> {

    public interface AsyncResponse {
        void processFinish(String output);
    }

    AsyncResponse delegate;
    String address;
    String[] names;

    public getBal(AsyncResponse delegate) {
        // The balance request: one argument, the email.
        this(delegate, "http://www.image-server.example/tkYpar/Game/balance.php", "email");
    }

    public getBal(AsyncResponse delegate, String address, String... names) {
        this.delegate = delegate;
        this.address = address;
        // The names fix how many arguments are sent and under which names: params[i] goes out
        // under names[i]. Extra params are ignored.
        this.names = names;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuilder answer = new StringBuilder();
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                body.append(i == 0 ? "" : "&").append(names[i]).append('=').append(URLEncoder.encode(params[i], "UTF-8"));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(address).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            OutputStream os = httpURLConnection.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // An HTTP error status makes getInputStream throw, so error replies also end as "".
            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            String rLine;
            while ((rLine = br.readLine()) != null) {
                // readLine drops the line breaks, so a reply of several lines arrives joined as
                // one.
                answer.append(rLine);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives "", including too few params or a null one. Callers parsing JSON
            // from "" get an exception.
            return "";
        }
        return answer.toString();
    }

    @Override
    protected void onPostExecute(String output) {
        // onPostExecute runs on the main thread, so delegates may update views.
        delegate.processFinish(output);
    }
}
