// Server replacement: the app's API on this machine (router calls, interface address, uploads, files).
package wisdomserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.utils.SignUtils;

/**
 * Listens on 127.0.0.1 at the given port (0 picks one). Paths, under the root the app's
 * tenanturl.BaseUrl names: "router" (API calls by method name), "interfaceAddress",
 * "upload/..." (multipart, stores the file and answers its URL), "sfs/..." (stored files, the
 * seed's files from stubs/server/sfs among them) and "mobile/..." (web pages, stubs/server/mobile).
 */
public class WisdomServer {

    /** A router: the request's parameters in, the reply's data out; throws ApiException to refuse. */
    public interface Router {
        Object handle(Map<String, String> params) throws ApiException;
    }

    public static class ApiException extends Exception {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Free-text parameters that the app leaves out of the signature of these methods (its ignoreParams). */
    private static final Map<String, List<String>> UNSIGNED = Map.of(
            "megrez.notice.saveNotice", List.of("title", "author", "location", "content", "attachments"),
            "megrez.user.findFuzzyUser", List.of("keyWord"),
            "megrez.user.updateUserInfo", List.of("nickName", "signature"),
            "wisdom.user.modify", List.of("signature"));

    public final Store store;
    private final Map<String, Router> routers = new HashMap<>();
    private final HttpServer http;
    private final File files;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public WisdomServer(int port) throws IOException {
        store = Store.seeded();
        files = Files.createTempDirectory("wisdom-files").toFile();
        // the seed's stored files: stubs/server/sfs, on the classpath as /sfs
        Path seedFiles;
        try {
            seedFiles = Paths.get(WisdomServer.class.getResource("/sfs").toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> walk = Files.walk(seedFiles)) {
            for (Path file : walk.filter(Files::isRegularFile).toArray(Path[]::new)) {
                Path stored = files.toPath().resolve(seedFiles.relativize(file).toString());
                Files.createDirectories(stored.getParent());
                Files.copy(file, stored);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Routers.register(this);
    }

    public void route(String method, Router router) {
        routers.put(method, router);
    }

    public WisdomServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        CourseRouters.InteractSocket.closeConnections();
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/router")) {
                reply(ex, 200, call(params(ex)));
            } else if (path.equals("/interfaceAddress")) {
                Map<String, String> address = new LinkedHashMap<>();
                address.put("providerUrl", root() + "router");
                address.put("fileUrl", root() + "upload");
                reply(ex, 200, address);
            } else if (path.startsWith("/upload")) {
                reply(ex, 200, upload(ex, path));
            } else if (path.startsWith("/sfs/") && new File(files, path.substring(5)).isFile()) {
                byte[] body = Files.readAllBytes(new File(files, path.substring(5)).toPath());
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else if (path.startsWith("/mobile/") && WisdomServer.class.getResource(path) != null) {
                byte[] body = WisdomServer.class.getResourceAsStream(path).readAllBytes();
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, result(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    /** Checks the signature the app puts on every call, then runs the router the method names. */
    Map<String, Object> call(Map<String, String> params) {
        Router router = routers.get(params.get("method"));
        if (router == null) {
            return result(404, "未知的接口: " + params.get("method"), null);
        }
        List<String> ignored = new ArrayList<>(UNSIGNED.getOrDefault(params.get("method"), List.of()));
        ignored.add("signature");
        if (!SignUtils.sign(params, ignored, Configs.SECRET_KEY).equals(params.get("sign"))) {
            return result(401, "签名错误", null);
        }
        try {
            return result(0, "", router.handle(params));
        } catch (ApiException e) {
            return result(e.code, e.getMessage(), null);
        }
    }

    private Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("detailCode", "");
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Query string and url-encoded form fields, the form's last. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Stores each file part of a multipart body; answers the stored file (the last one), with the
     * asyCode field sent along, as data and, for the uploads that read the whole body as the entity,
     * at the top level too.
     */
    private Map<String, Object> upload(HttpExchange ex, String path) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(ex.getRequestBody());
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object> data = new LinkedHashMap<>();
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf(boundary, at + boundary.length());
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(at, headEnd);
            int nameAt = head.indexOf("filename=\"");
            if (head.contains("name=\"asyCode\"")) {
                data.put("asyCode", text.substring(headEnd + 4, next - 2));
            } else if (nameAt >= 0) {
                // the app writes the name in UTF-8
                String original = new String(head.substring(nameAt + 10, head.indexOf('"', nameAt + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // stored as the app finds it: folder/fileKey.extName under sfs/
                int dot = original.lastIndexOf('.');
                String folder = path.length() > 8 ? path.substring(8) : "upload";
                String key = System.nanoTime() + "_" + (dot < 0 ? original : original.substring(0, dot));
                String extName = dot < 0 ? "" : original.substring(dot + 1);
                String name = folder + "/" + key + (dot < 0 ? "" : "." + extName);
                File stored = new File(files, name);
                stored.getParentFile().mkdirs();
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Files.write(stored.toPath(), content);
                // addresses percent-encoded, as the app downloads them as given
                String address = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20").replace("%2F", "/");
                data.put("url", root() + "sfs/" + address);
                data.put("fileUrl", root() + "sfs/" + address);
                data.put("attachUrl", address);
                data.put("thumbnail", address);
                data.put("fileName", original);
                data.put("fileKey", key);
                data.put("folder", folder);
                data.put("originalName", original);
                data.put("name", original);
                data.put("attachName", original);
                data.put("extName", extName);
                data.put("filePath", root() + "sfs/" + address);
                data.put("fileExt", extName);
                data.put("fileSize", content.length);
            }
            at = next;
        }
        Map<String, Object> reply = result(0, "", data);
        reply.putAll(data);
        return reply;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server until the process ends: java wisdomserver.WisdomServer [port]. */
    public static void main(String[] args) throws IOException {
        WisdomServer server = new WisdomServer(args.length > 0 ? Integer.parseInt(args[0]) : 18090).start();
        System.out.println("Wisdom server at " + server.root());
    }
}
