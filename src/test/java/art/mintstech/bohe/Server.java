package art.mintstech.bohe;

import java.net.URI;

import backend.Backend;

/** The backend replacement, started once on the addresses the app is set to (bohe.server, bohe.socket). */
final class Server {
    private static Backend backend;

    private Server() {
    }

    static synchronized Backend start() {
        if (backend == null) {
            backend = Backend.start(URI.create(System.getProperty("bohe.server")).getPort(),
                    URI.create(System.getProperty("bohe.socket")).getPort());
        }
        return backend;
    }
}
