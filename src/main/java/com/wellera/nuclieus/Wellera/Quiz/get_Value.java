package com.wellera.nuclieus.Wellera.Quiz;

import com.wellera.nuclieus.Wellera.General.getBal;

/**
 * Asks the quiz server for a user's values of one kind; executed with the kind ("quiz") and the
 * user's email, it replies with Coin_count and Quiz_count.
 */
public class get_Value extends getBal {
    public get_Value(AsyncResponse delegate) {
        // The arguments go in this order, for example execute("quiz", email).
        super(delegate, "http://quiz-server.example/tkYpar/Game/Quiz/value.php", "type", "email");
    }
}
