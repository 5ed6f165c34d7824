package com.application;

import static com.application.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.ui.activity.AskInForumActivity;
import com.application.ui.activity.DiscussionForumActivity;
import com.application.ui.activity.DiscussionForumDetailsActivity;
import com.application.ui.activity.DiscussionForumSearchActivity;
import com.application.ui.activity.DiscussionForumTagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ForumRoutes;
import server.StubServer;

/**
 * The jobs of the discussion forum, grievances, to-dos and capture forms, each run from the app's
 * start (signed in on the home screen) against the server stand-in, as a user does them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumJobsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void forumTopicRepliesLikesReportDeleteSearchTagsAndQuestion() throws Exception {
        // The phone lets the app read and write its pictures and use the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity forum = openTile(AppStartTest.home(), "Discussion Forum");
        assertEquals(DiscussionForumActivity.class, forum.getClass());
        assertTrue(text(forum), text(forum).contains("Which sofa fabric lasts longest?"));

        // A topic: the reply of another user is liked, its like taken back, and reported; a reply of one's own is posted and deleted.
        Activity topic = click(forum, "Which sofa fabric lasts longest?");
        assertEquals(DiscussionForumDetailsActivity.class, topic.getClass());
        assertTrue(text(topic), text(topic).contains("Leatherette wears least in our store."));
        View theirs = rowOf(topic, "Leatherette wears least in our store.");
        theirs.findViewById(R.id.like_count).performClick();
        settle(topic);
        assertEquals(1, ForumRoutes.replyLikes.size());
        theirs.findViewById(R.id.like_count).performClick();
        settle(topic);
        assertEquals(0, ForumRoutes.replyLikes.size());
        // A camera's photo (its EXIF tag says it needs no turning) browsed from the gallery on a reply keeps its size
        // (its preview is drawn smaller); it is taken off again.
        Intent fabric = pickedPhoto("fabric.jpg", android.media.ExifInterface.ORIENTATION_NORMAL);
        topic.findViewById(R.id.discussion_forum_details_attach_button).performClick();
        settle(topic);
        choose(topic, "Browse image");
        shadowOf(topic).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, fabric);
        assertEquals(View.VISIBLE, topic.findViewById(R.id.discussion_forum_details_preview_image_view).getVisibility());
        assertEquals("64 x 48", size(fabric));
        topic.findViewById(R.id.discussion_forum_details_remove_attachment_button).performClick();
        theirs.findViewById(R.id.comment_layout).performLongClick();
        confirm(topic);
        assertEquals("4121", StubServer.text(ForumRoutes.reports.get(0), "ReplyID"));
        ((TextView) topic.findViewById(R.id.discussion_forum_details_comment_input)).setText("Fabric with a coating lasts too.");
        topic.findViewById(R.id.discussion_forum_details_send_button).performClick();
        await(topic, () -> ForumRoutes.replies.size() == 3);
        assertEquals(3, ForumRoutes.replies.size());
        assertTrue(text(topic), text(topic).contains("Fabric with a coating lasts too."));
        rowOf(topic, "Fabric with a coating lasts too.").findViewById(R.id.comment_layout).performLongClick();
        confirm(topic);
        await(topic, () -> ForumRoutes.replies.size() == 2);
        assertEquals(2, ForumRoutes.replies.size());
        assertTrue(text(topic), !text(topic).contains("Fabric with a coating lasts too."));
        topic.onBackPressed();
        settle(forum);

        // Search by a word of the other topic.
        forum.findViewById(R.id.searchButton).performClick();
        Activity search = settle(forum);
        assertEquals(DiscussionForumSearchActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.edit_text_search)).setText("festival");
        search.findViewById(R.id.image_button_search).performClick();
        settle(search);
        assertTrue(text(search), text(search).contains("Opening hours for the festival week"));
        assertTrue(text(search), !text(search).contains("Which sofa fabric lasts longest?"));
        search.finish();

        // Follow one tag: the list keeps its topics only.
        forum.findViewById(R.id.tagButton).performClick();
        Activity tags = settle(forum);
        assertEquals(DiscussionForumTagActivity.class, tags.getClass());
        click(tags, "Stores");
        tags.findViewById(R.id.app_font_text_view_save).performClick();
        settle(tags);
        back(tags, forum);
        assertTrue(text(forum), text(forum).contains("Opening hours for the festival week"));
        assertTrue(text(forum), !text(forum).contains("Which sofa fabric lasts longest?"));

        // A question under the followed tag, with a photo chosen from the gallery.
        forum.findViewById(R.id.addPostButton).performClick();
        Activity ask = settle(forum);
        assertEquals(AskInForumActivity.class, ask.getClass());
        click(ask, "Stores");
        ((TextView) ask.findViewById(R.id.descriptionEditText)).setText("Can we display the new recliners at the entrance?");
        ask.findViewById(R.id.addAttachmentButton).performClick();
        settle(ask);
        choose(ask, "Choose image from gallery");
        // A photo taken with the phone turned: its file is turned whole, not left as the smaller preview.
        Intent recliner = pickedPhoto("recliner.jpg", android.media.ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(ask).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, recliner);
        settle(ask);
        assertEquals(View.VISIBLE, ask.findViewById(R.id.previewImage).getVisibility());
        assertEquals("48 x 64", size(recliner));
        ask.findViewById(R.id.submitButton).performClick();
        await(ask, () -> ForumRoutes.topics.size() == 3);
        confirm(ask);
        assertTrue("The question screen stays open", ask.isFinishing());
        back(ask, forum);
        assertEquals(3, ForumRoutes.topics.size());
        assertEquals("4102", StubServer.text(ForumRoutes.topics.get(2), "TagID"));
        assertTrue(text(forum), text(forum).contains("Can we display the new recliners at the entrance?"));
        // The photo reached the server as a JPEG (the app compresses it) and the topic's row shows it.
        com.google.gson.JsonArray sent = ForumRoutes.topics.get(2).getAsJsonObject().getAsJsonArray("FileInfo");
        assertEquals(1, sent.size());
        byte[] photo = ForumRoutes.files().get(StubServer.text(sent.get(0), "Name"));
        assertTrue(photo.length > 0 && (photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8);
        assertEquals(View.VISIBLE, rowOf(forum, "Can we display the new recliners at the entrance?").findViewById(R.id.card_thumbnail_view).getVisibility());

        // The notification of a topic the server no longer has: its screen loads nothing, and back leads to the forum.
        unnamed.NotificationHelper.getInstance().showNotification(4199, Integer.parseInt(ForumRoutes.FORUM), "DiscussionForum", 44, "Forum", "A new reply.", null);
        android.app.NotificationManager manager = (android.app.NotificationManager) forum.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Activity gone = settle(AppStartTest.open(shadowOf(shadowOf(manager).getNotification(4199).contentIntent).getSavedIntent()));
        assertEquals(DiscussionForumDetailsActivity.class, gone.getClass());
        gone.onBackPressed();
        assertTrue(gone.isFinishing());
        assertEquals(DiscussionForumActivity.class, settle(gone).getClass());
    }

    @Test
    public void grievanceChatAndANewGrievance() throws Exception {
        // The phone lets the app read its pictures, as asked at the first attachment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity grievances = openTile(AppStartTest.home(), "Grievances");
        assertEquals(com.application.ui.activity.GrievancesActivity.class, grievances.getClass());
        assertTrue(text(grievances), text(grievances).contains("It is paid with the December salary."));

        // The ticket's chat: a message.
        Activity chat = click(grievances, "It is paid with the December salary.");
        assertEquals(com.application.ui.activity.GrievanceChatActivity.class, chat.getClass());
        assertTrue(text(chat), text(chat).contains("My November salary has not come."));
        ((TextView) chat.findViewById(R.id.message)).setText("Thank you, I will wait.");
        chat.findViewById(R.id.send).performClick();
        await(chat, () -> ForumRoutes.grievanceChats.size() == 3);
        assertTrue(text(chat), text(chat).contains("Thank you, I will wait."));
        assertEquals(3, ForumRoutes.grievanceChats.size());

        // A photo from the gallery: the server keeps the very file, and the chat shows it as an image.
        chat.findViewById(R.id.attachment).performClick();
        settle(chat);
        choose(chat, "Choose image from gallery");
        Intent picked = pickedPhoto("meter.png");
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, picked);
        await(chat, () -> ForumRoutes.grievanceChats.size() == 4);
        com.google.gson.JsonElement photoChat = ForumRoutes.grievanceChats.get(3);
        assertEquals("1", StubServer.text(photoChat, "TypeID"));
        String stored = StubServer.text(photoChat, "Response").substring(StubServer.FILES_URL.length());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File(picked.getData().getPath()).toPath()), ForumRoutes.files().get(stored)));
        assertNotNull("No image in the chat", find(chat.getWindow().getDecorView(), R.id.grievance_chat_file_layout));
        chat.finish();

        // A new grievance on a subject.
        grievances.findViewById(R.id.buttonAdd).performClick();
        Activity create = settle(grievances);
        assertEquals(com.application.ui.activity.GrievanceCreateActivity_.class, create.getClass());
        ((android.widget.Spinner) create.findViewById(R.id.spinner)).setSelection(2);
        settle(create);
        ((TextView) create.findViewById(R.id.text_reply_msg)).setText("The store's air conditioner is broken.");
        // With a photo from the gallery.
        create.findViewById(R.id.attachment_image).performClick();
        settle(create);
        choose(create, "Choose image from gallery");
        shadowOf(create).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, pickedPhoto("cooler.png"));
        settle(create);
        create.findViewById(R.id.send).performClick();
        await(create, () -> ForumRoutes.grievances.size() == 2);
        assertEquals(2, ForumRoutes.grievances.size());
        assertEquals("4202", StubServer.text(ForumRoutes.grievances.get(1), "TagID"));
        // Its description is its first chat, the photo its second.
        assertEquals(6, ForumRoutes.grievanceChats.size());
        assertEquals("1", StubServer.text(ForumRoutes.grievanceChats.get(5), "TypeID"));
    }

    @Test
    public void todosSubmittedApprovedAndDeclined() throws Exception {
        Activity home = AppStartTest.home();

        // A to-do: both tasks ticked and submitted.
        Activity list = openTile(home, "To-dos");
        Activity todo = tapCard(list, "Store opening checklist");
        assertEquals(com.application.ui.activity.TodoDetailActivity.class, todo.getClass());
        ViewGroup tasks = todo.findViewById(R.id.todo_task_container);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            tasks.getChildAt(i).performClick();
        }
        todo.findViewById(R.id.todo_submit_button).performClick();
        await(todo, () -> state("4301", "IsApproved").equals("1"));
        assertEquals("1", StubServer.text(StubServer.matching(StubServer.broadcasts, "BroadcastID", "4301").get(0), "IsApproved"));
        assertTrue(text(todo), text(todo).contains("Submitted"));

        // A custom to-do, submitted as it is.
        Activity custom = tapCard(openTile(home, "My Tasks"), "Monthly stock count");
        assertEquals(com.application.ui.activity.CustomTodoDetailActivity.class, custom.getClass());
        custom.findViewById(R.id.todo_submit_button).performClick();
        await(custom, () -> state("4401", "IsApproved").equals("1"));
        assertEquals("1", StubServer.text(StubServer.matching(StubServer.broadcasts, "BroadcastID", "4401").get(0), "IsApproved"));

        // The manager approves one submitted to-do, and declines another with a reason (none given is refused on the screen).
        Activity approvals = openTile(home, "Approvals");
        Activity approval = tapCard(approvals, "Stock count of Andheri store");
        assertEquals(com.application.ui.activity.CustomTodoApprovalDetailActivity.class, approval.getClass());
        approval.findViewById(R.id.btApprove).performClick();
        await(approval, () -> state("4501", "IsApproved").equals("2"));
        assertEquals("2", StubServer.text(StubServer.matching(StubServer.broadcasts, "BroadcastID", "4501").get(0), "IsApproved"));
        Activity decline = tapCard(approvals, "Stock count of Borivali store");
        decline.findViewById(R.id.btReject).performClick();
        settle(decline);
        assertEquals("1", StubServer.text(StubServer.matching(StubServer.broadcasts, "BroadcastID", "4502").get(0), "IsApproved"));
        ((TextView) decline.findViewById(R.id.edtwEmployeeRemark)).setText("Recount the chairs, please.");
        decline.findViewById(R.id.btReject).performClick();
        await(decline, () -> state("4502", "IsApproved").equals("3"));
        com.google.gson.JsonElement declined = StubServer.matching(StubServer.broadcasts, "BroadcastID", "4502").get(0);
        assertEquals("3", StubServer.text(declined, "IsApproved"));
        assertEquals("Recount the chairs, please.", StubServer.text(declined, "ApproverRemark"));
    }

    /**
     * The to-do manager's screen (no screen or notification opens it; a manager's phone holds his
     * team's submitted to-dos, which nothing of the app fetches: the test stores one through the
     * app's TodoManager, from a screen of the to-dos):
     * the submitted to-do with its tasks, approved with a remark (none given is refused on the screen).
     */
    @Test
    public void managerApprovesASubmittedTodoOfHisTeam() throws Exception {
        Activity manager = openTeamTodo();
        assertTrue(text(manager), text(manager).contains("Store closing checklist") && text(manager).contains("Submitted By - Ravi Kumar")
                && text(manager).contains("Switch off the lights") && text(manager).contains("Lock the shutter"));
        click(manager, "Approve");
        assertEquals("1", StubServer.text(ForumRoutes.teamTodos.get(0), "IsApproved"));
        ((TextView) manager.findViewById(R.id.edittext_remark)).setText("Well done.");
        click(manager, "Approve");
        await(manager, () -> StubServer.text(ForumRoutes.teamTodos.get(0), "IsApproved").equals("3"));
        assertEquals("Well done.", StubServer.text(ForumRoutes.teamTodos.get(0), "ApproverRemark"));
        assertEquals("The to-do is approved", org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(manager);
        assertTrue(manager.isFinishing());
    }

    /**
     * The to-do manager's screen: a decline the server refuses (the to-do was decided meanwhile)
     * leaves the buttons to try again and the stored to-do undecided.
     */
    @Test
    public void managerDeclineRefusedByTheServerLeavesTheTodoUndecided() throws Exception {
        Activity manager = openTeamTodo();
        synchronized (StubServer.lock) {
            ForumRoutes.teamTodos.get(0).getAsJsonObject().addProperty("IsApproved", "3");
        }
        click(manager, "Reject");
        assertEquals(View.VISIBLE, manager.findViewById(R.id.textview_reject).getVisibility());
        android.database.Cursor row = manager.getContentResolver().query(unnamed.TodoManagerTable.CONTENT_URI, null,
                "_broadcastid=?", new String[]{"4302"}, null);
        assertTrue(row.moveToFirst());
        assertEquals("1", row.getString(row.getColumnIndex("_isapproved")));
        row.close();
        assertEquals("This to-do is not waiting for approval", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The forum's question screen turned (recreated) while its attachment sheet shows: the sheet shows again with its choices. */
    @Test
    public void forumQuestionScreenTurnedWithItsAttachmentSheetShowsItAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity forum = openTile(AppStartTest.home(), "Discussion Forum");
        forum.findViewById(R.id.addPostButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The question screen is kept by its controller, which turns it.
        org.robolectric.android.controller.ActivityController<AskInForumActivity> ask = org.robolectric.Robolectric.buildActivity(
                AskInForumActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle(ask.get());
        ask.get().findViewById(R.id.addAttachmentButton).performClick();
        settle(ask.get());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose image from gallery", 0));
        ask.recreate();
        settle(ask.get());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(find(sheet.getWindow().getDecorView(), "Choose image from gallery", 0));
    }

    /**
     * The other grievance screen (no screen opens it): the subjects the grievance list stored, a
     * sub-subject chosen and a description sent.
     */
    @Test
    public void newGrievanceSentFromTheCreateScreen() throws Exception {
        Activity home = AppStartTest.home();
        openTile(home, "Grievances").finish();
        Activity create = AppStartTest.follow(AppStartTest.open(new Intent(home, com.application.ui.activity.GrievanceCreateActivity.class)));
        assertTrue(text(create), text(create).contains("Payroll") && text(create).contains("Salary delay"));
        ((android.widget.Spinner) create.findViewById(R.id.category)).setSelection(1);
        settle(create);
        assertTrue(text(create), text(create).contains("Workplace") && text(create).contains("Store facilities"));
        ((TextView) create.findViewById(R.id.description)).setText("The staff room has no fan.");
        create.findViewById(R.id.submit).performClick();
        await(create, () -> ForumRoutes.grievances.size() == 2);
        com.google.gson.JsonElement sent = ForumRoutes.grievances.get(1);
        assertEquals("4204", StubServer.text(sent, "TagID"));
        assertEquals("The staff room has no fan.", StubServer.text(sent, "Description"));
        assertEquals(ForumRoutes.GRIEVANCE, StubServer.text(sent, "ModuleID"));
        assertTrue(create.isFinishing());
    }

    /**
     * The capture screen (no screen opens it): a subject of the module's chosen, a description, a
     * photo from the gallery, posted; the server keeps the post and the very photo.
     */
    @Test
    public void postWithAPhotoSharedFromTheCaptureScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Activity home = AppStartTest.home();
        org.robolectric.android.controller.ActivityController<com.application.ui.activity.CaptureActivity> screen = org.robolectric.Robolectric.buildActivity(
                com.application.ui.activity.CaptureActivity.class, new Intent(home, com.application.ui.activity.CaptureActivity.class).putExtra("moduleId", "1")).setup();
        Activity capture = AppStartTest.follow(screen.get());
        ((android.widget.Spinner) capture.findViewById(R.id.subjects)).setSelection(1);
        settle(capture);
        ((TextView) capture.findViewById(R.id.input_description)).setText("The new recliners at the entrance.");
        assertTrue(text(capture), text(capture).contains("Store display") && text(capture).contains("34/500"));
        capture.findViewById(R.id.btn_image).performClick();
        settle(capture);
        choose(capture, "Browse image");
        Intent picked = pickedPhoto("entrance.png");
        shadowOf(capture).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, picked);
        settle(capture);
        assertEquals("1", ((TextView) capture.findViewById(R.id.image_count)).getText().toString());
        capture.findViewById(R.id.btn_submit).performClick();
        await(capture, () -> ForumRoutes.posts.size() == 1);
        com.google.gson.JsonObject post = ForumRoutes.posts.get(0).getAsJsonObject();
        assertEquals("Store display", StubServer.text(post, "Title"));
        assertEquals("The new recliners at the entrance.", StubServer.text(post, "Description"));
        assertEquals("1", StubServer.text(post, "ModuleID"));
        String stored = StubServer.text(post.getAsJsonArray("FileInfo").get(0), "Name");
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File(picked.getData().getPath()).toPath()), ForumRoutes.files().get(stored)));
        // The form is emptied for the next post.
        assertEquals("", ((TextView) capture.findViewById(R.id.input_description)).getText().toString());
        assertEquals(View.GONE, capture.findViewById(R.id.image_count).getVisibility());

        // Where the photo's folder cannot be made (the shared Pictures folder is a file), the camera is not opened and the user is told.
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory("storage");
        java.nio.file.Files.write(storage.resolve(android.os.Environment.DIRECTORY_PICTURES), new byte[0]);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        capture.findViewById(R.id.btn_image).performClick();
        settle(capture);
        choose(capture, "Capture image");
        assertTrue(text(capture), text(capture).contains(capture.getString(R.string.something_went_wrong)));

        // A photo taken for the next post: the screen is made anew while the camera runs, and the photo is attached.
        shareFolders("com.example.app");
        capture.findViewById(R.id.btn_image).performClick();
        settle(capture);
        choose(capture, "Capture image");
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = photoTaken(capture);
        screen.recreate();
        capture = settle(screen.get());
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        settle(capture);
        assertEquals("1", ((TextView) capture.findViewById(R.id.image_count)).getText().toString());
    }

    @Test
    public void captureFormFilledSavedAsDraftAndSubmitted() throws Exception {
        Activity form = siteVisit();
        assertEquals(com.application.ui.activity.CPVRecyclerActivity.class, form.getClass());
        assertTrue(text(form), text(form).contains("Name of Entity"));

        // Filled and saved on the phone.
        ((TextView) find(rowOf(form, "Name of Entity"), android.widget.EditText.class)).setText("Sharma Furniture");
        ((TextView) find(rowOf(form, "Phone"), android.widget.EditText.class)).setText("9800000002");
        toLastRow(form);
        click(form, "Save as draft");
        android.database.Cursor drafts = form.getContentResolver().query(unnamed.RcuSaveContract.CONTENT_URI, null, null, null, null);
        assertTrue(drafts != null && drafts.getCount() > 0);
        drafts.close();

        // The draft reopened from the saved list and submitted.
        shadowOf(form).clickMenuItem(R.id.menu_cpv_action_saved);
        Activity saved = settle(form);
        assertEquals(com.application.ui.activity.CPVSaveRecyclerActivity.class, saved.getClass());
        Activity draft = click(saved, "Sharma Furniture");
        assertEquals(com.application.ui.activity.CPVRecyclerActivity.class, draft.getClass());
        toLastRow(draft);
        click(draft, "Submit");
        await(draft, () -> ForumRoutes.formRecords.size() == 1);
        assertEquals(1, ForumRoutes.formRecords.size());
        com.google.gson.JsonObject fields = ForumRoutes.formRecords.get(0).getAsJsonObject().getAsJsonObject("Fields");
        assertEquals("Sharma Furniture", StubServer.text(fields, "4611"));
        assertEquals("9800000002", StubServer.text(fields, "4612"));
    }

    @Test
    public void captureFormPhotoTakenShownAndSubmitted() throws Exception {
        // The photo field asks for photos taken within 50 m; the phone's first fix is good only to 500 m.
        com.google.gson.JsonArray configurations = ForumRoutes.formFields.get(2).getAsJsonObject().getAsJsonArray("FieldConfigurations");
        configurations.get(configurations.size() - 1).getAsJsonObject().addProperty("ConfigurationValue", "50");
        Activity form = siteVisit();
        ((TextView) find(rowOf(form, "Name of Entity"), android.widget.EditText.class)).setText("Gupta Interiors");
        android.location.Location fix = new android.location.Location("fused");
        fix.setAccuracy(500);
        ((com.application.ui.activity.CPVRecyclerActivity) form).onLocationChanged(fix);

        shareFolders("in.mobcast.nilkamal");
        // The empty slot of the photo field opens the camera for a photo written where the form asks.
        ((View) rowOf(form, "Store front photo").findViewById(R.id.file_img).getParent()).performClick();
        settle(form);
        // (The form asked for the location permission on opening; that request is passed over.)
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = photoTaken(form);
        // The photo waits for a better fix, compressed once however long the wait; then it is placed.
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        byte[] compressed = form.getContentResolver().openInputStream(output).readAllBytes();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(java.util.Arrays.equals(compressed, form.getContentResolver().openInputStream(output).readAllBytes()));
        fix.setAccuracy(20);
        ((com.application.ui.activity.CPVRecyclerActivity) form).onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(form);

        // The photo shows in its slot (with its delete button), and a second slot is offered (the field takes two).
        ViewGroup slots = (ViewGroup) ((View) rowOf(form, "Store front photo").findViewById(R.id.file_img).getParent()).getParent();
        assertEquals(2, slots.getChildCount());
        assertNotNull(((android.widget.ImageView) slots.getChildAt(0).findViewById(R.id.file_img)).getDrawable());
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.file_del).getVisibility());

        toLastRow(form);
        click(form, "Submit");
        await(form, () -> ForumRoutes.formRecords.size() == 1);
        com.google.gson.JsonObject record = ForumRoutes.formRecords.get(0).getAsJsonObject();
        assertEquals("Gupta Interiors", StubServer.text(record.getAsJsonObject("Fields"), "4611"));
        assertEquals(1, record.getAsJsonArray("Files").size());
        assertEquals("1", StubServer.text(record, "FileNumber"));
        byte[] sent = ForumRoutes.files().get(record.getAsJsonArray("Files").get(0).getAsString());
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length));

        // The next report, without a photo, counts none.
        ((TextView) find(rowOf(form, "Name of Entity"), android.widget.EditText.class)).setText("Mehta Traders");
        toLastRow(form);
        click(form, "Submit");
        await(form, () -> ForumRoutes.formRecords.size() == 2);
        assertEquals("0", StubServer.text(ForumRoutes.formRecords.get(1), "FileNumber"));

        // A photo waiting for a better fix is not placed once the user has left the form.
        fix.setAccuracy(500);
        ((com.application.ui.activity.CPVRecyclerActivity) form).onLocationChanged(fix);
        ((View) rowOf(form, "Store front photo").findViewById(R.id.file_img).getParent()).performClick();
        settle(form);
        photoTaken(form);
        form.onBackPressed();
        settle(form);
        if (!form.isFinishing()) confirm(form);
        fix.setAccuracy(20);
        ((com.application.ui.activity.CPVRecyclerActivity) form).onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle(form);
        assertTrue(form.isFinishing());
        assertEquals(View.GONE, rowOf(form, "Store front photo").findViewById(R.id.file_del).getVisibility());
    }

    /** The image crop screen: the profile's photo (the one screen that opens it) is picked, cropped square and uploaded. */
    @Test
    public void profilePhotoPickedCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.application.ui.activity.MotherActivity home = (com.application.ui.activity.MotherActivity) AppStartTest.home();
        home.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        settle(home);
        unnamed.ProfileFragment profile = null;
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof unnamed.ProfileFragment) profile = (unnamed.ProfileFragment) fragment;
        }
        assertNotNull(profile);
        profile.editPhotoIcon.performClick();
        settle(home);
        // The sheet offers the camera and the gallery: the gallery.
        unnamed.ShareDialog sheet = (unnamed.ShareDialog) ShadowDialog.getLatestDialog();
        sheet.gridView.performItemClick(sheet.gridView.getChildAt(1), 1, 1);
        settle(home);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick;
        do {
            pick = shadowOf(home).getNextStartedActivityForResult();
        } while (pick != null && !Intent.ACTION_PICK.equals(pick.intent.getAction()));
        assertNotNull("The gallery is not opened", pick);

        // The gallery hands back a 400 x 300 photo of the phone; the crop screen opens on it with a square box.
        java.io.File picture = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "store.jpg");
        picture.getParentFile().mkdirs();
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(40, 90, 160));
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        Activity crop = settle(home);
        assertEquals(com.application.crop.CropImageActivity.class, crop.getClass());
        click(crop, "OK");
        back(crop, home);

        // The cropped square shows as the profile's photo and is uploaded.
        await(home, () -> StubServer.records.keySet().stream().anyMatch(path -> path.endsWith("employee/profile-picture")));
        assertTrue(StubServer.records.keySet().toString(), StubServer.records.keySet().stream().anyMatch(path -> path.endsWith("employee/profile-picture")));
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) profile.profileImage.getDrawable()).getBitmap();
        assertEquals(240, shown.getWidth());
        assertEquals(240, shown.getHeight());
    }

    // ---- How a user gets about ----

    /**
     * Signs in, stores the stand-in's submitted to-do of the team through the app's TodoManager
     * (from a screen of the to-dos) and opens the to-do manager's screen on it.
     */
    public static Activity openTeamTodo() throws Exception {
        Activity home = AppStartTest.home();
        Activity todos = openTile(home, "To-dos");
        com.application.beans.TodoManager submitted = new com.application.beans.TodoManager();
        submitted.dataSetter(new org.json.JSONObject(ForumRoutes.teamTodos.get(0).toString()));
        submitted.insertIntoDatabase((unnamed.BaseActivity) todos);
        return AppStartTest.follow(AppStartTest.open(new Intent(home, com.application.ui.activity.todomanagerflow.TodoManagerDetailActivity.class)
                .putExtra("id", "4302").putExtra("category", "todo").putExtra("moduleId", ForumRoutes.TODO).putExtra("title", "To-dos")
                .putExtra("tasktitle", "Store closing checklist").putExtra("submittedbyemp", "Ravi Kumar").putExtra("submittedbyempid", "7")));
    }

    /** Taps the module tile of the home screen with this name and gives the screen it opens. */
    public static Activity openTile(Activity home, String name) throws Exception {
        View tile = find(home.getWindow().getDecorView(), name, R.id.moduleLayout);
        assertNotNull("No tile " + name + " in" + text(home), tile);
        tile.performClick();
        return settle(home);
    }

    /** Taps the card of a feed row (its card view) that shows this text. */
    public static Activity tapCard(Activity list, String label) throws Exception {
        rowOf(list, label).findViewById(R.id.todoCardView).performClick();
        return settle(list);
    }

    /** Scrolls the form's list to its last row (the actions). */
    public static void toLastRow(Activity form) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = form.findViewById(R.id.cpv_rcyVw);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(form);
    }

    // The capture form's tile opened from home, with the phone's location on, as the form asks.
    public static Activity siteVisit() throws Exception {
        android.location.LocationManager location = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        return openTile(AppStartTest.home(), "Site Visit");
    }

    /** Taps the row or button holding this text and gives the screen reached. */
    public static Activity click(Activity activity, String label) throws Exception {
        View view = find(activity.getWindow().getDecorView(), label, 0);
        assertNotNull("No " + label + " in" + text(activity), view);
        // The view holding the text that answers a tap: the text itself or a row around it.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle(activity);
    }

    /** The list row (a direct child of a RecyclerView) that shows this text. */
    public static View rowOf(Activity activity, String label) {
        View row = rowOf(activity.getWindow().getDecorView(), label);
        assertNotNull("No row " + label + " in" + text(activity), row);
        return row;
    }

    public static View rowOf(View view, String label) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = ((ViewGroup) view).getChildAt(i);
                if (find(row, label, 0) != null) return row;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), label);
                if (row != null) return row;
            }
        }
        return null;
    }

    /** Taps the row of the sheet shown last (an attachment source) that shows this text. */
    public static void choose(Activity activity, String label) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("No sheet", sheet);
        View view = find(sheet.getWindow().getDecorView(), label, 0);
        assertNotNull("No " + label + " in the sheet", view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        settle(activity);
    }

    /**
     * Lets the app share the phone's pictures with the camera under this authority: as on a phone, the shared
     * Pictures folder lies in the external storage (Robolectric keeps the two apart), and androidx's FileProvider,
     * which keeps each authority's folders in a static cache filled by the first test run in this JVM (another
     * phone's folders), is set up afresh for this phone.
     */
    public static void shareFolders(String authority) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        org.robolectric.Robolectric.buildContentProvider(androidx.core.content.FileProvider.class)
                .create(RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(authority, 0));
    }

    /** The camera the screen opened takes a 400 x 300 photo into the file the screen asked for and hands it back. */
    public static org.robolectric.shadows.ShadowActivity.IntentForResult photoTaken(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(screen).getNextStartedActivityForResult();
        } while (camera != null && !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        assertNotNull("The camera is not opened", camera);
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                photo.setPixel(x, y, android.graphics.Color.rgb(x * 7 % 256, y * 13 % 256, x * y % 256));
            }
        }
        try (java.io.OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        settle(screen);
        return camera;
    }

    /** The gallery's answer to a pick: a photo it holds, a file in the phone's pictures folder. */
    public static Intent pickedPhoto(String name) throws Exception {
        java.io.File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        java.io.File photo = new java.io.File(folder, name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 120, 40));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(android.net.Uri.fromFile(photo));
    }

    /** The gallery's answer to a pick: a JPEG photo of the phone whose EXIF tag says how it is turned. */
    public static Intent pickedPhoto(String name, int orientation) throws Exception {
        Intent picked = pickedPhoto(name);
        String path = picked.getData().getPath();
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(path);
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return picked;
    }

    /** The width and height of the picked photo's file. */
    public static String size(Intent picked) {
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(picked.getData().getPath(), bounds);
        return bounds.outWidth + " x " + bounds.outHeight;
    }

    // The shown view of this id.
    public static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("No dialog", dialog);
        if (dialog instanceof unnamed.AlertDialogBuilder) {
            ((unnamed.AlertDialogBuilder) dialog).positiveButton.performClick();
        } else if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle(activity);
    }

    // The first view of this kind.
    public static View find(View view, Class<?> kind) {
        if (kind.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Goes back from a screen that finished with a result to the one below, handing it the result. */
    public static void back(Activity from, Activity to) throws Exception {
        if (!from.isFinishing()) {
            from.onBackPressed();
        }
        settle(from);
        // The request the screen below made for this one (screens it opened before may still wait for theirs).
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(to).getNextStartedActivityForResult();
        } while (asked.intent.getComponent() == null || !asked.intent.getComponent().getClassName().equals(from.getClass().getName()));
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle(to);
    }

    /** Runs the looper until the server holds what the screen sent (an upload may take a while), at most 30 s. */
    public static void await(Activity current, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(200);
        }
        settle(current);
    }

    public static String state(String broadcastId, String key) {
        return StubServer.text(StubServer.matching(StubServer.broadcasts, "BroadcastID", broadcastId).get(0), key);
    }

    /** Runs the looper until the requests are answered; gives the screen the app opened meanwhile, if any. */
    public static Activity settle(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(150);
            // Intents for other apps (picker, camera) are answered by the test itself.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                current = AppStartTest.open(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        return current;
    }


    /**
     * The shown view whose text is this label, or failing that holds it (inside a view of the given
     * id, when one is given).
     */
    public static View find(View view, String label, int insideId) {
        View exact = find(view, label, insideId, true);
        return exact != null ? exact : find(view, label, insideId, false);
    }

    public static View find(View view, String label, int insideId, boolean exact) {
        if (!view.isShown()) return null;
        if (insideId != 0 && view.getId() == insideId) {
            return find(view, label, 0, exact) != null ? view : null;
        }
        if (insideId == 0 && view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(label) : shown.contains(label)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, insideId, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
