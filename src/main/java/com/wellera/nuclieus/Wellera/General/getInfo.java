package com.wellera.nuclieus.Wellera.General;

/**
 * Asks the game server for one of its info texts ("infos"); executed with its number, "1" or "2".
 */
public class getInfo extends getBal {
    public getInfo(AsyncResponse delegate) {
        // The number goes as text under the name id, for example "2".
        super(delegate, "http://www.image-server.example/tkYpar/Game/info.php", "id");
    }
}
