// Stand-in backend: voice rooms: gifts, blind boxes, rankings and dispatch.
package server;

import static server.Backend.*;

class RoomGiftApi {
    private final Backend b;

    RoomGiftApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
