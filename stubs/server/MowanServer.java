// Stand-in for the app's backend server (the game/v1 and chat/v1 API of http/HttpRequestInterface), with the IM relay.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Answers every call with the envelope {"code","msg","data"} that BaseResultModel reads. Routes are
 * "METHOD path" keys mapped to handlers; every path the app calls is known, and those without a handler
 * yet answer code "404". Seed pictures and voice samples are made on request under media/.
 */
public class MowanServer {
    private static final String APP_GET = "game/v1/user/services game/v1/index/version game/v1/service/servicesList "
            + "game/v1/service/serviceLevel game/v1/user/catChat game/v1/wallet/index game/v1/user/coupon "
            + "game/v1/blackList/index game/v1/resume/cat game/v1/gift/index game/v1/gift/display "
            + "game/v1/user/getGifts game/v1/user/giftList game/v1/user/withdrawRecord chat/v1/user/catDiamond "
            + "chat/v1/room/index chat/v1/rank/guard chat/v1/rank/popularity chat/v1/rank/realLove "
            + "chat/v1/rank/homeHot chat/v1/room/show chat/v1/mic/list chat/v1/mic/queue chat/v1/user/show "
            + "chat/v1/user/bags chat/v1/user/myRoom chat/v1/gift/index chat/v1/gift/categories "
            + "chat/v1/box/index chat/v1/box/trophies chat/v1/box/award game/v1/user/wealth "
            + "chat/v1/room/agoraToken chat/v1/room/createdRtmToken chat/v1/room/sendEnterRoom";
    private static final String APP_POST = "game/v1/search/recommend game/v1/search/search game/v1/resume/verifyToken "
            + "game/v1/login/login game/v1/sms/send game/v1/resume/verifyResult game/v1/login/fill game/v1/resume/applyNew "
            + "game/v1/resume/store game/v1/user/show game/v1/banner/detail game/v1/index/index "
            + "game/v1/service/scrollAll game/v1/god/show game/v1/user/userShow game/v1/index/showGift "
            + "game/v1/recharge/index game/v1/recharge/store game/v1/recharge/storeWeb game/v1/recharge/cat "
            + "game/v1/order/store game/v1/order/sendOrderToGods game/v1/order/start game/v1/order/pay "
            + "game/v1/order/agree game/v1/order/finish game/v1/order/refund game/v1/order/cancel "
            + "game/v1/order/catCancelCount game/v1/review/store game/v1/user/updateInfo game/v1/user/order "
            + "game/v1/order/activist game/v1/order/examine game/v1/resume/asset game/v1/resume/services "
            + "game/v1/service/index game/v1/service/update game/v1/god/detailService "
            + "game/v1/service/serviceDetailIm game/v1/user/changeContactPhone game/v1/blackList/store "
            + "game/v1/user/relationShip game/v1/review/cat game/v1/report/store game/v1/god/switchGreeted "
            + "game/v1/god/index game/v1/focus/store chat/v1/user/focus chat/v1/room/exitDiffSource "
            + "game/v1/review/more game/v1/wallet/switchCoin game/v1/wallet/cat game/v1/wallet/withdraw "
            + "game/v1/unions/apply game/v1/gift/catNaming game/v1/gift/exchangeCoin chat/v1/index/index "
            + "chat/v1/mic/do chat/v1/mic/quick chat/v1/gift/send chat/v1/room/exit chat/v1/room/changeRoom "
            + "chat/v1/room/collect chat/v1/rank/home chat/v1/rank/room chat/v1/user/setChat "
            + "chat/v1/user/setPower chat/v1/user/setMic chat/v1/room/opRecordList chat/v1/rank/roomOnline "
            + "chat/v1/rank/roomVip game/v1/gift/send chat/v1/box/open game/v1/upload/normal "
            + "game/v1/upload/images game/v1/upload/resume game/v1/upload/resumeOss";

    interface Handler {
        JsonElement handle(Req r) throws Fail;
    }

    /** Runs after a route's handler has answered with code "0", with the request and the data answered. */
    interface After {
        void run(Req r, JsonElement data) throws Fail;
    }

    /** An answer with a code other than "0". */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One call: its fields (query, form body) and the token from the "token" header or field. */
    static class Req {
        final Map<String, String> params;
        final String token;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<After>> afters = new HashMap<>();
    private final String url;
    final Relay relay = new Relay();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final Backend backend;

    private MowanServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Handler notYet = r -> {
            throw new Fail("404", "该功能暂未开放");
        };
        for (String path : APP_GET.split(" ")) on("GET " + path, notYet);
        for (String path : APP_POST.split(" ")) on("POST " + path, notYet);
        relay.routes(this);
        backend = new Backend(this, readSeed());
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
        log("listening on " + url);
    }

    /** Starts on a free loopback port. */
    public static MowanServer start() {
        return start(0);
    }

    public static MowanServer start(int port) {
        try {
            return new MowanServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    /** "http://127.0.0.1:port/", the value for the system property mowan.api. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code texted to phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return backend.smsCodes.get(phone);
    }

    /** The stand-in's records kept under a seed key (e.g. "reports"), for tests to read. */
    public synchronized JsonArray records(String key) {
        return backend.seed.getAsJsonArray(key).deepCopy();
    }

    /** Adds or replaces a route, e.g. on("POST game/v1/order/store", r -> ...). */
    void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** Adds a hook that runs after route answers successfully (e.g. an IM card sent when an order is stored). */
    void after(String route, After hook) {
        afters.computeIfAbsent(route, k -> new ArrayList<>()).add(hook);
    }

    static void log(String line) {
        System.out.println("[mowan-server] " + line);
    }

    private JsonObject readSeed() throws IOException {
        try (InputStream in = MowanServer.class.getResourceAsStream("/server/seed.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@/", url)).getAsJsonObject();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("media/")) {
            media(ex, path);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(ex.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9), params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        Handler handler = routes.get(ex.getRequestMethod() + " " + path);
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if (handler == null) {
                status = 404;
                throw new Fail("404", "no such route: " + ex.getRequestMethod() + " " + path);
            }
            JsonElement data;
            synchronized (this) {
                Req req = new Req(params, token != null && !token.isEmpty() ? token : params.get("token"));
                data = handler.handle(req);
                for (After hook : afters.getOrDefault(ex.getRequestMethod() + " " + path, new ArrayList<After>())) hook.run(req, data);
            }
            answer.addProperty("code", "0");
            answer.addProperty("msg", "success");
            answer.add("data", data);
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", "500");
            answer.addProperty("msg", "服务器错误：" + e);
        }
        log(ex.getRequestMethod() + " " + path + " " + params.keySet() + " -> " + answer.get("code").getAsString());
        send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Text parts become fields; each file part is kept under media/up/ and its URL put in the fields as
     * "file", "file2", "file3"… in the order sent.
     */
    private void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = text.split("--" + Pattern.quote(boundary.replace("\"", "")));
        int files = 0;
        for (String part : parts) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) continue;
            String headers = part.substring(0, head);
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                String ext = file.group(1).contains(".") ? file.group(1).substring(file.group(1).lastIndexOf('.')) : "";
                String key = "up/" + uploadCount.incrementAndGet() + ext;
                uploads.put(key, data);
                into.put(++files == 1 ? "file" : "file" + files, url + "media/" + key);
            } else if (name.find()) {
                into.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /** A solid picture (.png), a one-second tone (.wav) or a plain page (.html), from the name. */
    private void media(HttpExchange ex, String path) throws IOException {
        byte[] uploaded = uploads.get(path.substring(6));
        if (uploaded != null) {
            send(ex, 200, "application/octet-stream", uploaded);
            return;
        }
        int hash = path.hashCode() & 0x7fffffff;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((hash % 360) / 360f, 0.45f, 0.9f);
            for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else if (path.endsWith(".wav")) {
            byte[] pcm = new byte[8000];
            for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (40 * Math.sin(i * (300 + hash % 500) * 2 * Math.PI / 8000));
            AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length), AudioFileFormat.Type.WAVE, out);
            send(ex, 200, "audio/wav", out.toByteArray());
        } else if (path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
