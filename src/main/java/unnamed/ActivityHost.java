package unnamed;

import com.application.R;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.beans.FileInfo;

import java.io.File;

/**
 * Root of the app's screens (an AppCompatActivity). It holds what every screen shares: theming of
 * the window, toolbar, buttons and icons; the check whether a read or view is reported again; the
 * file checks; refreshing the options menu; and the detail screens' header (back, title, like,
 * share and comment views, found by id in the screen's layout).
 * The screens were written against several names for each of these; every name here hands on to
 * one method. BaseActivity2 supplies the members declared abstract here.
 */
public abstract class ActivityHost extends AppCompatActivity implements PermissionHelper.OnPermissionCallback {

    public static final String TAG = "ActivityHost";

    /** Detail header views; null where the screen's layout has no such view. */
    public Toolbar toolbar;
    public AppCompatTextView toolbarTitle, toolbarTitleView, moduleNameView, moduleTitleView;
    public ImageView backButton, backView;
    public ImageView likeIcon, likeButton, likeIconView, likeView;
    public ImageView shareIcon, shareButton, shareView;
    public View commentView, overlayView;
    public com.google.android.material.bottomsheet.BottomSheetBehavior bottomSheetBehavior;

    /** Whether the item shown allows comments; screens set it from their Universal. */
    public boolean isCommentEnabled, isCommentsEnabled, commentEnabled;

    /** The module of the item shown; its name is the header title. */
    public String currentModuleId;

    /** The last state given to the header, so a refresh can apply it again. */
    public String headerCategory;
    public boolean headerLiked, headerHideStats;

    // ---- supplied by BaseActivity2 ----

    /** True when a read or view is to be reported: always the first time, later only if the settings ask for it. */
    public abstract boolean isFeatureEnabled(boolean alreadyDone);

    public abstract boolean isFileAvailable(String filePath);

    public abstract void applySecureFlagFromSettings();

    public abstract void setupRefreshLayout(SwipeRefreshLayout layout, boolean isRefreshing);

    public abstract int getModeForType(String moduleType);

    public abstract void applyWhiteRipple(View view);

    // ---- window and theme ----

    /**
     * Colours the status bar from the theme and applies the screenshot setting to the window.
     */
    public void applyWindowSetup() {
        try {
            ThemeManager.getInstance(this).applyActivityTheme(this, this);
            applySecureFlagFromSettings();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void initBaseActivity() { applyWindowSetup(); }
    public void initBase() { applyWindowSetup(); }
    public void setupBase() { applyWindowSetup(); }
    public void setupActivity() { applyWindowSetup(); }
    public void setupBaseActivity() { applyWindowSetup(); }
    public void setupScreen() { applyWindowSetup(); }
    public void initBaseLayout() { applyWindowSetup(); }
    public void setupBaseLayout() { applyWindowSetup(); }
    public void initBaseUi() { applyWindowSetup(); }
    public void setupWindow() { applyWindowSetup(); }
    public void initWindow() { applyWindowSetup(); }
    public void initActivity() { applyWindowSetup(); }
    public void prepareWindow() { applyWindowSetup(); }
    public void applyWindowTheme() { applyWindowSetup(); }
    public void applyWindowSettings() { applyWindowSetup(); }
    public void applyScreenSettings() { applyWindowSetup(); }
    public void applyActivityTheme() { applyWindowSetup(); }
    public void setupThemeColor() { applyWindowSetup(); }
    public void checkForDarkMode() { applyWindowSetup(); }
    public void initStatusBar() { applyWindowSetup(); }
    public void updateHeader() { applyWindowSetup(); }

    /**
     * Varargs so that the screens that declare their own private setupStatusBar() keep it; a call
     * with no arguments from any other screen comes here.
     */
    public void setupStatusBar(Object... none) { applyWindowSetup(); }

    // ---- toolbar ----

    /**
     * Makes the toolbar the action bar without its default title (screens show their own title
     * view) and gives it the theme's colour.
     */
    public void setToolbar(Toolbar bar) {
        try {
            toolbar = bar;
            setSupportActionBar(bar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            ThemeManager.getInstance(this).applyToolbarTheme(this, this, bar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setupToolbar(Toolbar bar) { setToolbar(bar); }
    public void setupActionBar(Toolbar bar) { setToolbar(bar); }
    public void setSupportToolbar(Toolbar bar) { setToolbar(bar); }
    public void attachToolbar(Toolbar bar) { setToolbar(bar); }
    public void setActionBarCompat(Toolbar bar) { setToolbar(bar); }
    public void n0(Toolbar bar) { setToolbar(bar); }

    /**
     * Sets up the toolbar of the screen's layout (id toolbar) with the module's name as title.
     * The comment screens (BaseActivity3) set up their toolbar their own way.
     */
    public void setupToolbar(String moduleId) {
        try {
            Toolbar bar = findViewById(R.id.toolbar);
            if (bar != null) {
                setToolbar(bar);
            }
            AppCompatTextView title = findViewById(R.id.title);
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
        setupToolbar(currentModuleId);
        bindHeaderViews();
    }

    /**
     * Varargs so that the screens that declare their own private initToolbar() or setupToolbar()
     * keep theirs; a call with no arguments from any other screen comes here.
     */
    public void initToolbar(Object... none) { setupHeaderToolbar(); }
    public void setupToolbar(Object... none) { setupHeaderToolbar(); }
    public void setupActionBar() { setupHeaderToolbar(); }

    /**
     * Finds the detail header views by id; each view is kept under every name the screens use
     * for it.
     */
    public void bindHeaderViews() {
        try {
            AppCompatTextView title = findViewById(R.id.title);
            // The header's title has its own view where the content's title holds the id title (text, video).
            View header = findViewById(getResources().getIdentifier("detail_module_name", "id", getPackageName()));
            toolbarTitle = toolbarTitleView = moduleNameView = moduleTitleView = header instanceof AppCompatTextView ? (AppCompatTextView) header : title;
            ImageView back = findViewById(R.id.btn_back);
            backButton = backView = back;
            ImageView like = findViewById(R.id.detail_like);
            likeIcon = likeButton = likeIconView = likeView = like;
            ImageView share = findViewById(R.id.detail_share);
            shareIcon = shareButton = shareView = share;
            commentView = findViewById(R.id.detail_comment);
            overlayView = findViewById(R.id.detail_overlay);
            View sheet = findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                bottomSheetBehavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet);
            }
            if (!TextUtils.isEmpty(currentModuleId) && title != null) {
                title.setText(AppUtils2.getModuleName(currentModuleId));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Finds the header views; the comment screens (BaseActivity3) set up their comment sheet
     * here instead, and the names below hand on to it.
     */
    public void initBaseViews() { bindHeaderViews(); }
    public void initActionViews() { initBaseViews(); }
    public void initCommonViews() { initBaseViews(); }
    public void setupHeader() { initBaseViews(); }

    /**
     * The back views close the screen with the app's exit transition.
     */
    public void setupHeaderListeners() {
        try {
            View.OnClickListener back = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            };
            if (backButton != null) {
                backButton.setOnClickListener(back);
            }
            if (backView != null && backView != backButton) {
                backView.setOnClickListener(back);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setupBaseListeners() { setupHeaderListeners(); }
    public void setupToolbarListeners() { setupHeaderListeners(); }
    public void initCommonListeners() { setupHeaderListeners(); }
    public void setupInteractions() { setupHeaderListeners(); }
    public void initBaseListeners() { setupHeaderListeners(); }
    public void setupBaseViews() { setupHeaderListeners(); }
    public void setupCommonViews() { setupHeaderListeners(); }
    public void setupToolbarButtons() { setupHeaderListeners(); }

    /**
     * Closes the screen with the app's exit transition.
     */
    public void goBack() {
        try {
            finish();
            ActivityNavigator.applyExitTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Keeps the module of the item shown and puts its name in the header title.
     */
    public void setModuleId(String moduleId) {
        try {
            currentModuleId = moduleId;
            if (toolbarTitle != null) {
                toolbarTitle.setText(AppUtils2.getModuleName(moduleId));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void storeModuleId(String moduleId) { setModuleId(moduleId); }
    public void setCurrentModule(String moduleId) { setModuleId(moduleId); }
    public void bindModule(String moduleId) { setModuleId(moduleId); }
    public void initModule(String moduleId) { setModuleId(moduleId); }
    public void loadModuleInfo(String moduleId) { setModuleId(moduleId); }
    public void setCurrentModuleId(String moduleId) { setModuleId(moduleId); }

    /**
     * Shows the like state in the header. Targeted notifications have no like; when the item
     * hides its statistics, the comment view (which shows a count) is hidden too.
     */
    public void updateHeaderState(String category, boolean liked, boolean hideStats) {
        try {
            headerCategory = category;
            headerLiked = liked;
            headerHideStats = hideStats;
            boolean targeted = "TargetedNotification".equalsIgnoreCase(category);
            if (likeIcon != null) {
                likeIcon.setImageDrawable(ThemeManager.getTintedDrawable(this,
                        liked ? R.drawable.ic_like_filled : R.drawable.ic_like_unfilled));
                likeIcon.setVisibility(targeted ? View.GONE : View.VISIBLE);
            }
            if (commentView != null) {
                commentView.setVisibility(hideStats ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void setupActionViews(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }
    public void updateToolbarActions(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }
    public void setupToolbarActions(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }
    public void bindStats(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }
    public void updateStats(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }
    public void setupBottomBar(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }
    public void setupStatsView(String category, boolean liked, boolean hideStats) { updateHeaderState(category, liked, hideStats); }

    // ---- options menu ----

    /**
     * Rebuilds the options menu, so onPrepareOptionsMenu shows the current like and filter state.
     */
    public void refreshMenu() {
        try {
            supportInvalidateOptionsMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void refreshOptionsMenu() { refreshMenu(); }
    public void invalidateMenu() { refreshMenu(); }
    public void refreshMenuItems() { refreshMenu(); }
    public void e0() { refreshMenu(); }
    public void onFilterChanged() { refreshMenu(); }
    public void initOptions() { refreshMenu(); }
    public void onIntentParsed() { refreshMenu(); }

    /**
     * Applies the last header state again and rebuilds the options menu.
     */
    public void refreshHeader() {
        try {
            if (headerCategory != null) {
                updateHeaderState(headerCategory, headerLiked, headerHideStats);
            }
            refreshMenu();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void refreshToolbar() { refreshHeader(); }
    public void refreshStats() { refreshHeader(); }
    public void updateBottomBar() { refreshHeader(); }
    public void updateLikeState() { refreshHeader(); }
    public void refreshActionViews() { refreshHeader(); }
    public void refreshToolbarIcons() { refreshHeader(); }
    public void populateMenuLayout() { refreshHeader(); }
    public void refreshCommonViews() { refreshHeader(); }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    // ---- reporting a read or view again ----

    public boolean shouldTrackRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldReportRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldMarkAsRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldTrackView(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldReportView(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldSendStat(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldMarkAsViewed(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldRecordRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean shouldMarkRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean canMarkRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean isRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean isNotRead(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean isUnread(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }
    public boolean isTrackable(boolean alreadyRead) { return isFeatureEnabled(alreadyRead); }

    // ---- files ----

    /** True when the file at the path is on the device (the files' local path). */
    public boolean fileExists(String path) { return isFileAvailable(path); }
    public boolean isFileExists(String path) { return isFileAvailable(path); }
    public boolean isFileDownloaded(String path) { return isFileAvailable(path); }
    public boolean isDownloaded(String path) { return isFileAvailable(path); }
    public boolean isFileValid(String path) { return isFileAvailable(path); }

    /**
     * A file on the device cannot be viewed when its copy is empty or shorter than the size the
     * server gave for it (an interrupted download).
     */
    public boolean isFileUnviewable(FileInfo info) {
        try {
            File file = new File(info.getRemoteURLPath());
            if (!file.exists() || file.length() == 0) {
                return true;
            }
            String size = info.getSize();
            if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
                return file.length() < Long.parseLong(size);
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    /** 1 for training content, 0 for broadcasts (see getModeForType). */
    public int getCategoryType(String category) {
        return getModeForType(category);
    }

    /**
     * A compressed JPEG copy of the image in the app's cache folder (see ImageCompressor); the
     * original file when it cannot be compressed.
     */
    public File compressImage(File source, android.content.Context context) {
        try {
            File target = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            if (ImageCompressor.compressTo(source, target)) {
                return target;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return source;
    }

    public void setupSwipeRefresh(SwipeRefreshLayout layout, boolean isRefreshing) {
        setupRefreshLayout(layout, isRefreshing);
    }

    // ---- permission results ----

    /*
     * A screen asks for permissions through PermissionHelper, which reports back by the six
     * methods below (PermissionHelper.OnPermissionCallback). The screens name them in several ways; each of these hands on to every
     * other name of the same report, so whichever name a screen overrides is called.
     */

    @Override
    public void onPermissionGranted(String[] permissions) {
        onPermissionsGranted(permissions);
    }

    @Override
    public void onPermissionDeclined(String[] permissions) {
        onPermissionDenied(permissions);
        onPermissionsDenied(permissions);
        onPermissionsDeclined(permissions);
    }

    /** The permission was granted before it was asked for. */
    @Override
    public void onPermissionPreGranted(String permission) {
        onPermissionAlreadyGranted(permission);
        onPermissionGranted(permission);
        onMessageReceived(permission);
        onWarning(permission);
        onPermissionRevoked(permission);
    }

    /** The user declined before: the screen may explain why it needs the permission. */
    @Override
    public void onPermissionNeedExplanation(String permission) {
        onPermissionNeedsExplanation(permission);
        showPermissionRationale(permission);
        onPermissionRationale(permission);
        onShowRationale(permission);
        showPermissionRequest(permission);
        showPermissionDialog(permission);
    }

    /** The user declined for good ("don't ask again"). */
    @Override
    public void onPermissionReallyDeclined(String permission) {
        onPermissionPermanentlyDenied(permission);
        onPermissionPermanentlyDeclined(permission);
        onPermissionDenied(permission);
        showNetworkError(permission);
        showErrorMessage(permission);
    }

    /** The platform grants permissions at install time (before API 23). */
    @Override
    public void onNoPermissionNeeded() {
        onPermissionsChecked();
        onPermissionGranted();
        onLoadComplete();
        onInfoReceived();
    }

    /** Logs a permission report that the screen does not handle under this name. */
    public void logPermissionReport(String report, String detail) {
        Logger.debug(TAG, getClass().getSimpleName() + " permission " + report + (detail == null ? "" : ": " + detail));
    }

    public void onPermissionsGranted(String[] permissions) { logPermissionReport("granted", TextUtils.join(",", permissions)); }
    public void onPermissionDenied(String[] permissions) { logPermissionReport("declined", TextUtils.join(",", permissions)); }
    public void onPermissionsDenied(String[] permissions) { logPermissionReport("declined", TextUtils.join(",", permissions)); }
    public void onPermissionsDeclined(String[] permissions) { logPermissionReport("declined", TextUtils.join(",", permissions)); }
    public void onPermissionAlreadyGranted(String permission) { logPermissionReport("pre-granted", permission); }
    public void onPermissionGranted(String permission) { logPermissionReport("pre-granted", permission); }
    public void onMessageReceived(String permission) { logPermissionReport("pre-granted", permission); }
    public void onWarning(String permission) { logPermissionReport("pre-granted", permission); }
    public void onPermissionRevoked(String permission) { logPermissionReport("pre-granted", permission); }
    public void onPermissionNeedsExplanation(String permission) { logPermissionReport("needs explanation", permission); }
    public void showPermissionRationale(String permission) { logPermissionReport("needs explanation", permission); }
    public void onPermissionRationale(String permission) { logPermissionReport("needs explanation", permission); }
    public void onShowRationale(String permission) { logPermissionReport("needs explanation", permission); }
    public void showPermissionRequest(String permission) { logPermissionReport("needs explanation", permission); }
    public void showPermissionDialog(String permission) { logPermissionReport("needs explanation", permission); }
    public void onPermissionPermanentlyDenied(String permission) { logPermissionReport("declined for good", permission); }
    public void onPermissionPermanentlyDeclined(String permission) { logPermissionReport("declined for good", permission); }
    public void onPermissionDenied(String permission) { logPermissionReport("declined for good", permission); }
    public void showNetworkError(String permission) { logPermissionReport("declined for good", permission); }
    public void showErrorMessage(String permission) { logPermissionReport("declined for good", permission); }
    public void onPermissionsChecked() { logPermissionReport("not needed", null); }
    public void onPermissionGranted() { logPermissionReport("not needed", null); }
    public void onLoadComplete() { logPermissionReport("not needed", null); }
    public void onInfoReceived() { logPermissionReport("not needed", null); }

    // ---- theming of views ----

    /** Gives the button the theme's button background. */
    public void styleThemeButton(AppCompatButton button) {
        try {
            ThemeManager.getInstance(this).applyButtonTheme(this, this, button);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void applyButtonStyle(AppCompatButton button) { styleThemeButton(button); }
    public void applyStyle(AppCompatButton button) { styleThemeButton(button); }
    public void applyButtonTheme(AppCompatButton button) { styleThemeButton(button); }
    public void styleButton(AppCompatButton button) { styleThemeButton(button); }
    public void setupButton(AppCompatButton button) { styleThemeButton(button); }
    public void applyTheme(AppCompatButton button) { styleThemeButton(button); }
    public void applyAccentTheme(AppCompatButton button) { styleThemeButton(button); }
    public void styleActionButton(AppCompatButton button) { styleThemeButton(button); }

    /** Shows the button with the theme's button background. */
    public void showBanner(AppCompatButton button) {
        try {
            styleThemeButton(button);
            button.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Sets the app's typeface on the text. */
    public void applyTypeface(AppCompatButton button) { AppUtils2.applyTypeface(button); }
    public void applyStyle(AppCompatTextView view) { AppUtils2.applyTypeface(view); }
    public void applyTextStyle(AppCompatTextView view) { AppUtils2.applyTypeface(view); }

    /** Dialog buttons take the theme's primary colour as their text colour. */
    public void styleDialogButton(TextView view) {
        try {
            view.setTextColor(ThemeManager.getPrimaryColor(this, 0));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void applyDialogButtonTheme(Button button) { styleDialogButton(button); }

    /** Gives the layout the theme's toolbar colour as background (the attachment buttons). */
    public void applyAccentBackground(FrameLayout layout) {
        try {
            ThemeManager.getInstance(this).applyLayoutColor(this, this, layout);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void registerClickable(FrameLayout layout) { applyAccentBackground(layout); }

    /** A light ripple on touch (see applyWhiteRipple). */
    public void applyRipple(View view) { applyWhiteRipple(view); }

    /** Tints the icon the view shows with the theme's colour. */
    public void tintIcon(ImageView view) {
        try {
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                view.setImageDrawable(ThemeManager.tintDrawable(this, drawable.mutate()));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public void loadImage(ImageView view) { tintIcon(view); }
    public void applyTheme(ImageView view) { tintIcon(view); }
    public void applyIconTint(AppCompatImageView view) { tintIcon(view); }
    public void applyTint(AppCompatImageView view) { tintIcon(view); }
}
