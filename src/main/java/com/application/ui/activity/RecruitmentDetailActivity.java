/*
 * Shows one recruitment posting passed in through the launching intent and lets the user like it,
 * share it, apply for it or refer a phone contact to it. onCreate binds the views before reading
 * the extras. For the Recruitment category, the parcelled item is copied into fields and pushed
 * into the views, which also marks it read in the local read-status provider. Like, share, read
 * and self-apply state is written back to content providers and reported through usage-tracking
 * helpers, and archived items ignore these actions. A referral passes through a consent dialog, a
 * contacts permission request, the contact picker and finally a JSON post; when the screen was
 * opened from a notification, leaving it opens the module list.
 */
package com.application.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.Actions;
import com.application.beans.MixPanel;
import com.application.beans.Universal;
import com.application.utils.ApplicationLoader;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.MobcastContract;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.ReadStatusContract;
import unnamed.ScreenTracker;
import unnamed.ShareDialog;
import unnamed.TargetNotificationContract;
import unnamed.ThemeManager;
import unnamed.TrainingContract;
import unnamed.UserReportManager;
import unnamed.AnalyticsTracker;

public class RecruitmentDetailActivity extends BaseActivity {

	/**
	 * Used as the log tag throughout and also handed to the referral API task.
	 */
	public static final String logTag = RecruitmentDetailActivity.class.getSimpleName();

	public Toolbar toolbar;

	public SwipeRefreshLayout refreshLayout;

	public AppCompatButton selfApplyButton;
	public AppCompatButton referButton;

	public AppCompatTextView shareCountView;
	public AppCompatTextView viewCountView;
	public AppCompatTextView likeCountView;

	public AppCompatTextView infoView;

	/**
	 * These flags are copied from the bound item by bindUniversal; with no bound item they stay
	 * false, which hides the share menu item and leaves the self-apply button visible.
	 */
	public boolean isSharingEnabled = false;
	public boolean isLike = false;
	public boolean isSelfApplied = false;

	public Intent intent;

	/**
	 * Starts as an empty object so the archived checks have something to read before binding;
	 * readIntentExtras replaces it with the parcelled item, which is null when that extra is
	 * absent.
	 */
	public Universal universal = new Universal();

	public String broadcastId;
	public String category;
	public String moduleId;
	/**
	 * Counts are kept as text and parsed with Integer.parseInt on like, share and view updates, so
	 * a null or non-numeric count makes that update throw.
	 */
	public String likeCount;
	public String description;
	public String shareCount;
	public String viewCount;
	public String by;

	/**
	 * Holds the consent dialog currently on screen, so a new request can replace it and CANCEL can
	 * dismiss and clear it.
	 */
	public AlertDialog alertDialog = null;

	public String contactName;
	public String contactEmailAddress;
	public String publicUrl;

	/**
	 * Either flag makes the home button, the back arrow and the back key open the module list
	 * after finishing.
	 */
	public boolean isFromNotification = false;
	public boolean isFromNotificationCenter = false;

	public String title;
	public String link;
	public boolean isRead;
	/**
	 * Sent as the link extra to WebViewActivity; it gets the same value as link when an item is
	 * bound.
	 */
	public String linkUrl = "";
	public AppCompatTextView titleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment_detail);
		applyWindowSetup();
		// Views must be bound before readIntentExtras, because binding an item calls
		// populateViews, which writes into the title, counts, web view and apply button; click
		// listeners are attached afterwards by initViews.
		try {
			
			bindToolbarViews();
			bindViews();
			readIntentExtras();

			setInfoText();
			initViews();
			animateTitle();
			setRefreshColors();
			loadDetails();

			// An open event is sent on every create, plus a click event when launched from a
			// notification; both labels join broadcast ID, title and suffix, e.g. "42 - Engineer -
			// Open".
			if (MixPanel.getInstance() != null) {

				if (isFromNotification) {

					MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", null, null, null, "", null, null, null, null, null, null,
							null, universal.getBroadcastID() + " - " + universal.getTitle() + " - FCM Clicked", AppUtils2.getModuleName(universal.getModuleID()), null);
				}

				MixPanel.getInstance().actionPerformed(universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", null, null, null, "", null, null, null, null, null, null, null,
						universal.getBroadcastID() + " - " + universal.getTitle() + " - Open", AppUtils2.getModuleName(universal.getModuleID()), null);

			}

		} catch (Exception e) {
			Logger.error(logTag, e);
		}

	}

	/**
	 * Applies the current theme's drawables to the toolbar and the by-line view; a failure is only
	 * logged and the screen stays usable.
	 */
	public final void loadDetails(){

		try{

			ApplicationLoader.getInstance().getPreferences().getAppTheme();
			ThemeManager.getInstance(this).applyToolbarAndButtonDrawable(this, this, toolbar, byView);

		} catch (Exception e){

			Logger.error(logTag, e);
		}
	}

	/**
	 * The toolbar title starts blank and is later set to the module name by populateViews.
	 */
	public final void bindToolbarViews() {
		toolbar = findViewById(R.id.toolbar);
		titleText = findViewById(R.id.title_text);
		titleText.setText("");

		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Finishes first, then starts the module list only when the screen came from a
				// notification; the home menu item and the back key follow the same steps.
				finish();
				AppUtils.applyBackTransition(RecruitmentDetailActivity.this);

				try {
					if (isFromNotification || isFromNotificationCenter) {

						Intent upIntent = AppUtils2.getModuleListIntent(RecruitmentDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(),
								universal.getTagID(), isFromNotificationCenter, isFromNotification);
						startActivity(upIntent);
					}
				} catch (Exception e) {
					Logger.error(logTag, e);
				}

			}
		});

		setToolbar(toolbar);
	}

	/**
	 * Looks up every content view and wires the two referral buttons; the scroll view, root and
	 * placeholder lookups are not stored in fields.
	 */
	public final void bindViews() {

		FrameLayout rootLayout = findViewById(R.id.root_layout);
		refreshLayout = findViewById(R.id.swipe_refresh_layout);

		titleView = findViewById(R.id.message_detail_title);
		byView = findViewById(R.id.message_detail_by);
		descriptionWebView = findViewById(R.id.message_detail_description);

		shareCountView = findViewById(R.id.share_count_view);
		viewCountView = findViewById(R.id.view_count_view);
		likeCountView = findViewById(R.id.like_count_view);
		infoView = findViewById(R.id.detail_info_view);

		linkLayout = findViewById(R.id.mobcast_link);

		NestedScrollView scrollView = findViewById(R.id.message_detail_scroll_view);

		FrameLayout placeholderLayout = findViewById(R.id.include_placeholder);

		ApplicationLoader.getInstance().getPreferences().getAppTheme();

		selfApplyButton = findViewById(R.id.selfApplyButton);
		selfApplyButton.setText("Self Apply");
		selfApplyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					// Archived items ignore the tap; the refer button uses the same guard.
					if (universal != null) {
						if (universal.getIsArchived()) {
							return;
						}
					}

					sendReferralFromSource(true);
				} catch (Exception e) {
					Logger.error(logTag, e);
				}
			}
		});
		// isSelfApplied is still false here because extras are read after this method, so the
		// button always starts visible; updateSelfApplyButton in populateViews sets its final
		// state.
		selfApplyButton.setVisibility(isSelfApplied ? View.GONE : View.VISIBLE);

		referButton = findViewById(R.id.referButton);
		referButton.setText("Refer From Contacts");
		referButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					if (universal != null) {
						if (universal.getIsArchived()) {
							return;
						}
					}

					sendReferralFromSource(false);
				} catch (Exception e) {
					Logger.error(logTag, e);
				}
			}
		});
	}

	/**
	 * Html.fromHtml renders the markup held in the string resource.
	 */
	public final void setInfoText() {

		infoView.setText(Html.fromHtml(getResources().getString(R.string.detail_info_align)));
	}

	/**
	 * A self-apply posts the user's stored name, mobile number and email straight away; a referral
	 * instead shows the consent dialog, which leads to the contact picker and then to
	 * handleContactResult.
	 */
	public final void sendReferralFromSource(boolean isSelfApply) {
		if (isSelfApply) {

			String name = ApplicationLoader.getInstance().getPreferences().getUserName();
			String mobile = ApplicationLoader.getInstance().getPreferences().getUserMobileNumber();
			String email = ApplicationLoader.getInstance().getPreferences().getUserEmailAddress();

			Logger.debug(logTag, "Refer Sending details");
			Logger.debug(logTag, name + " ..... ");
			Logger.debug(logTag, mobile + " ..... ");
			Logger.debug(logTag, email + " ..... ");
			submitReferral(name, mobile, email, true);
		} else {
			showContactPermissionDialog();
		}
	}

	/**
	 * Copies the item's values into fields and then fills the views; a null item is ignored, so
	 * both fields and views keep their defaults.
	 */
	public final void bindUniversal(Universal universal) {
		if (universal != null) {

			this.title = universal.getTitle();
			this.description = universal.getDescription();
			this.isLike = universal.getIsLike();
			this.isSharingEnabled = universal.getIsSharingEnabled();
			this.isSelfApplied = universal.getIsSelfApplied();
			this.likeCount = universal.getLikeCount();
			this.shareCount = universal.getShareCount();
			this.viewCount = universal.getViewCount();
			this.link = universal.getLink();
			this.by = universal.getBy();
			universal.getSentDate();
			universal.getSentTime();
			this.isRead = universal.getIsRead();
			this.linkUrl = universal.getLink();

			this.contactName = universal.getContactName();
			this.contactEmailAddress = universal.getContactEmailAddress();

			this.publicUrl = universal.getPublicURL();

			// This is the only place populateViews is called, so the views show item data only
			// once an item has been bound.
			populateViews();
		}
	}

	public AppCompatTextView titleView;
	public AppCompatTextView byView;
	public WebView descriptionWebView;
	public ImageView backButton;
	public LinearLayout linkLayout;

	/**
	 * Opens WebViewActivity with the category, ID and link, then plays the forward transition; a
	 * failure to start it is only logged.
	 */
	public final void openWebViewActivity() {

		try {
			Intent webIntent = new Intent(this, WebViewActivity.class);
			webIntent.putExtra("category", category);
			webIntent.putExtra("moduleId", broadcastId);
			webIntent.putExtra("activityTitle", "open");
			webIntent.putExtra("link", linkUrl);

			startActivity(webIntent);

			AppUtils.applyForwardTransition(RecruitmentDetailActivity.this);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * Reads the launch extras and binds the item; when the ID or category is empty, or reading
	 * throws, the screen finishes.
	 */
	public final void readIntentExtras() {

		intent = getIntent();
		if (intent != null) {

			try {
				broadcastId = intent.getStringExtra("id");
				// Prefixing with "" turns a missing category extra into the text "null", which is
				// not empty, so the check below closes the screen for a missing ID but not for a
				// missing category.
				category = "" + intent.getStringExtra("category");
				moduleId = intent.getStringExtra("moduleId");
				isFromNotification = intent.getBooleanExtra("isFromNotification", false);
				isFromNotificationCenter = intent.getBooleanExtra("from_notification_center", false);

				if (TextUtils.isEmpty(broadcastId) || TextUtils.isEmpty(category)) {
					// finish does not end onCreate; the rest of the setup still runs on the
					// finishing activity.
					finish();
					AppUtils.applyBackTransition(this);
				} else {

					// Only the Recruitment category, compared case-insensitively, binds the
					// parcelled item; any other category keeps the empty default object and
					// unfilled views.
					if (category.equalsIgnoreCase("Recruitment")) {

						universal = intent.getParcelableExtra("universal_object");

						bindUniversal(universal);
					}
				}
			} catch (Exception e) {
				Logger.error(logTag, e);
				finish();
				AppUtils.applyBackTransition(this);
			}
		}
	}

	public ShareDialog createShareDialog() {

		String mailBody = "Opening for: " + title + ".\n" +
				"Send your resumes to " + contactName + " at " + contactEmailAddress + ".\nRead more about the opening here: " + publicUrl;

		ShareDialog.ActionMenuDialogBuilder builder = new ShareDialog.ActionMenuDialogBuilder(this);
		builder.showAsGrid();
		builder.setTitle("Share To ");
		populateShareTargets(builder, mailBody);
		builder.setLimit(R.integer.action_menu_grid_columns);

		return builder.build();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 2512 is handled, the contact pick started from both the consent dialog and
		// the permission result; any result other than OK, including backing out of the picker, is
		// only logged.
		if (resultCode == RESULT_OK) {

			if (requestCode == 2512) {

				handleContactResult(data);

			}

		} else {
			Log.e("MainActivity", "Failed to pick contact");
		}
	}

	// The referral is still submitted with whatever was read when reading the contact fails.
	public final void handleContactResult(Intent data) {
		String name = "";
		String mobile = "";
		String email = "";
		try {
			// The picker returns the URI of one phone row, and its first row supplies the ID,
			// number and display name; a null URI or cursor throws and is caught, leaving the
			// values empty.
			Uri contactData = data.getData();
			Cursor c = getContentResolver().query(contactData, null, null, null, null);
			c.moveToFirst();

			if (c.getCount() > 0) {
				String id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				int numberColumnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int nameIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				mobile = c.getString(numberColumnIndex);
				name = c.getString(nameIndex);
				// The email comes from getDefaultContactValue, so every contact referral carries
				// its fixed text.
				email = getDefaultContactValue(c, id);

			}

			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Logger.debug(logTag, "Refer Sending details");
			Logger.debug(logTag, name + " ..... ");
			Logger.debug(logTag, mobile + " ..... ");
			Logger.debug(logTag, email + " ..... ");

			submitReferral(name, mobile, email, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns the fixed text "Not Available" without reading the cursor or the ID.
	 */
	public String getDefaultContactValue(Cursor cur, String conId){
		String emailAddress = "Not Available";
		return emailAddress;

	}

	/**
	 * Syncs the menu with the bound flags each time the panel is prepared: share shows only when
	 * sharing is enabled, the like icon follows isLike, and targeted notifications hide the like
	 * item altogether.
	 */
	@Override
	public boolean onPrepareOptionsPanel(View v, Menu menu) {

		try {

			if (isSharingEnabled) {
				menu.findItem(R.id.recruitment_share).setVisible(true);
			} else {
				menu.findItem(R.id.recruitment_share).setVisible(false);
			}

			if (isLike) {
				menu.findItem(R.id.like_button).setIcon(R.drawable.ic_likeon);
			} else {
				menu.findItem(R.id.like_button).setIcon(R.drawable.ic_like);
			}

			if (category.equalsIgnoreCase("TargetedNotification")) {
				menu.findItem(R.id.like_button).setVisible(false);
			}

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return super.onPrepareOptionsPanel(v, menu);
	}

	/**
	 * Only a self-apply disables and relabels the button and sets the flag; in either case
	 * updateSelfApplyButton then re-syncs visibility, which for a self-apply hides the button and
	 * stores the applied state.
	 */
	public final void markApplied(boolean isSelfApply) {

		if (isSelfApply) {

			isSelfApplied = true;

			selfApplyButton.setEnabled(false);
			selfApplyButton.setText("Already Applied");

		}

		updateSelfApplyButton();
	}

	/**
	 * Posts the referral as JSON when a network is available, otherwise shows a short toast and
	 * sends nothing.
	 */
	public final void submitReferral(String name, String mobile, String email, boolean isSelfApply) {

		boolean isValidToProceed = AppUtils2.isNetworkAvailable();

		if (isValidToProceed) {

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ReferralName", name);
				jsonObject.put("ReferralEmailAddress", email);
				jsonObject.put("ReferralMobileNumber", mobile);
				// Concatenating with "" turns a null ID into the text "null"; SelfApply is sent as
				// the string "true" or "false".
				jsonObject.put("EmployeeID", "" + ApplicationLoader.getInstance().getPreferences().getUserId());
				jsonObject.put("ModuleID", "" + moduleId);
				jsonObject.put("BroadcastID", "" + broadcastId);
				jsonObject.put("SelfApply", String.valueOf(isSelfApply));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ApiTask postReferralTask = new ApiTask(this, true, getResources().getString(R.string.progress_loading_short), jsonObject, "https://portal.example/api/recruitment/share-referral", 1, logTag);
			// On Honeycomb and above the task runs on the shared thread pool instead of the
			// default serial executor.
			if (AppUtils.isHoneycombOrAbove()) {
				postReferralTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
			} else {
				postReferralTask.execute();
			}
			postReferralTask.setCallback(new ApiTask.ApiCallback() {
				@Override
				public void onResponse(String response) {

					try {

						// The success and error checks are independent, so a response that carries
						// both shows both the message and the error toast.
						if (AppUtils2.isSuccessResponse(response)) {
							AppUtils.showMessage(RecruitmentDetailActivity.this, AppUtils2.getResponseMessage(response));
							markApplied(isSelfApply);

						}

						if (!TextUtils.isEmpty(AppUtils2.getErrorMessage(response))) {

							Toast toast;
							// The generic server error text is swapped for the longer description
							// resource; any other error text is shown as received.
							if (AppUtils2.getErrorMessage(response).equalsIgnoreCase(ApplicationLoader.getAppContext().getResources().getString(R.string.server_error_string))) {
								toast = Toast.makeText(RecruitmentDetailActivity.this, ApplicationLoader.getAppContext().getResources().getString(R.string.server_error_string_desc), Toast.LENGTH_LONG);
							} else {
								toast = Toast.makeText(RecruitmentDetailActivity.this, AppUtils2.getErrorMessage(response), Toast.LENGTH_LONG);
							}
							toast.show();

						}
					} catch (Exception e) {
						Logger.error(logTag, e);
					}
				}
			});
		} else {
			Toast.makeText(RecruitmentDetailActivity.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Request code 15 must match the code passed to PermissionRequester in
		// showContactPermissionDialog.
		if (requestCode == 15) {

			// Re-checks the real permission state instead of reading grantResults; when granted,
			// it opens the same picker with code 2512, so onActivityResult handles both paths.
			ArrayList<String> permissionsNeeded = new ArrayList<>();
			permissionsNeeded.clear();
			String readContactPermission = "android.permission.READ_CONTACTS";
			if (PermissionChecker.checkSelfPermission(this, readContactPermission) != PackageManager.PERMISSION_GRANTED) {
				permissionsNeeded.add(readContactPermission);
			}

			if (permissionsNeeded.size() > 0) {
				// If the permission is still missing after the user answers, a message is shown and
				// no further request is issued.
				Toast.makeText(this, "Contact permission is required to refer a contact.", Toast.LENGTH_SHORT).show();
			} else {

				Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(in, 2512);
			}
		}
	}

	/**
	 * Shows a non-cancelable notice about how the contact will be used; OK checks the contacts
	 * permission, then either requests it or opens the phone-contact picker.
	 */
	public final void showContactPermissionDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
		alertDialogBuilder
				.setMessage("Details of the contact selected will be used by the concerned admins for communication regarding recruitment activities only.");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle("Important!");
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				ArrayList<String> permissionsNeeded = new ArrayList<>();
				permissionsNeeded.clear();
				String readContactPermission = "android.permission.READ_CONTACTS";
				if (PermissionChecker.checkSelfPermission(RecruitmentDetailActivity.this, readContactPermission) != PackageManager.PERMISSION_GRANTED) {
					permissionsNeeded.add(readContactPermission);
				}

				if (permissionsNeeded.size() > 0) {
					String[] permissionsArray = new String[permissionsNeeded.size()];
					permissionsArray = permissionsNeeded.toArray(permissionsArray);
					// The answer arrives in onRequestPermissionsResult under code 15.
					PermissionRequester.requestPermissions(RecruitmentDetailActivity.this, permissionsArray, 15);
				} else {

					Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(in, 2512);
				}

			}
		});
		alertDialogBuilder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		});

		// Any earlier dialog is dismissed first, so at most one consent dialog is held at a time.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();

		// AlertDialog creates its buttons only when shown, so restyling them has to follow show.
		if (alertDialog != null) {
			Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			negativeButton.setBackgroundColor(Color.TRANSPARENT);
			negativeButton.setTextColor(Color.GRAY);
			Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			positiveButton.setBackgroundColor(Color.TRANSPARENT);
			positiveButton.setTextColor(Color.BLACK);
		}


	}

	/**
	 * Plays a 500 ms zoom-in on the title; a failure is logged at info level only.
	 */
	public final void animateTitle() {
		try {
			YoYo.with(Techniques.ZoomIn).duration(500).playOn(titleView);
		} catch (Exception e) {
			Log.i(logTag, e.toString());
		}
	}

	public final void populateViews() {
		try {
			titleView.setText(this.title);
			// Concatenating with "" shows the text "null" for a missing description; it is loaded
			// as HTML with no base URL.
			String bodyToLoad = "" + description;
			descriptionWebView.loadDataWithBaseURL(null, bodyToLoad, "text/html", "UTF-8", null);
			// Empty counts leave whatever text the layout already holds.
			if (!TextUtils.isEmpty(likeCount)) {
				likeCountView.setText(AppUtils2.formatCount(likeCount));
			}
			if (!TextUtils.isEmpty(viewCount)) {
				viewCountView.setText(AppUtils2.formatCount(viewCount));
			}
			if (!TextUtils.isEmpty(shareCount)) {
				shareCountView.setText(AppUtils2.formatCount(shareCount));
			}
			if (!TextUtils.isEmpty(by)) {
				byView.setText(by);
			}
			// The link row is hidden when there is no link, and nothing in this class shows it
			// again.
			if (TextUtils.isEmpty(link)) {
				linkLayout.setVisibility(View.GONE);
			}

			// A liked item gets the red small icon and red text; an unliked one keeps the layout's
			// look.
			if (isLike) {
				likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_on_small, 0, 0, 0);
				likeCountView.setTextColor(getResources().getColor(R.color.color_red));
				isLike = true;
			}

			// Stores the read flag and the first-view count, then syncs the apply button and the
			// options menu with the newly bound flags.
			markRead();
			updateSelfApplyButton();
			refreshOptionsMenu();

			// The read report is skipped for archived items, but the read event below is tracked
			// in every case.
			if ((universal != null) && (!universal.getIsArchived())) {
				UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getRead(), "");
			}

			EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getRead(), broadcastId, title));

			titleText.setText(AppUtils2.getModuleName(moduleId));

		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * Stops the refresh spinner at once; a swipe reloads nothing.
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refreshLayout.setRefreshing(false);
		}
	};

	/**
	 * Wires the link row and the like counter; the toolbar like item reuses the counter's handler
	 * through performClick.
	 */
	public final void setupClickListeners() {

		try {

			linkLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (universal != null) {
						if (universal.getIsArchived()) {
							return;
						}
					}

					openWebViewActivity();
				}
			});

			likeCountView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						if (universal != null) {
							if (universal.getIsArchived()) {
								return;
							}
						}

						// Liking adds one, e.g. "4" becomes "5"; a null or non-numeric count
						// throws here, is logged, and leaves the like state unchanged.
						if (!isLike) {
							if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) + 1))) {
								likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
							}

							// Each category keeps its like flag and count in its own provider and
							// columns, matched on the broadcast ID; with any other category no row
							// is written, but the view and reports still change.
							if (category.equalsIgnoreCase("mobcast")) {

								ContentValues cv = new ContentValues();
								cv.put("_mobcast_is_like", "true");
								cv.put("_mobcast_seen_no", likeCount);

								String where = "_mobcast_id=?";
								String[] args = {broadcastId};

								getContentResolver().update(MobcastContract.CONTENT_URI, cv, where, args);
							} else if (category.equalsIgnoreCase("Recruitment")) {
								ContentValues cv = new ContentValues();
								cv.put("_islike", "true");
								cv.put("_likecount", likeCount);

								String where = "_broadcastid=?";
								String[] args = {broadcastId};

								getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, where, args);
							} else if (category.equalsIgnoreCase("training")) {

								ContentValues cv = new ContentValues();
								cv.put("_training_is_like", "true");
								cv.put("_training_seen_no", likeCount);

								String where = "_training_id=?";
								String[] args = {broadcastId};

								getContentResolver().update(TrainingContract.CONTENT_URI, cv, where, args);
							} else if (category.equalsIgnoreCase("TargetedNotification")) {
								ContentValues cv = new ContentValues();
								cv.put("_target_is_like", "true");
								cv.put("_target_seen_no", likeCount);

								String where = "_target_id=?";
								String[] args = {broadcastId};

								getContentResolver().update(TargetNotificationContract.CONTENT_URI, cv, where, args);
							}

							isLike = true;

							likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_on_small, 0, 0, 0);
							likeCountView.setText(likeCount);
							likeCountView.setTextColor(getResources().getColor(R.color.color_red));
							// A like adds a user report and tracks an event, while unliking below
							// deletes that report and tracks nothing.
							UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");

							EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getLike(), broadcastId, title));

						} else if (isLike) {
							if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(likeCount) - 1))) {
								// Unliking subtracts one but never goes below zero, e.g. "0" stays
								// "0" and "3" becomes "2".
								likeCount = String.valueOf(Integer.parseInt(likeCount) - 1 < 0 ? 0 : Integer.parseInt(likeCount) - 1);
							}

							if (category.equalsIgnoreCase("mobcast")) {

								ContentValues cv = new ContentValues();
								cv.put("_mobcast_is_like", "false");
								cv.put("_mobcast_seen_no", likeCount);

								String where = "_mobcast_id=?";
								String[] args = {broadcastId};

								getContentResolver().update(MobcastContract.CONTENT_URI, cv, where, args);
							} else if (category.equalsIgnoreCase("Recruitment")) {
								ContentValues cv = new ContentValues();
								cv.put("_islike", "false");
								cv.put("_likecount", likeCount);

								String where = "_broadcastid=?";
								String[] args = {broadcastId};

								getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, where, args);
							} else if (category.equalsIgnoreCase("training")) {

								ContentValues cv = new ContentValues();
								cv.put("_training_is_like", "false");
								cv.put("_training_seen_no", likeCount);

								String where = "_training_id=?";
								String[] args = {broadcastId};

								getContentResolver().update(TrainingContract.CONTENT_URI, cv, where, args);
							} else if (category.equalsIgnoreCase("TargetedNotification")) {
								ContentValues cv = new ContentValues();
								cv.put("_target_is_like", "false");
								cv.put("_target_seen_no", likeCount);

								String where = "_target_id=?";
								String[] args = {broadcastId};

								getContentResolver().update(TargetNotificationContract.CONTENT_URI, cv, where, args);
							}

							isLike = false;
							likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
							likeCountView.setText(likeCount);
							likeCountView.setTextColor(getResources().getColor(R.color.colorGrey2));
							UserReportManager.deleteUserReportByIds(broadcastId, moduleId, category, Actions.getInstance().getLike(), "");
						}
						// Re-prepares the menu so the toolbar like icon matches the new isLike.
						refreshOptionsMenu();
					} catch (Exception e) {
						Logger.error(logTag, e);
					}
				}
			});
		} catch (Exception e) {
			Logger.error(logTag, e);
		}

	}

	/**
	 * Hides the button when applied and otherwise shows it; each call with the flag set rewrites
	 * the applied state to the provider.
	 */
	public final void updateSelfApplyButton() {

		if (isSelfApplied) {
			selfApplyButton.setVisibility(View.GONE);
			markSelfApplied();
		} else {
			selfApplyButton.setVisibility(View.VISIBLE);
		}
	}

	public final void markSelfApplied() {

		try {
			ContentValues cv = new ContentValues();
			cv.put("_isselfapplied", "true");

			// The row is matched on both broadcast and module IDs, while incrementShareCount
			// matches the broadcast ID alone.
			String where = "_broadcastid=? AND _moduleid=?";
			String[] args = {broadcastId, moduleId};

			getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, where, args);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * The spinner cycles through these five colors while refreshing.
	 */
	public final void setRefreshColors() {

		refreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"),
				Color.parseColor("#008CED"));
	}

	public final void setRefreshListener() {
		refreshLayout.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * Requires bindViews to have run, since the listeners attach to the views it looked up.
	 */
	public final void initViews() {
		initPlaceholder();
		setupClickListeners();
		setupHeaderListeners();
		setRefreshListener();
	}

	public final void initPlaceholder() {

	}

	/**
	 * Adds a view count only when the item was unread at bind time, e.g. "7" is stored as the
	 * integer 8; a null count throws, is logged, and the row gets only the read flag.
	 */
	public final void addViewCount(ContentValues cv) {

		try {
			if (!isRead) {
				if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(viewCount) + 1))) {
					cv.put("_viewcount", Integer.parseInt(viewCount) + 1);
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * Marks the item read and, on its first open, bumps its view count in the read-status provider
	 * row for this broadcast and module.
	 */
	public final void markRead() {

		try {
			ContentValues cv = new ContentValues();
			cv.put("_isread", "true");

			addViewCount(cv);

			String where = "_broadcastid=? AND _moduleid=?";
			String[] args = {broadcastId, moduleId};

			getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, where, args);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * Treats a missing count as zero, so null becomes "1" and "3" becomes "4"; it runs on every
	 * tap of the share item, even when the dialog is not finally used.
	 */
	public final void incrementShareCount() {

		if (shareCount == null) {
			shareCount = "0";
		}
		if (!AppUtils2.isNullOrEmpty(String.valueOf(Integer.parseInt(shareCount) + 1))) {
			shareCount = String.valueOf(Integer.parseInt(shareCount) + 1);
		}

		ContentValues cv = new ContentValues();
		cv.put("_sharing", "true");
		cv.put("_sharecount", shareCount);

		String where = "_broadcastid=?";
		String[] args = new String[]{broadcastId};

		getContentResolver().update(ReadStatusContract.CONTENT_URI, cv, where, args);

		// The red share icon and text mark the item as shared on screen.
		shareCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_share_red_small, 0, 0, 0);
		shareCountView.setText(shareCount);
		shareCountView.setTextColor(getResources().getColor(R.color.color_red));

		if ((universal != null) && (!universal.getIsArchived())) {
			UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");
		}
	}

	/**
	 * Hides the like item when the item asks to hide stats; a null item throws, is logged, and the
	 * menu is still shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.recruitment_text_detail, menu);

		if (AppUtils.isHoneycombOrAbove()) {
			try {
				MenuItem likeButton = menu.findItem(R.id.like_button);
				if (likeButton != null) {
					if (universal.getHideStatsView()) {
						likeButton.setVisible(false);
					}
				}
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
		}

		return true;
	}

	/**
	 * Home mirrors the back arrow; share and like act only on non-archived items, and every
	 * handled item returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {

			finish();
			AppUtils.applyBackTransition(RecruitmentDetailActivity.this);

			try {
				if (isFromNotification || isFromNotificationCenter) {

					Intent upIntent = AppUtils2.getModuleListIntent(RecruitmentDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(),
							isFromNotificationCenter, isFromNotification);
					startActivity(upIntent);
				}
			} catch (Exception e) {
				Logger.error(logTag, e);
			}
			return true;
		} else if (id == R.id.recruitment_share) {
			if ((universal != null) && (!universal.getIsArchived())) {
				// showDialog builds its dialog through onCreateDialog only the first time per
				// activity, as the platform caches dialogs by ID, so the share report and event
				// there fire once while the count here rises on each tap.
				showDialog(0);
				incrementShareCount();
			}
			return true;
		} else if (id == R.id.like_button) {
			if ((universal != null) && (!universal.getIsArchived())) {
				// Delegates to the like counter's click handler so the toggle logic lives in one
				// place.
				likeCountView.performClick();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only logs; the extras are not read again, so the screen keeps showing the item it was
	 * created with.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug(logTag, "onNewIntent");
	}

	/**
	 * Records a screen view each time the activity comes to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			ScreenTracker.trackScreen("Text Detail", RecruitmentDetailActivity.this);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * Ignores the ID, records a share report and a share event, then returns the share sheet.
	 */
	@Override
	@Deprecated
	public Dialog onCreateDialog(int id, Bundle args) {

		UserReportManager.updateUserReportFromDb(broadcastId, moduleId, category, Actions.getInstance().getShare(), "");

		EventTracker.trackEvent(EventTracker.buildEvent(moduleId, category, Actions.getInstance().getShare(), broadcastId, title));

		return createShareDialog();
	}

	/**
	 * Paired with onStop so the analytics tracker sees the visible lifetime of the activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		AnalyticsTracker.activityStop(this);
	}

	/**
	 * The super call finishes the activity; when it was opened from a notification, the module
	 * list is then started so the user lands there.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		try {
			if (isFromNotification || isFromNotificationCenter) {

				Intent upIntent = AppUtils2.getModuleListIntent(RecruitmentDetailActivity.this, category, moduleId, universal.getGroupType(), universal.getGroupID(), universal.getTagID(),
						isFromNotificationCenter, isFromNotification);
				startActivity(upIntent);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
}
