package app.so.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the music server: Down.aspx, GetMusicInfo.aspx and the song and pack files.
 *
 * Down.aspx pages and searches (key = part of the name) over the sound files in
 * stubs/data/music/songs; a song's id is its place in the name-sorted folder, its duration comes
 * from the MP3 frame header and file size. The reply is the binary song page the app decodes with
 * BinaryReader, each byte rotated left by two bits (the app's ByteMapper rotates it back).
 * GetMusicInfo.aspx answers stubs/data/music/packs.xml; a pack is the files of
 * stubs/data/music/packs/NAME as the record stream DownMusicTask reads.
 */
final class MusicStub {

    private MusicStub() {
    }

    static void install() {
        StubServer.route("/Time/Down.aspx", MusicStub::downPage);
        StubServer.route("/music/song/", MusicStub::song);
        StubServer.route("/GetMusicInfo.aspx", exchange -> StubServer.sendText(exchange,
                "application/xml; charset=utf-8", new String(StubServer.data("music/packs.xml"),
                        StandardCharsets.UTF_8).replace("{base}", StubServer.base())));
        StubServer.route("/music/pack/", MusicStub::pack);
        StubServer.route("/music/icon/", exchange -> file(exchange, "music/icon/", "image/png"));
    }

    /** The files of a data folder, sorted by name. */
    private static File[] folder(String name) {
        try {
            File[] files = new File(StubServer.class.getResource("/stubs/" + name).toURI()).listFiles();
            Arrays.sort(files);
            return files;
        } catch (Exception e) {
            return new File[0];
        }
    }

    private static String last(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void file(HttpExchange exchange, String dir, String type) throws IOException {
        byte[] bytes = StubServer.data(dir + last(exchange));
        if (bytes == null) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        } else {
            StubServer.send(exchange, 200, type, bytes);
        }
    }

    /** /music/song/ID.mp3 */
    private static void song(HttpExchange exchange) throws IOException {
        File[] songs = folder("music/songs");
        String name = last(exchange).replace(".mp3", "");
        int id = name.matches("\\d+") ? Integer.parseInt(name) : 0;
        if (id < 1 || id > songs.length) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, 200, "audio/mpeg", StubServer.data("music/songs/" + songs[id - 1].getName()));
    }

    /** Milliseconds of an MPEG layer III file, from its first frame's bit rate. */
    private static int durationMs(byte[] mp3) {
        int version = (mp3[1] >> 3) & 3; // 3 = MPEG-1
        int index = (mp3[2] >> 4) & 15;
        int[] v1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] v2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int kbps = index < 15 ? (version == 3 ? v1 : v2)[index] : 0;
        return kbps == 0 ? 0 : mp3.length * 8 / kbps;
    }

    /** Down.aspx?vernum=&index=PAGE&class=PAGESIZE&type=&key= */
    private static void downPage(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        int page = Math.max(1, parse(q.get("index"), 1));
        int size = Math.max(1, parse(q.get("class"), 20));
        String key = q.getOrDefault("key", "").toLowerCase(Locale.ROOT);
        File[] songs = folder("music/songs");
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < songs.length; i++) {
            if (songs[i].getName().toLowerCase(Locale.ROOT).replace(".mp3", "").contains(key)) {
                hits.add(i + 1);
            }
        }
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int from = (page - 1) * size;
        int count = 0;
        for (int n = from; n < hits.size() && n < from + size; n++) {
            int id = hits.get(n);
            String name = songs[id - 1].getName().replace(".mp3", "");
            byte[] data = StubServer.data("music/songs/" + songs[id - 1].getName());
            int ms = durationMs(data);
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            i32(r, id);
            str(r, name);
            str(r, "");
            i32(r, 0); // category
            i32(r, 0); // type
            i32(r, data.length);
            i32(r, ms);
            i32(r, 0); // download count
            i32(r, 0); // score
            i32(r, 0); // status
            str(r, StubServer.base() + "music/song/" + id + ".mp3");
            str(r, String.format("%02d:%02d  %dKB", ms / 60000, ms / 1000 % 60, (data.length + 1023) / 1024));
            str(r, "");
            str(r, "");
            i32(r, 0); // no picture
            block(blocks, 0x20, r.toByteArray());
            count++;
        }
        ByteArrayOutputStream paging = new ByteArrayOutputStream();
        i32(paging, hits.size());
        i32(paging, page);
        block(blocks, 0x30, paging.toByteArray());

        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(0x7F);
        i32(plain, count);
        plain.write(blocks.toByteArray());
        byte[] bytes = plain.toByteArray();
        for (int i = 0; i < bytes.length; i++) {
            int p = bytes[i] & 0xFF;
            bytes[i] = (byte) ((p << 2) | (p >> 6));
        }
        StubServer.send(exchange, 200, "application/octet-stream", bytes);
    }

    /** /music/pack/NAME: int 1, then per file id, name, length, data and 1 if another follows. */
    private static void pack(HttpExchange exchange) throws IOException {
        String name = last(exchange);
        File[] files = name.matches("[a-z]+") ? folder("music/packs/" + name) : new File[0];
        if (files.length == 0) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        i32(out, 1);
        for (int i = 0; i < files.length; i++) {
            byte[] data = StubServer.data("music/packs/" + name + "/" + files[i].getName());
            i32(out, i + 1);
            str(out, files[i].getName());
            i32(out, data.length);
            out.write(data);
            i32(out, i + 1 < files.length ? 1 : 0);
        }
        StubServer.send(exchange, 200, "application/octet-stream", out.toByteArray());
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void block(ByteArrayOutputStream out, int kind, byte[] payload) throws IOException {
        out.write(0x10);
        out.write(kind);
        i32(out, payload.length);
        out.write(payload);
    }

    private static void i32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void str(ByteArrayOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        i32(out, b.length);
        out.write(b);
    }
}
