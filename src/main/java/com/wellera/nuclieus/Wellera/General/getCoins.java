package com.wellera.nuclieus.Wellera.General;

/**
 * Asks the game server for a user's Balance and Coin_count; executed with the user's email.
 */
public class getCoins extends getBal {
    public getCoins(AsyncResponse delegate) {
        // Sends only the email; any further argument given to execute is ignored.
        super(delegate, "http://www.image-server.example/tkYpar/Game/coins.php", "email");
    }
}
