package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stands in for the app's servers (store catalogue and packs, remote config): a JDK HttpServer on
 * 127.0.0.1, on a free port, serving the files of one fixture folder made at start: the store
 * catalogue at store/catalogue.json with its icons and previews (small PNGs) and one pack (a zip of
 * PNGs; a filter pack's are colour lookup tables, a template pack's a magazine page) per resource, and config.json for RemoteConfig
 * with the guide's videos (one short MP4) under
 * guide/. It also answers the Tenor-like GIF search at
 * /tenor/search?q=...&limit=... by filtering its own index of small GIFs (made in code, served under
 * tenor/gif/) by the query's words, and lists the index's tags at /tenor/tags. The web image search's
 * results page, /search?tbm=isch&q=..., lists the pictures of its own image index (made in code, served
 * under images/) whose tags hold every word of the query.
 */
public class LoopbackServer {

    /** The store tree in the shape StoreOnlineBean.parse reads; paths are relative to store/. */
    private static final String CATALOGUE = """
            {"id": "0", "name": "store", "type": 0, "recommend": ["201", "301"], "child": [
              {"id": "101", "name": "filter", "type": 1, "icon": "filter/icon.png", "child": [
                {"id": "1101", "name": "Warm", "type": 2, "pkgname": "com.store.filter.warm", "downurl": "filter/warm.zip",
                 "version": 1, "isBuy": false, "icon": "filter/warm/icon.png", "banner": "filter/warm/banner.png", "child": [
                  {"id": "11011", "name": "Warm 1", "type": 3, "icon": "filter/warm/1.png",
                   "banner": "filter/warm/1banner.png",
                   "preview": "filter/warm/1a.png#filter/warm/1b.png"}]},
                {"id": "1102", "name": "Cold", "type": 2, "pkgname": "com.store.filter.cold", "downurl": "filter/cold.zip",
                 "version": 1, "isBuy": true, "icon": "filter/cold/icon.png", "banner": "filter/cold/banner.png", "child": [
                  {"id": "11021", "name": "Cold 1", "type": 3, "icon": "filter/cold/1.png",
                   "banner": "filter/cold/1banner.png",
                   "preview": "filter/cold/1a.png#filter/cold/1b.png"}]}]},
              {"id": "201", "name": "sticker", "type": 1, "banner": "sticker/banner.png", "child": [
                {"id": "2101", "name": "Hot stickers", "type": 2, "style": "1", "param": "2x1", "child": [
                  {"id": "21011", "name": "Cats", "type": 3, "pkgname": "com.store.sticker.cats", "downurl": "sticker/cats.zip",
                   "version": 1, "isBuy": false, "size": "12K", "icon": "sticker/cats/icon.png", "banner": "sticker/cats/banner.png",
                   "preview": "sticker/cats/p1.png#sticker/cats/p2.png", "stickerUrls": "sticker/cats/1.png#sticker/cats/2.png"},
                  {"id": "21012", "name": "Dogs", "type": 3, "pkgname": "com.store.sticker.dogs", "downurl": "sticker/dogs.zip",
                   "version": 1, "isBuy": true, "size": "12K", "icon": "sticker/dogs/icon.png", "banner": "sticker/dogs/banner.png",
                   "preview": "sticker/dogs/p1.png", "stickerUrls": "sticker/dogs/1.png#sticker/dogs/2.png"}]}]},
              {"id": "301", "name": "background", "type": 1, "banner": "background/banner.png", "child": [
                {"id": "3101", "name": "Sky", "type": 2, "pkgname": "com.store.bg.sky", "downurl": "background/sky.zip",
                 "version": 1, "isBuy": false, "icon": "background/sky/icon.png", "banner": "background/sky/banner.png", "preview": "background/sky/p.png", "child": [
                  {"id": "31011", "name": "sky1", "type": 3, "icon": "background/sky/1s.png", "banner": "background/sky/1b.png", "preview": "background/sky/1.png"}]},
                {"id": "3102", "name": "Sea", "type": 2, "pkgname": "com.store.bg.sea", "downurl": "background/sea.zip",
                 "version": 1, "isBuy": true, "icon": "background/sea/icon.png", "banner": "background/sea/banner.png", "preview": "background/sea/p.png", "child": [
                  {"id": "31021", "name": "sea1", "type": 3, "icon": "background/sea/1s.png", "banner": "background/sea/1b.png", "preview": "background/sea/1.png"}]}]},
              {"id": "401", "name": "template", "type": 1, "child": [
                {"id": "4101", "name": "Magazines", "type": 2, "child": [
                  {"id": "41011", "name": "Vogue", "type": 3, "param": "2", "pkgname": "com.store.template.vogue",
                   "downurl": "template/vogue.zip", "version": 1, "isBuy": false, "icon": "template/vogue/icon.png",
                   "banner": "template/vogue/banner.png",
                   "preview": "template/vogue/p1.png#template/vogue/p2.png"},
                  {"id": "41012", "name": "Retro", "type": 3, "param": "1", "pkgname": "com.store.template.retro",
                   "downurl": "template/retro.zip", "version": 1, "isBuy": true, "icon": "template/retro/icon.png",
                   "banner": "template/retro/banner.png",
                   "preview": "template/retro/p1.png"}]}]},
              {"id": "501", "name": "gif", "type": 1, "child": [
                {"id": "5101", "name": "trending", "type": 2}, {"id": "5102", "name": "cat", "type": 2}]}
            ]}
            """;

    /**
     * RemoteConfig's values: "115" the colour-bar frames, "2001" the VIP banner, "2002" the banner list,
     * "105" to "118" the guide's videos (GuideManualActivity's cards).
     */
    private static final String CONFIG = """
            {"115": "${server}/svip/colourbar.zip",
             "2001": "${server}/svip/banner.png",
             "2002": "${server}/svip/b1.png|${server}/svip/b2.png",
             "105": "${server}/guide/105.mp4", "106": "${server}/guide/106.mp4", "107": "${server}/guide/107.mp4",
             "108": "${server}/guide/108.mp4", "109": "${server}/guide/109.mp4", "110": "${server}/guide/110.mp4",
             "111": "${server}/guide/111.mp4", "112": "${server}/guide/112.mp4", "113": "${server}/guide/113.mp4",
             "116": "${server}/guide/116.mp4", "117": "${server}/guide/117.mp4", "118": "${server}/guide/118.mp4"}
            """;

    /**
     * The guide video: 1 s, 4 frames of 32x32 H.264 (baseline) in an MP4, a white bar moving over blue. Made by
     * ffmpeg -f lavfi -i "color=c=0x3399ff:s=32x32:d=1:r=4,drawbox=x='mod(t*32,32)':y=8:w=8:h=16:c=white:t=fill"
     *   -c:v libx264 -profile:v baseline -pix_fmt yuv420p -preset veryslow -crf 40 -bsf:v filter_units=remove_types=6
     *   -movflags +faststart -an -map_metadata -1 -fflags +bitexact -flags:v +bitexact guide.mp4
     * and base64 -w 100 guide.mp4.
     */
    private static final byte[] GUIDE_VIDEO = Base64.getMimeDecoder().decode("""
            AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAAMRbW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAA+gAAQAAAQAA
            AAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAA
            AmB0cmFrAAAAXHRraGQAAAADAAAAAAAAAAAAAAABAAAAAAAAA+gAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAA
            AAAAAAAAAAAAAABAAAAAACAAAAAgAAAAAAAkZWR0cwAAABxlbHN0AAAAAAAAAAEAAAPoAAAAAAABAAAAAAHYbWRpYQAAACBtZGhk
            AAAAAAAAAAAAAAAAAABAAAAAQABVxAAAAAAALWhkbHIAAAAAAAAAAHZpZGUAAAAAAAAAAAAAAABWaWRlb0hhbmRsZXIAAAABg21p
            bmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAAAQAAAUNzdGJsAAAAu3N0c2QA
            AAAAAAAAAQAAAKthdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAACAAIABIAAAASAAAAAAAAAABDExhdmMgbGlieDI2NAAAAAAA
            AAAAAAAAAAAAAAAAAAAAGP//AAAAMWF2Y0MBQsAK/+EAGGdCwAqmESWwEQAAAwABAAADAAgPEiYRgAEABmjIQgOSyAAAABBwYXNw
            AAAAAQAAAAEAAAAUYnRydAAAAAAAAAJAAAACQAAAABhzdHRzAAAAAAAAAAEAAAAEAAAQAAAAABRzdHNzAAAAAAAAAAEAAAABAAAA
            HHN0c2MAAAAAAAAAAQAAAAEAAAAEAAAAAQAAACRzdHN6AAAAAAAAAAAAAAAEAAAAJgAAAAwAAAAMAAAACgAAABRzdGNvAAAAAAAA
            AAEAAANBAAAAPXVkdGEAAAA1bWV0YQAAAAAAAAAhaGRscgAAAAAAAAAAbWRpcmFwcGwAAAAAAAAAAAAAAAAIaWxzdAAAAAhmcmVl
            AAAAUG1kYXQAAAAiZYiCeIoBwBOY3BEjAEEJkAZ4XF2mhYBwCY5+CEyIIkZp8AAAAAhBmhxdQlo74AAAAAhBmioJ1itHfAAAAAZB
            mjsEcsA=
            """);

    /** The GIF search index: each GIF with the tags a query's words must all be among, and its size. */
    private record Gif(String id, List<String> tags, int width, int height) {
    }

    private static final List<Gif> GIFS = List.of(
            new Gif("cat-wave", List.of("cat", "hello", "wave"), 24, 16),
            new Gif("cat-sleep", List.of("cat", "sleep"), 16, 16),
            new Gif("dog-run", List.of("dog", "run"), 24, 16),
            new Gif("dog-love", List.of("dog", "love"), 16, 20),
            new Gif("hello-hi", List.of("hello", "hi"), 20, 16),
            new Gif("heart", List.of("love", "heart"), 16, 16),
            new Gif("party", List.of("party", "happy"), 24, 16),
            new Gif("smile", List.of("happy", "smile"), 16, 16));

    /** The web image search's index: each picture with its tags and colour. */
    private record Picture(String id, List<String> tags, int rgb) {
    }

    private static final List<Picture> PICTURES = List.of(
            new Picture("sunset-sea", List.of("sunset", "sea"), 0xFF8040),
            new Picture("blue-sea", List.of("blue", "sea"), 0x3070E0),
            new Picture("green-forest", List.of("green", "forest"), 0x30A040),
            new Picture("night-sky", List.of("night", "sky"), 0x202060));

    private static final Pattern FILE_PATH = Pattern.compile("[\\w/]+\\.(png|zip|mp4)");

    private static HttpServer server;
    private static String baseUrl;

    /** Starts the server once (later calls return the same) and gives its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
                File root = writeFixtures(Files.createTempDirectory("loopback").toFile(), baseUrl);
                server.createContext("/", new FileHandler(root));
                server.createContext("/tenor/search", new GifSearchHandler());
                server.createContext("/tenor/tags", new GifTagsHandler());
                server.createContext("/search", new PictureSearchHandler());
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("loopback server did not start", e);
            }
        }
        return baseUrl;
    }

    /** Stops the server; a later start() serves again on a new port. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Writes the catalogue, config.json and every PNG and pack they name under root. */
    private static File writeFixtures(File root, String base) throws IOException {
        write(new File(root, "store/catalogue.json"), CATALOGUE.getBytes(StandardCharsets.UTF_8));
        String config = CONFIG.replace("${server}", base);
        write(new File(root, "config.json"), config.getBytes(StandardCharsets.UTF_8));
        writeFiles(new File(root, "store"), CATALOGUE);
        writeFiles(root, config.replace(base + "/", ""));
        for (Picture picture : PICTURES) {
            BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(picture.rgb()));
            graphics.fillRect(0, 0, 48, 32);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            write(new File(root, "images/" + picture.id() + ".png"), png.toByteArray());
        }
        for (int i = 0; i < GIFS.size(); i++) {
            Gif gif = GIFS.get(i);
            write(new File(root, "tenor/gif/" + gif.id() + ".gif"), gif(gif.width(), gif.height(), i * 30));
        }
        return root;
    }

    private static void writeFiles(File dir, String text) throws IOException {
        Matcher matcher = FILE_PATH.matcher(text);
        int shade = 0;
        while (matcher.find()) {
            File file = new File(dir, matcher.group());
            shade += 40;
            if (file.getName().endsWith(".zip") && matcher.group().startsWith("filter/")) {
                write(file, lookupPack(file.getName().startsWith("warm") ? 1 : -1));
            } else if (file.getName().endsWith(".zip") && matcher.group().startsWith("template/")) {
                write(file, pagePack(shade));
            } else if (file.getName().endsWith(".zip")) {
                write(file, pack(shade));
            } else if (file.getName().endsWith(".mp4")) {
                write(file, GUIDE_VIDEO);
            } else {
                write(file, png(shade));
            }
        }
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int shade) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(shade % 256, 128, 255 - shade % 256));
        graphics.fillRect(0, 0, 16, 16);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An animated GIF of two frames of one colour each. */
    private static byte[] gif(int width, int height, int shade) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (int frame = 0; frame < 2; frame++) {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color((shade + frame * 100) % 256, 200, 80));
                graphics.fillRect(0, 0, width, height);
                graphics.dispose();
                writer.writeToSequence(new IIOImage(image, null, null), null);
            }
            writer.endWriteSequence();
        }
        writer.dispose();
        return out.toByteArray();
    }

    /** A pack: a zip of two PNGs, 1.png and 2.png. */
    private static byte[] pack(int shade) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 1; i <= 2; i++) {
                zip.putNextEntry(new ZipEntry(i + ".png"));
                zip.write(png(shade + i * 20));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A template pack: 1.png and 2.png, 60 x 80 magazine pages of one colour each whose middle is a transparent window. */
    private static byte[] pagePack(int shade) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 1; i <= 2; i++) {
                BufferedImage page = new BufferedImage(60, 80, BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = page.createGraphics();
                graphics.setColor(new Color((shade + i * 20) % 256, 60, 120));
                graphics.fillRect(0, 0, 60, 80);
                graphics.setComposite(AlphaComposite.Clear);
                graphics.fillRect(10, 10, 40, 60);
                graphics.dispose();
                zip.putNextEntry(new ZipEntry(i + ".png"));
                ImageIO.write(page, "png", zip);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * A filter pack: 1.png and 2.png are colour lookup tables (64 px: 4 x 4 tiles of 16 levels, tile
     * = blue, x = red, y = green, as GPUImageLookupFilter reads them) moving red by 30 (60 in 2.png)
     * in the direction given, and blue the other way.
     */
    private static byte[] lookupPack(int direction) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 1; i <= 2; i++) {
                BufferedImage table = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        int blue = (y / 16) * 4 + x / 16;
                        int shift = direction * 30 * i;
                        int r = Math.max(0, Math.min(255, (x % 16) * 17 + shift));
                        int b = Math.max(0, Math.min(255, blue * 17 - shift));
                        table.setRGB(x, y, r << 16 | (y % 16) * 17 << 8 | b);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(table, "png", png);
                zip.putNextEntry(new ZipEntry(i + ".png"));
                zip.write(png.toByteArray());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Answers /tenor/search?q=...&limit=... with the indexed GIFs whose tags hold every word of q (all
     * for an empty q, none for an unknown word), at most limit (default 20), in Tenor's answer shape:
     * {"results": [{"id", "title", "media": [{"gif": {"url", "dims": [w, h]}}]}]}.
     */
    private static class GifSearchHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        params.put(pair.substring(0, equals),
                                URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            List<String> words = new ArrayList<>();
            for (String word : params.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
            StringBuilder json = new StringBuilder("{\"results\": [");
            int count = 0;
            for (Gif gif : GIFS) {
                if (count < limit && gif.tags().containsAll(words)) {
                    json.append(count++ == 0 ? "" : ", ")
                            .append("{\"id\": \"").append(gif.id())
                            .append("\", \"title\": \"").append(String.join(" ", gif.tags()))
                            .append("\", \"media\": [{\"gif\": {\"url\": \"").append(baseUrl)
                            .append("/tenor/gif/").append(gif.id()).append(".gif")
                            .append("\", \"dims\": [").append(gif.width()).append(", ").append(gif.height())
                            .append("]}}]}");
                }
            }
            byte[] bytes = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }
    }

    /**
     * Answers /search?tbm=isch&q=... with a results page: a link (#imgrc=id) and a thumbnail per indexed
     * picture whose tags hold every word of q (none for an empty q), and the results' data blocks
     * ({"id", "ou" the picture's URL, "ity" its type, "tw" its width}) that GoogleSearchView reads.
     */
    private static class PictureSearchHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String query = exchange.getRequestURI().getRawQuery();
            List<String> words = new ArrayList<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("q=")) {
                    for (String word : URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8)
                            .toLowerCase(Locale.ROOT).split("\\s+")) {
                        if (!word.isEmpty()) {
                            words.add(word);
                        }
                    }
                }
            }
            StringBuilder links = new StringBuilder();
            StringBuilder data = new StringBuilder();
            for (Picture picture : PICTURES) {
                if (!words.isEmpty() && picture.tags().containsAll(words)) {
                    String url = baseUrl + "/images/" + picture.id() + ".png";
                    links.append("<a href=\"#imgrc=").append(picture.id()).append("\"><img src=\"").append(url)
                            .append("\"></a>\n");
                    data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(picture.id())
                            .append("\",\"ou\":\"").append(url).append("\",\"ity\":\"png\",\"tw\":48}");
                }
            }
            byte[] bytes = ("<html><body>\n" + links + "<script>var results = [" + data + "];</script>\n</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }
    }

    /** Answers /tenor/tags with the index's tags, each once, in Tenor's shape: {"tags": [{"searchterm", "name"}]}. */
    private static class GifTagsHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Set<String> tags = new LinkedHashSet<>();
            for (Gif gif : GIFS) {
                tags.addAll(gif.tags());
            }
            StringBuilder json = new StringBuilder("{\"tags\": [");
            for (String tag : tags) {
                json.append(json.length() > 10 ? ", " : "")
                        .append("{\"searchterm\": \"").append(tag).append("\", \"name\": \"#").append(tag).append("\"}");
            }
            byte[] bytes = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }
    }

    /** Answers a GET with the fixture file at its path, or 404. */
    private static class FileHandler implements HttpHandler {
        private final File root;

        FileHandler(File root) {
            this.root = root;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        }
    }
}
