package server;

import static server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * The server stand-in's endpoints and data for events, conferences, awards, celebrations, recruitment and people lists: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 * <p>
 * The posts of these modules are StubServer's broadcasts with the fields of their kind; the
 * answers add what the users have sent since: who accepted or declined an event or conference
 * (IsGoing, TotalGoing), who was marked present by a scan (TotalPresent), the wishes on an award
 * (WishCount, IsCongratulated) or on a birthday (IsWished, IsMessaged).
 */
public class EventRoutes {

    public static final String TAG = "EventRoutes";
    // The modules of this area, by id.
    public static final String EVENTS = "3", ATTENDANCE = "51", CONFERENCES = "52", AWARDS = "53", RECRUITMENT = "54", BIRTHDAYS = "55";
    // The wishes and messages on a birthday are sent with no module (the app sends -1).
    public static final String NO_MODULE = "-1";

    // The company's employees (the stand-in's user is the first), with their birthdays.
    public static JsonArray employees;

    public static void register() {
        // The posts of this area's modules, put first (FeedRoutes, registered earlier, answers the posts of every other module).
        first("GET", "/api/broadcast/posts/(" + EVENTS + "|" + ATTENDANCE + "|" + CONFERENCES + "|" + AWARDS + "|" + RECRUITMENT
                + ")/([^/]+)(/([^/]+)/(newer|older))?", (m, b, x) -> ok("Broadcasts", posts(m.group(1), null, m.group(2), m.group(4), m.group(5)), postsMeta(m.group(1))));
        first("GET", "/api/broadcast/(" + EVENTS + "|" + ATTENDANCE + "|" + CONFERENCES + "|" + AWARDS + "|" + RECRUITMENT
                + ")/([^/]+)/([^/]+)", (m, b, x) -> ok("Broadcast", posts(m.group(1), m.group(2), m.group(3), null, null), postsMeta(m.group(1))));
        // An attendance scan is refused when that employee is already marked present; other statistics go on to StubServer.
        route("POST", "/api/statistics", (m, b, x) -> text(actions, "Attended").equals(text(b, "ActionID")) ? attend(b)
                : CONFERENCES.equals(text(b, "ModuleID")) && text(actions, "Accept").equals(text(b, "ActionID")) ? book(b) : statistic(b, false));
        // Who sent an action (wish, message...) on a broadcast or a birthday.
        // (for the awards and birthdays, put first: FeedRoutes, registered earlier, answers the other modules).
        first("GET", "/api/statistics-detail/(" + AWARDS + "|" + BIRTHDAYS + ")/([^/]+)/([^/]+)",
                (m, b, x) -> ok("Statistics", statisticsDetail(m.group(1), m.group(2), m.group(3)), null));
        // The birthdays of today.
        route("GET", "/api/celebrations/birthdays/([^/]+)", (m, b, x) -> birthdays(m.group(1)));
        // A referral of a contact, or the user's own application (once).
        route("POST", "/api/recruitment/share-referral", (m, b, x) -> referral(m.group(), b));
        // The employees whose value in the column asked holds the text typed.
        route("POST", "/api/employee/search", (m, b, x) -> searchEmployees(b));
    }

    // Routes put ahead of the other areas' (in the order given), for paths of this area's modules only.
    public static int firstRoutes = 0;

    public static void first(String method, String regex, Handler handler) {
        ROUTES.add(firstRoutes++, new Route(method, regex, handler));
    }

    public static void seed() {
        LocalDate today = LocalDate.now();
        String next = today.plusDays(7).toString(), last = today.minusDays(7).toString();
        employees = new JsonArray();
        employees.add(employee("1", "E001", "Asha Rao", "Sales Officer", "Mumbai", "West"));
        employees.add(employee("2", "E002", "Ravi Kumar", "Area Sales Manager", "Pune", "West"));
        employees.add(employee("3", "E003", "Meera Iyer", "HR Executive", "Chennai", "South"));
        employees.add(employee("4", "E004", "Karan Shah", "Store Manager", "Ahmedabad", "West"));
        // Today is the birthday of the stand-in's user and of Ravi, so the celebration screens have both rows.
        String birthday = today.format(DateTimeFormatter.ofPattern("MM-dd"));
        user.addProperty("EmployeeDateOfBirth", "1990-" + birthday);
        employees.get(0).getAsJsonObject().addProperty("EmployeeDateOfBirth", "1990-" + birthday);
        employees.get(1).getAsJsonObject().addProperty("EmployeeDateOfBirth", "1988-" + birthday);
        employees.get(2).getAsJsonObject().addProperty("EmployeeDateOfBirth", "1992-01-20");
        employees.get(3).getAsJsonObject().addProperty("EmployeeDateOfBirth", "1985-08-02");

        modules.add(module(ATTENDANCE, "eventattendance", "Attendance", "#8E24AA", "4"));
        // The conferences' list shows one tab for each tag of its module.
        JsonObject conferences = module(CONFERENCES, "conference", "Conferences", "#3949AB", "5");
        JsonArray conferenceTags = new JsonArray();
        conferenceTags.add(obj("TagID", "9", "TagName", "Leadership", "ParentTagID", "0", "Priority", "1"));
        conferences.add("BroadcastTags", conferenceTags);
        modules.add(conferences);
        modules.add(module(AWARDS, "award", "Awards", "#FDD835", "6"));
        modules.add(module(RECRUITMENT, "recruitment", "Careers", "#00897B", "7"));
        modules.add(module(BIRTHDAYS, "birthday", "Birthdays", "#D81B60", "8"));

        broadcasts.add(event("301", EVENTS, "event", "Annual sales meet", "The year's results and the plan for the next.", next, "10:00:00", next, "18:00:00", "Grand Hall, Mumbai"));
        broadcasts.add(event("302", EVENTS, "event", "Diwali get-together", "Sweets and games at the office.", last, "16:00:00", last, "19:00:00", "Office cafeteria"));
        JsonObject induction = event("511", ATTENDANCE, "event", "Induction day", "Welcome of the new joiners.", today.toString(), "09:00:00", next, "17:00:00", "Training room 2");
        induction.addProperty("ExpiryDate", next);
        induction.addProperty("ExpiryTime", "17:00:00");
        broadcasts.add(induction);
        JsonObject conference = event("521", CONFERENCES, "conference", "Leadership conference", "Two days with the leaders of every region.", next, "09:30:00", next, "17:30:00", "Convention Centre, Pune");
        conference.addProperty("TagID", "9");
        broadcasts.add(conference);
        JsonObject award = broadcast("531", AWARDS, "award", "Star performer of the month", "For the highest sales in the West region.", null);
        award.addProperty("AwardReceiverName", "Ravi Kumar");
        award.addProperty("AwardReceiverEmployeeID", "2");
        award.addProperty("AwardDate", today.minusDays(1).toString());
        broadcasts.add(award);
        JsonObject job = broadcast("541", RECRUITMENT, "recruitment", "Area Sales Manager, Pune", "Five years in sales; leads a team of ten.", null);
        job.addProperty("ContactName", "Meera Iyer");
        job.addProperty("ContactEmailAddress", "meera.iyer@company.example");
        job.addProperty("PublicURL", "https://portal.example/careers/541");
        job.addProperty("IsSelfApplied", "false");
        broadcasts.add(job);
        // Meera has already wished the user a happy birthday (birthday wishes are sent with no module).
        statistics.add(obj("EmployeeID", "3", "BroadcastID", "1", "ModuleID", NO_MODULE, "ActionID", text(actions, "Wish"), "ActionValue", "true"));
    }

    public static JsonObject employee(String id, String code, String name, String designation, String city, String region) {
        return obj("EmployeeID", id, "EmployeeEmployeeID", code, "EmployeeName", name, "EmployeeDesignation", designation,
                "EmployeeCity", city, "EmployeeRegion", region, "EmployeeProfilePictureURL", FILES_URL + "banner.png");
    }

    /** An event or conference: a broadcast with its dates, venue and counts. */
    public static JsonObject event(String id, String moduleId, String type, String title, String description,
                                   String startDate, String startTime, String endDate, String endTime, String venue) {
        JsonObject event = broadcast(id, moduleId, type, title, description, null);
        event.addProperty("StartDate", startDate);
        event.addProperty("StartTime", startTime);
        event.addProperty("EndDate", endDate);
        event.addProperty("EndTime", endTime);
        event.addProperty("Venue", venue);
        event.addProperty("IsCancelled", "false");
        event.addProperty("IsTrainingCall", "false");
        event.addProperty("TrainerName", "");
        // Sent a week before it starts.
        long sent = LocalDate.parse(startDate).minusDays(7).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        event.addProperty("SentDate", LocalDate.parse(startDate).minusDays(7).toString());
        event.addProperty("UnixTimestamp", "" + sent);
        return event;
    }

    /**
     * The posts of a module (or the one asked), newest first, with the user's answers and the
     * totals counted from the statistics; a page asks for those newer or older than a timestamp.
     */
    public static JsonArray posts(String moduleId, String broadcastId, String userId, String timestamp, String direction) {
        JsonArray result = new JsonArray();
        String accept = text(actions, "Accept"), decline = text(actions, "Decline"), wish = text(actions, "Wish");
        for (JsonElement element : postsOf(moduleId, broadcastId, userId)) {
            JsonObject post = element.getAsJsonObject();
            String id = text(post, "BroadcastID");
            long time = parseLong(text(post, "UnixTimestamp"));
            if (timestamp != null && ("newer".equals(direction) ? time <= parseLong(timestamp) : time >= parseLong(timestamp))) {
                continue;
            }
            JsonArray own = matching(statistics, "EmployeeID", userId);
            if (post.has("StartDate")) {
                boolean going = count(own, moduleId, id, accept) > 0, declined = count(own, moduleId, id, decline) > 0;
                // Events answer 1 (accepted), 0 (declined) or 2 (not answered); conferences true or false.
                post.addProperty("IsGoing", "conference".equals(text(post, "Type")) ? "" + going : going ? "1" : declined ? "0" : "2");
                post.addProperty("TotalGoing", "" + count(statistics, moduleId, id, accept));
                post.addProperty("TotalInvited", "" + employees.size());
                post.addProperty("TotalPresent", "" + present(moduleId, id).size());
            }
            if ("recruitment".equals(text(post, "Type"))) {
                post.addProperty("IsSelfApplied", "" + applied(id, userId));
            }
            if ("award".equals(text(post, "Type"))) {
                post.addProperty("WishCount", "" + count(statistics, moduleId, id, wish));
                post.addProperty("IsCongratulated", count(own, moduleId, id, wish) > 0 ? "true" : "false");
                post.addProperty("IsMessaged", "false");
            }
            result.add(post);
        }
        // Newest first, as the lists show them.
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        result.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(parseLong(text(b, "UnixTimestamp")), parseLong(text(a, "UnixTimestamp"))));
        JsonArray answer = new JsonArray();
        sorted.forEach(answer::add);
        return answer;
    }

    /** The settings read with the posts: the module's tags, the reasons offered for declining, the congratulation templates. */
    public static JsonObject postsMeta(String moduleId) {
        JsonObject meta = moduleMeta();
        meta.add("Tags", matching(tags, "ModuleID", moduleId));
        JsonObject congratulate = new JsonObject();
        JsonArray templates = new JsonArray();
        templates.add("Congratulations!");
        templates.add("Well deserved!");
        congratulate.add("Templates", templates);
        meta.add("Congratulate", congratulate);
        JsonObject decline = new JsonObject();
        JsonArray reasons = new JsonArray();
        reasons.add("Travelling");
        reasons.add("On leave");
        reasons.add("Clashes with another meeting");
        decline.add("Reasons", reasons);
        meta.add("Decline", decline);
        return meta;
    }

    // The attendance statistics of an event: one per employee marked present.
    public static JsonArray present(String moduleId, String broadcastId) {
        return matching(matching(matching(statistics, "ModuleID", moduleId), "BroadcastID", broadcastId), "ActionID", text(actions, "Attended"));
    }

    /**
     * Marks the scanned employee present at the event; a second scan of the same employee is
     * refused with the message the scanner takes for "already marked".
     */
    public static Answer attend(JsonElement body) {
        JsonObject action = object(body);
        String employeeId = text(action, "AttendanceEmployeeID");
        if (employeeId.isEmpty() || employeeId.equals("0") || text(action, "BroadcastID").isEmpty()) {
            return fail(400, "BroadcastID and AttendanceEmployeeID are required");
        }
        if (matching(employees, "EmployeeID", employeeId).size() == 0) {
            return fail(404, "Employee not found");
        }
        if (matching(present(text(action, "ModuleID"), text(action, "BroadcastID")), "AttendanceEmployeeID", employeeId).size() > 0) {
            return fail(400, "400 Bad Request");
        }
        statistics.add(action);
        return ok("Attendance marked for " + text(matching(employees, "EmployeeID", employeeId).get(0), "EmployeeName"), one(action.deepCopy()), null);
    }

    /** A seat booked at a conference: the acceptance is recorded and the answer names the conference. */
    public static Answer book(JsonElement body) {
        JsonArray conference = matching(matching(broadcasts, "ModuleID", CONFERENCES), "BroadcastID", text(body, "BroadcastID"));
        if (conference.size() == 0) {
            return fail(404, "Conference not found");
        }
        statistic(body, false);
        return ok("Your seat is booked for " + text(conference.get(0), "Title"), one(object(body)), null);
    }

    /**
     * Each statistic of that action on the broadcast, newest first, with the employee who sent it.
     * Birthdays are asked under their module but sent with none.
     */
    public static JsonArray statisticsDetail(String moduleId, String broadcastId, String actionId) {
        JsonArray result = new JsonArray();
        for (JsonElement stat : statistics) {
            String module = text(stat, "ModuleID");
            boolean sameModule = module.equals(moduleId) || (moduleId.equals(BIRTHDAYS) && module.equals(NO_MODULE));
            if (sameModule && text(stat, "BroadcastID").equals(broadcastId) && text(stat, "ActionID").equals(actionId)) {
                JsonArray sender = matching(employees, "EmployeeID", text(stat, "EmployeeID"));
                JsonObject entry = obj("ActionID", actionId, "ActionValue", text(stat, "ActionValue"));
                entry.add("Employee", sender.size() > 0 ? sender.get(0).deepCopy() : obj("EmployeeID", text(stat, "EmployeeID"), "EmployeeName", "", "EmployeeProfilePictureURL", ""));
                result.add(entry);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = result.size() - 1; i >= 0; i--) {
            newestFirst.add(result.get(i));
        }
        return newestFirst;
    }

    /** The employees whose birthday is today, with whether the user has wished or messaged each. */
    public static Answer birthdays(String userId) {
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
        JsonArray result = new JsonArray();
        JsonArray own = matching(matching(statistics, "EmployeeID", userId), "ModuleID", NO_MODULE);
        for (JsonElement element : employees) {
            JsonObject employee = element.getAsJsonObject();
            if (!text(employee, "EmployeeDateOfBirth").endsWith(today)) {
                continue;
            }
            String id = text(employee, "EmployeeID");
            JsonObject entry = obj("EmployeeID", id, "EmployeeName", text(employee, "EmployeeName"),
                    "EmployeeProfilePictureURL", text(employee, "EmployeeProfilePictureURL"), "EmployeeChanel", text(employee, "EmployeeDesignation"),
                    "EmployeeLocation", text(employee, "EmployeeCity"), "Date", LocalDate.now().toString(), "Subtitle", "Birthday today");
            entry.addProperty("IsWished", matching(matching(own, "BroadcastID", id), "ActionID", text(actions, "Wish")).size() > 0);
            entry.addProperty("IsMessaged", matching(matching(own, "BroadcastID", id), "ActionID", text(actions, "Message")).size() > 0);
            result.add(entry);
        }
        JsonObject configuration = new JsonObject();
        configuration.addProperty("IsWishEnabled", true);
        configuration.addProperty("IsMessageEnabled", true);
        configuration.addProperty("IsCallEnabled", false);
        configuration.addProperty("IsSMSEnabled", false);
        JsonArray templates = new JsonArray();
        templates.add("Happy birthday! Have a great year ahead.");
        templates.add("Many happy returns of the day!");
        configuration.add("Templates", templates);
        JsonObject meta = new JsonObject();
        meta.add("Configuration", configuration);
        JsonObject answer = envelope(true, 200, result.size() > 0 ? "Birthdays" : "No birthdays today", result, meta);
        answer.addProperty("Message", result.size() > 0 ? "Birthdays" : "No birthdays today");
        return new Answer(200, answer);
    }

    /** Stores a referral (or self application) as StubServer's record does; a second application of the user is refused. */
    public static Answer referral(String path, JsonElement body) {
        boolean self = "true".equals(text(body, "SelfApply"));
        if (text(body, "BroadcastID").isEmpty() || (!self && text(body, "ReferralName").isEmpty())) {
            return fail(400, "BroadcastID and the referral's name are required");
        }
        if (self && applied(text(body, "BroadcastID"), text(body, "EmployeeID"))) {
            return fail(409, "You have already applied for this opening");
        }
        record(path, body);
        return ok(self ? "Your application has been sent" : "Thank you for referring " + text(body, "ReferralName"), new JsonArray(), null);
    }

    // Whether the employee has applied for the opening himself.
    public static boolean applied(String broadcastId, String employeeId) {
        for (JsonElement entry : records.getOrDefault("/api/recruitment/share-referral", new JsonArray())) {
            JsonElement sent = entry.getAsJsonObject().get("Record");
            if (text(sent, "BroadcastID").equals(broadcastId) && text(sent, "EmployeeID").equals(employeeId) && "true".equals(text(sent, "SelfApply"))) {
                return true;
            }
        }
        return false;
    }

    /** The values in the column asked (EmployeeName or Name, City...) of the employees whose value holds the text (any case). */
    public static Answer searchEmployees(JsonElement body) {
        String column = text(body, "Column"), value = text(body, "Value").toLowerCase();
        if (column.isEmpty() || value.isEmpty()) {
            return fail(400, "Column and Value are required");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : employees) {
            String field = text(element, column).isEmpty() ? text(element, "Employee" + column) : text(element, column);
            if (field.toLowerCase().contains(value)) {
                result.add(field);
            }
        }
        return result.size() > 0 ? ok(result.size() + " employees found", result, null) : fail(404, "No employee found");
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
