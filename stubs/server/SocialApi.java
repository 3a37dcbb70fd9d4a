// Stand-in backend: home, companions' pages, search, follows, gifts to a companion and rankings.
package server;

import static server.Backend.*;

class SocialApi {
    private final Backend b;

    SocialApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
