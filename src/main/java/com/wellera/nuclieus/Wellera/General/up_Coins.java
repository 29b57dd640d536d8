package com.wellera.nuclieus.Wellera.General;

import android.content.Context;

/**
 * Adds a number of coins, negative to take them off, to the user's coins on the game server.
 */
public class up_Coins extends getBal {
    String email;

    public up_Coins(Context context, String email) {
        // The reply is ignored, so a failed update leaves no trace in the app.
        super(new AsyncResponse() {
            @Override
            public void processFinish(String output) {
            }
        }, "http://www.image-server.example/tkYpar/Game/upcoins.php", "email", "delta");
        this.email = email;
    }

    public void execute(int delta) {
        // For example, execute(-5) sends delta "-5". Like any AsyncTask, an instance runs once, so
        // each change needs a new up_Coins.
        execute(email, String.valueOf(delta));
    }
}
