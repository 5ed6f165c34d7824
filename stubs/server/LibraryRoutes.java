package server;

import static server.StubServer.envelope;
import static server.StubServer.fail;
import static server.StubServer.matching;
import static server.StubServer.modules;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server stand-in's endpoints and data for the knowledge bank, product library, sales assist, e-mail declarations, charts and dashboards: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 */
public class LibraryRoutes {

    public static final String TAG = "LibraryRoutes";
    public static final String ALL = "All";

    // The module ids of this area.
    public static final String KNOWLEDGE_BANK = "31", PRODUCT_LIBRARY = "32", SALES_ASSIST = "33", DECLARATIONS = "34",
            CHARTS = "35", MANAGER_DASHBOARD = "36", CONTENT_DASHBOARD = "37";

    // Knowledge bank: its tags (flat, each with its ParentTagID, "0" at the top) and its content by kind.
    public static JsonArray kbTags, kbChecklists, kbFaqs, kbDocuments;
    // Product library: its tags (flat) and its contents, each under a tag, some locked until the admin approves.
    public static JsonArray libraryTags, libraryContents;
    // Sales assist: its tags (flat) and its products, each under a tag with its files.
    public static JsonArray salesTags, salesProducts;
    // Declarations: their folders (flat) and the forms, each under a folder with its file.
    public static JsonArray declarationTags, declarations;
    // Charts: one chart a post, its data as the chart JSON text.
    public static JsonArray charts;
    // The user's team: each member with team and designation; the broadcasts each has read.
    public static JsonArray team;
    public static final java.util.Map<String, java.util.Set<String>> teamReads = new java.util.HashMap<>();

    public static void register() {
        // A module's posts: the knowledge bank answers with its tag tree and content, the other modules fall through.
        // These modules' posts go first, ahead of the feed's route for any module's posts.
        first("GET", "/api/broadcast/posts/" + KNOWLEDGE_BANK + "/([^/]+)", (m, b, x) -> knowledgeBank());
        first("GET", "/api/broadcast/posts/" + PRODUCT_LIBRARY + "/([^/]+)", (m, b, x) -> productLibrary());
        first("GET", "/api/broadcast/posts/" + SALES_ASSIST + "/([^/]+)", (m, b, x) -> salesAssist());
        first("GET", "/api/broadcast/posts/" + DECLARATIONS + "/([^/]+)", (m, b, x) -> declarationList());
        first("GET", "/api/broadcast/posts/" + CHARTS + "/([^/]+)", (m, b, x) -> ok("Charts", charts.deepCopy(), null));
        StubServer.route("POST", "/api/product-library/unlock-content", (m, b, x) -> unlock(b));
        StubServer.route("POST", "/api/document-bank/share", (m, b, x) -> shareDeclarations(b));
        StubServer.route("POST", "/api/product-portfolio/share", (m, b, x) -> shareProduct(b));
        // The modules with the manager dashboard's settings: its modules, filters and the user's role.
        StubServer.route("GET", "/api/modules/([^/]+)", (m, b, x) -> {
            JsonObject meta = StubServer.moduleMeta();
            meta.add("ManagerDashboard", managerDashboardSettings());
            return ok("Modules", modules, meta);
        });
        StubServer.route("POST", "/api/managerdashboard/manager-broadcast-stats", (m, b, x) -> broadcastStats(b));
        StubServer.route("POST", "/api/managerdashboard/manager-broadcast-users", (m, b, x) -> broadcastUsers(b));
        StubServer.route("POST", "/api/managerdashboard/read-unread", (m, b, x) -> readUnread(b));
        StubServer.route("POST", "/api/content-dashboard/my-summary", (m, b, x) -> mySummary(b));
        StubServer.route("POST", "/api/content-dashboard/overview", (m, b, x) -> overview(b));
    }

    // A route put ahead of every route registered so far.
    public static void first(String method, String regex, StubServer.Handler handler) {
        StubServer.ROUTES.add(0, new StubServer.Route(method, regex, handler));
    }

    public static void seed() {
        modules.add(StubServer.module(KNOWLEDGE_BANK, "KnowledgeBank", "Knowledge Bank", "#6D4C41", "4"));
        modules.add(StubServer.module(PRODUCT_LIBRARY, "ProductLibrary", "Product Library", "#00897B", "5"));
        modules.add(StubServer.module(SALES_ASSIST, "ProductPortfolio", "Sales Assist", "#3949AB", "6"));
        modules.add(StubServer.module(DECLARATIONS, "DocumentsBank", "Declarations", "#8E24AA", "7"));
        modules.add(StubServer.module(CHARTS, "Dashboard", "Sales Charts", "#FB8C00", "8"));
        modules.add(StubServer.module(MANAGER_DASHBOARD, "ManagerDashboard", "Team Dashboard", "#546E7A", "9"));
        modules.add(StubServer.module(CONTENT_DASHBOARD, "ContentDashboard", "My Dashboard", "#C0CA33", "10"));
        // Three levels, as the knowledge bank lists them: sections, their headers, and the topics holding the content.
        kbTags = new JsonArray();
        kbTags.add(tag("3101", "0", "Policies", "1"));
        kbTags.add(tag("3111", "3101", "HR policies", "1"));
        kbTags.add(tag("3121", "3111", "Leave", "1"));
        kbTags.add(tag("3112", "3101", "Travel", "2"));
        kbTags.add(tag("3122", "3112", "Travel allowance", "1"));
        kbTags.add(tag("3102", "0", "Products", "2"));
        kbTags.add(tag("3113", "3102", "Warranty", "1"));
        kbTags.add(tag("3123", "3113", "Warranty FAQs", "1"));
        kbTags.add(tag("3103", "0", "Stores", "3"));
        kbTags.add(tag("3114", "3103", "Daily routines", "1"));
        kbTags.add(tag("3124", "3114", "Opening checklist", "1"));
        kbDocuments = new JsonArray();
        kbDocuments.add(obj("BroadcastID", "3151", "Title", "Leave policy", "Content",
                "<h3>Leave policy</h3><p>Every employee has 24 days of paid leave a year.</p>", "TagID", "3121", "Priority", "1"));
        kbDocuments.add(obj("BroadcastID", "3152", "Title", "Daily allowance", "Content",
                "<p>Travel is paid at the rates of the grade.</p>", "TagID", "3122", "Priority", "1"));
        kbDocuments.add(obj("BroadcastID", "3153", "Title", "Hotel stays", "Content",
                "<p>Hotels up to three stars are paid in full.</p>", "TagID", "3122", "Priority", "2"));
        kbFaqs = new JsonArray();
        kbFaqs.add(obj("BroadcastID", "3161", "Title", "How long is the warranty?", "Description",
                "Two years on every product.", "TagID", "3123", "Priority", "1", "Keywords", "warranty"));
        kbFaqs.add(obj("BroadcastID", "3162", "Title", "Who repairs a product?", "Description",
                "The store that sold it.", "TagID", "3123", "Priority", "2", "Keywords", "repair"));
        kbChecklists = new JsonArray();
        kbChecklists.add(obj("BroadcastID", "3171", "Title", "Lights on", "Description", "Switch on the display lights.",
                "IsOptional", "0", "ShowNotApplicable", "0", "TagID", "3124", "Priority", "1", "Keywords", ""));
        kbChecklists.add(obj("BroadcastID", "3172", "Title", "Floor clean", "Description", "The floor is mopped.",
                "IsOptional", "1", "ShowNotApplicable", "1", "TagID", "3124", "Priority", "2", "Keywords", ""));
        // The module tags' cell type and colour, which the tag list screen lays its cells out by.
        for (JsonElement tag : StubServer.tags) {
            if (!tag.getAsJsonObject().has("Type")) tag.getAsJsonObject().addProperty("Type", "text");
            if (!tag.getAsJsonObject().has("BackgroundColor")) tag.getAsJsonObject().addProperty("BackgroundColor", "#E3F2FD");
        }
        StubServer.files.put("chair-catalogue.pdf", StubServer.pdf("Chair catalogue"));
        StubServer.files.put("sofa-brochure.pdf", StubServer.pdf("Sofa brochure"));
        StubServer.files.put("gift-declaration.pdf", StubServer.pdf("Gift declaration"));
        StubServer.files.put("conflict-declaration.pdf", StubServer.pdf("Conflict of interest declaration"));
        libraryTags = new JsonArray();
        libraryTags.add(tag(PRODUCT_LIBRARY, "3201", "0", "Furniture", "1"));
        libraryTags.add(tag(PRODUCT_LIBRARY, "3211", "3201", "Chairs", "1"));
        libraryTags.add(tag(PRODUCT_LIBRARY, "3212", "3201", "Tables", "2"));
        libraryTags.add(tag(PRODUCT_LIBRARY, "3202", "0", "Mattresses", "2"));
        libraryContents = new JsonArray();
        libraryContents.add(libraryContent("3251", "3211", "Chair catalogue", "All chairs of the season.", "1", "1", "chair-catalogue.pdf"));
        libraryContents.add(libraryContent("3252", "3212", "Table price list", "Prices for the dealers.", "0", "-1", "chair-catalogue.pdf"));
        libraryContents.add(libraryContent("3253", "3202", "Mattress guide", "", "1", "1", "sofa-brochure.pdf"));
        salesTags = new JsonArray();
        salesTags.add(salesTag("3301", "null", "Sofas", "1", "list"));
        salesTags.add(salesTag("3311", "3301", "Recliners", "1", ""));
        salesTags.add(salesTag("3312", "3301", "Sofa beds", "2", ""));
        salesTags.add(salesTag("3302", "null", "Beds", "2", ""));
        salesProducts = new JsonArray();
        salesProducts.add(salesProduct("3351", "3311", "Recliner Astra", "<p>A one-seat recliner in leather.</p>", "1", "sofa-brochure.pdf"));
        salesProducts.add(salesProduct("3352", "3311", "Recliner Nova", "<p>A two-seat recliner in fabric.</p>", "2", "sofa-brochure.pdf"));
        salesProducts.add(salesProduct("3353", "3312", "Sofa bed Luna", "<p>Opens into a double bed.</p>", "1", "sofa-brochure.pdf"));
        salesProducts.add(salesProduct("3354", "3302", "Bed Orion", "<p>A king size bed with storage.</p>", "1", "sofa-brochure.pdf"));
        declarationTags = new JsonArray();
        declarationTags.add(tag(DECLARATIONS, "3401", "0", "Annual declarations", "1"));
        declarationTags.add(tag(DECLARATIONS, "3411", "3401", "Compliance", "1"));
        declarationTags.add(tag(DECLARATIONS, "3402", "0", "Joining forms", "2"));
        declarations = new JsonArray();
        declarations.add(declaration("3451", "3411", "Gift declaration", "1", "gift-declaration.pdf"));
        declarations.add(declaration("3452", "3411", "Conflict of interest", "2", "conflict-declaration.pdf"));
        declarations.add(declaration("3453", "3402", "Nomination form", "1", "gift-declaration.pdf"));
        charts = new JsonArray();
        charts.add(chart("3501", "Sales by region", "SimpleBar", "1", "{\"ChartTitle\":\"Sales by region\",\"DataSet\":[\"Sales\"],"
                + "\"DataSetValues\":[{\"x\":\"0\",\"Sales\":\"120\"},{\"x\":\"1\",\"Sales\":\"95\"},{\"x\":\"2\",\"Sales\":\"140\"}],"
                + "\"XStringValues\":[{\"x\":\"0\",\"StringValue\":\"North\"},{\"x\":\"1\",\"StringValue\":\"West\"},{\"x\":\"2\",\"StringValue\":\"South\"}],"
                + "\"DataSetLabelColors\":{\"Sales\":\"#1E88E5\"}}"));
        charts.add(chart("3502", "Share of categories", "Pie", "2", "{\"ChartTitle\":\"Share of categories\",\"DataSet\":[\"Share\"],"
                + "\"DataSetValues\":[{\"x\":\"0\",\"Share\":\"45\"},{\"x\":\"1\",\"Share\":\"35\"},{\"x\":\"2\",\"Share\":\"20\"}],"
                + "\"XStringValues\":[{\"x\":\"0\",\"StringValue\":\"Furniture\"},{\"x\":\"1\",\"StringValue\":\"Mattresses\"},{\"x\":\"2\",\"StringValue\":\"Decor\"}]}"));
        charts.add(chart("3503", "Targets and sales", "MultiBar", "3", "{\"ChartTitle\":\"Targets and sales\",\"DataSet\":[\"Target\",\"Sales\"],"
                + "\"DataSetValues\":[{\"x\":\"0\",\"Target\":\"100\",\"Sales\":\"120\"},{\"x\":\"1\",\"Target\":\"110\",\"Sales\":\"95\"}],"
                + "\"XStringValues\":[{\"x\":\"0\",\"StringValue\":\"Q1\"},{\"x\":\"1\",\"StringValue\":\"Q2\"}]}"));
        charts.add(chart("3504", "Sales by channel", "StackBar", "4", "{\"ChartTitle\":\"Sales by channel\",\"DataSet\":[\"Stores\",\"Online\"],"
                + "\"DataSetValues\":[{\"x\":\"0\",\"Stores\":\"80\",\"Online\":\"40\"},{\"x\":\"1\",\"Stores\":\"60\",\"Online\":\"35\"}],"
                + "\"XStringValues\":[{\"x\":\"0\",\"StringValue\":\"Jan\"},{\"x\":\"1\",\"StringValue\":\"Feb\"}]}"));
        team = new JsonArray();
        team.add(obj("EmployeeID", "2", "EmployeeName", "Ravi Kumar", "Designation", "Sales Executive", "Team", "West"));
        team.add(obj("EmployeeID", "3", "EmployeeName", "Meera Shah", "Designation", "Sales Executive", "Team", "West"));
        team.add(obj("EmployeeID", "4", "EmployeeName", "Arjun Nair", "Designation", "Store Manager", "Team", "South"));
        teamReads.clear();
        teamReads.put("2", new java.util.HashSet<>(java.util.Arrays.asList("101", "102")));
        teamReads.put("3", new java.util.HashSet<>(java.util.Arrays.asList("101")));
        teamReads.put("4", new java.util.HashSet<>());
    }

    public static JsonObject tag(String id, String parentId, String name, String priority) {
        return tag(KNOWLEDGE_BANK, id, parentId, name, priority);
    }

    public static JsonObject tag(String moduleId, String id, String parentId, String name, String priority) {
        JsonObject tag = obj("TagID", id, "ParentTagID", parentId, "TagName", name, "Priority", priority, "ModuleID", moduleId,
                "IsHidden", "0", "Type", "tag", "BackgroundColor", "");
        tag.add("IconID", obj("IconID", "1", "IconRemoteURL", StubServer.FILES_URL + "banner.png", "IconName", "banner.png"));
        return tag;
    }

    // A content of the product library: a post of type productlibrary under a tag, with its file; access "0" is locked.
    public static JsonObject libraryContent(String id, String tagId, String title, String description, String access, String approval, String file) {
        JsonObject content = StubServer.broadcast(id, PRODUCT_LIBRARY, "productlibrary", title, description, file);
        content.addProperty("ContentID", id);
        content.addProperty("ContentTitle", title);
        content.addProperty("ContentDescription", description);
        content.addProperty("ContentText", description);
        content.addProperty("ContentAccess", access);
        content.addProperty("ApprovalStatus", approval);
        content.addProperty("TagID", tagId);
        content.getAsJsonArray("FileInfo").get(0).getAsJsonObject().addProperty("Type", "pdf");
        return content;
    }

    public static JsonObject salesTag(String id, String parentId, String name, String priority, String childListing) {
        JsonObject tag = tag(SALES_ASSIST, id, parentId, name, priority);
        tag.addProperty("ChildSectionUIType", childListing);
        return tag;
    }

    public static JsonObject salesProduct(String id, String tagId, String title, String text, String priority, String file) {
        JsonObject product = obj("ContentID", id, "ContentTitle", title, "ContentText", text, "ParentTagID", tagId, "Priority", priority,
                "ModuleID", SALES_ASSIST);
        JsonArray files = new JsonArray();
        files.add(obj("FileID", id + "1", "Type", "pdf", "Name", title + " brochure", "RemoteURL", StubServer.FILES_URL + file,
                "ThumbnailURL", StubServer.FILES_URL + "banner.png", "Size", "" + StubServer.files.get(file).length,
                "IsShareable", "1", "Duration", "0"));
        product.add("FileInfo", files);
        return product;
    }

    public static JsonObject declaration(String id, String tagId, String name, String priority, String file) {
        JsonObject form = obj("EntryID", id, "BroadcastID", id, "ParentTagID", tagId, "Priority", priority, "ModuleID", DECLARATIONS);
        form.add("FileInfo", obj("FileID", id + "1", "Type", "pdf", "Name", name, "PageCount", "1",
                "RemoteURL", StubServer.FILES_URL + file, "Size", "" + StubServer.files.get(file).length));
        return form;
    }

    public static JsonObject chart(String id, String title, String type, String priority, String data) {
        return obj("BroadcastID", id, "ModuleID", CHARTS, "Title", title, "Description", title, "By", "Sales Team",
                "ChartType", type, "UnixTimestamp", "1797069600", "Priority", priority, "ChartData", data);
    }

    /** The knowledge bank: data holds its checklists, FAQs and documents, meta its tags as a tree. */
    public static StubServer.Answer knowledgeBank() {
        JsonObject data = new JsonObject();
        data.add("Checklists", kbChecklists.deepCopy());
        data.add("FAQs", kbFaqs.deepCopy());
        data.add("Documents", kbDocuments.deepCopy());
        JsonObject meta = new JsonObject();
        meta.add("Tags", tagTree(kbTags, "0"));
        return new StubServer.Answer(200, envelope(true, 200, "Knowledge bank", data, meta));
    }

    /** The product library: data holds its contents, meta its tags as a tree. */
    public static StubServer.Answer productLibrary() {
        JsonObject meta = StubServer.moduleMeta();
        meta.add("Tags", tagTree(libraryTags, "0"));
        return ok("Product library", libraryContents.deepCopy(), meta);
    }

    /** An access request to a locked content: the content is marked as requested ("0") and the request kept. */
    public static StubServer.Answer unlock(JsonElement body) {
        String id = text(body, "ContentID");
        JsonArray found = matching(libraryContents, "ContentID", id);
        if (found.size() == 0) {
            return fail(404, "Content not found");
        }
        found.get(0).getAsJsonObject().addProperty("ApprovalStatus", "0");
        return StubServer.record("product-library/unlock-content", body);
    }

    /** Sales assist: data holds its products, meta its tags as a tree (top tags with ParentTagID "null"). */
    public static StubServer.Answer salesAssist() {
        JsonObject meta = new JsonObject();
        meta.add("Tags", tagTree(salesTags, "null"));
        return ok("Sales assist", salesProducts.deepCopy(), meta);
    }

    /** Declarations: data holds the forms, meta the folders as a tree. */
    public static StubServer.Answer declarationList() {
        JsonObject meta = new JsonObject();
        meta.add("Tags", tagTree(declarationTags, "0"));
        return ok("Declarations", declarations.deepCopy(), meta);
    }

    /** Sends the chosen declarations (Files: their ids) to the e-mail given: each must be held, the e-mail valid. */
    public static StubServer.Answer shareDeclarations(JsonElement body) {
        JsonArray files = body != null && body.isJsonObject() && body.getAsJsonObject().has("Files")
                ? body.getAsJsonObject().getAsJsonArray("Files") : new JsonArray();
        if (files.size() == 0 || !text(body, "CustomerEmailAddress").matches("[^@,\\s]+@[^@,\\s]+(,[^@,\\s]+@[^@,\\s]+)*")) {
            return fail(400, "Choose the declarations and give a valid e-mail address");
        }
        for (JsonElement file : files) {
            if (matching(declarations, "BroadcastID", file.getAsString()).size() == 0) {
                return fail(404, "Declaration " + file.getAsString() + " not found");
            }
        }
        StubServer.record("document-bank/share", body);
        return new StubServer.Answer(200, envelope(true, 200, files.size() + " declarations sent to " + text(body, "CustomerEmailAddress"), new JsonArray(), null));
    }

    /** Sends a product's files (Attachments: their names) to the e-mail given. */
    public static StubServer.Answer shareProduct(JsonElement body) {
        JsonArray found = matching(salesProducts, "ContentID", text(body, "ContentID"));
        if (found.size() == 0 || text(body, "CustomerEmailAddress").isEmpty()) {
            return fail(400, "Choose a product and give an e-mail address");
        }
        StubServer.record("product-portfolio/share", body);
        return new StubServer.Answer(200, envelope(true, 200, "Product sent to " + text(body, "CustomerEmailAddress"), new JsonArray(), null));
    }

    /** The manager dashboard's settings: the modules it covers, the team and designation filters, the user's role. */
    public static JsonObject managerDashboardSettings() {
        JsonObject settings = obj("IsManager", "true", "IsCountryManager", "false", "ShowSummaryScreen", "true", "ShowOverviewScreen", "true",
                "SummaryScreenTitle", "My summary", "OverviewScreenTitle", "Overview");
        JsonArray covered = new JsonArray();
        // The modules that send broadcasts.
        for (JsonElement module : modules) {
            if (matching(StubServer.broadcasts, "ModuleID", text(module, "ModuleID")).size() > 0) {
                covered.add(obj("ModuleID", text(module, "ModuleID"), "ModuleClientName", text(module, "ModuleClientName"),
                        "IsHidden", "0", "Priority", text(module, "ModulePriority")));
            }
        }
        settings.add("Modules", covered);
        // The first entry of each filter, "All", stands for no filter.
        java.util.Set<String> teams = new java.util.LinkedHashSet<>(), designations = new java.util.LinkedHashSet<>();
        teams.add(ALL);
        designations.add(ALL);
        for (JsonElement member : team) {
            teams.add(text(member, "Team"));
            designations.add(text(member, "Designation"));
        }
        settings.add("Team", strings(teams));
        settings.add("Designation", strings(designations));
        return settings;
    }

    public static JsonArray strings(java.util.Collection<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    // The team members of the team and designation asked ("" for all).
    public static JsonArray members(JsonElement body) {
        JsonArray result = new JsonArray();
        for (JsonElement member : team) {
            String teamName = text(body, "Team"), designation = text(body, "Designation");
            if ((teamName.isEmpty() || teamName.equals(ALL) || teamName.equals(text(member, "Team")))
                    && (designation.isEmpty() || designation.equals(ALL) || designation.equals(text(member, "Designation")))) {
                result.add(member);
            }
        }
        return result;
    }

    // Whether a team member has read a broadcast: a read he was seeded with, or a Read statistic he sent.
    public static boolean hasRead(JsonElement member, String moduleId, String broadcastId) {
        String id = text(member, "EmployeeID");
        if (teamReads.getOrDefault(id, java.util.Collections.emptySet()).contains(broadcastId)) return true;
        return StubServer.count(matching(StubServer.statistics, "EmployeeID", id), moduleId, broadcastId, text(StubServer.actions, "Read")) > 0;
    }

    /** The read and pending counts among the team of each broadcast of a module; "older" pages go below the Timestamp. */
    public static JsonObject dashboard(JsonElement body) {
        String moduleId = text(body, "ModuleID");
        boolean older = "older".equalsIgnoreCase(text(body, "Type"));
        String before = text(body, "Timestamp");
        JsonArray members = members(body), list = new JsonArray();
        JsonObject module = matching(modules, "ModuleID", moduleId).size() > 0 ? matching(modules, "ModuleID", moduleId).get(0).getAsJsonObject() : new JsonObject();
        for (JsonElement element : matching(StubServer.broadcasts, "ModuleID", moduleId)) {
            String id = text(element, "BroadcastID"), time = text(element, "UnixTimestamp");
            if (older && (before.isEmpty() || time.compareTo(before) >= 0)) continue;
            int read = 0;
            for (JsonElement member : members) {
                if (hasRead(member, moduleId, id)) read++;
            }
            list.add(obj("BroadcastID", id, "ModuleID", moduleId, "ModuleName", text(module, "ModuleName"),
                    "ModuleClientName", text(module, "ModuleClientName"), "Title", text(element, "Title"), "By", text(element, "By"),
                    "UnixTimestamp", time, "Sent", "" + members.size(), "Read", "" + read, "Pending", "" + (members.size() - read),
                    "InProgress", "0", "Total", "" + members.size()));
        }
        JsonObject data = obj("ShowMonthPicker", "true");
        data.add("DataList", list);
        JsonArray signals = new JsonArray();
        signals.add(obj("Value", "read", "Display", "Read", "Color", "#43A047"));
        signals.add(obj("Value", "pending", "Display", "Pending", "Color", "#E53935"));
        data.add("Signal", signals);
        JsonArray months = new JsonArray();
        months.add(obj("Value", "2026-12", "Display", "December 2026", "Color", ""));
        months.add(obj("Value", "2026-11", "Display", "November 2026", "Color", ""));
        data.add("YearMonth", months);
        return data;
    }

    public static StubServer.Answer broadcastStats(JsonElement body) {
        if (text(body, "ModuleID").isEmpty()) return fail(400, "ModuleID is required");
        return new StubServer.Answer(200, envelope(true, 200, "Broadcast statistics", dashboard(body), null));
    }

    public static StubServer.Answer readUnread(JsonElement body) {
        if (text(body, "ModuleID").isEmpty()) return fail(400, "ModuleID is required");
        return new StubServer.Answer(200, envelope(true, 200, "Read and unread", dashboard(body), null));
    }

    /** The team members of the team and designation asked, each with whether he has read the broadcast. */
    public static StubServer.Answer broadcastUsers(JsonElement body) {
        JsonArray users = new JsonArray();
        for (JsonElement member : members(body)) {
            JsonObject user = member.getAsJsonObject().deepCopy();
            user.addProperty("Status", hasRead(member, text(body, "ModuleID"), text(body, "BroadcastID")) ? "Read" : "Pending");
            users.add(user);
        }
        return ok("Users", users, null);
    }

    /** The user's own summary: the broadcasts sent to him and the ones he has read, by module. */
    public static StubServer.Answer mySummary(JsonElement body) {
        String userId = text(body, "EmployeeID");
        JsonArray sections = new JsonArray();
        int assigned = 0, completed = 0, priority = 1;
        for (JsonElement module : modules) {
            JsonArray posts = matching(StubServer.broadcasts, "ModuleID", text(module, "ModuleID"));
            if (posts.size() == 0) continue;
            int read = 0;
            for (JsonElement post : posts) {
                if (StubServer.count(matching(StubServer.statistics, "EmployeeID", userId), text(module, "ModuleID"),
                        text(post, "BroadcastID"), text(StubServer.actions, "Read")) > 0) read++;
            }
            assigned += posts.size();
            completed += read;
            JsonObject item = obj("CircleTitle", read + "/" + posts.size(), "CircleSubTitle", "read",
                    "CircleBelowTitle", text(module, "ModuleClientName"), "CircleFillPercent", "" + (read * 100 / posts.size()),
                    "CircleStrokeColor", text(module, "ModuleColor"), "Priority", "1");
            item.add("UserList", new JsonArray());
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject section = obj("SectionTitle", text(module, "ModuleClientName"), "Priority", "" + priority++);
            section.add("SectionData", items);
            sections.add(section);
        }
        JsonObject data = obj("AssignedTitle", "Assigned", "CompletedTitle", "Read", "AssignedCount", "" + assigned, "CompletedCount", "" + completed);
        data.add("Sections", sections);
        return new StubServer.Answer(200, envelope(true, 200, "My summary", data, null));
    }

    /** The team's overview: the share of read and pending broadcasts, and the counts of each member. */
    public static StubServer.Answer overview(JsonElement body) {
        int read = 0, pending = 0;
        JsonArray rows = new JsonArray();
        for (JsonElement member : team) {
            int own = 0, total = 0;
            for (JsonElement post : StubServer.broadcasts) {
                total++;
                if (hasRead(member, text(post, "ModuleID"), text(post, "BroadcastID"))) own++;
            }
            read += own;
            pending += total - own;
            rows.add(obj("Label1", text(member, "EmployeeName"), "Label2", "" + own, "Label3", "" + (total - own)));
        }
        JsonObject chart = obj("HeaderTitle", "Team reading", "HeaderSubTitle", team.size() + " members", "CenterTitle",
                (read + pending == 0 ? 0 : read * 100 / (read + pending)) + "%", "CenterSubTitle", "read");
        JsonArray values = new JsonArray();
        values.add(obj("Label", "Read", "Value", "" + read, "Color", "#43A047"));
        values.add(obj("Label", "Pending", "Value", "" + pending, "Color", "#E53935"));
        chart.add("DataSetValues", values);
        JsonObject summary = obj("HeaderTitle", "Members", "SectionTitle1", "Name", "SectionTitle2", "Read", "SectionTitle3", "Pending");
        summary.add("SectionData", rows);
        JsonObject data = new JsonObject();
        data.add("ChartData", chart);
        data.add("BroadcastSummary", summary);
        data.add("Groups", new JsonArray());
        return new StubServer.Answer(200, envelope(true, 200, "Overview", data, null));
    }

    // The tags under parentId, each with its own Children.
    public static JsonArray tagTree(JsonArray flat, String parentId) {
        JsonArray tree = new JsonArray();
        for (JsonElement element : matching(flat, "ParentTagID", parentId)) {
            JsonObject node = element.getAsJsonObject().deepCopy();
            node.add("Children", tagTree(flat, text(node, "TagID")));
            tree.add(node);
        }
        return tree;
    }
}
