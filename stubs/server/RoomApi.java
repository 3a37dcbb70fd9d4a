// Stand-in backend: voice rooms: entering, seats, cards, roles and room management.
package server;

import static server.Backend.*;

class RoomApi {
    private final Backend b;

    RoomApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
