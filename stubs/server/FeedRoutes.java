package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server stand-in's endpoints and data for the broadcast feed, its detail screens, live streams and the reports sent on broadcasts: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class FeedRoutes {

    public static final String TAG = "FeedRoutes";
    // Broadcasts in one page of a module's feed; the older ones come with the next page.
    public static final int PAGE = 8;
    // Live streams opened (golive), as "<module>/<broadcast>/<employee>/<mode>".
    public static final List<String> liveStreams = new ArrayList<>();
    // The feed pages asked for, as "<module>" for the newest and "<module> older|newer <cursor>".
    public static final List<String> pages = new ArrayList<>();
    // The groups the modules' tags hang under (ParentTagID "0"): the server sends each module's tags as a tree.
    public static JsonArray tagGroups;

    public static void register() {
        // A module's feed: the newest page, or the page older or newer than a broadcast's time.
        StubServer.route("GET", "/api/broadcast/posts/([^/]+)/([^/]+)(?:/([^/]+)/(newer|older))?",
                (m, b, x) -> StubServer.ok("Broadcasts", page(m.group(1), m.group(2), m.group(3), m.group(4)), settings(m.group(1))));
        // Who did an action on a broadcast (likes, wishes...), with each one's name.
        route("GET", "/api/statistics-detail/([^/]+)/([^/]+)/([^/]+)", (m, b, x) -> statisticsDetail(m.group(1), m.group(2), m.group(3)));
        // The live stream page the streaming screen shows in its web view.
        route("GET", "/api/live-stream/golive/([^/]+)/([^/]+)/([^/]+)/([^/]+)", (m, b, x) -> goLive(m.group(1), m.group(2), m.group(3), m.group(4)));
        // A web page of the files (an interactive broadcast's link), served as a page for the web view to show.
        route("GET", "/files/(.+\\.html)", (m, b, x) -> page(m.group(1)));
    }

    public static void route(String method, String regex, StubServer.Handler handler) {
        StubServer.route(method, regex, handler);
    }

    /**
     * Small files of each kind and a broadcast of each type in the Broadcasts module, each newer
     * than the seeded ones so the first page holds them, one archived; comments enabled on all.
     */
    public static void seed() {
        liveStreams.clear();
        pages.clear();
        StubServer.files.put("drill.mp4", mp4());
        StubServer.files.put("ceo-message.mp3", mp3());
        StubServer.files.put("welcome.gif", java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        StubServer.files.put("travel-form.docx", office("word/document.xml",
                "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>Travel form</w:t></w:r></w:p></w:body></w:document>",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"));
        StubServer.files.put("sales-deck.pptx", office("ppt/presentation.xml",
                "<p:presentation xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"/>",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml"));
        StubServer.files.put("price-list.xlsx", office("xl/workbook.xml",
                "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheets/></workbook>",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml"));
        StubServer.files.put("old-catalogue.pdf", StubServer.pdf("Catalogue 2025"));
        // The page an interactive broadcast links to (the tests publish the broadcast: the feed has no card for its type).
        StubServer.files.put("benefits-quiz.html", ("<html><head><title>Benefits quiz</title></head><body><h1>Benefits quiz</h1>"
                + "<form><p>How many days of leave a year?</p><input name=\"days\"/><button>Send</button></form></body></html>").getBytes(StandardCharsets.UTF_8));
        // The Broadcasts module's tags (Policies, News) are the children of its group Topics.
        tagGroups = new JsonArray();
        tagGroups.add(StubServer.obj("TagID", "6", "TagName", "Topics", "ModuleID", "1", "ParentTagID", "0", "Priority", "1"));
        for (JsonElement tag : StubServer.matching(StubServer.tags, "ModuleID", "1")) {
            tag.getAsJsonObject().addProperty("ParentTagID", "6");
        }
        // The seeded broadcasts are the oldest of the module: they come on the second page.
        for (JsonElement element : StubServer.broadcasts) {
            JsonObject seeded = element.getAsJsonObject();
            seeded.addProperty("UnixTimestamp", "" + (1797000000L + Long.parseLong(seeded.get("BroadcastID").getAsString())));
        }
        add("104", "video", "Safety drill", "Watch the fire safety drill.", "drill.mp4", "");
        add("105", "audio", "Message from the CEO", "Listen to the year's message.", "ceo-message.mp3", "");
        add("106", "doc", "Travel form", "Fill in the travel form before booking.", "travel-form.docx", "");
        add("107", "ppt", "Sales deck", "The deck for the new season.", "sales-deck.pptx", "");
        add("108", "xls", "Price list", "Prices from January.", "price-list.xlsx", "");
        add("109", "youtube", "Town hall live", "The town hall, streamed live.", "banner.png", "https://www.youtube.com/watch?v=townhall2026");
        // A stream the user joins (ApproverID "true" joins a room).
        add("110", "livestream", "Plant tour live", "A live tour of the new plant.", null, "").addProperty("ApproverID", "true");
        add("111", "image", "Team outing", "Photos of the team outing.", "welcome.gif", "");
        // The live streams and the outing are news; the rest are policies.
        for (JsonElement element : StubServer.broadcasts) {
            if (element.getAsJsonObject().get("BroadcastID").getAsString().matches("109|110|111")) {
                element.getAsJsonObject().addProperty("TagID", "8");
            }
        }
        JsonObject archived = add("112", "pdf", "Catalogue 2025", "Last year's catalogue.", "old-catalogue.pdf", "");
        archived.addProperty("ArchiveDate", "2026-01-31");
        archived.addProperty("ArchiveTagID", "7");
        for (JsonElement element : StubServer.broadcasts) {
            JsonObject broadcast = element.getAsJsonObject();
            if ("1".equals(StubServer.text(broadcast, "ModuleID"))) {
                // The module's group, which the feed reads its stored broadcasts by.
                broadcast.addProperty("GroupID", "0");
                JsonArray configurations = new JsonArray();
                JsonObject comments = StubServer.obj("ConfigurationValue", "true");
                comments.add("ConfigurationID", StubServer.obj("ConfigurationType", "comment-settings"));
                configurations.add(comments);
                broadcast.add("AdvancedConfigurations", configurations);
            }
        }
    }

    // A broadcast of the Broadcasts module, newer the higher its id.
    public static JsonObject add(String id, String type, String title, String description, String fileName, String link) {
        JsonObject broadcast = StubServer.broadcast(id, "1", type, title, description, fileName);
        broadcast.addProperty("UnixTimestamp", "" + (1797069600L + Long.parseLong(id)));
        broadcast.addProperty("Link", link);
        StubServer.broadcasts.add(broadcast);
        return broadcast;
    }

    /**
     * One page of a module's broadcasts, newest first: with no cursor the newest PAGE, "older" the
     * PAGE just older than the cursor, "newer" all newer than it.
     */
    public static JsonArray page(String moduleId, String userId, String cursor, String direction) {
        pages.add(moduleId + (cursor == null ? "" : " " + direction + " " + cursor));
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : StubServer.postsOf(moduleId, null, userId)) {
            JsonObject post = element.getAsJsonObject();
            long time = Long.parseLong(StubServer.text(post, "UnixTimestamp"));
            if (cursor == null || ("older".equals(direction) ? time < Long.parseLong(cursor) : time > Long.parseLong(cursor))) {
                posts.add(post);
            }
        }
        posts.sort((a, c) -> Long.compare(Long.parseLong(StubServer.text(c, "UnixTimestamp")), Long.parseLong(StubServer.text(a, "UnixTimestamp"))));
        JsonArray result = new JsonArray();
        for (JsonObject post : posts) {
            if (result.size() < PAGE || "newer".equals(direction)) {
                result.add(post);
            }
        }
        return result;
    }

    /** The module's settings the feed keeps with its broadcasts: its tags, each group with its tags as Children. */
    public static JsonObject settings(String moduleId) {
        JsonArray tree = new JsonArray();
        for (JsonElement element : StubServer.matching(tagGroups, "ModuleID", moduleId)) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            group.add("Children", StubServer.matching(StubServer.matching(StubServer.tags, "ModuleID", moduleId), "ParentTagID", StubServer.text(group, "TagID")));
            tree.add(group);
        }
        JsonObject meta = new JsonObject();
        meta.add("Tags", tree);
        return meta;
    }

    /** The statistics of one action on a broadcast, each with the employee who did it. */
    public static StubServer.Answer statisticsDetail(String moduleId, String broadcastId, String actionId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : StubServer.matching(StubServer.matching(StubServer.matching(StubServer.statistics,
                "ModuleID", moduleId), "BroadcastID", broadcastId), "ActionID", actionId)) {
            JsonObject detail = StubServer.obj("ActionID", actionId, "ActionValue", StubServer.text(element, "ActionValue"));
            String employeeId = StubServer.text(element, "EmployeeID");
            boolean self = employeeId.equals(StubServer.text(StubServer.user, "EmployeeID"));
            detail.add("Employee", StubServer.obj("EmployeeID", employeeId,
                    "EmployeeName", self ? StubServer.text(StubServer.user, "EmployeeName") : "",
                    "EmployeeProfilePictureURL", ""));
            result.add(detail);
        }
        return StubServer.ok("Statistics detail", result, null);
    }

    /** The page of a live stream of a broadcast the server holds, noted as opened. */
    public static StubServer.Answer goLive(String moduleId, String broadcastId, String employeeId, String mode) {
        JsonArray found = StubServer.postsOf(moduleId, broadcastId, employeeId);
        if (found.size() == 0) {
            return StubServer.fail(404, "No such live stream");
        }
        liveStreams.add(moduleId + "/" + broadcastId + "/" + employeeId + "/" + mode);
        String title = StubServer.text(found.get(0), "Title");
        StubServer.Answer answer = new StubServer.Answer(200, new JsonObject());
        answer.bytes = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + mode
                + "</p><video autoplay></video></body></html>").getBytes(StandardCharsets.UTF_8);
        answer.contentType = "text/html; charset=UTF-8";
        return answer;
    }

    /** A page of the files, as HTML. */
    public static StubServer.Answer page(String name) {
        StubServer.Answer answer = StubServer.file(name);
        if (answer.status == 200) {
            answer.contentType = "text/html; charset=UTF-8";
        }
        return answer;
    }

    // An MP4 of one second and no tracks: the file type box and the movie header.
    public static byte[] mp4() {
        ByteBuffer buffer = ByteBuffer.allocate(24 + 8 + 108 + 8);
        buffer.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        // mvhd version 0: times, time scale 1000, duration 1000, rate 1.0, volume 1.0, the unit matrix, next track 1.
        buffer.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) buffer.putInt(value);
        buffer.put(new byte[24]).putInt(1);
        buffer.putInt(8).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return buffer.array();
    }

    // An MP3 of about a second of silence: MPEG-1 layer III frames of 128 kbit/s at 44.1 kHz.
    public static byte[] mp3() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 38; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    // An Office Open XML file (docx, pptx, xlsx): its content types, its relation and its main part.
    public static byte[] office(String part, String xml, String contentType) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                entry(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/" + part + "\" ContentType=\"" + contentType + "\"/></Types>");
                entry(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                        + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"" + part + "\"/></Relationships>");
                entry(zip, part, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void entry(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
