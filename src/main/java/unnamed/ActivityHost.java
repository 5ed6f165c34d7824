/*
 * Shared base for the app's screens: it themes the window, toolbar and views through ThemeManager,
 * finds and fills the detail header, and logs the permission reports a screen leaves unhandled.
 * Header setup runs setupHeaderToolbar before setupHeaderListeners, because the listener goes on
 * the back view that bindHeaderViews finds. The last category, like and statistics state given to
 * the header is kept in fields, so refreshHeader can apply it again later. Every method catches
 * and logs its own exceptions, so a failing step ends only the method it is in and never the
 * screen.
 */
package unnamed;

import com.application.R;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.application.beans.FileInfo;

import java.io.File;

/**
 * Root of the app's screens (an AppCompatActivity). It holds what every screen shares: theming of
 * the window, toolbar, buttons and icons; refreshing the options menu; the permission reports;
 * and the detail screens' header (back, title, like, share and comment views, found by id in the
 * screen's layout). BaseActivity2 supplies the members declared abstract here.
 */
public abstract class ActivityHost extends AppCompatActivity implements PermissionHelper.OnPermissionCallback {

    public static final String TAG = "ActivityHost";

    /** Detail header views; null where the screen's layout has no such view. */
    public Toolbar toolbar;
    public AppCompatTextView toolbarTitleView;
    public ImageView backButton;
    public ImageView likeIconView;
    public ImageView shareButton;
    public View commentView, overlayView;
    /**
     * Built only when the layout has a view with id design_bottom_sheet; otherwise it keeps its
     * earlier value, which is null on a new screen.
     */
    public com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior;

    /** Whether the item shown allows comments; screens set it from their Universal. */
    public boolean isCommentEnabled;

    /** The module of the item shown; its name is the header title. */
    public String currentModuleId;

    /** The last state given to the header, so a refresh can apply it again. */
    public String headerCategory;
    public boolean headerLiked, headerHideStats;

    // ---- supplied by BaseActivity2 ----

    public abstract void applySecureFlagFromSettings();

    // ---- window and theme ----

    /**
     * Colours the status bar from the theme and applies the screenshot setting to the window.
     */
    public void applyWindowSetup() {
        try {
            // The theme is applied before the secure flag, and both share one try, so if theming
            // throws, the flag is not applied either.
            ThemeManager.getInstance(this).applyActivityTheme(this, this);
            applySecureFlagFromSettings();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- toolbar ----

    /**
     * Makes the toolbar the action bar without its default title (screens show their own title
     * view) and gives it the theme's colour.
     */
    public void setToolbar(Toolbar bar) {
        try {
            // The field is set before anything else, so it holds the bar even when the theming
            // below fails.
            toolbar = bar;
            setSupportActionBar(bar);
            // getSupportActionBar returns the action bar made for this toolbar by the call above,
            // so the order matters; hiding its title leaves room for the screen's own title view.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, bar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets up the toolbar of the screen's layout (id toolbar) with the module's name as title.
     * The comment screens (BaseActivity3) set up their toolbar their own way.
     */
    public void setupToolbar(String moduleId) {
        try {
            // A layout with no view with id toolbar skips the action bar step but still gets its
            // title filled below.
            Toolbar bar = findViewById(R.id.toolbar);
            if (bar != null) {
                setToolbar(bar);
            }
            AppCompatTextView title = findViewById(R.id.title);
            // An empty or null moduleId leaves the layout's title text as it is; for example,
            // setupToolbar(null) only installs the toolbar.
            if (title != null && !TextUtils.isEmpty(moduleId)) {
                title.setText(AppUtils2.getModuleName(moduleId));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets up the toolbar and finds the header views.
     */
    public void setupHeaderToolbar() {
        // setupToolbar runs first so the toolbar is the action bar. bindHeaderViews then picks the
        // header title view, which may not be the view with id title, and writes the module name
        // into it as well.
        setupToolbar(currentModuleId);
        bindHeaderViews();
    }

    /**
     * Finds the detail header views by id.
     */
    public void bindHeaderViews() {
        try {
            AppCompatTextView title = findViewById(R.id.title);
            // The header's title has its own view where the content's title holds the id title (text, video).
            View header = findViewById(getResources().getIdentifier("detail_module_name", "id", getPackageName()));
            toolbarTitleView = header instanceof AppCompatTextView ? (AppCompatTextView) header : title;
            backButton = findViewById(R.id.btn_back);
            likeIconView = findViewById(R.id.detail_like);
            shareButton = findViewById(R.id.detail_share);
            commentView = findViewById(R.id.detail_comment);
            overlayView = findViewById(R.id.detail_overlay);
            View sheet = findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                // BottomSheetBehavior.from throws when the sheet's layout params carry no
                // BottomSheetBehavior; the catch below logs it.
                bottomSheetBehavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet);
            }
            // The title is written here only when currentModuleId was set before binding; a
            // setCurrentModuleId call made after binding writes the title itself.
            if (!TextUtils.isEmpty(currentModuleId) && toolbarTitleView != null) {
                toolbarTitleView.setText(AppUtils2.getModuleName(currentModuleId));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The back views close the screen with the app's exit transition.
     */
    public void setupHeaderListeners() {
        try {
            if (backButton != null) {
                // Only the back view gets a listener here. If this runs before bindHeaderViews,
                // backButton is still null and no listener is set.
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Closes the screen with the app's exit transition.
     */
    public void goBack() {
        try {
            // overridePendingTransition takes effect only when it is called right after finish(),
            // so the exit transition follows it directly.
            finish();
            ActivityNavigator.applyExitTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Keeps the module of the item shown and puts its name in the header title.
     */
    public void setCurrentModuleId(String moduleId) {
        try {
            // The id is stored even when no title view is bound yet, so a later bindHeaderViews
            // can write the name.
            currentModuleId = moduleId;
            if (toolbarTitleView != null) {
                toolbarTitleView.setText(AppUtils2.getModuleName(moduleId));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the like state in the header. Targeted notifications have no like; when the item
     * hides its statistics, the comment view (which shows a count) is hidden too.
     */
    public void updateHeaderState(String category, boolean liked, boolean hideStats) {
        try {
            // The values are stored before the views are touched, so refreshHeader can apply them
            // again even if updating a view fails.
            headerCategory = category;
            headerLiked = liked;
            headerHideStats = hideStats;
            // equalsIgnoreCase is called on the literal, so a null category does not throw and
            // counts as not targeted. For example, ("targetednotification", true, false) sets the
            // filled icon but hides the like view, and keeps the comment view visible.
            boolean targeted = "TargetedNotification".equalsIgnoreCase(category);
            if (likeIconView != null) {
                // The icon is chosen by liked and tinted with the theme's colour on every call, so
                // a change of liked replaces the drawable.
                likeIconView.setImageDrawable(ThemeManager.getTintedDrawable(this,
                        liked ? R.drawable.ic_like_filled : R.drawable.ic_like_unfilled));
                likeIconView.setVisibility(targeted ? View.GONE : View.VISIBLE);
            }
            if (commentView != null) {
                commentView.setVisibility(hideStats ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- options menu ----

    /**
     * Rebuilds the options menu, so onPrepareOptionsMenu shows the current like and filter state.
     */
    public void refreshOptionsMenu() {
        try {
            // Invalidating makes AppCompat prepare the menu again, which is when
            // onPrepareOptionsMenu reads the current state.
            supportInvalidateOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Applies the last header state again and rebuilds the options menu.
     */
    public void refreshHeader() {
        try {
            // headerCategory stays null until updateHeaderState gets a non-null category, so a
            // screen with no header state only gets its menu rebuilt.
            if (headerCategory != null) {
                updateHeaderState(headerCategory, headerLiked, headerHideStats);
            }
            refreshOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // ---- files ----

    /**
     * A file on the device cannot be viewed when its copy is empty or shorter than the size the
     * server gave for it (an interrupted download).
     */
    public boolean isFileUnviewable(FileInfo info) {
        try {
            // The local copy's path comes from getRemoteURLPath. A null info throws here and, like
            // any exception in this method, is reported as unviewable.
            File file = new File(info.getRemoteURLPath());
            if (!file.exists() || file.length() == 0) {
                return true;
            }
            String size = info.getSize();
            // The server size counts only when it is all digits. For example, size "2048" with a
            // 1024-byte copy is unviewable, while "" or a size with units leaves a non-empty copy
            // viewable. A digit string too long for a long makes parseLong throw, which also ends
            // in true.
            if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                return file.length() < Long.parseLong(size);
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    /**
     * A compressed JPEG copy of the image in the app's cache folder (see ImageCompressor); the
     * original file when it cannot be compressed.
     */
    public File compressImage(File source, android.content.Context context) {
        try {
            // The name carries the current time in milliseconds, so calls made at different times
            // write separate cache files.
            File target = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            // When ImageCompressor reports false or throws, the caller gets the source file itself
            // back.
            if (ImageCompressor.compressTo(source, target)) {
                return target;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return source;
    }

    // ---- permission results ----

    /*
     * A screen asks for permissions through PermissionHelper, which reports back by the six
     * methods below (PermissionHelper.OnPermissionCallback); a screen overrides those it handles,
     * and the others log the report.
     */

    @Override
    public void onPermissionGranted(String[] permissions) {
        // TextUtils.join puts all the permissions in one log line, separated by commas, for
        // example "A,B".
        logPermissionReport("granted", TextUtils.join(",", permissions));
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        logPermissionReport("declined", TextUtils.join(",", permissions));
    }

    /** The permission was granted before it was asked for. */
    @Override
    public void onPermissionPreGranted(String permission) {
        logPermissionReport("pre-granted", permission);
    }

    /** The user declined before: the screen may explain why it needs the permission. */
    @Override
    public void onPermissionNeedExplanation(String permission) {
        logPermissionReport("needs explanation", permission);
    }

    /** The user declined for good ("don't ask again"). */
    @Override
    public void onPermissionReallyDeclined(String permission) {
        logPermissionReport("declined for good", permission);
    }

    /** The platform grants permissions at install time (before API 23). */
    @Override
    public void onNoPermissionNeeded() {
        // No permission applies, so detail is null and the log line ends after the report.
        logPermissionReport("not needed", null);
    }

    /** Logs a permission report that the screen does not handle. */
    public void logPermissionReport(String report, String detail) {
        // getClass() gives the runtime screen class, not ActivityHost, so the log names the screen
        // that got the report; a null detail drops the colon part.
        Logger.debug(TAG, getClass().getSimpleName() + " permission " + report + (detail == null ? "" : ": " + detail));
    }

    // ---- theming of views ----

    /** Gives the button the theme's button background. */
    public void applyButtonTheme(AppCompatButton button) {
        try {
            ThemeManager.getInstance(this).applyButtonTheme(this, this, button);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Shows the button with the theme's button background. */
    public void showBanner(AppCompatButton button) {
        try {
            // The button is themed before it is made visible, so it does not appear with its
            // layout background first.
            applyButtonTheme(button);
            button.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Dialog buttons take the theme's primary colour as their text colour. */
    public void styleDialogButton(TextView view) {
        try {
            view.setTextColor(ThemeManager.getPrimaryColor(this, 0));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Gives the layout the theme's toolbar colour as background (the attachment buttons). */
    public void applyAccentBackground(FrameLayout layout) {
        try {
            ThemeManager.getInstance(this).applyLayoutColor(this, this, layout);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Tints the icon the view shows with the theme's colour. */
    public void tintIcon(ImageView view) {
        try {
            // A view with no drawable is left as it is.
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                // mutate() gives this view a drawable state of its own, so the tint does not reach
                // other views that load the same resource.
                view.setImageDrawable(ThemeManager.tintDrawable(this, drawable.mutate()));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
