package com.wellera.nuclieus.Wellera.CashOut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellera.nuclieus.Wellera.General.getBal;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Sends a payout request: executed with the payout type (1 to 6), the account email, the form's
 * fields and the amount. The fields go to the server joined by ",,". Once the server has recorded
 * the request, the done screen opens and the form finishes.
 */
public class sendRequest extends getBal {

    public sendRequest(final Activity activity, final Context context) {
        super(new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    // Only a reply with success 1 moves on. Any other reply, or an empty one from
                    // an unreachable server, which fails to parse, leaves the form open so Submit
                    // can send again.
                    if (new JSONObject(output).getInt("success") == 1) {
                        context.startActivity(new Intent(context, paydone.class));
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "http://www.image-server.example/tkYpar/Game/CashOut/request.php", "type", "email", "details", "amount");
    }

    @Override
    protected String doInBackground(String... params) {
        String details = TextUtils.join(",,", Arrays.copyOfRange(params, 2, params.length - 1));
        // These four values line up with the names type, email, details and amount.
        return super.doInBackground(params[0], params[1], details, params[params.length - 1]);
    }
}
