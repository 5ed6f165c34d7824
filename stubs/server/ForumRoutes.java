package server;

import static server.StubServer.FILES_URL;
import static server.StubServer.actions;
import static server.StubServer.envelope;
import static server.StubServer.fail;
import static server.StubServer.files;
import static server.StubServer.matching;
import static server.StubServer.modules;
import static server.StubServer.obj;
import static server.StubServer.object;
import static server.StubServer.ok;
import static server.StubServer.one;
import static server.StubServer.statistics;
import static server.StubServer.text;
import static server.StubServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's endpoints and data for the discussion forum, grievances, to-dos, capture forms and shared posts: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class ForumRoutes {

    public static final String TAG = "ForumRoutes";

    // The module ids of this area.
    public static final String FORUM = "41";
    public static final String GRIEVANCE = "42";
    public static final String TODO = "43", CUSTOM_TODO = "44", TODO_APPROVAL = "45";
    public static final String FORM = "46";

    // Forum: the module's tags, its topics, their replies, the likes of replies and the reports, and each user's chosen tags by module.
    public static JsonArray forumTags, topics, replies, replyLikes, reports;
    public static final Map<String, String> chosenTags = new HashMap<>();
    // Grievances: their subjects (a tree), the statuses, the tickets and their chats.
    public static JsonArray grievanceTags, grievanceStatuses, grievances, grievanceChats;
    // Capture form: its sections, its fields and the reports submitted.
    public static JsonArray formSections, formFields, formRecords;
    // To-dos of the user's team submitted to him, their manager, for approval.
    public static JsonArray teamTodos;
    // Posts shared from the capture screen, with their files; the subjects it offers, by module (the modules' meta "Post").
    public static JsonArray posts;
    public static JsonObject postSubjects;

    public static void register() {
        // Forum.
        StubServer.route("POST", "/api/discussion-forum/list", (m, b, x) -> ok("Discussion forum", topicList(object(b)), null));
        StubServer.route("GET", "/api/discussion-forum/topic/([^/]+)/([^/]+)", (m, b, x) -> topic(m.group(1), m.group(2)));
        StubServer.route("POST", "/api/discussion-forum/create", (m, b, x) -> createTopic(form(x)));
        StubServer.route("POST", "/api/discussion-forum/tags/save", (m, b, x) -> saveTags(object(b)));
        StubServer.route("POST", "/api/discussion-forum/statistics", (m, b, x) -> StubServer.statistic(b, false));
        StubServer.route("POST", "/api/discussion-forum/reply/create", (m, b, x) -> createReply(form(x)));
        StubServer.route("POST", "/api/discussion-forum/reply/bulk/fetch", (m, b, x) -> olderReplies(object(b)));
        StubServer.route("*", "/api/discussion-forum/reply/like", (m, b, x) -> likeReply(object(b), true));
        StubServer.route("*", "/api/discussion-forum/reply/like/revert", (m, b, x) -> likeReply(object(b), false));
        StubServer.route("*", "/api/discussion-forum/reply/report", (m, b, x) -> reportReply(object(b)));
        StubServer.route("*", "/api/discussion-forum/reply/delete", (m, b, x) -> deleteReply(object(b)));
        // Grievances: the module's posts are the user's tickets.
        // (The posts of these modules go ahead of every area's routes, the feed's general posts route included.)
        StubServer.ROUTES.add(0, new StubServer.Route("GET", "/api/broadcast/posts/" + GRIEVANCE + "/([^/]+)", (m, b, x) -> grievanceList(m.group(1))));
        StubServer.route("POST", "/api/grievance/create", (m, b, x) -> createGrievance(form(x)));
        StubServer.route("GET", "/api/grievance/chats/([^/]+)", (m, b, x) -> chats(m.group(1)));
        StubServer.route("POST", "/api/grievance/chat/create", (m, b, x) -> chat(object(b)));
        StubServer.route("POST", "/api/grievance/upload-file", (m, b, x) -> chatFile(form(x)));
        // To-dos: the user submits his tasks; the approver (or, for his team's, the manager) approves or declines a submitted one.
        StubServer.route("POST", "/api/(todo|customtodo)/submit", (m, b, x) -> submitTodo(object(b)));
        StubServer.route("POST", "/api/customtodo/approve", (m, b, x) -> decideTodo(form(x)));
        StubServer.route("POST", "/api/todo/approve", (m, b, x) -> approveTodo(object(b)));
        // Capture form: the module's posts are its fields; a report is checked against them.
        StubServer.ROUTES.add(0, new StubServer.Route("GET", "/api/broadcast/posts/" + FORM + "/([^/]+)", (m, b, x) -> {
            JsonObject meta = new JsonObject();
            meta.add("Tags", formSections.deepCopy());
            return ok("Form", formFields.deepCopy(), meta);
        }));
        StubServer.route("POST", "/api/capture/form/record", (m, b, x) -> recordForm(form(x)));
        StubServer.route("POST", "/api/shareit/record", (m, b, x) -> sharePost(form(x)));
    }

    public static void seed() {
        chosenTags.clear();
        // Forum: two tags, two topics of other staff, each with a reply.
        forumTags = new JsonArray();
        forumTags.add(obj("TagID", "4101", "TagName", "Products", "ModuleID", FORUM));
        forumTags.add(obj("TagID", "4102", "TagName", "Stores", "ModuleID", FORUM));
        JsonObject forum = StubServer.module(FORUM, "DiscussionForum", "Discussion Forum", "#8E24AA", "5");
        forum.add("BroadcastTags", forumTags.deepCopy());
        forum.addProperty("IsTagListEnabled", "true");
        modules.add(forum);
        topics = new JsonArray();
        topics.add(topic("4111", "4101", "Which sofa fabric lasts longest?", "Customers ask which fabric wears least.", "Ravi Kumar", "7", "2026-12-08", "11:00:00", "1796727600"));
        topics.add(topic("4112", "4102", "Opening hours for the festival week", "Do stores open early during the festival week?", "Meera Shah", "8", "2026-12-09", "09:30:00", "1796808600"));
        replies = new JsonArray();
        replies.add(reply("4121", "4111", "8", "Meera Shah", "Leatherette wears least in our store.", "2026-12-08 12:00:00"));
        replies.add(reply("4122", "4112", "7", "Ravi Kumar", "Ours opens at 9 that week.", "2026-12-09 10:00:00"));
        replyLikes = new JsonArray();
        reports = new JsonArray();
        // Grievances: subjects with their sub-subjects, and one open ticket of the user with the admin's answer.
        modules.add(StubServer.module(GRIEVANCE, "Grievance", "Grievances", "#3949AB", "6"));
        grievanceTags = new JsonArray();
        grievanceTags.add(subject("4201", null, "Payroll", subject("4203", "4201", "Salary delay", null)));
        grievanceTags.add(subject("4202", null, "Workplace", subject("4204", "4202", "Store facilities", null)));
        grievanceStatuses = new JsonArray();
        grievanceStatuses.add(obj("StatusID", "1", "StatusValue", "Open", "VisibleStatus", "Open"));
        grievanceStatuses.add(obj("StatusID", "2", "StatusValue", "InProgress", "VisibleStatus", "In progress"));
        grievanceStatuses.add(obj("StatusID", "3", "StatusValue", "Closed", "VisibleStatus", "Closed"));
        grievances = new JsonArray();
        grievances.add(obj("BroadcastID", "4211", "ModuleID", GRIEVANCE, "EmployeeID", "1", "AdminID", "90", "TagID", "4203",
                "StatusID", "2", "Title", "Salary of November", "Description", "My November salary has not come.", "UnixTimestamp", "1796900000"));
        grievanceChats = new JsonArray();
        grievanceChats.add(chatEntry("4221", "4211", "1", "0", "My November salary has not come.", 1796900000L));
        grievanceChats.add(chatEntry("4222", "4211", "", "0", "It is paid with the December salary.", 1796903600L));
        // To-dos: one of each kind in its module, held with the broadcasts (the feed serves them).
        modules.add(StubServer.module(TODO, "Todo", "To-dos", "#00897B", "7"));
        modules.add(StubServer.module(CUSTOM_TODO, "CustomTodo", "My Tasks", "#5E35B1", "8"));
        modules.add(StubServer.module(TODO_APPROVAL, "CustomTodoApproval", "Approvals", "#C0CA33", "9"));
        StubServer.broadcasts.add(todo("4301", TODO, "todo", "Store opening checklist", "Before the store opens each day.", "0", "",
                task("4311", "Switch on the lights"), task("4312", "Clean the entrance")));
        StubServer.broadcasts.add(todo("4401", CUSTOM_TODO, "custom-todo", "Monthly stock count", "Count the stock of the store.", "0", "",
                task("4411", "Count the sofas"), task("4412", "Count the chairs")));
        JsonObject submitted = todo("4501", TODO_APPROVAL, "custom-todo-approval", "Stock count of Andheri store",
                "Ravi counted the stock of the Andheri store.", "1", "All counted, two chairs damaged.", task("4511", "Count the sofas"));
        submitted.addProperty("SubModuleID", CUSTOM_TODO);
        submitted.addProperty("SubmittedBy", "Ravi Kumar");
        submitted.addProperty("SubmittedByEmployeeID", "7");
        submitted.addProperty("ApproverID", text(user, "EmployeeID"));
        submitted.addProperty("ApproverName", text(user, "EmployeeName"));
        StubServer.broadcasts.add(submitted);
        JsonObject second = submitted.deepCopy();
        second.addProperty("BroadcastID", "4502");
        second.addProperty("Title", "Stock count of Borivali store");
        second.addProperty("Description", "Ravi counted the stock of the Borivali store.");
        second.add("TaskInfo", one(task("4521", "Count the chairs")));
        StubServer.broadcasts.add(second);
        teamTodos = new JsonArray();
        JsonObject closing = todo("4302", TODO, "todo", "Store closing checklist", "Before the store closes each day.", "1", "",
                task("4321", "Switch off the lights"), task("4322", "Lock the shutter"));
        closing.addProperty("SubModuleID", TODO);
        closing.addProperty("SubmittedBy", "Ravi Kumar");
        closing.addProperty("SubmittedByEmployeeID", "7");
        closing.getAsJsonArray("TaskInfo").forEach(done -> done.getAsJsonObject().addProperty("IsCompleted", "true"));
        teamTodos.add(closing);
        // Capture form: a site visit report of two sections.
        modules.add(StubServer.module(FORM, "RCU", "Site Visit", "#6D4C41", "10"));
        formSections = new JsonArray();
        formSections.add(obj("TagID", "4601", "TagName", "Store", "Priority", "1"));
        formSections.add(obj("TagID", "4602", "TagName", "Evidence", "Priority", "2"));
        formFields = new JsonArray();
        formFields.add(field("4611", "4601", "1", "1", "shorttext", "Name of Entity", "Name of the store", "1", null, null));
        formFields.add(field("4612", "4601", "2", "3", "numeric", "Phone", "Phone of the store", "0", null, null));
        formFields.add(field("4613", "4602", "1", "6", "file", "Store front photo", "A photo of the store front", "0", "0", "2"));
        // A photo field names the radius (configuration 18, metres; 0: anywhere) its photos must be taken within.
        JsonObject radius = obj("ConfigurationValue", "0");
        radius.add("ConfigurationID", obj("ConfigurationID", "18"));
        formFields.get(2).getAsJsonObject().getAsJsonArray("FieldConfigurations").add(radius);
        formRecords = new JsonArray();
        posts = new JsonArray();
        postSubjects = new JsonObject();
        JsonArray subjects = new JsonArray();
        for (String title : new String[]{"Store display", "Customer feedback", "Other"}) {
            subjects.add(obj("Title", title));
        }
        postSubjects.add("1", subjects);
    }

    // ---- Forum ----

    public static JsonObject topic(String id, String tagId, String title, String description, String by, String employeeId,
                                   String date, String time, String unix) {
        JsonObject topic = obj("BroadcastID", id, "ModuleID", FORUM, "TagID", tagId, "Title", title, "Description", description,
                "By", by, "EmployeeID", employeeId, "SentDate", date, "SentTime", time, "SentOn", date + " " + time,
                "UnixTimestamp", unix, "CreatedByProfilePicture", FILES_URL + "banner.png");
        topic.add("FileInfo", new JsonArray());
        return topic;
    }

    public static JsonObject reply(String id, String topicId, String employeeId, String name, String text, String at) {
        JsonObject reply = obj("ReplyID", id, "BroadcastID", topicId, "ModuleID", FORUM, "EmployeeID", employeeId, "EmployeeName", name,
                "Reply", text, "CreatedAt", at, "CustomTimezoneTimestamp", at, "EmployeeProfilePictureURL", FILES_URL + "banner.png");
        reply.add("FileInfo", new JsonArray());
        return reply;
    }

    /** A topic as the user sees it: its likes, reads and replies counted from what is held, its replies newest first. */
    public static JsonObject topicView(JsonObject stored, String employeeId) {
        JsonObject topic = stored.deepCopy();
        String id = text(topic, "BroadcastID");
        String like = text(actions, "Like"), read = text(actions, "Read");
        JsonArray own = matching(statistics, "EmployeeID", employeeId);
        topic.addProperty("LikeCount", "" + StubServer.count(statistics, FORUM, id, like));
        topic.addProperty("IsLiked", StubServer.count(own, FORUM, id, like) > 0 ? "true" : "false");
        topic.addProperty("IsRead", StubServer.count(own, FORUM, id, read) > 0 ? "true" : "false");
        JsonArray shown = new JsonArray();
        JsonArray held = matching(replies, "BroadcastID", id);
        for (int i = held.size() - 1; i >= 0; i--) {
            shown.add(replyView(held.get(i).getAsJsonObject(), employeeId));
        }
        topic.addProperty("ReplyCount", "" + shown.size());
        topic.add("Replies", shown);
        return topic;
    }

    public static JsonObject replyView(JsonObject stored, String employeeId) {
        JsonObject reply = stored.deepCopy();
        JsonArray likes = matching(replyLikes, "ReplyID", text(reply, "ReplyID"));
        reply.addProperty("LikeCount", "" + likes.size());
        reply.addProperty("IsLiked", matching(likes, "EmployeeID", employeeId).size() > 0 ? "1" : "0");
        return reply;
    }

    /**
     * The topics of the module for the list asked: "latest" newest first, paged by the shown ids
     * ("Newer" above the first, "Older" below the last); "trending" by likes and replies, skipping
     * the count already shown; a search keyword keeps the topics whose title or description holds
     * it; the user's chosen tags, when saved, keep only their topics.
     */
    public static JsonArray topicList(JsonObject request) {
        String employeeId = text(request, "EmployeeID"), keyword = text(request, "SearchKeyword").toLowerCase();
        String chosen = chosenTags.get(employeeId + "/" + text(request, "ModuleID"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : matching(topics, "ModuleID", text(request, "ModuleID"))) {
            JsonObject topic = topicView(element.getAsJsonObject(), employeeId);
            if (!keyword.isEmpty() && !(text(topic, "Title") + " " + text(topic, "Description")).toLowerCase().contains(keyword)) {
                continue;
            }
            if (chosen != null && keyword.isEmpty() && !("," + chosen + ",").contains("," + text(topic, "TagID") + ",")) {
                continue;
            }
            found.add(topic);
        }
        boolean trending = "trending".equalsIgnoreCase(text(request, "ListType"));
        found.sort((a, b) -> trending ? score(b) - score(a) : Long.compare(number(b, "BroadcastID"), number(a, "BroadcastID")));
        String type = text(request, "Type");
        long offset = number(request, "Offset");
        JsonArray result = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            JsonObject topic = found.get(i);
            long id = number(topic, "BroadcastID");
            if (trending ? i < offset : ("Newer".equals(type) && id <= offset) || ("Older".equals(type) && id >= offset)) {
                continue;
            }
            result.add(topic);
        }
        return result;
    }

    public static int score(JsonObject topic) {
        return (int) (number(topic, "LikeCount") + number(topic, "ReplyCount"));
    }

    public static long number(JsonObject json, String key) {
        try {
            return Long.parseLong(text(json, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static StubServer.Answer topic(String employeeId, String topicId) {
        JsonArray found = matching(topics, "BroadcastID", topicId);
        if (found.size() == 0) {
            return fail(404, "No such topic");
        }
        return ok("Topic", one(topicView(found.get(0).getAsJsonObject(), employeeId)), null);
    }

    /** A question of the user, with its tags and attached files, as a new topic. */
    public static StubServer.Answer createTopic(Form form) {
        String description = form.field("Description");
        if (description.isEmpty() || form.field("ModuleID").isEmpty() || form.field("TagID").isEmpty()) {
            return fail(400, "ModuleID, TagID and Description are required");
        }
        String[] now = now().split(" ");
        String tagId = form.field("TagID").split(",")[0];
        JsonObject topic = topic("" + (StubServer.nextId++), tagId, form.field("Title"), description, text(user, "EmployeeName"),
                form.field("EmployeeID"), now[0], now[1], "" + (System.currentTimeMillis() / 1000));
        topic.add("FileInfo", form.fileInfo(text(topic, "BroadcastID")));
        topics.add(topic);
        return answer("Your post is published", topicView(topic, form.field("EmployeeID")));
    }

    /** The tags the user follows in the module: the list shows only their topics from then on. */
    public static StubServer.Answer saveTags(JsonObject request) {
        List<String> ids = new ArrayList<>();
        for (JsonElement tag : StubServer.array(request.get("Tags"))) {
            ids.add(tag.getAsString());
        }
        if (ids.isEmpty() || text(request, "ModuleID").isEmpty()) {
            return fail(400, "ModuleID and Tags are required");
        }
        chosenTags.put(text(request, "EmployeeID") + "/" + text(request, "ModuleID"), String.join(",", ids));
        return ok("Tags saved", one(request), null);
    }

    /** A reply of the user to a topic, with its files. */
    public static StubServer.Answer createReply(Form form) {
        String topicId = form.field("BroadcastID");
        if (matching(topics, "BroadcastID", topicId).size() == 0 || (form.field("Reply").isEmpty() && form.files.isEmpty())) {
            return fail(400, "A topic and a reply are required");
        }
        String id = "" + (StubServer.nextId++);
        JsonObject reply = reply(id, topicId, form.field("EmployeeID"), text(user, "EmployeeName"), form.field("Reply"), now());
        reply.add("FileInfo", form.fileInfo(id));
        replies.add(reply);
        return answer("Reply posted", replyView(reply, form.field("EmployeeID")));
    }

    /** The replies of a topic older than the reply given (the last one shown), newest first. */
    public static StubServer.Answer olderReplies(JsonObject request) {
        JsonObject topic = topicView(obj("BroadcastID", text(request, "BroadcastID")), text(request, "EmployeeID"));
        long last = number(request, "ReplyID");
        JsonArray result = new JsonArray();
        for (JsonElement reply : topic.getAsJsonArray("Replies")) {
            if (number(reply.getAsJsonObject(), "ReplyID") < last) {
                result.add(reply);
            }
        }
        return ok("Replies", result, null);
    }

    public static StubServer.Answer likeReply(JsonObject request, boolean like) {
        String replyId = text(request, "ReplyID"), employeeId = text(request, "EmployeeID");
        if (matching(replies, "ReplyID", replyId).size() == 0) {
            return fail(404, "No such reply");
        }
        for (int i = replyLikes.size() - 1; i >= 0; i--) {
            JsonObject held = replyLikes.get(i).getAsJsonObject();
            if (text(held, "ReplyID").equals(replyId) && text(held, "EmployeeID").equals(employeeId)) {
                replyLikes.remove(i);
            }
        }
        if (like) {
            replyLikes.add(obj("ReplyID", replyId, "EmployeeID", employeeId));
        }
        return ok(like ? "Liked" : "Like taken back", one(replyView(matching(replies, "ReplyID", replyId).get(0).getAsJsonObject(), employeeId)), null);
    }

    public static StubServer.Answer reportReply(JsonObject request) {
        if (matching(replies, "ReplyID", text(request, "ReplyID")).size() == 0) {
            return fail(404, "No such reply");
        }
        request.addProperty("ReportedAt", now());
        reports.add(request);
        return ok("Thank you, the reply is reported", one(request), null);
    }

    /** Only the writer of a reply may delete it. */
    public static StubServer.Answer deleteReply(JsonObject request) {
        for (int i = 0; i < replies.size(); i++) {
            JsonObject held = replies.get(i).getAsJsonObject();
            if (text(held, "ReplyID").equals(text(request, "ReplyID"))) {
                if (!text(held, "EmployeeID").equals(text(request, "EmployeeID"))) {
                    return fail(403, "Only the writer may delete a reply");
                }
                replies.remove(i);
                return ok("Reply deleted", one(held), null);
            }
        }
        return fail(404, "No such reply");
    }

    // ---- Grievances ----

    public static JsonObject subject(String id, String parentId, String name, JsonObject child) {
        JsonObject subject = obj("TagID", id, "TagName", name);
        subject.add("ParentTagID", parentId == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(parentId));
        JsonArray children = new JsonArray();
        if (child != null) {
            children.add(child);
        }
        subject.add("Children", children);
        return subject;
    }

    public static JsonObject chatEntry(String id, String ticketId, String employeeId, String typeId, String content, long unix) {
        return obj("EntryID", id, "GrievanceID", ticketId, "EmployeeID", employeeId, "TypeID", typeId, "Response", content,
                "UnixTimestamp", "" + unix, "CustomTimezoneTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(unix * 1000)),
                "IsDelivered", "1", "IsRead", "0", "FileID", "", "FileSize", "0", "ThumbnailURL", "");
    }

    // A subject of the tree by id, at any level.
    public static JsonObject findSubject(JsonArray subjects, String id) {
        for (JsonElement element : subjects) {
            JsonObject subject = element.getAsJsonObject();
            if (text(subject, "TagID").equals(id)) {
                return subject;
            }
            JsonObject found = findSubject(subject.getAsJsonArray("Children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user's tickets as the list reads them: subject and status as objects, the last chat and
     * its time, and in meta the subjects the create screen offers.
     */
    public static StubServer.Answer grievanceList(String userId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : matching(grievances, "EmployeeID", userId)) {
            JsonObject ticket = element.getAsJsonObject().deepCopy();
            JsonObject subject = findSubject(grievanceTags, text(ticket, "TagID"));
            ticket.add("TagID", obj("TagID", text(ticket, "TagID"), "TagName", subject == null ? "" : text(subject, "TagName")));
            ticket.add("StatusID", matching(grievanceStatuses, "StatusID", text(ticket, "StatusID")).get(0).deepCopy());
            JsonArray chats = matching(grievanceChats, "GrievanceID", text(ticket, "BroadcastID"));
            JsonObject last = chats.size() == 0 ? null : chats.get(chats.size() - 1).getAsJsonObject();
            ticket.addProperty("LastChat", last == null ? "" : text(last, "Response"));
            ticket.addProperty("LastChatTimestamp", last == null ? "" : text(last, "UnixTimestamp"));
            ticket.addProperty("UnreadByEmployee", last != null && text(last, "EmployeeID").isEmpty());
            ticket.addProperty("UnreadByAdmin", last != null && !text(last, "EmployeeID").isEmpty());
            result.add(ticket);
        }
        JsonObject meta = new JsonObject();
        meta.add("Tags", grievanceTags.deepCopy());
        return ok("Grievances", result, meta);
    }

    /** A new ticket of the user on a subject: open, its description the first chat, each file a chat of its own. */
    public static StubServer.Answer createGrievance(Form form) {
        if (form.field("Description").isEmpty() || findSubject(grievanceTags, form.field("TagID")) == null) {
            return fail(400, "A subject and a description are required");
        }
        String id = "" + (StubServer.nextId++);
        long unix = System.currentTimeMillis() / 1000;
        JsonObject ticket = obj("BroadcastID", id, "ModuleID", form.field("ModuleID"), "EmployeeID", form.field("EmployeeID"),
                "AdminID", "90", "TagID", form.field("TagID"), "StatusID", "1", "Title", form.field("Title"),
                "Description", form.field("Description"), "UnixTimestamp", "" + unix);
        grievances.add(ticket);
        grievanceChats.add(chatEntry("" + (StubServer.nextId++), id, form.field("EmployeeID"), "0", form.field("Description"), unix));
        for (String file : form.files) {
            grievanceChats.add(fileChat(id, form.field("EmployeeID"), file, unix));
        }
        JsonObject data = ticket.deepCopy();
        data.addProperty("GrievanceID", id);
        return answer("Your grievance is registered", data);
    }

    // A chat holding a file: an image (type 1) or a document (type 5).
    public static JsonObject fileChat(String ticketId, String employeeId, String file, long unix) {
        boolean image = file.matches("(?i).*\\.(png|jpe?g)");
        JsonObject chat = chatEntry("" + (StubServer.nextId++), ticketId, employeeId, image ? "1" : "5", FILES_URL + file, unix);
        chat.addProperty("FileID", text(chat, "EntryID"));
        chat.addProperty("FileSize", "" + files.get(file).length);
        chat.addProperty("ThumbnailURL", image ? FILES_URL + file : "");
        return chat;
    }

    /** The chats of a ticket, oldest first, with the ticket and type as the chat screen reads them. */
    public static StubServer.Answer chats(String ticketId) {
        JsonArray found = matching(grievances, "BroadcastID", ticketId);
        if (found.size() == 0) {
            return fail(404, "No such grievance");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : matching(grievanceChats, "GrievanceID", ticketId)) {
            JsonObject chat = element.getAsJsonObject().deepCopy();
            chat.add("BroadcastID", obj("BroadcastID", ticketId, "AdminID", text(found.get(0), "AdminID")));
            chat.add("TypeID", obj("TypeID", text(chat, "TypeID")));
            result.add(chat);
        }
        return ok("Chats", result, null);
    }

    // A closed ticket takes no more chats.
    public static JsonObject openTicket(String ticketId) {
        JsonArray found = matching(grievances, "BroadcastID", ticketId);
        return found.size() == 0 || text(found.get(0), "StatusID").equals("3") ? null : found.get(0).getAsJsonObject();
    }

    public static StubServer.Answer chat(JsonObject request) {
        if (openTicket(text(request, "GrievanceID")) == null || text(request, "Message").isEmpty()) {
            return fail(400, "An open grievance and a message are required");
        }
        JsonObject chat = chatEntry("" + (StubServer.nextId++), text(request, "GrievanceID"), text(request, "EmployeeID"), "0",
                text(request, "Message"), System.currentTimeMillis() / 1000);
        grievanceChats.add(chat);
        return ok("Sent", one(chat), null);
    }

    public static StubServer.Answer chatFile(Form form) {
        if (openTicket(form.field("GrievanceID")) == null || form.files.isEmpty()) {
            return fail(400, "An open grievance and a file are required");
        }
        JsonObject chat = fileChat(form.field("GrievanceID"), form.field("EmployeeID"), form.files.get(0), System.currentTimeMillis() / 1000);
        grievanceChats.add(chat);
        return ok("File sent", one(chat), null);
    }

    // ---- To-dos ----

    public static JsonObject task(String id, String name) {
        return obj("TaskID", id, "TaskName", name, "TaskDetails", "", "IsCompleted", "false");
    }

    /** A to-do as the feed sends it: 0 assigned, 1 submitted, 2 approved, 3 declined; its approver is the manager. */
    public static JsonObject todo(String id, String moduleId, String type, String title, String description, String state,
                                  String reporteeRemark, JsonObject... tasks) {
        JsonObject todo = StubServer.broadcast(id, moduleId, type, title, description, null);
        todo.addProperty("IsApproved", state);
        todo.addProperty("Deadline", "2026-12-31");
        todo.addProperty("ApproverID", "90");
        todo.addProperty("ApproverName", "Store Manager");
        todo.addProperty("ReporteeRemark", reporteeRemark);
        todo.addProperty("ApproverRemark", "");
        todo.addProperty("SubmittedBy", "");
        todo.addProperty("SubmittedByEmployeeID", "");
        todo.add("Attachments", new JsonArray());
        JsonArray list = new JsonArray();
        for (JsonObject task : tasks) {
            list.add(task);
        }
        todo.add("TaskInfo", list);
        return todo;
    }

    // The to-do holding a task of this id.
    public static JsonObject todoOfTask(String taskId) {
        for (JsonElement element : StubServer.broadcasts) {
            JsonObject broadcast = element.getAsJsonObject();
            if (broadcast.has("TaskInfo") && matching(broadcast.getAsJsonArray("TaskInfo"), "TaskID", taskId).size() > 0) {
                return broadcast;
            }
        }
        return null;
    }

    /** The user's tasks of a to-do, each done or not: the to-do goes to its approver, unless already submitted or approved. */
    public static StubServer.Answer submitTodo(JsonObject request) {
        JsonArray tasks = StubServer.array(request.get("Tasks"));
        JsonObject todo = tasks.size() == 0 ? null : todoOfTask(text(tasks.get(0), "TaskID"));
        if (todo == null) {
            return fail(404, "No such to-do");
        }
        if (text(todo, "IsApproved").equals("1") || text(todo, "IsApproved").equals("2")) {
            return fail(409, "This to-do is already submitted");
        }
        for (JsonElement sent : tasks) {
            for (JsonElement held : matching(todo.getAsJsonArray("TaskInfo"), "TaskID", text(sent, "TaskID"))) {
                held.getAsJsonObject().addProperty("IsCompleted", text(sent, "IsCompleted"));
            }
        }
        todo.addProperty("IsApproved", "1");
        todo.addProperty("SubmittedBy", text(user, "EmployeeName"));
        todo.addProperty("SubmittedByEmployeeID", text(request, "EmployeeID"));
        return ok("Your to-do is sent for approval", one(todo.deepCopy()), null);
    }

    /** The approver's decision on a submitted to-do: 2 approves, 3 declines and needs a reason. */
    public static StubServer.Answer decideTodo(Form form) {
        JsonArray found = matching(StubServer.broadcasts, "BroadcastID", form.field("BroadcastID"));
        String decision = form.field("IsApproved");
        if (found.size() == 0 || !text(found.get(0), "IsApproved").equals("1")) {
            return fail(409, "This to-do is not waiting for approval");
        }
        if (!decision.equals("2") && !(decision.equals("3") && !form.field("Remark").isEmpty())) {
            return fail(400, "Approve, or decline with a reason");
        }
        JsonObject todo = found.get(0).getAsJsonObject();
        todo.addProperty("IsApproved", decision);
        todo.addProperty("ApproverRemark", form.field("Remark"));
        return ok(decision.equals("2") ? "The to-do is approved" : "The to-do is declined", one(todo.deepCopy()), null);
    }

    /**
     * The manager's decision on a to-do of his team that was submitted: 3 approves it and needs a
     * remark, 2 declines it (the codes of the to-do manager's screen); kept on the to-do.
     */
    public static StubServer.Answer approveTodo(JsonObject request) {
        JsonArray found = matching(teamTodos, "BroadcastID", text(request, "BroadcastID"));
        String decision = text(request, "IsApproved");
        if (found.size() == 0 || !text(found.get(0), "IsApproved").equals("1")
                || !text(found.get(0), "SubmittedByEmployeeID").equals(text(request, "ApproveeEmployeeID"))) {
            return fail(409, "This to-do is not waiting for approval");
        }
        if (!decision.equals("2") && !(decision.equals("3") && !text(request, "Remark").isEmpty())) {
            return fail(400, "Approve with a remark, or decline");
        }
        JsonObject todo = found.get(0).getAsJsonObject();
        todo.addProperty("IsApproved", decision);
        todo.addProperty("ApproverRemark", text(request, "Remark"));
        return ok(decision.equals("3") ? "The to-do is approved" : "The to-do is declined", one(todo.deepCopy()), null);
    }

    // ---- Capture form ----

    /** A field of the form with its configurations: 1 label, 2 hint, 7 required, 5 and 6 the least and most files. */
    public static JsonObject field(String id, String sectionId, String priority, String typeId, String element, String label,
                                   String hint, String required, String min, String max) {
        JsonObject field = obj("FieldID", id, "TagID", sectionId, "Priority", priority);
        field.add("TypeID", obj("TypeID", typeId, "TypeName", element, "Element", element));
        JsonArray configurations = new JsonArray();
        String[][] values = {{"1", label}, {"2", hint}, {"7", required}, {"5", min}, {"6", max}};
        for (String[] value : values) {
            if (value[1] != null) {
                JsonObject configuration = obj("ConfigurationValue", value[1]);
                configuration.add("ConfigurationID", obj("ConfigurationID", value[0]));
                configurations.add(configuration);
            }
        }
        field.add("FieldConfigurations", configurations);
        return field;
    }

    // The value of configuration id of a field ("" when not set).
    public static String configuration(JsonObject field, String id) {
        for (JsonElement configuration : field.getAsJsonArray("FieldConfigurations")) {
            if (text(configuration.getAsJsonObject().get("ConfigurationID"), "ConfigurationID").equals(id)) {
                return text(configuration, "ConfigurationValue");
            }
        }
        return "";
    }

    /** A report of the form: every required field must hold a value; its values, files and file count are kept. */
    public static StubServer.Answer recordForm(Form form) {
        JsonObject values = new JsonObject();
        for (JsonElement element : formFields) {
            JsonObject field = element.getAsJsonObject();
            String value = form.field("Fields[" + text(field, "FieldID") + "]");
            if (configuration(field, "7").equals("1") && value.isEmpty()) {
                return fail(400, configuration(field, "1") + " is required");
            }
            if (!value.isEmpty()) {
                values.addProperty(text(field, "FieldID"), value);
            }
        }
        JsonObject record = obj("EntryID", "" + (StubServer.nextId++), "EmployeeID", form.field("EmployeeID"),
                "ModuleID", form.field("ModuleID"), "SubmitTime", form.field("SubmitTime"), "FileNumber", form.field("FileNumber"));
        record.add("Fields", values);
        JsonArray sent = new JsonArray();
        form.files.forEach(sent::add);
        record.add("Files", sent);
        formRecords.add(record);
        return ok("Your report is submitted", one(record.deepCopy()), null);
    }

    /** A post shared from the capture screen: a title is required; its description and files are kept, and its link given back. */
    public static StubServer.Answer sharePost(Form form) {
        if (form.field("Title").isEmpty()) {
            return fail(400, "A subject is required");
        }
        String id = "" + (StubServer.nextId++);
        JsonObject post = obj("EntryID", id, "EmployeeID", form.field("EmployeeID"), "ModuleID", form.field("ModuleID"),
                "Title", form.field("Title"), "Description", form.field("Description"), "URL", "https://portal.example/posts/" + id);
        post.add("FileInfo", form.fileInfo(id));
        posts.add(post);
        return answer("Your post is shared", post.deepCopy());
    }

    // ---- Shared ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The envelope with one object as its data (the form some screens read). */
    public static StubServer.Answer answer(String message, JsonObject data) {
        return new StubServer.Answer(200, envelope(true, 200, message, data, null));
    }

    public static Form form(HttpExchange exchange) {
        return new Form(exchange);
    }

    /**
     * A multipart form as the app's uploads send it: its text fields and its files, each file kept
     * under /files/ with a new name.
     */
    public static class Form {
        public final Map<String, String> fields = new HashMap<>();
        public final List<String> files = new ArrayList<>();

        public Form(HttpExchange exchange) {
            byte[] raw = (byte[]) exchange.getAttribute("raw");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (raw == null || type == null || !type.contains("boundary=")) {
                // A form sent as a JSON object (the other grievance screen's): its plain values are the fields.
                JsonElement json = (JsonElement) exchange.getAttribute("json");
                if (json != null && json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().forEach(entry -> fields.put(entry.getKey(), text(json, entry.getKey())));
                }
                return;
            }
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            // ISO-8859-1 keeps one char per byte, so the files come back byte for byte.
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split), content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (fileName.find()) {
                    String stored = (StubServer.nextId++) + "-" + fileName.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    ForumRoutes.files().put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                    files.add(stored);
                } else {
                    String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    // A repeated field (FileNumber, FileType) keeps its first value.
                    fields.putIfAbsent(name.group(1), value);
                }
            }
        }

        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }

        /** The files sent, as the FileInfo the app reads. */
        public JsonArray fileInfo(String ownerId) {
            JsonArray info = new JsonArray();
            for (int i = 0; i < files.size(); i++) {
                String name = files.get(i);
                info.add(obj("FileID", ownerId + i, "Name", name, "RemoteURL", FILES_URL + name, "ThumbnailURL", FILES_URL + name,
                        "Size", "" + ForumRoutes.files().get(name).length, "FileType", name.matches("(?i).*\\.(png|jpe?g)") ? "image" : "other",
                        "IsDefault", i == 0 ? "true" : "false"));
            }
            return info;
        }
    }

    public static Map<String, byte[]> files() {
        return files;
    }
}
