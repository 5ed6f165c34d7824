package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's server, whose code is not part of this project. It serves the
 * endpoints the app calls (portal.example, api.example, app.example, sync.example, quiz.example,
 * forum.example, dashboard.example and the other names in stubs/hosts, which point them all at
 * 127.0.0.1) on port 443 with the key in stubs/stub.p12. Every answer is the app's JSON envelope
 * {"success", "message", "status_code", "data", "meta"} built from the data held here: the seed
 * (one user, a few modules, banners, broadcasts with their files, a notification, the action ids of
 * the statistics; all set in seed()) and what the app has sent since (sign-in state, comments, statistics, answers, forms).
 * The host name is not looked at: each path means the same on every host.
 */
public class StubServer {

    public static final String TAG = "StubServer";
    public static final int PORT = 443;
    public static final String TOKEN_HEADER = "Authorization-Token";
    public static final String FILES_URL = "https://portal.example/files/";

    public static HttpsServer server;

    // The data the server holds; every handler works on it under this lock.
    public static final Object lock = new Object();
    public static JsonObject loginConfiguration, actions;
    public static JsonObject user;
    public static String otp, password, latestVersion;
    public static JsonArray modules, banners, broadcasts, notifications, tags, comments, statistics;
    // Bodies posted to the record endpoints (answers, feedback, forms...), by path.
    public static final Map<String, JsonArray> records = new HashMap<>();
    // Files served under /files/, by name.
    public static final Map<String, byte[]> files = new HashMap<>();
    // Tokens handed out at sign-in, with the employee each stands for.
    public static final Map<String, String> tokens = new HashMap<>();
    public static int nextId = 1000;

    /** One entry of the handler table: method ("*" for any), path pattern, handler. */
    public interface Handler {
        Answer handle(Matcher path, JsonElement body, HttpExchange exchange) throws Exception;
    }

    public static class Route {
        public final String method;
        public final Pattern pattern;
        public final Handler handler;

        public Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    /** An answer: status, body bytes, content type and, after a sign-in, the token header. */
    public static class Answer {
        public int status;
        public byte[] bytes;
        public String contentType = "application/json; charset=UTF-8";
        public String token;

        public Answer(int status, JsonObject json) {
            this.status = status;
            this.bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    public static final List<Route> ROUTES = new ArrayList<>();

    static {
        // The areas' own routes come first.
        FeedRoutes.register();
        TrainingRoutes.register();
        EventRoutes.register();
        LibraryRoutes.register();
        ForumRoutes.register();
        // Sign-in.
        route("GET", "/api/login/configuration", (m, b, x) -> ok("Login configuration", one(loginConfiguration), null));
        route("PUT", "/api/login/verify", (m, b, x) -> verifyUser(b));
        route("PUT", "/api/login/existing", (m, b, x) -> signIn(b, "otp", otp));
        // The app sets a new MPin on /mpin and checks the one set before on /mpin/verify.
        route("PUT", "/api/login/mpin", (m, b, x) -> setMPin(b));
        route("PUT", "/api/login/mpin/verify", (m, b, x) -> checkMPin(b, x));
        route("PUT", "/api/login/mpin/reset(/[^/]+)?", (m, b, x) -> resetMPin());
        route("PUT", "/api/login/([^/]+)", (m, b, x) -> signIn(b, "password", password));
        route("*", "/api/logout", (m, b, x) -> logout(x));
        // Home screen.
        route("GET", "/api/modules/([^/]+)", (m, b, x) -> ok("Modules", modules, moduleMeta()));
        route("GET", "/api/banners", (m, b, x) -> ok("Banners", banners, null));
        route("GET", "/api/notifications/([^/]+)", (m, b, x) -> ok("Notifications", notifications, null));
        route("PUT", "/api/notifications/read", (m, b, x) -> readNotifications(b));
        route("*", "/api/employee/profile", (m, b, x) -> profile(b));
        route("GET", "/api/version/check/android/([^/]*)", (m, b, x) -> versionCheck(m.group(1)));
        route("GET", "/api/tags/([^/]+)", (m, b, x) -> ok("Tags", matching(tags, "ModuleID", m.group(1)), null));
        // Broadcasts of a module, and one broadcast.
        route("GET", "/api/broadcast/posts/([^/]+)/([^/]+)", (m, b, x) -> ok("Broadcasts", postsOf(m.group(1), null, m.group(2)), null));
        route("GET", "/api/broadcast/([^/]+)/([^/]+)/([^/]+)", (m, b, x) -> ok("Broadcast", postsOf(m.group(1), m.group(2), m.group(3)), null));
        // Comments, likes and other statistics.
        route("POST", "/api/broadcast/post-comment", (m, b, x) -> postComment(b));
        route("POST", "/api/comments/bulk/fetch", (m, b, x) -> bulkComments(b));
        route("*", "/api/statistics", (m, b, x) -> statistic(b, "DELETE".equals(x.getRequestMethod())));
        route("POST", "/api/statistics/bulk", (m, b, x) -> bulkStatistic(b));
        route("POST", "/api/statistics/bulk/fetch", (m, b, x) -> bulkStatisticsFetch(b));
        // Answers, feedback, forms and the other posts: stored and given back.
        route("*", "/api/(question/answers(/bulk)?|feedback/record|capture/form/record|todo/(submit|approve)"
                + "|customtodo/(submit|approve)|shareit/record|grievance/(create|chat/create|upload-file)"
                + "|employee/(app-feedback|block|activeuser|profile-picture)|recruitment/share-referral"
                + "|document-bank/share|product-portfolio/share|product-library/unlock-content|file-statistics"
                + "|tag/bulk-statistics|broadcast/abuse-comment|discussion-forum/(create|tags/save|statistics"
                + "|reply/(create|delete|like|like/revert|report)))", (m, b, x) -> "GET".equals(x.getRequestMethod())
                ? fail(405, "Use POST") : record(m.group(), b));
        // Files of the broadcasts.
        route("GET", "/files/(.+)", (m, b, x) -> file(m.group(1)));
        seed();
    }

    public static void route(String method, String regex, Handler handler) {
        ROUTES.add(new Route(method, regex, handler));
    }

    /**
     * The data the server starts with: one user with the OTP, password and MPin that sign him in,
     * the login configuration, three modules, a banner, broadcasts with their files and tags, and
     * a notification.
     */
    public static void seed() {
        synchronized (lock) {
            records.clear();
            tokens.clear();
            files.clear();
            // The files first, as the broadcasts give their sizes. Small files of the right kinds: a 1x1 PNG and a one-page PDF.
            files.put("banner.png", java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            files.put("leave-policy.pdf", pdf("Leave policy 2027"));
            files.put("training.pdf", pdf("Product training"));
            loginConfiguration = obj("LoginFlowTitle", "Sign in to Nilkamal", "SingleDeviceLock", "false", "isPrejoining", "false");
            loginConfiguration.add("Flow", obj("Screen1", "OTP", "Screen2", "MPin", "OTPFlowEnabled", "true"));
            user = obj("EmployeeID", "1", "UserName", "demo", "EmployeeEmployeeID", "E001", "EmployeeName", "Asha Rao",
                    "EmployeeEmailAddress", "asha.rao@company.example", "EmployeeMobileNumber", "9800000001",
                    "EmployeeDesignation", "Sales Officer", "EmployeeCity", "Mumbai", "EmployeeRegion", "West",
                    "EmployeeGender", "F", "EmployeeDateOfBirth", "1990-04-12", "EmployeeStatus", "1", "IsBlocked", "false",
                    "IsSetMPin", "0", "EmployeeMPin", "", "EmployeeFirstLogin", "1", "ScorePoints", "0", "IsAppFeedbackGiven", "0");
            // The statistics' action ids by name, as the modules answer hands them to the app.
            actions = new JsonObject();
            String[] names = {"Delivered", "Read", "Unread", "Like", "Share", "View", "Wish", "Accept", "Decline", "Attempt",
                    "Attended", "Sent", "Delete", "Link", "Event Reminder", "Congratulate", "Message", "Action Button Clicked",
                    "Waitlist", "Conference Reminder", "TodoApprovalStatus", "Self Apply", "Invite", "Canceled", "InProgress",
                    "Time Out", "QuizStarted"};
            for (int i = 0; i < names.length; i++) {
                actions.addProperty(names[i], "" + (i + 1));
            }
            latestVersion = "1.0";
            otp = "123456";
            password = "Welcome@1";
            modules = new JsonArray();
            // The module names are the server's (the app maps Announcement to its "mobcast" screens, Course to "training").
            modules.add(module("1", "Announcement", "Broadcasts", "#1E88E5", "1"));
            modules.add(module("2", "Course", "Training", "#43A047", "2"));
            modules.add(module("3", "Event", "Events", "#F4511E", "3"));
            banners = new JsonArray();
            banners.add(obj("EntryID", "1", "BannerType", "image", "BannerURL", FILES_URL + "banner.png", "BroadcastID", "101",
                    "ModuleID", "1", "LinkType", "broadcast", "ExternalURL", "", "Priority", "1", "Title", "Welcome",
                    "CreatedAt", "2026-12-01 09:00:00", "UpdatedAt", "2026-12-01 09:00:00", "DeletedAt", ""));
            broadcasts = new JsonArray();
            broadcasts.add(broadcast("101", "1", "image", "Welcome to the new app", "The app is live for all staff.", "banner.png"));
            broadcasts.add(broadcast("102", "1", "pdf", "Leave policy 2027", "Read the new leave policy.", "leave-policy.pdf"));
            broadcasts.add(broadcast("103", "1", "text", "Quarterly results", "Sales grew in every region.", null));
            broadcasts.add(broadcast("201", "2", "pdf", "Product training", "Module one of the product training.", "training.pdf"));
            tags = new JsonArray();
            tags.add(obj("TagID", "7", "TagName", "Policies", "ModuleID", "1", "IsHidden", "0", "Priority", "1", "UnreadCount", "0"));
            tags.add(obj("TagID", "8", "TagName", "News", "ModuleID", "1", "IsHidden", "0", "Priority", "2", "UnreadCount", "0"));
            notifications = new JsonArray();
            JsonObject notification = obj("EntryID", "501", "EmployeeID", "1", "Title", "Leave policy 2027",
                    "Message", "A new policy was published", "BroadcastID", "102", "IsRead", "false",
                    "CustomTimezoneTimestamp", "2026-12-10 10:00:00");
            // The type is the broadcast's content type, which picks the screen the notification opens.
            notification.add("TypeID", obj("TypeName", "pdf"));
            notification.add("ModuleID", obj("ModuleID", "1", "ModuleName", "Announcement", "ModuleClientName", "Broadcasts"));
            notifications.add(notification);
            comments = new JsonArray();
            statistics = new JsonArray();
            FeedRoutes.seed();
            TrainingRoutes.seed();
            EventRoutes.seed();
            LibraryRoutes.seed();
            ForumRoutes.seed();
            countUnread();
        }
    }

    /**
     * Sets each module's TotalUnread: its broadcasts the user has not read (no Read statistic of his).
     * Run after the seed and after each statistic, so every answer that lists the modules has it.
     */
    public static void countUnread() {
        JsonArray own = matching(statistics, "EmployeeID", text(user, "EmployeeID"));
        for (JsonElement element : modules) {
            JsonObject module = element.getAsJsonObject();
            String moduleId = text(module, "ModuleID");
            int unread = 0;
            for (JsonElement post : matching(broadcasts, "ModuleID", moduleId)) {
                if (count(own, moduleId, text(post, "BroadcastID"), text(actions, "Read")) == 0) unread++;
            }
            module.addProperty("TotalUnread", "" + unread);
        }
    }

    /** The settings the home screen reads with the modules. */
    public static JsonObject moduleMeta() {
        JsonObject meta = obj("IsMultipleReadAllowed", "false", "IsUserActiveStatsReportAllowed", "true");
        meta.add("StatisticsActions", actions);
        meta.add("DeletedBroadcasts", new JsonArray());
        meta.add("CancelledEvents", new JsonArray());
        meta.add("DeletedCommentEntryIDs", new JsonArray());
        meta.add("Post", ForumRoutes.postSubjects);
        return meta;
    }

    public static JsonObject module(String id, String name, String clientName, String color, String priority) {
        JsonObject module = obj("ModuleID", id, "ModuleName", name, "ModuleClientName", clientName, "ModuleColor", color,
                "ModulePriority", priority, "TotalUnread", "0", "IsHidden", "false", "GroupID", "0", "GroupType", "");
        module.add("IconID", obj("IconRemoteURL", FILES_URL + "banner.png", "IconName", "banner.png"));
        return module;
    }

    public static JsonObject broadcast(String id, String moduleId, String type, String title, String description, String fileName) {
        JsonObject broadcast = obj("BroadcastID", id, "ModuleID", moduleId, "Type", type, "Title", title, "By", "HR Team",
                "Description", description, "SentDate", "2026-12-10", "SentTime", "10:00:00", "UnixTimestamp", "1797069600",
                "Link", "", "TagID", "7", "IsSharing", "true", "IsDownloadable", "true");
        JsonArray fileInfo = new JsonArray();
        if (fileName != null) {
            fileInfo.add(obj("FileID", id + "1", "Name", fileName, "RemoteURL", FILES_URL + fileName,
                    "ThumbnailURL", FILES_URL + "banner.png", "Size", "" + (files.containsKey(fileName) ? files.get(fileName).length : 0),
                    "PageCount", "1", "Duration", "0", "IsDefault", "true"));
        }
        broadcast.add("FileInfo", fileInfo);
        return broadcast;
    }

    // A minimal one-page PDF holding the title as its text.
    public static byte[] pdf(String text) {
        String page = "BT /F1 12 Tf 20 50 Td (" + text + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R"
                + "/Resources<</Font<</F1<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>>>>>>>endobj\n"
                + "4 0 obj<</Length " + page.length() + ">>stream\n" + page + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return pdf.getBytes(StandardCharsets.US_ASCII);
    }

    // ---- Handlers ----

    /** The user name (or mobile number or e-mail) must belong to the stored user. */
    public static Answer verifyUser(JsonElement body) {
        if (!isUser(text(body, "UserName"))) {
            return fail(404, "User not found");
        }
        Answer answer = ok("Verification code sent to your registered mobile number", one(obj("UserName", text(body, "UserName"))), null);
        answer.token = newToken();
        return answer;
    }

    /**
     * Sign-in with a code or password: the body's user name must be the stored user's and its
     * value under the first key whose name holds secretKey (OTP, Password...) must match.
     */
    public static Answer signIn(JsonElement body, String secretKey, String expected) {
        // The sign-in screens send the name as EmployeeUsername, the login screen as UserName.
        String userName = text(body, "UserName").isEmpty() ? text(body, "EmployeeUsername") : text(body, "UserName");
        if (!userName.isEmpty() && !isUser(userName)) {
            return fail(404, "User not found");
        }
        String given = textLike(body, secretKey);
        if (!expected.equals(given)) {
            // 403, not 401: Java's HttpURLConnection, the phone's client here, drops the body of a
            // 401 answer to a streamed request, and the app shows the message of the body.
            return fail(403, "Invalid " + (secretKey.equals("otp") ? "OTP" : "password"));
        }
        JsonObject meta = new JsonObject();
        meta.add("AppProfileConfiguration", new JsonObject());
        Answer answer = ok("Signed in successfully", one(user.deepCopy()), meta);
        answer.token = newToken();
        return answer;
    }

    /**
     * MPin sign-in: the employee's stored MPin must match the one sent. The employee is the body's
     * EmployeeID or, on a device that has none stored yet, the one the token of the login screen stands for.
     */
    public static Answer checkMPin(JsonElement body, HttpExchange exchange) {
        String mpin = text(body, "EmployeeMPin");
        String stored = user.get("EmployeeMPin").getAsString();
        String employeeId = text(body, "EmployeeID");
        if (employeeId.isEmpty()) {
            String authorization = "" + exchange.getRequestHeaders().getFirst("Authorization");
            employeeId = "" + tokens.get(authorization.replace("Bearer ", ""));
        }
        if (stored.isEmpty()) {
            return fail(400, "MPin is not set");
        }
        if (!stored.equals(mpin) || !user.get("EmployeeID").getAsString().equals(employeeId)) {
            return fail(403, "Invalid MPin");
        }
        Answer answer = ok("MPin verified", one(user.deepCopy()), null);
        answer.token = newToken();
        return answer;
    }

    /** Sets the MPin the user has chosen and confirmed. */
    public static Answer setMPin(JsonElement body) {
        String mpin = text(body, "EmployeeMPin");
        if (mpin.isEmpty()) {
            return fail(400, "MPin is required");
        }
        if (!user.get("EmployeeID").getAsString().equals(text(body, "EmployeeID"))) {
            return fail(404, "User not found");
        }
        user.addProperty("EmployeeMPin", mpin);
        user.addProperty("IsSetMPin", "1");
        return ok("MPin set successfully", one(obj("EmployeeID", user.get("EmployeeID").getAsString())), null);
    }

    /** Forgets the MPin, so that the user signs in again and chooses a new one. */
    public static Answer resetMPin() {
        user.addProperty("EmployeeMPin", "");
        user.addProperty("IsSetMPin", "0");
        return ok("MPin reset", new JsonArray(), null);
    }

    public static Answer logout(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null) {
            tokens.remove(authorization.replace("Bearer ", ""));
        }
        return ok("Signed out", new JsonArray(), null);
    }

    /** The profile: the device details the app sends are kept in the user's record. */
    public static Answer profile(JsonElement body) {
        if (body != null && body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
                if (entry.getKey().startsWith("Employee") && !entry.getKey().equals("EmployeeID") && entry.getValue().isJsonPrimitive()) {
                    user.add(entry.getKey(), entry.getValue());
                }
            }
        }
        JsonObject meta = new JsonObject();
        meta.add("AppProfileConfiguration", profileConfiguration());
        JsonObject answer = envelope(true, 200, "Profile", user.deepCopy(), meta);
        return new Answer(200, answer);
    }

    /** What the profile screen shows: the user's details as label and value rows, and its buttons. */
    public static JsonObject profileConfiguration() {
        JsonObject configuration = obj("ShowQRCode", user.has("EmployeeQRCodeURL") ? "true" : "false", "ShowLogoutButton", "true", "ShowProfilePicture", "true",
                "UploadProfilePicture", "true");
        JsonArray fields = new JsonArray();
        String[] labels = {"Name", "EmployeeName", "Employee ID", "EmployeeEmployeeID", "Designation", "EmployeeDesignation",
                "E-mail", "EmployeeEmailAddress", "Mobile", "EmployeeMobileNumber", "City", "EmployeeCity"};
        for (int i = 0; i < labels.length; i += 2) {
            fields.add(obj("Label", labels[i], "Value", text(user, labels[i + 1]), "IsEditable", "false"));
        }
        configuration.add("DisplayFields", fields);
        return configuration;
    }

    /**
     * An update is offered (optional) when the app's version is below the latest one; for the
     * latest version the answer says there is none, which the home screen takes as no update.
     */
    public static Answer versionCheck(String version) {
        String[] given = version.split("\\."), latest = latestVersion.split("\\.");
        for (int i = 0; i < Math.max(given.length, latest.length); i++) {
            int a = i < given.length ? parseInt(given[i]) : 0, b = i < latest.length ? parseInt(latest[i]) : 0;
            if (a != b) {
                if (a > b) break;
                JsonObject data = obj("IsOptional", "1", "Message", "Version " + latestVersion + " is available.", "Version", latestVersion);
                return new Answer(200, envelope(true, 200, "Update available", data, null));
            }
        }
        return new Answer(200, envelope(false, 200, "The app is up to date", new JsonArray(), null));
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Marks the notifications whose EntryIDs are sent as read. */
    public static Answer readNotifications(JsonElement body) {
        JsonElement ids = body != null && body.isJsonObject() ? body.getAsJsonObject().get("EntryID") : null;
        int marked = 0;
        for (JsonElement element : notifications) {
            JsonObject notification = element.getAsJsonObject();
            if (ids != null && contains(ids, notification.get("EntryID").getAsString())) {
                notification.addProperty("IsRead", "true");
                marked++;
            }
        }
        return ok(marked + " notifications read", new JsonArray(), null);
    }

    /**
     * The broadcasts of a module (or the one with broadcastId), each with its view and like
     * counts and the user's read and like state counted from the statistics posted.
     */
    public static JsonArray postsOf(String moduleId, String broadcastId, String userId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : matching(broadcasts, "ModuleID", moduleId)) {
            JsonObject post = element.getAsJsonObject().deepCopy();
            String id = post.get("BroadcastID").getAsString();
            if (broadcastId != null && !broadcastId.equals(id)) {
                continue;
            }
            String read = text(actions, "Read"), like = text(actions, "Like");
            JsonArray own = matching(statistics, "EmployeeID", userId);
            post.addProperty("ViewCount", "" + count(statistics, moduleId, id, read));
            post.addProperty("LikeCount", "" + count(statistics, moduleId, id, like));
            post.addProperty("IsRead", count(own, moduleId, id, read) > 0 ? "true" : "false");
            post.addProperty("IsLiked", count(own, moduleId, id, like) > 0 ? "true" : "false");
            post.addProperty("CommentCount", "" + matching(matching(comments, "ModuleID", moduleId), "BroadcastID", id).size());
            result.add(post);
        }
        return result;
    }

    /** Stores a comment with its own id and time and gives it back. */
    public static Answer postComment(JsonElement body) {
        JsonObject comment = object(body);
        if (text(comment, "BroadcastID").isEmpty() || text(comment, "Comment").isEmpty()) {
            return fail(400, "BroadcastID and Comment are required");
        }
        String id = "" + (nextId++);
        comment.addProperty("CommentID", id);
        comment.addProperty("EntryID", id);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        comment.addProperty("CreatedAt", now);
        comment.addProperty("CustomTimezoneTimestamp", now);
        comment.addProperty("LikeCount", "0");
        comment.addProperty("IsLiked", "0");
        comments.add(comment);
        return ok("Comment posted", one(comment.deepCopy()), null);
    }

    /** For each {ModuleID, BroadcastID} asked, the comments stored for that broadcast. */
    public static Answer bulkComments(JsonElement body) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array(body)) {
            String moduleId = text(element, "ModuleID"), broadcastId = text(element, "BroadcastID");
            JsonObject entry = obj("ModuleID", moduleId, "BroadcastID", broadcastId);
            entry.add("BroadcastComments", matching(matching(comments, "ModuleID", moduleId), "BroadcastID", broadcastId));
            result.add(entry);
        }
        return ok("Comments", result, null);
    }

    /** A statistic (read, like, share...) of the user; DELETE takes it back. */
    public static Answer statistic(JsonElement body, boolean remove) {
        JsonObject action = object(body);
        if (text(action, "ActionID").isEmpty()) {
            return fail(400, "ActionID is required");
        }
        for (int i = statistics.size() - 1; i >= 0; i--) {
            JsonObject stored = statistics.get(i).getAsJsonObject();
            if (same(stored, action, "EmployeeID") && same(stored, action, "ModuleID") && same(stored, action, "BroadcastID")
                    && same(stored, action, "FileID") && same(stored, action, "ActionID")) {
                statistics.remove(i);
            }
        }
        if (!remove) {
            statistics.add(action);
        }
        countUnread();
        return ok(remove ? "Statistic removed" : "Statistic recorded", one(action.deepCopy()), null);
    }

    /** Statistics sent together (the offline queue): each is recorded. */
    public static Answer bulkStatistic(JsonElement body) {
        int recorded = 0;
        for (JsonElement element : array(body)) {
            if (element.isJsonObject() && !text(element, "ActionID").isEmpty()) {
                statistic(element, false);
                recorded++;
            }
        }
        return ok(recorded + " statistics recorded", new JsonArray(), null);
    }

    /** For each {ModuleID, BroadcastID} asked, the totals per action of every user. */
    public static Answer bulkStatisticsFetch(JsonElement body) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array(body)) {
            String moduleId = text(element, "ModuleID"), broadcastId = text(element, "BroadcastID");
            Map<String, Integer> totals = new HashMap<>();
            for (JsonElement stat : matching(matching(statistics, "ModuleID", moduleId), "BroadcastID", broadcastId)) {
                totals.merge(text(stat, "ActionID"), 1, Integer::sum);
            }
            JsonArray actions = new JsonArray();
            for (Map.Entry<String, Integer> total : totals.entrySet()) {
                actions.add(obj("ActionID", total.getKey(), "Total", "" + total.getValue()));
            }
            JsonObject entry = obj("ModuleID", moduleId, "BroadcastID", broadcastId);
            entry.add("Actions", actions);
            result.add(entry);
        }
        return ok("Statistics", result, null);
    }

    /** Stores what was posted under its path with an EntryID and gives the stored record back. */
    public static Answer record(String path, JsonElement body) {
        JsonObject entry = new JsonObject();
        entry.addProperty("EntryID", "" + (nextId++));
        entry.add("Record", body == null ? new JsonObject() : body);
        records.computeIfAbsent(path, k -> new JsonArray()).add(entry);
        return ok("Saved", one(entry.deepCopy()), null);
    }

    public static Answer file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            return fail(404, "File not found");
        }
        Answer answer = new Answer(200, new JsonObject());
        answer.bytes = bytes;
        answer.contentType = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        return answer;
    }

    // ---- Shared helpers ----

    public static JsonObject envelope(boolean success, int status, String message, JsonElement data, JsonObject meta) {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("message", message);
        json.addProperty("status_code", status);
        json.add("data", data);
        json.add("meta", meta == null ? new JsonObject() : meta);
        return json;
    }

    public static Answer ok(String message, JsonArray data, JsonObject meta) {
        return new Answer(200, envelope(true, 200, message, data, meta));
    }

    public static Answer fail(int status, String message) {
        return new Answer(status, envelope(false, status, message, new JsonArray(), null));
    }

    public static JsonObject obj(String... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            json.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    public static JsonArray one(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    public static JsonObject object(JsonElement body) {
        return body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : new JsonObject();
    }

    public static JsonArray array(JsonElement body) {
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
    }

    // A value of a JSON object as text ("" when absent or not a plain value).
    public static String text(JsonElement json, String key) {
        if (json == null || !json.isJsonObject()) return "";
        JsonElement value = json.getAsJsonObject().get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    // The value under the first key whose name holds part (any case).
    public static String textLike(JsonElement json, String part) {
        if (json == null || !json.isJsonObject()) return "";
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            if (entry.getKey().toLowerCase().contains(part) && entry.getValue().isJsonPrimitive()) {
                return entry.getValue().getAsString();
            }
        }
        return "";
    }

    public static boolean isUser(String name) {
        return !name.isEmpty() && (name.equalsIgnoreCase(text(user, "UserName")) || name.equals(text(user, "EmployeeMobileNumber"))
                || name.equalsIgnoreCase(text(user, "EmployeeEmailAddress")));
    }

    public static boolean same(JsonObject a, JsonObject b, String key) {
        return text(a, key).equals(text(b, key));
    }

    public static boolean contains(JsonElement ids, String id) {
        if (ids.isJsonArray()) {
            for (JsonElement element : ids.getAsJsonArray()) {
                if (element.isJsonPrimitive() && element.getAsString().equals(id)) return true;
            }
            return false;
        }
        return ids.isJsonPrimitive() && ids.getAsString().equals(id);
    }

    public static JsonArray matching(JsonArray array, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array) {
            if (text(element, key).equals(value)) result.add(element);
        }
        return result;
    }

    // Statistics of one action on a broadcast among the ones given.
    public static int count(JsonArray stats, String moduleId, String broadcastId, String actionId) {
        return matching(matching(matching(stats, "ModuleID", moduleId), "BroadcastID", broadcastId), "ActionID", actionId).size();
    }

    public static String newToken() {
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(user, "EmployeeID"));
        return token;
    }

    // ---- The HTTPS server ----

    /** Finds the route of the request, runs it under the lock and writes its answer. */
    public static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonElement body = null;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try {
                    body = JsonParser.parseString(text);
                } catch (Exception e) {
                    body = null;
                }
            }
            Answer answer = null;
            synchronized (lock) {
                // The body as sent (for routes that read multipart forms) and as JSON; an exchange's
                // attributes are its context's, shared by every request, so they are set under the lock.
                exchange.setAttribute("raw", raw);
                exchange.setAttribute("json", body == null ? com.google.gson.JsonNull.INSTANCE : body);
                for (Route route : ROUTES) {
                    Matcher matcher = route.pattern.matcher(path);
                    if (matcher.matches() && (route.method.equals("*") || route.method.equals(method))) {
                        answer = route.handler.handle(matcher, body, exchange);
                        break;
                    }
                }
            }
            if (answer == null) {
                answer = fail(404, "No such endpoint: " + method + " " + path);
            }
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            if (answer.token != null) {
                exchange.getResponseHeaders().set(TOKEN_HEADER, answer.token);
            }
            exchange.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer.bytes);
            out.close();
        } catch (Exception e) {
            System.err.println(TAG + ": " + e);
            try {
                byte[] bytes = envelope(false, 500, "" + e, new JsonArray(), null).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (Exception ignored) {
                // The answer has already begun; the connection is closed below.
            }
        } finally {
            exchange.close();
        }
    }

    // stubs/stub.p12, found from the trust store setting, the working directory or the project.
    public static File keyFile() {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null && new File(trustStore).exists()) return new File(trustStore);
        File local = new File("stubs/stub.p12");
        return local.exists() ? local : new File("/work/main/stubs/stub.p12");
    }

    // The loopback address the hosts file (jdk.net.hosts.file) gives the server's names; 127.0.0.1 without one.
    public static InetAddress address() {
        try {
            return InetAddress.getByName("portal.example");
        } catch (Exception e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    /** Starts the server with the seed data; a second call while it runs does nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        seed();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(address(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        server = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println(TAG + " listening on https://127.0.0.1:" + PORT + " (user demo, OTP " + otp + ", password " + password + ")");
    }
}
