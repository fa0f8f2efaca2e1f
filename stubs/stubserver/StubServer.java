// Stand-in for the app's own image servers and catalogs: a small HTTPS server on this machine that computes each answer from the request, plainly (not a model).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's image servers and catalogs on 127.0.0.1:443 (HTTPS). The host names in hosts.txt
 * (HOSTS) must point at this machine (-Djdk.net.hosts.file) and the JVM must trust the
 * certificate of the keystore the build writes (stubserver.p12, alias "stubserver", password
 * "changeit"; found through -Dstubserver.keystore, else -Djavax.net.ssl.trustStore, else
 * target/ or app/target/). The catalogs and their files are read from the class path under
 * stubserver/, else from -Dstubserver.dir, stubs/stubserver or ../stubs/stubserver.
 *
 * <p>Formats, as the request classes write and parse them. Numbers are big-endian. An image is
 * JPEG or PNG. A mask sent as "RLE" runs row-major over the image's pixels, alternating unmasked
 * and masked runs and starting with an unmasked one (which may be 0 long); each run length is a
 * 4-byte unsigned number. A mono mask image is grey, 255 where masked.
 * <ul>
 * <li>POST /upload_v6: u16 height, u16 width, image. Answers the 16 bytes of a new session UUID.
 * <li>POST /upload_v1?user_type=: u8 height high, u8 width high, u8 height low, u8 width low,
 * image. Answers a session UUID.
 * <li>POST /remove_background_v1?user_type=: as upload_v1. Answers a session UUID, then the mono
 * subject mask (colour distance to the border colour) at the sent height and width.
 * <li>POST /refine_mask_v1?user_type=: UUID, then three blocks of u32 length and data: the current
 * mask as a grey image (may be empty), the RLE of the strokes to add, the RLE of the strokes to
 * remove. Answers the mono refined mask.
 * <li>POST /segment_v6: UUID, then u16 y, u16 x per point. Answers the RLE of the objects at the
 * points (all objects without points), at the height and width sent with the upload.
 * <li>POST /inpaint_v7, /inpaint_pro_v7: UUID, then the RLE of the mask. Answers a new session
 * UUID naming the result, then u32 length and the filled image, u32 length and the mono mask.
 * <li>POST /upscale_x2_v6, /upscale_x4_v6?enhance_face=&amp;enhance_color=: UUID. Answers the
 * image of the session enlarged by the factor.
 * <li>POST /upscale_v6?for_inpainting=&amp;target_width=&amp;target_height=: an image. Answers it
 * resized to the target size.
 * <li>POST /replace_v1?num_images=&amp;prompt= and /expand_v1?num_images=: u32 length and image,
 * u32 length and RLE of the mask. Answers num_images blocks of u32 length and image.
 * <li>POST /filter_v6?style=: UUID. Answers the session image tinted by the style.
 * <li>POST /generate_v1?prompt=&amp;style=&amp;resolution=WxH&amp;options=&amp;version=: no body.
 * Answers an image made from the prompt and style.
 * <li>GET of the catalog files (styles/, stickers/, fonts/, filters/, backgrounds/,
 * background_templates.json, background_images.json). Each catalog is a JSON array in the form its
 * parser reads: styles (key, label, url), stickers (key, name, url without ".svg", collection),
 * fonts (key, name, url, size), background templates (thumb_url, image_url), background images
 * (type, folder, thumb_folder, images). filters/metadata.json, which no request class reads yet,
 * holds groups of title, url (the filter server, for upload_v6 and filter_v6) and filters (key,
 * label, thumb, premium).
 * </ul>
 * A body that does not parse gets 400, an unknown session 404.
 */
public final class StubServer {
    /**
     * The host names the app calls, one a line in stubserver/hosts.txt.
     */
    public static final List<String> HOSTS = readHosts();

    private static final int PORT = 443;
    private static final String PASSWORD = "changeit";
    private static final String[] CATALOG_PATHS = {"/styles/", "/stickers/", "/fonts/", "/filters/",
            "/backgrounds/", "/background_templates.json", "/background_images.json"};

    private static StubServer running;

    /**
     * The uploads by session id, in memory.
     */
    private final Map<UUID, Upload> uploads = new ConcurrentHashMap<>();
    /**
     * The decoded query of the last call to each path, for tests that check what the app sent.
     */
    private static final Map<String, Map<String, String>> LAST_QUERIES = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server once; later calls return the running one. In another class loader of the
     * same JVM (a second Robolectric sandbox) the port is already held by the running server: the
     * handle returned then shares it, and its stop() leaves it running.
     */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        try {
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(
                        InetAddress.getByName(System.getProperty("stubserver.address", "127.0.0.1")), PORT), 0);
            } catch (BindException e) {
                running = new StubServer(null);
                return running;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            StubServer stub = new StubServer(https);
            stub.register();
            https.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stubserver");
                thread.setDaemon(true);
                return thread;
            }));
            https.start();
            running = stub;
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
    }

    /**
     * The decoded query of the last call to the path (for example "/replace_v1"), or null.
     */
    public static Map<String, String> lastQuery(String path) {
        return LAST_QUERIES.get(path);
    }

    public synchronized void stop() {
        synchronized (StubServer.class) {
            if (server != null) {
                server.stop(0);
            }
            if (running == this) {
                running = null;
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        File file = null;
        for (String name : new String[] {System.getProperty("stubserver.keystore"),
                System.getProperty("javax.net.ssl.trustStore"), "target/stubserver.p12", "app/target/stubserver.p12"}) {
            if (name != null && new File(name).isFile()) {
                file = new File(name);
                break;
            }
        }
        if (file == null) {
            throw new IOException("stubserver.p12 not found (build it, or set -Dstubserver.keystore)");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file.toPath())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /**
     * One context per path the app calls.
     */
    private void register() {
        context("/upload_v6", (body, query) -> upload(body, false));
        context("/upload_v1", (body, query) -> upload(body, true));
        context("/remove_background_v1", this::removeBackground);
        context("/refine_mask_v1", this::refineMask);
        context("/segment_v6", this::segment);
        context("/inpaint_v7", (body, query) -> inpaint(body, 8));
        context("/inpaint_pro_v7", (body, query) -> inpaint(body, 32));
        context("/upscale_x2_v6", (body, query) -> enhance(body, query, 2));
        context("/upscale_x4_v6", (body, query) -> enhance(body, query, 4));
        context("/upscale_v6", this::upscale);
        context("/replace_v1", this::replace);
        context("/expand_v1", this::expand);
        context("/filter_v6", this::filter);
        context("/generate_v1", this::generate);
        for (String path : CATALOG_PATHS) {
            server.createContext(path, this::serveFile);
        }
    }

    private interface Call {
        byte[] answer(Body body, Map<String, String> query) throws IOException;
    }

    private void context(String path, Call call) {
        server.createContext(path, exchange -> {
            byte[] answer;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                Map<String, String> query = query(exchange);
                LAST_QUERIES.put(path, query);
                answer = call.answer(new Body(in.readAllBytes()), query);
            } catch (Failure e) {
                status = e.status;
                answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
            } catch (IOException | RuntimeException e) {
                status = 500;
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
            send(exchange, status, answer);
        });
    }

    private static void send(HttpExchange exchange, int status, byte[] answer) throws IOException {
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                query.put(key, value);
            }
        }
        return query;
    }

    // ---- the calls

    private byte[] upload(Body body, boolean interleaved) {
        Upload upload = readUpload(body, interleaved);
        return uuidBytes(store(upload));
    }

    private byte[] removeBackground(Body body, Map<String, String> query) throws IOException {
        Upload upload = readUpload(body, true);
        UUID id = store(upload);
        BufferedImage image = upload.image;
        boolean[] mask = scaleMask(foreground(image), image.getWidth(), image.getHeight(), upload.width, upload.height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(uuidBytes(id));
        out.write(png(maskImage(mask, upload.width, upload.height)));
        return out.toByteArray();
    }

    private byte[] refineMask(Body body, Map<String, String> query) throws IOException {
        Upload upload = find(body.uuid());
        byte[] current = body.take(body.u32());
        byte[] add = body.take(body.u32());
        byte[] remove = body.take(body.u32());
        int width;
        int height;
        boolean[] mask;
        if (current.length > 0) {
            BufferedImage grey = readImage(current);
            width = grey.getWidth();
            height = grey.getHeight();
            mask = new boolean[width * height];
            int[] rgb = grey.getRGB(0, 0, width, height, null, 0, width);
            for (int i = 0; i < rgb.length; i++) {
                mask[i] = (rgb[i] >> 8 & 255) > 127;
            }
        } else {
            int[] size = sizeFor(rleCount(add), upload);
            width = size[0];
            height = size[1];
            BufferedImage image = resize(upload.image, width, height);
            mask = foreground(image);
        }
        int[] rgb = resize(upload.image, width, height).getRGB(0, 0, width, height, null, 0, width);
        int threshold = threshold(rgb, width, height);
        boolean[] grown = grow(rgb, width, height, decodeRle(add, width * height), mask, false, threshold);
        for (int i = 0; i < mask.length; i++) {
            mask[i] |= grown[i];
        }
        boolean[] shrunk = grow(rgb, width, height, decodeRle(remove, width * height), mask, true, threshold);
        for (int i = 0; i < mask.length; i++) {
            mask[i] &= !shrunk[i];
        }
        return png(maskImage(mask, width, height));
    }

    private byte[] segment(Body body, Map<String, String> query) {
        Upload upload = find(body.uuid());
        if (body.remaining() % 4 != 0) {
            throw new Failure(400, "points must be 4 bytes each");
        }
        BufferedImage image = upload.image;
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
        boolean[] objects = foreground(image);
        boolean[] mask;
        if (body.remaining() == 0) {
            mask = objects;
        } else {
            mask = new boolean[width * height];
            int threshold = threshold(rgb, width, height);
            while (body.remaining() > 0) {
                int y = Math.min(height - 1, body.u16() * height / upload.height);
                int x = Math.min(width - 1, body.u16() * width / upload.width);
                boolean[] seed = new boolean[width * height];
                seed[y * width + x] = true;
                // A point on an object takes that object; a point elsewhere takes the area of its
                // own colour.
                boolean[] area = objects[y * width + x] ? connected(objects, width, height, seed)
                        : grow(rgb, width, height, seed, mask, false, threshold);
                for (int i = 0; i < mask.length; i++) {
                    mask[i] |= area[i];
                }
            }
        }
        return encodeRle(scaleMask(mask, width, height, upload.width, upload.height));
    }

    private byte[] inpaint(Body body, int smoothing) throws IOException {
        Upload upload = find(body.uuid());
        byte[] rle = body.take(body.remaining());
        int[] size = sizeFor(rleCount(rle), upload);
        int width = size[0];
        int height = size[1];
        boolean[] mask = decodeRle(rle, width * height);
        BufferedImage filled = resize(upload.image, width, height);
        fill(filled, mask, smoothing);
        UUID id = store(new Upload(filled, width, height));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(uuidBytes(id));
        block(out, jpeg(filled));
        block(out, png(maskImage(mask, width, height)));
        return out.toByteArray();
    }

    private byte[] enhance(Body body, Map<String, String> query, int factor) throws IOException {
        BufferedImage image = find(body.uuid()).image;
        BufferedImage result = resize(image, image.getWidth() * factor, image.getHeight() * factor);
        if ("true".equals(query.get("enhance_color"))) {
            result = stretchLevels(result);
        }
        if ("true".equals(query.get("enhance_face"))) {
            float[] sharpen = {0f, -0.25f, 0f, -0.25f, 2f, -0.25f, 0f, -0.25f, 0f};
            result = new ConvolveOp(new Kernel(3, 3, sharpen), ConvolveOp.EDGE_NO_OP, null).filter(result, null);
        }
        return jpeg(result);
    }

    private byte[] upscale(Body body, Map<String, String> query) throws IOException {
        BufferedImage image = readImage(body.take(body.remaining()));
        int width = number(query, "target_width");
        int height = number(query, "target_height");
        return jpeg(resize(image, width, height));
    }

    private byte[] replace(Body body, Map<String, String> query) throws IOException {
        String prompt = query.getOrDefault("prompt", "");
        return variants(body, number(query, "num_images"), (image, mask, index) -> {
            fill(image, mask, 8);
            int tint = colourFor(prompt + "#" + index);
            int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            for (int i = 0; i < rgb.length; i++) {
                if (mask[i]) {
                    rgb[i] = mix(rgb[i], tint, 0.5f);
                }
            }
            image.setRGB(0, 0, image.getWidth(), image.getHeight(), rgb, 0, image.getWidth());
        });
    }

    private byte[] expand(Body body, Map<String, String> query) throws IOException {
        return variants(body, number(query, "num_images"), (image, mask, index) -> {
            // Each answer smooths the padding a little more and takes a faint tint of its own.
            fill(image, mask, 4 + 8 * index);
            if (index > 0) {
                int tint = colourFor("expand#" + index);
                int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                for (int i = 0; i < rgb.length; i++) {
                    if (mask[i]) {
                        rgb[i] = mix(rgb[i], tint, 0.15f);
                    }
                }
                image.setRGB(0, 0, image.getWidth(), image.getHeight(), rgb, 0, image.getWidth());
            }
        });
    }

    private interface Variant {
        void make(BufferedImage image, boolean[] mask, int index);
    }

    /**
     * Reads an image and the RLE of its mask, and answers count images, each made by variant from
     * a copy of the image.
     */
    private static byte[] variants(Body body, int count, Variant variant) throws IOException {
        BufferedImage image = readImage(body.take(body.u32()));
        byte[] rle = body.take(body.u32());
        boolean[] mask = decodeRle(rle, image.getWidth() * image.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int index = 0; index < count; index++) {
            BufferedImage copy = resize(image, image.getWidth(), image.getHeight());
            variant.make(copy, mask, index);
            block(out, jpeg(copy));
        }
        return out.toByteArray();
    }

    private byte[] filter(Body body, Map<String, String> query) throws IOException {
        BufferedImage image = resize(find(body.uuid()).image, -1, -1);
        String style = query.getOrDefault("style", "");
        int tint = colourFor(style);
        int dark = mix(tint, 0x000000, 0.75f);
        int light = mix(tint, 0xffffff, 0.6f);
        int[] rgb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        for (int i = 0; i < rgb.length; i++) {
            float luma = (0.299f * (rgb[i] >> 16 & 255) + 0.587f * (rgb[i] >> 8 & 255) + 0.114f * (rgb[i] & 255)) / 255f;
            rgb[i] = mix(dark, light, luma);
        }
        image.setRGB(0, 0, image.getWidth(), image.getHeight(), rgb, 0, image.getWidth());
        return jpeg(image);
    }

    private byte[] generate(Body body, Map<String, String> query) throws IOException {
        String prompt = query.get("prompt");
        if (prompt == null || prompt.isEmpty()) {
            throw new Failure(400, "no prompt");
        }
        String style = query.getOrDefault("style", "");
        int width = 1024;
        int height = 1024;
        String resolution = query.get("resolution");
        if (resolution != null && resolution.matches("\\d{1,4}x\\d{1,4}")) {
            width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
            height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
        }
        if (width == 0 || height == 0) {
            throw new Failure(400, "bad resolution");
        }
        // The prompt chooses the two colours of the background, the style the colour of the disc.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setPaint(new GradientPaint(0, 0, new Color(colourFor(prompt)), width, height,
                new Color(colourFor(prompt + "|" + query.getOrDefault("options", "")))));
        graphics.fillRect(0, 0, width, height);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(new Color(colourFor(style + "|" + query.getOrDefault("version", ""))));
        int radius = Math.min(width, height) / 4;
        graphics.fillOval(width / 2 - radius, height / 2 - radius, 2 * radius, 2 * radius);
        graphics.dispose();
        return jpeg(image);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] data = path.contains("..") ? null : readData(path.substring(1));
        if (data == null) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = "application/octet-stream";
        if (path.endsWith(".json")) {
            type = "application/json; charset=utf-8";
        } else if (path.endsWith(".png")) {
            type = "image/png";
        } else if (path.endsWith(".svg")) {
            type = "image/svg+xml";
        } else if (path.endsWith(".ttf")) {
            type = "font/ttf";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, 200, data);
    }

    // ---- sessions and bodies

    private static final class Upload {
        /**
         * The image as sent, and the height and width sent with it (the size before the app
         * scaled it down).
         */
        final BufferedImage image;
        final int width;
        final int height;

        Upload(BufferedImage image, int width, int height) {
            this.image = image;
            this.width = width;
            this.height = height;
        }
    }

    private static Upload readUpload(Body body, boolean interleaved) {
        int a = body.u8();
        int b = body.u8();
        int c = body.u8();
        int d = body.u8();
        int height = interleaved ? a << 8 | c : a << 8 | b;
        int width = interleaved ? b << 8 | d : c << 8 | d;
        BufferedImage image = readImage(body.take(body.remaining()));
        if (width == 0 || height == 0) {
            throw new Failure(400, "no size");
        }
        return new Upload(image, width, height);
    }

    private UUID store(Upload upload) {
        UUID id = UUID.randomUUID();
        uploads.put(id, upload);
        return id;
    }

    private Upload find(UUID id) {
        Upload upload = uploads.get(id);
        if (upload == null) {
            throw new Failure(404, "unknown session " + id);
        }
        return upload;
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Body {
        final byte[] data;
        int position;

        Body(byte[] data) {
            this.data = data;
        }

        int remaining() {
            return data.length - position;
        }

        byte[] take(int count) {
            if (count < 0 || count > remaining()) {
                throw new Failure(400, "body too short");
            }
            byte[] part = new byte[count];
            System.arraycopy(data, position, part, 0, count);
            position += count;
            return part;
        }

        int u8() {
            return take(1)[0] & 255;
        }

        int u16() {
            return u8() << 8 | u8();
        }

        int u32() {
            return u16() << 16 | u16();
        }

        UUID uuid() {
            ByteBuffer buffer = ByteBuffer.wrap(take(16));
            return new UUID(buffer.getLong(), buffer.getLong());
        }
    }

    private static byte[] uuidBytes(UUID id) {
        return ByteBuffer.allocate(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
    }

    private static void block(ByteArrayOutputStream out, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(data);
    }

    private static int number(Map<String, String> query, String name) {
        try {
            int value = Integer.parseInt(query.getOrDefault(name, ""));
            if (value >= 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Failure(400, "bad " + name);
    }

    // ---- masks

    private static long rleCount(byte[] rle) {
        if (rle.length % 4 != 0) {
            throw new Failure(400, "RLE runs must be 4 bytes each");
        }
        ByteBuffer buffer = ByteBuffer.wrap(rle);
        long count = 0;
        while (buffer.hasRemaining()) {
            count += buffer.getInt() & 0xffffffffL;
        }
        return count;
    }

    private static boolean[] decodeRle(byte[] rle, int count) {
        if (rleCount(rle) != count) {
            throw new Failure(400, "RLE does not cover " + count + " pixels");
        }
        boolean[] mask = new boolean[count];
        ByteBuffer buffer = ByteBuffer.wrap(rle);
        int position = 0;
        boolean masked = false;
        while (buffer.hasRemaining()) {
            int run = buffer.getInt();
            if (masked) {
                Arrays.fill(mask, position, position + run, true);
            }
            position += run;
            masked = !masked;
        }
        return mask;
    }

    private static byte[] encodeRle(boolean[] mask) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean masked = false;
        int run = 0;
        for (boolean pixel : mask) {
            if (pixel != masked) {
                out.writeBytes(ByteBuffer.allocate(4).putInt(run).array());
                masked = pixel;
                run = 0;
            }
            run++;
        }
        out.writeBytes(ByteBuffer.allocate(4).putInt(run).array());
        return out.toByteArray();
    }

    /**
     * The size of a mask of count pixels: the size sent with the upload, else the upload image's,
     * else the upload's shape scaled to count.
     */
    private static int[] sizeFor(long count, Upload upload) {
        if (count == (long) upload.width * upload.height) {
            return new int[] {upload.width, upload.height};
        }
        int width = upload.image.getWidth();
        int height = upload.image.getHeight();
        if (count != (long) width * height) {
            width = (int) Math.round(Math.sqrt((double) count * width / height));
            height = width == 0 ? 0 : (int) (count / width);
            if (width == 0 || (long) width * height != count) {
                throw new Failure(400, "mask size does not fit the upload");
            }
        }
        return new int[] {width, height};
    }

    private static boolean[] scaleMask(boolean[] mask, int width, int height, int newWidth, int newHeight) {
        if (width == newWidth && height == newHeight) {
            return mask;
        }
        boolean[] scaled = new boolean[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            int row = (int) ((long) y * height / newHeight) * width;
            for (int x = 0; x < newWidth; x++) {
                scaled[y * newWidth + x] = mask[row + (int) ((long) x * width / newWidth)];
            }
        }
        return scaled;
    }

    private static BufferedImage maskImage(boolean[] mask, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        byte[] pixels = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = mask[i] ? (byte) 255 : 0;
        }
        image.getRaster().setDataElements(0, 0, width, height, pixels);
        return image;
    }

    /**
     * The pixels far in colour from the mean colour of the border: twice the border's own spread,
     * plus a margin.
     */
    private static boolean[] foreground(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
        int border = borderColour(rgb, width, height);
        int threshold = threshold(rgb, width, height);
        boolean[] mask = new boolean[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            mask[i] = distance(rgb[i], border) > threshold;
        }
        return mask;
    }

    private static int borderColour(int[] rgb, int width, int height) {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            int x = i % width;
            int y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                r += rgb[i] >> 16 & 255;
                g += rgb[i] >> 8 & 255;
                b += rgb[i] & 255;
                n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static int threshold(int[] rgb, int width, int height) {
        int border = borderColour(rgb, width, height);
        double spread = 0;
        int n = 0;
        for (int i = 0; i < rgb.length; i++) {
            int x = i % width;
            int y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                spread += distance(rgb[i], border);
                n++;
            }
        }
        return (int) (2 * spread / n) + 40;
    }

    private static int distance(int a, int b) {
        int dr = (a >> 16 & 255) - (b >> 16 & 255);
        int dg = (a >> 8 & 255) - (b >> 8 & 255);
        int db = (a & 255) - (b & 255);
        return (int) Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /**
     * The seed pixels, and the pixels joined to them (4-neighbours) whose colour is near the
     * seeds' mean colour; inside is where growing may go: inside the mask, or outside it.
     */
    private static boolean[] grow(int[] rgb, int width, int height, boolean[] seed, boolean[] mask, boolean inside, int threshold) {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        for (int i = 0; i < seed.length; i++) {
            if (seed[i]) {
                r += rgb[i] >> 16 & 255;
                g += rgb[i] >> 8 & 255;
                b += rgb[i] & 255;
                n++;
            }
        }
        boolean[] area = seed.clone();
        if (n == 0) {
            return area;
        }
        int mean = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        boolean[] allowed = new boolean[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            allowed[i] = seed[i] || mask[i] == inside && distance(rgb[i], mean) <= threshold / 2;
        }
        return connected(allowed, width, height, seed);
    }

    /**
     * The pixels of allowed joined (4-neighbours) to a seed pixel that is allowed.
     */
    private static boolean[] connected(boolean[] allowed, int width, int height, boolean[] seed) {
        boolean[] area = new boolean[allowed.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < seed.length; i++) {
            if (seed[i] && allowed[i]) {
                area[i] = true;
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int x = i % width;
            int[] next = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width};
            for (int j : next) {
                if (j >= 0 && j < allowed.length && allowed[j] && !area[j]) {
                    area[j] = true;
                    queue.add(j);
                }
            }
        }
        return area;
    }

    // ---- images

    private static BufferedImage readImage(byte[] data) {
        try {
            BufferedImage image = data.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                throw new Failure(400, "not an image");
            }
            return resize(image, -1, -1);
        } catch (IOException e) {
            throw new Failure(400, "not an image: " + e.getMessage());
        }
    }

    /**
     * An RGB copy of image at the given size (-1: its own).
     */
    private static BufferedImage resize(BufferedImage image, int width, int height) {
        if (width < 0) {
            width = image.getWidth();
            height = image.getHeight();
        }
        if (width == 0 || height == 0) {
            throw new Failure(400, "empty size");
        }
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = result.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        return result;
    }

    /**
     * Fills the masked pixels from the pixels around them: ring by ring from the mask's edge, each
     * pixel the mean of its filled or unmasked neighbours, then passes of smoothing inside the
     * mask.
     */
    private static void fill(BufferedImage image, boolean[] mask, int passes) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
        boolean[] known = new boolean[rgb.length];
        boolean[] queued = new boolean[rgb.length];
        List<Integer> ring = new ArrayList<>();
        for (int i = 0; i < rgb.length; i++) {
            known[i] = !mask[i];
        }
        for (int i = 0; i < rgb.length; i++) {
            if (!known[i] && neighbourMean(rgb, known, width, height, i) >= 0) {
                ring.add(i);
            }
        }
        if (ring.isEmpty()) {
            // Nothing around the mask to fill from: a mid grey.
            for (int i = 0; i < rgb.length; i++) {
                if (!known[i]) {
                    rgb[i] = 0x808080;
                    known[i] = true;
                }
            }
        }
        while (!ring.isEmpty()) {
            int[] colours = new int[ring.size()];
            for (int k = 0; k < colours.length; k++) {
                colours[k] = neighbourMean(rgb, known, width, height, ring.get(k));
            }
            List<Integer> next = new ArrayList<>();
            for (int k = 0; k < colours.length; k++) {
                rgb[ring.get(k)] = colours[k];
                known[ring.get(k)] = true;
            }
            for (int i : ring) {
                int x = i % width;
                int[] around = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width};
                for (int j : around) {
                    if (j >= 0 && j < rgb.length && !known[j] && !queued[j]) {
                        queued[j] = true;
                        next.add(j);
                    }
                }
            }
            ring = next;
        }
        for (int pass = 0; pass < passes; pass++) {
            int[] copy = rgb.clone();
            for (int i = 0; i < rgb.length; i++) {
                if (mask[i]) {
                    int colour = neighbourMean(copy, null, width, height, i);
                    rgb[i] = mix(copy[i], colour, 0.5f);
                }
            }
        }
        image.setRGB(0, 0, width, height, rgb, 0, width);
    }

    /**
     * The mean colour of the 4-neighbours of i that are known (all with known null), or -1.
     */
    private static int neighbourMean(int[] rgb, boolean[] known, int width, int height, int i) {
        int x = i % width;
        int[] around = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width};
        int r = 0;
        int g = 0;
        int b = 0;
        int n = 0;
        for (int j : around) {
            if (j >= 0 && j < rgb.length && (known == null || known[j])) {
                r += rgb[j] >> 16 & 255;
                g += rgb[j] >> 8 & 255;
                b += rgb[j] & 255;
                n++;
            }
        }
        return n == 0 ? -1 : (r / n) << 16 | (g / n) << 8 | (b / n);
    }

    /**
     * Stretches each channel so that its darkest value becomes 0 and its lightest 255.
     */
    private static BufferedImage stretchLevels(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
        int[] low = {255, 255, 255};
        int[] high = {0, 0, 0};
        for (int pixel : rgb) {
            for (int c = 0; c < 3; c++) {
                int value = pixel >> (16 - 8 * c) & 255;
                low[c] = Math.min(low[c], value);
                high[c] = Math.max(high[c], value);
            }
        }
        for (int i = 0; i < rgb.length; i++) {
            int out = 0;
            for (int c = 0; c < 3; c++) {
                int value = rgb[i] >> (16 - 8 * c) & 255;
                int range = Math.max(1, high[c] - low[c]);
                out |= Math.min(255, (value - low[c]) * 255 / range) << (16 - 8 * c);
            }
            rgb[i] = out;
        }
        image.setRGB(0, 0, width, height, rgb, 0, width);
        return image;
    }

    private static int mix(int a, int b, float amount) {
        int r = Math.round((a >> 16 & 255) * (1 - amount) + (b >> 16 & 255) * amount);
        int g = Math.round((a >> 8 & 255) * (1 - amount) + (b >> 8 & 255) * amount);
        int bl = Math.round((a & 255) * (1 - amount) + (b & 255) * amount);
        return r << 16 | g << 8 | bl;
    }

    /**
     * A colour chosen by the hash of a text; the multiply spreads texts that differ in one character
     * (a variant's index) over the hue circle.
     */
    private static int colourFor(String text) {
        float hue = ((text.hashCode() * 0x9E3779B1) >>> 16) / 65536f;
        return Color.HSBtoRGB(hue, 0.55f, 0.9f) & 0xffffff;
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- data files

    /**
     * A file under stubserver/ from the class path, else from the data folder, or null.
     */
    private static byte[] readData(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
        for (String folder : new String[] {System.getProperty("stubserver.dir"), "stubs/stubserver", "../stubs/stubserver"}) {
            if (folder != null && new File(folder, name).isFile()) {
                try {
                    return Files.readAllBytes(new File(folder, name).toPath());
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static List<String> readHosts() {
        byte[] data = readData("hosts.txt");
        List<String> hosts = new ArrayList<>();
        if (data != null) {
            for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty()) {
                    hosts.add(line.trim());
                }
            }
        }
        return Collections.unmodifiableList(hosts);
    }
}
