// Stand-in backend: the IM cards the backend sends when events happen.
package server;

import static server.Backend.*;

class ImApi {
    private final Backend b;

    ImApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
