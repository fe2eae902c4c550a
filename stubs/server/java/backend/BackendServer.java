/*
 * Stand-in for the app's backend servers (the API host UrlReq calls, the Paytm checksum pages and
 * the streams and film files it hands out), which can't be had here. JDK only: a small HTTP/1.1 server
 * on java.net.ServerSocket, because com.sun.net.httpserver answers 404 to the "//api_....aspx" paths
 * (it reads "//x" as a host) and 400 to the raw '\r' the support message carries.
 * Answers are computed from a data file (see stubs/server/data/store.txt) and in-memory state.
 * Only the gateway callback (VerifyChecksum.aspx with a CHECKSUMHASH that verifies and
 * STATUS=TXN_SUCCESS) marks an order paid; every purchase, subscription, booking and licence answer
 * is derived from paid orders, so in a normal run they all refuse.
 */
package backend;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Map<String, String> PREFIX = Map.of("0", "PG", "1", "PGL", "2", "BSUB", "3", "TSUB");

    private final Path dataFile;
    private final SecureRandom rnd = new SecureRandom();
    private final byte[] secret = new byte[32];
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    private ServerSocket socket;
    private String base;
    // data file
    private int version;
    private boolean maintenance;
    private final List<String[]> items = new ArrayList<>(), shows = new ArrayList<>(), channels = new ArrayList<>();
    private final Map<String, String[]> plans = new HashMap<>();
    private final Set<String> blocked = new HashSet<>();
    // state
    private final Map<String, String> phones = new HashMap<>(), otps = new HashMap<>(), tokens = new HashMap<>();
    private final Map<Long, String> secrets = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> support = new ArrayList<>();
    private int seq;

    private static final class Order {
        final String id, kind;
        String did = "", film = "", pcode = "", rate = "";
        long paidAt = -1;
        Order(String id, String kind) { this.id = id; this.kind = kind; }
    }

    private record Reply(int code, String type, byte[] body) {
        static Reply text(String s) { return new Reply(200, "text/plain; charset=utf-8", s.getBytes(UTF_8)); }
    }

    public BackendServer(Path dataFile) { this.dataFile = dataFile; }

    /** Loads the data file, binds 127.0.0.1 on a free port and answers "http://127.0.0.1:PORT/". */
    public String start() throws IOException {
        // The signing secret is drawn afresh on each start, so checksums and media tokens from an
        // earlier run never verify again.
        rnd.nextBytes(secret);
        for (String line : Files.readAllLines(dataFile, UTF_8)) {
            String[] f = line.split("\\|", -1);
            switch (line.startsWith("#") ? "" : f[0]) {
                case "app" -> { version = Integer.parseInt(f[1]); maintenance = f[2].equalsIgnoreCase("on"); }
                case "item" -> items.add(Arrays.copyOfRange(f, 1, 12));
                case "show" -> shows.add(Arrays.copyOfRange(f, 1, 10));
                case "channel" -> channels.add(Arrays.copyOfRange(f, 1, 4));
                case "plan" -> plans.put(f[1], Arrays.copyOfRange(f, 1, 6));
                case "blocked" -> blocked.add(f[1].toLowerCase(Locale.ROOT));
                default -> { }
            }
        }
        // The server listens on the loopback address only, on a port the system picks, so only
        // this machine can reach it.
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        pool.execute(() -> {
            while (!socket.isClosed()) try { Socket s = socket.accept(); pool.execute(() -> serve(s)); } catch (IOException e) { }
        });
        return base;
    }

    public void stop() {
        try { if (socket != null) socket.close(); } catch (IOException e) { }
        pool.shutdownNow();
    }

    /** Support messages received, each "did|phoneno|textBody". */
    public synchronized List<String> supportMessages() { return new ArrayList<>(support); }

    /** The phone number registered for a device id, or null. */
    public synchronized String phoneOf(String did) { return phones.get(did.toLowerCase(Locale.ROOT)); }

    /** The OTP last generated for a device id and not yet used, or null (it stands for the SMS). */
    public synchronized String otpOf(String did) {
        String o = otps.get(did.toLowerCase(Locale.ROOT));
        return o == null ? null : o.substring(o.indexOf('|') + 1);
    }

    /** Orders made so far, each "id|did|filmname|pcode|rate|paid or unpaid". */
    public synchronized List<String> orders() {
        return orders.values().stream().map(o -> String.join("|", o.id, o.did, o.film, o.pcode, o.rate,
                o.paidAt < 0 ? "unpaid" : "paid")).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- HTTP
    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = line(in), h;
            if (line == null) return;
            // The request method and HTTP version are never read, so a GET and a POST to the same
            // target get the same answer.
            int a = line.indexOf(' '), b = line.lastIndexOf(' '), len = 0;
            String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
            // Only a Content-Length header sizes the body, so a chunked body, which HTTP/1.1
            // allows, is not read at all.
            while ((h = line(in)) != null && !h.isEmpty())
                if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            String body = new String(in.readNBytes(len), ISO_8859_1);
            int q = target.indexOf('?');
            Reply r = reply(q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1), body);
            OutputStream out = s.getOutputStream();
            // Every code other than 200 goes out with the reason phrase Not Found, and every
            // answer closes the connection, although HTTP/1.1 keeps connections open by default.
            out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + r.type
                    + "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(r.body);
            out.flush();
        } catch (Exception e) { }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) return b.size() == 0 ? null : b.toString(ISO_8859_1);
        String l = b.toString(ISO_8859_1);
        return l.endsWith("\r") ? l.substring(0, l.length() - 1) : l;
    }

    /** Lenient decoding: valid %XX sequences and raw bytes as UTF-8, anything else kept as it is. */
    private static String decode(String s, boolean plus) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int h1 = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1, h2 = h1 < 0 ? -1 : Character.digit(s.charAt(i + 2), 16);
            if (c == '%' && h2 >= 0) { b.write(h1 * 16 + h2); i += 2; } else b.write(plus && c == '+' ? ' ' : c);
        }
        return b.toString(UTF_8);
    }

    private static Map<String, String> params(String raw, boolean plus) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            // Names are lowercased and the first value for a name wins, so a repeated parameter
            // never replaces the earlier one.
            if (!kv.isEmpty()) m.putIfAbsent(decode(e < 0 ? kv : kv.substring(0, e), plus).toLowerCase(Locale.ROOT), e < 0 ? "" : decode(kv.substring(e + 1), plus));
        }
        return m;
    }

    private static String p(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.containsKey(k)) return q.get(k);
        return "";
    }

    private synchronized Reply reply(String rawPath, String rawQuery, String body) throws IOException {
        String path = decode(rawPath, false), lower = path.toLowerCase(Locale.ROOT), name = lower.substring(lower.lastIndexOf('/') + 1);
        Map<String, String> q = params(rawQuery, true);
        if (lower.contains("/media/")) return media(path.substring(lower.indexOf("/media/") + 7));
        if (name.equals("generatechecksum.aspx") || name.equals("verifychecksum.aspx")) {
            Map<String, String> f = params(body, true);
            q.forEach(f::putIfAbsent);
            return new Reply(200, "application/json; charset=utf-8", checksum(name.startsWith("g"), f).getBytes(UTF_8));
        }
        String text = api(name, q);
        if (text != null) return Reply.text(text);
        return new Reply(404, "text/plain", "Not Found".getBytes(UTF_8));
    }

    // ---------------------------------------------------------------- API
    private String api(String name, Map<String, String> q) {
        String did = p(q, "did", "deviceid"), lowDid = did.toLowerCase(Locale.ROOT), rid = p(q, "rid").toLowerCase(Locale.ROOT);
        String film = p(q, "filmname"), phone = p(q, "phoneno"), owner = owner(q);
        long now = System.currentTimeMillis();
        switch (name) {
            case "checknewversion.aspx": {
                int v;
                try { v = Integer.parseInt(p(q, "version").trim()); } catch (NumberFormatException e) { v = 0; }
                return (maintenance ? "0" : v < version ? "new" : "1") + "," + version;
            }
            case "deviceregister.aspx":
                if (rid.equals("read")) return phones.getOrDefault(lowDid, "new");
                if (!rid.equals("registration") || did.isEmpty() || phone.isEmpty() || phone.equals("null")) return "No";
                phones.putIfAbsent(lowDid, phone);
                return "ok";
            case "api_otp.aspx":
                if (rid.equals("generate")) {
                    if (did.isEmpty() || phone.isEmpty() || phone.equals("null")) return "No";
                    // No SMS is sent. The four-digit code stays in memory, paired with the phone,
                    // until a matching check clears it, and otpOf reads it back.
                    otps.put(lowDid, phone + "|" + (1000 + rnd.nextInt(9000)));
                    return "ok";
                }
                String o = rid.equals("check") ? otps.get(lowDid) : null;
                if (o == null || !o.endsWith("|" + p(q, "otp").trim())) return "wrongopt";
                phones.put(lowDid, o.substring(0, o.indexOf('|')));
                otps.remove(lowDid);
                return "updated";
            case "api_support.aspx":
                support.add(did + "|" + phone + "|" + p(q, "textbody"));
                return "ok";
            case "authenticationapi.aspx": {
                long n = 10000 + rnd.nextInt(990000);
                secrets.put(n, lowDid);
                return String.valueOf(n);
            }
            case "storeapi.aspx": {
                long id = num(p(q, "id"), 0);
                String r = items.stream().filter(i -> Long.parseLong(i[0]) > id).sorted(Comparator.comparingLong(i -> Long.parseLong(i[0])))
                        .map(i -> String.join(",", Arrays.copyOf(i, 10))).collect(Collectors.joining(","));
                return r.isEmpty() ? "mfdcempty" : r;
            }
            case "api_programlist.aspx": {
                String day = p(q, "todaydate").isEmpty() ? LocalDate.now().toString() : p(q, "todaydate").trim();
                return shows(shows.stream().filter(s -> start(s).toLocalDate().toString().equals(day)));
            }
            case "api_my_premierelist.aspx":
                return shows(shows.stream().filter(s -> booked(lowDid, s[0])));
            case "api_channellist.aspx": {
                int from = (int) Math.min(num(p(q, "limit"), 0), channels.size()), to = (int) Math.min(from + num(p(q, "size"), 10), channels.size());
                String r = channels.subList(from, Math.max(from, to)).stream().map(c -> String.join(",", c)).collect(Collectors.joining(","));
                return r.isEmpty() ? "programempty" : r;
            }
            case "api_subscriptionstatus.aspx":
                return subEnd(lowDid) > now ? "1" : "0";
            case "api_check_tv_verification.aspx":
                return blocked.contains(lowDid) ? "deactive" : "active";
            case "api_subscriptionstatus_newpayment.aspx":
                return subEnd(lowDid) > now ? "Valid till " + SHOW.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(subEnd(lowDid)), ZoneId.systemDefault())) : "0";
            case "api_device_authentication.aspx":
                return orders.values().stream().anyMatch(x -> x.paidAt >= 0 && x.did.equalsIgnoreCase(did)) ? "Yes" : "No";
            case "api_generateorderid.aspx": {
                String prefix = PREFIX.get(rid);
                if (prefix == null) return "No";
                String id = prefix + String.format("%06d", ++seq);
                orders.put(id, new Order(id, prefix));
                return id;
            }
            case "api_newpayment.aspx": {
                Order x = orders.get(p(q, "orderid").trim());
                String[] plan = plans.get(rid);
                String kind = rid.equals("mobiletheater") ? "PGL" : rid.equals("onlinedeviceregistration") ? "PG" : plan != null ? plan[1] : "";
                if (x == null || x.paidAt >= 0 || !x.kind.equals(kind)) return "No";
                String[] item = item(film), show = show(p(q, "pcode"));
                x.did = did; x.film = film; x.pcode = p(q, "pcode");
                x.rate = plan != null ? plan[3] : kind.equals("PG") ? (item == null ? "" : item[3]) : !p(q, "rate").isEmpty() ? p(q, "rate") : show == null ? "" : show[3];
                return "ok";
            }
            case "api_status.aspx": {
                if (rid.equals("newmobilepre")) {
                    String[] s = show(p(q, "pcode"));
                    if (s == null) s = shows.stream().filter(x -> x[1].equalsIgnoreCase(film.trim())).findFirst().orElse(null);
                    if (s == null) return "no,,";
                    LocalDateTime at = start(s), t = LocalDateTime.now();
                    boolean live = !t.isBefore(at) && t.isBefore(at.plusMinutes(Long.parseLong(s[6])));
                    boolean ok = owner != null && booked(owner, s[0]);
                    return (ok ? "ok," : "no,") + (ok && live ? stream("show:" + s[0]) : "") + "," + s[8] + "," + SHOW.format(at);
                }
                String[] i = item(film);
                if (i == null) return "no,,";
                return owner != null && owns(owner, film) ? "ok," + stream("film:" + i[2]) + "," + i[10] : "no,," + i[10];
            }
            case "api.aspx":
                if (rid.equals("check")) return owner != null && owns(owner, film) ? "Ok" : "No";
                if (rid.equals("validitycheck")) return owner != null && subEnd(owner) > now ? "ok" : "No";
                if (rid.equals("onlinedeviceregistration") && q.containsKey("chromecast")) return owner != null && owns(owner, film) ? "ok" : "No";
                return null; // the web flows: pages on the app's own web hosts
            case "api_chromecast.aspx": {
                String[] i = item(film);
                return owner != null && i != null && owns(owner, film) ? stream("film:" + i[2]) : "No";
            }
            case "api_downloadfilm.aspx": {
                String[] i = item(film);
                return owner != null && i != null && owns(owner, film) ? mediaUrl("film:" + i[2], i[0] + ".mp4") : "No";
            }
            case "api_getchannelurl.aspx": {
                String ch = p(q, "channelname").trim();
                boolean known = channels.stream().anyMatch(c -> c[0].equalsIgnoreCase(ch));
                return owner != null && known && subEnd(owner) > now ? stream("channel:" + ch.toLowerCase(Locale.ROOT)) : "No";
            }
            case "readvideoad.aspx":
                return owner != null ? stream("ad") : "No";
            case "api_programauthentication.aspx": {
                String[] s = show(p(q, "pcode"));
                if (s == null || !booked(lowDid, s[0])) return "nodata";
                return LocalDateTime.now().isBefore(start(s).plusMinutes(Long.parseLong(s[6]))) ? stream("show:" + s[0]) : "ended";
            }
            case "api_my_programlist_authentication.aspx": {
                String n = p(q, "productname").replace("@pre", "").replace('_', ' ').trim();
                String[] s = shows.stream().filter(x -> x[0].equalsIgnoreCase(n) || x[1].equalsIgnoreCase(n)).findFirst().orElse(null);
                return owner != null && s != null && booked(owner, s[0]) ? "Ok" : "No";
            }
            default:
                return null;
        }
    }

    private static long num(String s, long dflt) {
        try { return Math.max(0, Long.parseLong(s.trim())); } catch (NumberFormatException e) { return dflt; }
    }

    /** The device a key was made for (key = String(N*R)+String(R), N from authenticationApi), if it verifies and matches did. */
    private String owner(Map<String, String> q) {
        String key = p(q, "key").trim(), did = p(q, "did", "deviceid").toLowerCase(Locale.ROOT);
        if (!key.matches("-?\\d{8,}")) return null;
        long r = Long.parseLong(key.substring(key.length() - 7));
        String rest = key.substring(0, key.length() - 7);
        for (Map.Entry<Long, String> e : secrets.entrySet())
            if (String.valueOf(e.getKey() * r).equals(rest) && (did.isEmpty() || did.equals(e.getValue()))) return e.getValue();
        return null;
    }

    private String[] item(String film) {
        return items.stream().filter(i -> i[2].equalsIgnoreCase(film.trim())).findFirst().orElse(null);
    }

    private String[] show(String pcode) {
        String c = pcode.trim().replaceAll("_\\d+$", "");
        return shows.stream().filter(s -> s[0].equalsIgnoreCase(c)).findFirst().orElse(null);
    }

    private static LocalDateTime start(String[] s) {
        // Show times are rebuilt from today's date plus the day offset in the data file, so the
        // schedule moves forward with each day of running.
        return LocalDate.now().plusDays(Long.parseLong(s[4])).atTime(LocalTime.parse(s[5]));
    }

    /** Eight fields a show: pcode, number, name, poster, price, show time, minutes, seats left. */
    private String shows(Stream<String[]> list) {
        String r = list.map(s -> String.join(",", s[0], String.valueOf(shows.indexOf(s) + 1), s[1], s[2], s[3], SHOW.format(start(s)), s[6],
                String.valueOf(Math.max(0, Integer.parseInt(s[7]) - orders.values().stream().filter(o -> o.paidAt >= 0 && o.kind.equals("PGL") && matches(o.pcode, s[0])).count()))))
                .collect(Collectors.joining(","));
        return r.isEmpty() ? "programempty" : r;
    }

    private static boolean matches(String orderPcode, String pcode) {
        return orderPcode.equalsIgnoreCase(pcode) || orderPcode.toLowerCase(Locale.ROOT).startsWith(pcode.toLowerCase(Locale.ROOT) + "_");
    }

    private Stream<Order> paid(String did, String kind) {
        return orders.values().stream().filter(o -> o.paidAt >= 0 && o.kind.equals(kind) && o.did.equalsIgnoreCase(did));
    }

    private boolean booked(String did, String pcode) { return paid(did, "PGL").anyMatch(o -> matches(o.pcode, pcode)); }

    /** Film owned: a paid film order, or (Subscription On) a running plan. */
    private boolean owns(String did, String film) {
        String[] i = item(film);
        return paid(did, "PG").anyMatch(o -> o.film.equalsIgnoreCase(film.trim()))
                || (i != null && i[8].equalsIgnoreCase("On") && subEnd(did) > System.currentTimeMillis());
    }

    /** End of the device's subscription (paid plan orders laid end to end), 0 if none. */
    private long subEnd(String did) {
        long end = 0;
        for (String[] plan : plans.values())
            for (Order o : paid(did, plan[1]).sorted(Comparator.comparingLong(o -> o.paidAt)).collect(Collectors.toList()))
                end = Math.max(end, o.paidAt) + Long.parseLong(plan[4]) * 86_400_000L;
        return end;
    }

    // ---------------------------------------------------------------- checksum (Paytm)
    private String checksum(boolean generate, Map<String, String> f) {
        // The hash is an HMAC-SHA256 of the remaining fields, sorted and length-prefixed, under
        // the per-run secret. Only hashes made by the generate branch in this same run verify, and
        // generating never checks the fields it signs.
        String hash = f.remove("checksumhash"), sign = sign(f), id = p(f, "order_id", "orderid");
        if (generate) return "{\"CHECKSUMHASH\":\"" + sign + "\",\"ORDER_ID\":\"" + json(id) + "\",\"payt_STATUS\":\"1\"}";
        boolean valid = sign.equals(hash);
        Order o = orders.get(id);
        // This is the only place an order is marked paid, and it needs a verified hash,
        // TXN_SUCCESS and an order that is not yet paid.
        if (valid && p(f, "status").equals("TXN_SUCCESS") && o != null && o.paidAt < 0) o.paidAt = System.currentTimeMillis();
        return "{\"ORDERID\":\"" + json(id) + "\",\"IS_CHECKSUM_VALID\":\"" + (valid ? "Y" : "N") + "\",\"PAID\":\"" + (o != null && o.paidAt >= 0 ? "Y" : "N") + "\"}";
    }

    private String sign(Map<String, String> f) {
        StringBuilder b = new StringBuilder();
        new TreeMap<>(f).forEach((k, v) -> b.append(k.length()).append(':').append(k).append(v.length()).append(':').append(v));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(b.toString()));
    }

    private byte[] hmac(String s) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(secret, "HmacSHA256"));
            return m.doFinal(s.getBytes(UTF_8));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String json(String s) { return s.replace("\\", "\\\\").replace("\"", "\\\""); }

    // ---------------------------------------------------------------- media
    private String stream(String label) { return mediaUrl(label, "index.m3u8"); }

    /** A URL on this server for the label's media; only URLs handed out here are served. */
    private String mediaUrl(String label, String file) {
        // The token is the first eight bytes of an HMAC of the label, so the same label gives the
        // same URL throughout one run.
        String token = HexFormat.of().formatHex(Arrays.copyOf(hmac("media:" + label), 8));
        tokens.put(token, label);
        return base + "media/" + token + "/" + file;
    }

    private Reply media(String rest) throws IOException {
        int slash = rest.indexOf('/');
        String label = slash < 0 ? null : tokens.get(rest.substring(0, slash)), file = rest.substring(slash + 1).toLowerCase(Locale.ROOT);
        if (label == null) return new Reply(404, "text/plain", "Not Found".getBytes(UTF_8));
        // The label picks nothing here: every known token gets the same one-segment silent
        // playlist, the same silent MP3 and the same silent WAV.
        if (file.endsWith(".m3u8"))
            return new Reply(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\nseg0.mp3\n#EXT-X-ENDLIST\n".getBytes(UTF_8));
        if (file.endsWith(".mp3")) { // packed audio: 38 silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each), about 1 s
            byte[] mp3 = new byte[417 * 38];
            for (int i = 0; i < mp3.length; i += 417) { mp3[i] = (byte) 0xFF; mp3[i + 1] = (byte) 0xFB; mp3[i + 2] = (byte) 0x90; mp3[i + 3] = 0x64; }
            return new Reply(200, "audio/mpeg", mp3);
        }
        // the film file: a RIFF/WAVE file, 16-bit PCM, two channels, 8 kHz, ten seconds of silence
        int data = 32000 * 10;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(UTF_8)).putInt(36 + data).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(8000).putInt(32000).putShort((short) 4).putShort((short) 16).put("data".getBytes(UTF_8)).putInt(data);
        return new Reply(200, "audio/wav", wav.array());
    }
}
