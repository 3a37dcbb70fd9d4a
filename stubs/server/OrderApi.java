// Stand-in backend: orders, reviews and coupons.
package server;

import static server.Backend.*;

class OrderApi {
    private final Backend b;

    OrderApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
