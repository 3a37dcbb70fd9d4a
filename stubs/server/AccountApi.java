// Stand-in backend: sign-in, profile and account settings.
package server;

import static server.Backend.*;

class AccountApi {
    private final Backend b;

    AccountApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
