// Stand-in backend: applications to become a companion, skills and qualifications.
package server;

import static server.Backend.*;

class CompanionApi {
    private final Backend b;

    CompanionApi(MowanServer server, Backend b) {
        this.b = b;
    }
}
