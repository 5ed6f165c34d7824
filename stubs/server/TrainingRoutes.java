package server;

import static server.StubServer.broadcasts;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.ok;
import static server.StubServer.one;
import static server.StubServer.record;
import static server.StubServer.route;
import static server.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server stand-in's endpoints and data for quizzes, assessments, courses, certificates, feedback forms, points and leaderboards: registered ahead of StubServer's own
 * routes, seeded with its data. Part of the stand-in for the company's server (see StubServer).
 * The broadcasts of the training module (two courses with their documents, quiz and feedback
 * questions, an assessment, a contest's leaderboard) and of the feedback module (a form with a
 * question of each kind) hold the right answers; the answers the app sends are scored from them and
 * the score and attempts are kept on the broadcast; a course passed earns a certificate.
 */
public class TrainingRoutes {

    public static final String TAG = "TrainingRoutes";
    // The training module (StubServer's), and this area's feedback, certificates and assessments modules.
    public static final String MODULE = "2", FEEDBACK = "62", CERTIFICATES = "61", ASSESSMENTS = "63";

    // The points rules and their tags the points screen shows, and the certificates earned.
    public static JsonArray pointsRules, ruleTags, certificates;
    // The boards the user is ranked on, each with its ranks (the leaderboard screen's tabs).
    public static JsonArray boards;

    public static void register() {
        route("POST", "/api/question/answers", (m, b, x) -> answers(b));
        route("POST", "/api/question/answers/bulk", (m, b, x) -> bulkAnswers(b));
        route("POST", "/api/feedback/record", (m, b, x) -> feedback(b));
        route("GET", "/api/leaderboard/rules", (m, b, x) -> ok("Leaderboard rules", pointsRules, leaderboardMeta()));
        route("GET", "/api/leaderboard/([^/]+)", (m, b, x) -> ok("Leaderboard", boards(m.group(1)), null));
        // The certificates of the (one) user generated in a month: /certificates/{user}/{year}/{month}.
        route("GET", "/api/certificates/([^/]+)/([^/]+)/([^/]+)", (m, b, x) -> ok("Certificates",
                StubServer.matching(certificates, "Month", m.group(2) + "-" + m.group(3)), null));
    }

    public static void seed() {
        // A course: a guide to read, two quiz questions and one feedback question; one attempt.
        JsonObject course = training("211", "course", "Product basics course", "Read the product guide, then take the quiz.");
        course.add("FileInfo", one(document("2111", "product-guide.docx", "Product guide")));
        JsonArray quiz = new JsonArray();
        quiz.add(question("QuestionID", "901", "Which range is made of plastic?", "radio", "10", "1",
                answer("9011", "Chairs", true), answer("9012", "Sofas", false), answer("9013", "Beds", false)));
        quiz.add(question("QuestionID", "902", "Which are sold in stores?", "checkbox", "10", "2",
                answer("9021", "Mattresses", true), answer("9022", "Cars", false), answer("9023", "Furniture", true)));
        course.add("Questions", quiz);
        JsonArray courseFeedback = new JsonArray();
        courseFeedback.add(question("FeedbackID", "951", "Rate the course", "stars", "0", "1"));
        course.add("Feedback", courseFeedback);
        total(course, quiz, "10", "1");
        course.addProperty("FeedbacksCount", "1");
        broadcasts.add(course);

        // A course of one document only: reading it completes the course.
        JsonObject rulesCourse = training("215", "course", "Store safety course", "Read the store safety rules.");
        rulesCourse.add("FileInfo", one(document("2151", "store-safety.docx", "Store safety rules")));
        broadcasts.add(rulesCourse);

        // An assessment: one course of questions, attempted from its card.
        JsonObject assessment = training("212", "assessment", "Safety assessment", "Answer the safety questions.");
        JsonArray safety = new JsonArray();
        safety.add(question("QuestionID", "911", "Where is the fire exit shown?", "radio", "5", "1",
                answer("9111", "On the floor plan", true), answer("9112", "Nowhere", false)));
        safety.add(question("QuestionID", "912", "Lift with bent knees?", "radio", "5", "2",
                answer("9121", "Yes", true), answer("9122", "No", false)));
        JsonObject safetyCourse = obj("BroadcastID", "2121", "Title", "Workplace safety", "Type", "assessment",
                "AttemptLimit", "3", "AttemptCount", "0", "PassingPoints", "5", "TimeLimit", "600", "PointsScored", "0");
        safetyCourse.add("Questions", safety);
        safetyCourse.addProperty("QuestionsCount", "" + safety.size());
        JsonArray courses = new JsonArray();
        courses.add(safetyCourse);
        assessment.add("Courses", courses);
        total(assessment, safety, "5", "3");
        broadcasts.add(assessment);

        // A feedback form with a question of each kind; the comment is optional.
        JsonObject form = training("213", "feedback", "Training feedback", "Tell us about the training.");
        JsonArray feedback = new JsonArray();
        feedback.add(question("FeedbackID", "961", "Was the trainer clear?", "radio", "0", "1", answer("9611", "Yes", false), answer("9612", "No", false)));
        feedback.add(question("FeedbackID", "962", "Which topics helped?", "checkbox", "0", "2", answer("9621", "Products", false), answer("9622", "Sales", false)));
        feedback.add(question("FeedbackID", "963", "Rate the venue", "stars", "0", "3"));
        feedback.add(question("FeedbackID", "964", "How likely are you to recommend it?", "scale", "0", "4"));
        feedback.add(question("FeedbackID", "965", "How did you feel?", "smileys", "0", "5"));
        feedback.add(question("FeedbackID", "966", "Would you attend again?", "thumbs", "0", "6"));
        feedback.add(question("FeedbackID", "967", "When did you attend?", "input:date", "0", "7"));
        feedback.add(question("FeedbackID", "968", "At what time?", "input:time", "0", "8"));
        JsonObject comment = question("FeedbackID", "969", "Any comments?", "textarea", "0", "9");
        comment.addProperty("IsOptional", "1");
        feedback.add(comment);
        form.add("Feedback", feedback);
        form.addProperty("ModuleID", FEEDBACK);
        form.addProperty("AttemptLimit", "1");
        form.addProperty("FeedbacksCount", "" + feedback.size());
        broadcasts.add(form);

        // A contest's leaderboard: the leaders with their points, the user's own row.
        JsonObject contest = training("214", "contest", "December sales contest", "Top sellers of the month");
        contest.addProperty("ListType", "List");
        contest.addProperty("HeaderTitle1", "Rank");
        contest.addProperty("HeaderTitle2", "Name");
        contest.addProperty("HeaderTitle3", "Points");
        JsonArray leaders = new JsonArray();
        leaders.add(obj("Rank", "1", "Title1", "Ravi Kumar", "Title2", "Pune", "Points", "920", "Designation", "Store Manager", "EmployeeID", "7", "ImageUrl", ""));
        leaders.add(obj("Rank", "2", "Title1", "Asha Rao", "Title2", "Mumbai", "Points", "870", "Designation", "Sales Officer", "EmployeeID", "1", "ImageUrl", ""));
        leaders.add(obj("Rank", "3", "Title1", "Meera Shah", "Title2", "Surat", "Points", "640", "Designation", "Sales Officer", "EmployeeID", "9", "ImageUrl", ""));
        contest.add("DataList", leaders);
        contest.add("SelfData", one(leaders.get(1).deepCopy()));
        broadcasts.add(contest);

        // The points rules: what each action earns, by tag; the tags' names come in the meta.
        pointsRules = new JsonArray();
        pointsRules.add(rule("1", "Course completed", "Complete a course", "32", "1", "50"));
        pointsRules.add(rule("2", "Quiz passed", "Pass a quiz", "10", "1", "20"));
        pointsRules.add(rule("3", "Feedback given", "Give feedback", "10", "2", "5"));
        ruleTags = new JsonArray();
        ruleTags.add(obj("TagID", "1", "TagName", "Learning", "Priority", "1"));
        ruleTags.add(obj("TagID", "2", "TagName", "Engagement", "Priority", "2"));
        // Two boards of the same staff: this month's and all time, ranked by points.
        boards = new JsonArray();
        boards.add(board("This month", "Dec 2026", rank("7", "Ravi Kumar", "Pune", "320"), rank("1", "Asha Rao", "Mumbai", "250"),
                rank("9", "Meera Shah", "Surat", "180")));
        boards.add(board("All time", "Since Jan 2026", rank("1", "Asha Rao", "Mumbai", "2400"), rank("9", "Meera Shah", "Surat", "2150"),
                rank("7", "Ravi Kumar", "Pune", "1900")));
        // The certificate of a course passed this month.
        certificates = new JsonArray();
        certificate("210", "Induction course");
        // The certificates module lists the certificates of courses passed, by month.
        StubServer.modules.add(StubServer.module(FEEDBACK, "Feedback", "Feedback", "#00ACC1", "11"));
        StubServer.modules.add(StubServer.module(CERTIFICATES, "Certificate", "Certificates", "#5E35B1", "12"));
    }

    /**
     * A quiz of the training module published after the user signed in (a push announces it):
     * two questions, one attempt allowed. Held like the seed's broadcasts from then on.
     */
    public static JsonObject publishQuiz() {
        JsonObject quiz = training("216", "quiz", "Colours quiz", "Five minutes on the colours of the range.");
        JsonArray questions = new JsonArray();
        questions.add(question("QuestionID", "921", "Which colour is the classic chair?", "radio", "10", "1",
                answer("9211", "Red", true), answer("9212", "Green", false)));
        questions.add(question("QuestionID", "922", "Which colour is the new sofa?", "radio", "10", "2",
                answer("9221", "Blue", true), answer("9222", "Black", false)));
        quiz.add("Questions", questions);
        total(quiz, questions, "10", "1");
        broadcasts.add(quiz);
        return quiz;
    }

    /**
     * The assessments module ("QuestionBank", shown as Assessments) with one assessment of one
     * course of questions; the jobs that reach assessments through it add it before signing in.
     */
    public static JsonObject assessmentsModule() {
        StubServer.modules.add(StubServer.module(ASSESSMENTS, "QuestionBank", "Assessments", "#6D4C41", "13"));
        JsonObject assessment = training("217", "assessment", "Fire drill assessment", "Answer the fire drill questions.");
        assessment.addProperty("ModuleID", ASSESSMENTS);
        JsonArray questions = new JsonArray();
        questions.add(question("QuestionID", "931", "Where do we gather?", "radio", "5", "1",
                answer("9311", "At the gate", true), answer("9312", "In the lift", false)));
        JsonObject course = obj("BroadcastID", "2171", "Title", "Evacuation", "Type", "assessment",
                "AttemptLimit", "2", "AttemptCount", "0", "PassingPoints", "5", "TimeLimit", "600", "PointsScored", "0",
                "PointsScoredInPercent", "0", "QuestionsCount", "" + questions.size());
        course.add("Questions", questions);
        assessment.add("Courses", one(course));
        total(assessment, questions, "5", "2");
        broadcasts.add(assessment);
        return assessment;
    }

    /**
     * A course of one PDF (a catalogue) in the training module, sent a day after the others (so it
     * heads the list); the job that opens it in the PDF viewer adds it before signing in.
     */
    public static JsonObject pdfCourse() {
        JsonObject course = training("218", "course", "Product catalogue course", "Read the product catalogue.");
        course.addProperty("SentDate", "2026-12-11");
        course.addProperty("UnixTimestamp", "1797156000");
        String name = "product-catalogue.pdf";
        StubServer.files.put(name, StubServer.pdf("Product catalogue"));
        course.add("FileInfo", one(obj("FileID", "2181", "Name", name, "Type", "pdf", "RemoteURL", StubServer.FILES_URL + name,
                "ThumbnailURL", StubServer.FILES_URL + "banner.png", "Size", "" + StubServer.files.get(name).length,
                "PageCount", "1", "Duration", "0", "IsRead", "false")));
        broadcasts.add(course);
        return course;
    }

    // A certificate of a course, generated now: a one-page PDF with the course's title.
    public static void certificate(String courseId, String title) {
        String name = "certificate-" + courseId + ".pdf";
        StubServer.files.put(name, StubServer.pdf("Certificate: " + title + " - " + text(StubServer.user, "EmployeeName")));
        java.util.Date now = new java.util.Date();
        certificates.add(obj("EntryID", "" + (StubServer.nextId++), "ModuleID", CERTIFICATES, "BroadcastID", courseId,
                "EmployeeID", text(StubServer.user, "EmployeeID"), "FileURL", StubServer.FILES_URL + name, "IsSent", "1",
                "Status", "1", "FileSize", "" + StubServer.files.get(name).length, "CertificateTitle", title,
                "CertificateGeneratedOn", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                "Month", new java.text.SimpleDateFormat("yyyy-MM").format(now)));
    }

    // A Word document of a course, held among the server's files.
    public static JsonObject document(String id, String name, String text) {
        StubServer.files.put(name, FeedRoutes.office("word/document.xml",
                "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>"
                        + text + "</w:t></w:r></w:p></w:body></w:document>",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"));
        return obj("FileID", id, "Name", name, "Type", "doc", "RemoteURL", StubServer.FILES_URL + name,
                "ThumbnailURL", StubServer.FILES_URL + "banner.png", "Size", "" + StubServer.files.get(name).length,
                "PageCount", "1", "Duration", "0", "IsRead", "false");
    }

    // A training broadcast of the module with its counts, attempts none yet.
    public static JsonObject training(String id, String type, String title, String description) {
        JsonObject broadcast = StubServer.broadcast(id, MODULE, type, title, description, null);
        broadcast.addProperty("TagID", "0");
        broadcast.addProperty("AttemptLimit", "0");
        broadcast.addProperty("AttemptCount", "0");
        broadcast.addProperty("TimeLimit", "0");
        broadcast.addProperty("Points", "0");
        broadcast.addProperty("PassingPoints", "0");
        broadcast.addProperty("PointsScored", "0");
        broadcast.addProperty("PointsScoredInPercent", "0");
        broadcast.addProperty("QuestionsCount", "0");
        broadcast.addProperty("FeedbacksCount", "0");
        broadcast.addProperty("ViewCount", "0");
        broadcast.addProperty("LikeCount", "0");
        return broadcast;
    }

    // Points, passing points, attempt limit and question count of a quiz from its questions.
    public static void total(JsonObject broadcast, JsonArray questions, String passing, String attemptLimit) {
        int points = 0;
        for (JsonElement question : questions) {
            points += Integer.parseInt(text(question, "Points"));
        }
        broadcast.addProperty("Points", "" + points);
        broadcast.addProperty("PassingPoints", passing);
        broadcast.addProperty("AttemptLimit", attemptLimit);
        broadcast.addProperty("TimeLimit", "600");
        broadcast.addProperty("QuestionsCount", "" + questions.size());
    }

    public static JsonObject question(String idKey, String id, String title, String element, String points, String order, JsonObject... answers) {
        JsonObject question = obj(idKey, id, "Title", title, "Points", points, "Order", order, "IsOptional", "0",
                "AttemptCount", "0", "AttemptLimit", "0", "TagID", "0", "TagName", "");
        question.add("Type", obj("TypeID", order, "Name", element, "Element", element, "MinValue", "1", "MaxValue", "5"));
        JsonArray list = new JsonArray();
        for (JsonObject answer : answers) {
            list.add(answer);
        }
        question.add("Answers", list);
        return question;
    }

    public static JsonObject rule(String id, String name, String label, String actionId, String tagId, String points) {
        return obj("ActivityID", id, "ActivityName", name, "DisplayName", label, "ModuleID", MODULE, "ActionID", actionId,
                "Points", points, "TagID", tagId, "IsDependentOnBroadcast", "true", "IsMultipleAllowed", "false");
    }

    public static JsonObject answer(String id, String title, boolean correct) {
        return obj("AnswerID", id, "Title", title, "IsCorrect", correct ? "1" : "0");
    }

    // ---- Handlers ----

    /** The held broadcast of an id, or null. */
    public static JsonObject held(String broadcastId) {
        for (JsonElement element : broadcasts) {
            if (text(element, "BroadcastID").equals(broadcastId)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The held questions of a broadcast (or of its course of that id). */
    public static JsonObject heldQuiz(String broadcastId) {
        JsonObject broadcast = held(broadcastId);
        if (broadcast != null) return broadcast;
        for (JsonElement element : broadcasts) {
            if (element.getAsJsonObject().has("Courses")) {
                for (JsonElement course : element.getAsJsonObject().getAsJsonArray("Courses")) {
                    if (text(course, "BroadcastID").equals(broadcastId)) return course.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Scores one attempt: a question earns its points when the answer ids sent are exactly its
     * right answers. The attempt and the best score are kept on the quiz (and on the broadcast of
     * an assessment's course), so that the next fetch shows them.
     */
    public static JsonObject score(JsonObject attempt) {
        JsonObject quiz = heldQuiz(text(attempt, "BroadcastID"));
        if (quiz == null) return null;
        JsonArray questions = new JsonArray();
        if (quiz.has("Questions")) questions.addAll(quiz.getAsJsonArray("Questions"));
        if (quiz.has("Courses")) {
            for (JsonElement course : quiz.getAsJsonArray("Courses")) questions.addAll(course.getAsJsonObject().getAsJsonArray("Questions"));
        }
        int scored = 0, total = 0, correctCount = 0;
        JsonArray results = new JsonArray();
        for (JsonElement question : questions) {
            int points = Integer.parseInt(text(question, "Points"));
            total += points;
            java.util.Set<String> right = new java.util.TreeSet<>(), given = new java.util.TreeSet<>();
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("Answers")) {
                if (text(answer, "IsCorrect").equals("1")) right.add(text(answer, "AnswerID"));
            }
            if (attempt.has("Questions") && attempt.get("Questions").isJsonArray()) {
                for (JsonElement sent : attempt.getAsJsonArray("Questions")) {
                    if (text(sent, "QuestionID").equals(text(question, "QuestionID")) && sent.getAsJsonObject().has("Answers")) {
                        for (JsonElement answer : sent.getAsJsonObject().getAsJsonArray("Answers")) given.add(text(answer, "AnswerID"));
                    }
                }
            }
            boolean correct = !right.isEmpty() && right.equals(given);
            if (correct) {
                scored += points;
                correctCount++;
            }
            results.add(obj("QuestionID", text(question, "QuestionID"), "IsCorrect", correct ? "1" : "0",
                    "RightAnswerIDs", String.join(",", right), "Points", correct ? "" + points : "0"));
        }
        int attempts = StubServer.parseInt(text(quiz, "AttemptCount")) + 1;
        int best = Math.max(scored, StubServer.parseInt(text(quiz, "PointsScored")));
        quiz.addProperty("AttemptCount", "" + attempts);
        quiz.addProperty("PointsScored", "" + best);
        quiz.addProperty("PointsScoredInPercent", "" + (total > 0 ? best * 100 / total : 0));
        // A course passed earns its certificate, a PDF of the course's title, once.
        int passing = StubServer.parseInt(text(quiz, "PassingPoints"));
        if ("course".equals(text(quiz, "Type")) && passing > 0 && best >= passing
                && StubServer.matching(certificates, "BroadcastID", text(quiz, "BroadcastID")).size() == 0) {
            certificate(text(quiz, "BroadcastID"), text(quiz, "Title"));
        }
        // An assessment's courses count the attempt too; a course answered alone counts on its assessment.
        JsonArray linked = new JsonArray();
        if (quiz.has("Courses")) linked.addAll(quiz.getAsJsonArray("Courses"));
        if (owner(text(attempt, "BroadcastID")) != null) linked.add(owner(text(attempt, "BroadcastID")));
        for (JsonElement element : linked) {
            JsonObject other = element.getAsJsonObject();
            other.addProperty("AttemptCount", "" + (StubServer.parseInt(text(other, "AttemptCount")) + 1));
            other.addProperty("PointsScored", "" + Math.max(scored, StubServer.parseInt(text(other, "PointsScored"))));
        }
        JsonObject result = obj("BroadcastID", text(attempt, "BroadcastID"), "PointsScored", "" + scored, "TotalPoints", "" + total,
                "CorrectAnswers", "" + correctCount, "AttemptCount", "" + attempts);
        result.add("Questions", results);
        return result;
    }

    // The broadcast that holds a course of the id given.
    public static JsonObject owner(String courseId) {
        for (JsonElement element : broadcasts) {
            if (element.getAsJsonObject().has("Courses")) {
                for (JsonElement course : element.getAsJsonObject().getAsJsonArray("Courses")) {
                    if (text(course, "BroadcastID").equals(courseId)) return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The answers of one attempt: scored, stored, and the score given back. */
    public static StubServer.Answer answers(JsonElement body) {
        JsonObject attempt = StubServer.object(body);
        JsonObject quiz = heldQuiz(text(attempt, "BroadcastID"));
        if (quiz == null) {
            return fail(404, "No such quiz: " + text(attempt, "BroadcastID"));
        }
        int limit = StubServer.parseInt(text(quiz, "AttemptLimit"));
        if (limit > 0 && StubServer.parseInt(text(quiz, "AttemptCount")) >= limit) {
            return fail(409, "You already attempted " + text(quiz, "AttemptCount") + " from Attempt Limit " + limit);
        }
        JsonObject result = score(attempt);
        record("/api/question/answers", attempt);
        return ok("Answers recorded", one(result), null);
    }

    /** Attempts sent together (an assessment's answers, or the offline queue): each is scored. */
    public static StubServer.Answer bulkAnswers(JsonElement body) {
        JsonArray results = new JsonArray();
        JsonArray attempts = body != null && body.isJsonArray() ? body.getAsJsonArray() : one(StubServer.object(body));
        for (JsonElement attempt : attempts) {
            JsonObject result = attempt.isJsonObject() ? score(attempt.getAsJsonObject()) : null;
            if (result != null) {
                record("/api/question/answers/bulk", attempt);
                results.add(result);
            }
        }
        if (results.size() == 0) {
            return fail(400, "No answers of a known quiz");
        }
        return ok(results.size() + " attempts recorded", results, null);
    }

    /**
     * A feedback form's answers: every question that is not optional must have a response, and
     * the attempt limit holds; the attempt is counted on the broadcast.
     */
    public static StubServer.Answer feedback(JsonElement body) {
        JsonObject attempt = StubServer.object(body);
        JsonObject form = held(text(attempt, "BroadcastID"));
        if (form == null) {
            return fail(404, "No such feedback: " + text(attempt, "BroadcastID"));
        }
        int limit = StubServer.parseInt(text(form, "AttemptLimit")), count = StubServer.parseInt(text(form, "AttemptCount"));
        if (limit > 0 && count >= limit && "feedback".equals(text(form, "Type"))) {
            return fail(409, "Attempt limit reached");
        }
        JsonArray sent = attempt.has("Feedbacks") && attempt.get("Feedbacks").isJsonArray() ? attempt.getAsJsonArray("Feedbacks") : new JsonArray();
        for (JsonElement question : form.getAsJsonArray("Feedback")) {
            if (text(question, "IsOptional").equals("1")) continue;
            String response = "";
            for (JsonElement answer : sent) {
                if (text(answer, "FeedbackID").equals(text(question, "FeedbackID"))) response = text(answer, "Response");
            }
            if (response.isEmpty() || response.equals("OPTIONAL_NOT_ANSWERED")) {
                return fail(400, "Please answer: " + text(question, "Title"));
            }
        }
        form.addProperty("AttemptCount", "" + (count + 1));
        for (JsonElement question : form.getAsJsonArray("Feedback")) {
            question.getAsJsonObject().addProperty("AttemptCount", "" + (count + 1));
        }
        return record("/api/feedback/record", attempt);
    }

    public static JsonObject rank(String employeeId, String name, String store, String points) {
        return obj("EmployeeID", employeeId, "EmployeeName", name, "Store", store, "TotalPoints", points, "EmployeeProfilePictureURL", "");
    }

    // A board with its ranks in the order given (the first ranks 1)
    public static JsonObject board(String name, String date, JsonObject... ranks) {
        JsonObject board = obj("TabName", name, "Date", date);
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranks.length; i++) {
            ranks[i].addProperty("Ranking", "" + (i + 1));
            list.add(ranks[i]);
        }
        board.add("Ranks", list);
        return board;
    }

    /**
     * The boards as the leaderboard screen reads them: each with the user's own rank, points and
     * next milestone (the points of the rank above) beside its ranks.
     */
    public static JsonArray boards(String userId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : boards) {
            JsonObject board = element.getAsJsonObject().deepCopy();
            JsonArray ranks = board.getAsJsonArray("Ranks");
            for (int i = 0; i < ranks.size(); i++) {
                if (!text(ranks.get(i), "EmployeeID").equals(userId)) continue;
                board.addProperty("EmployeeID", userId);
                board.addProperty("Title", text(ranks.get(i), "EmployeeName"));
                board.addProperty("Subtitle", text(ranks.get(i), "Store"));
                board.addProperty("TotalPoints", text(ranks.get(i), "TotalPoints"));
                board.addProperty("Ranking", text(ranks.get(i), "Ranking"));
                board.addProperty("EmployeeProfilePictureURL", "");
                if (i > 0) {
                    board.addProperty("NextMilestone", "Rank " + i);
                    board.addProperty("NextMilestonePoints", "" + (StubServer.parseInt(text(ranks.get(i - 1), "TotalPoints"))
                            - StubServer.parseInt(text(ranks.get(i), "TotalPoints"))));
                }
            }
            result.add(board);
        }
        return result;
    }

    /** The rules' tags with their names and order, as the meta of the rules. */
    public static JsonObject leaderboardMeta() {
        JsonObject meta = new JsonObject();
        meta.add("Tags", ruleTags);
        return meta;
    }
}
