package com.wellera.nuclieus.Wellera.Stats;

import com.wellera.nuclieus.Wellera.General.getBal;

/**
 * Asks the game server for a user's account details (Coin_count, Quiz_count, Quiz_points,
 * Balance, login_method, name); executed with the user's email.
 */
public class Bg_details extends getBal {
    public Bg_details(AsyncResponse delegate) {
        // Only the email is sent. The details in the reply are the server's choice.
        super(delegate, "http://www.image-server.example/tkYpar/Game/details.php", "email");
    }
}
