package art.mintstech.bohe;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import app.net.common.AppConfig;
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

    /** Another backend on free ports, from the seed as the given code changes it, with the same images. */
    static Backend startWith(Consumer<JSONObject> change) throws IOException {
        Path data = Files.createTempDirectory("seed");
        JSONObject seed = JSON.parseObject(Files.readString(Path.of("stubs/server/data/seed.json")));
        change.accept(seed);
        Files.writeString(data.resolve("seed.json"), seed.toJSONString());
        Files.createSymbolicLink(data.resolve("images"), Path.of("stubs/server/data/images").toAbsolutePath());
        return Backend.start(0, 0, data);
    }

    /** Points the app at the other backend; closing stops it and points the app back. */
    static AutoCloseable use(Backend other) {
        String realm = AppConfig.currentRealm, images = AppConfig.imageBaseUrl, chat = AppConfig.chatSocketRealm, queue = AppConfig.queueSocketRealm;
        AppConfig.currentRealm = other.baseUrl();
        AppConfig.imageBaseUrl = other.baseUrl() + "/images/";
        AppConfig.chatSocketRealm = AppConfig.queueSocketRealm = other.socketUrl();
        return () -> {
            AppConfig.currentRealm = realm;
            AppConfig.imageBaseUrl = images;
            AppConfig.chatSocketRealm = chat;
            AppConfig.queueSocketRealm = queue;
            other.stop();
        };
    }
}
