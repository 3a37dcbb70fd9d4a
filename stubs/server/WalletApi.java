// Stand-in backend: wallet, top-up, withdrawal, received gifts and guilds.
package server;

import static server.Backend.*;

class WalletApi {
    private final Backend b;

    WalletApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
