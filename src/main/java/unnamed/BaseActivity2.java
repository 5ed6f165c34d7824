/*
 * Abstract activity base that gives subclasses shared helpers: a bottom-anchored emoji-reaction
 * dialog, a share sheet filled from installed plain-text ACTION_SEND handlers, ripple and
 * pull-to-refresh styling, file and feature checks, and control of the screenshot-blocking window
 * flag. Most lifecycle overrides just defer to ActivityHost. attachBaseContext can wrap the
 * context for a locale override, and onDestroy also dismisses the shared progress dialog. Most
 * helpers wrap their work in try/catch and log failures, so callers get a fallback value (false,
 * 0) or no effect instead of an exception.
 */
package unnamed;

import com.application.R;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.beans.FileInfo;
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.emojireactionlibrary.EmojiClickListener;
import com.application.ui.view.emojireactionlibrary.EmojiReactionView;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.util.List;

public  abstract class BaseActivity2 extends ActivityHost {

    public static final String LOG_TAG = BaseActivity2.class.getSimpleName();

    public static String getLogTag() {
        return LOG_TAG;
    }

    public void goBackSafely() {
        goBack();
    }

    /**
     * Builds a fresh dialog on each call. The reaction view is bound to contentId, and the dialog
     * only closes when the view asks to be dismissed.
     */
    public void showEmojiReactionDialog(final ActivityHost context, final int contentId) {
        try {
            final Dialog dialog = new Dialog(context, R.style.SlideInOutFormDialog);
            // Back presses and outside taps cannot close the dialog, so onDismissRequested below
            // is the only path that dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_layout_emoji_react);
            final EmojiReactionView reactionView = (EmojiReactionView) dialog.findViewById(R.id.emoji_listener_view);
            reactionView.setHomeBitmap(context, contentId);
            reactionView.setVisibility(View.VISIBLE);
            // Touch handling is attached 250 ms after setup rather than at once.
            reactionView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reactionView.setOnToch(context);
                }
            }, 250);
            // Selecting or deselecting an emoji has no effect here; only the dismiss callback does
            // anything.
            reactionView.setOnEmojiClickListener(new EmojiClickListener() {
                @Override
                public void onEmojiSelected(int emojiId, int reactCount, int contentId) {

                }

                @Override
                public void onEmojiDeselected(int reactCount, int contentId, int emojiType) {

                }

                @Override
                public void onDismissRequested() {
                    try {
                        // The callback may arrive off the main thread, and a Dialog must be
                        // dismissed on the UI thread.
                        BaseActivity2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        Logger.error(getLogTag(), e);
                    }
                }
            });
            // Anchors the dialog to the bottom at full width and content height. A failure here
            // only loses the placement; the dialog can still be shown.
            try {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is shown only while the host's window is on screen. Otherwise the method
            // returns without showing anything.
            if (context.getWindow().getDecorView().isShown()) {
                dialog.show();
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Returns true if the stored feature-access preference is on, or if defaultState is false. For
     * example, with the preference off, defaultState=true gives false and defaultState=false gives
     * true.
     */
    public final boolean isFeatureEnabled(boolean defaultState) {
        return (ApplicationLoader.getInstance().getPreferences().isFeatureAccessEnabled() || !defaultState);
    }

    public final boolean checkFeatureEnabled(boolean defaultState) {
        return isFeatureEnabled(defaultState);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // When the locale override is on, the activity's base context is wrapped before it is
        // attached. Exceptions are logged.
        try {
            if (AppUtils.isLocaleOverrideEnabled())
                super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
            else
                super.attachBaseContext(newBase);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }





    @Override
    protected void onDestroy() {
        try {
            // The shared progress dialog is dismissed after the superclass teardown. Both steps
            // sit in one try, so an exception in super.onDestroy skips the dismissal.
            super.onDestroy();
            AppUtils2.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * A null or empty path returns false without touching the filesystem. Otherwise the result is
     * File.exists, and any exception also gives false.
     */
    public boolean isFileAvailable(String filePath) {
        try {
            return !(TextUtils.isEmpty(filePath)) && (new File(filePath).exists());
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return false;
    }



    /**
     * Asks PackageManager for every activity that accepts a text/plain ACTION_SEND carrying
     * shareableText. It adds one entry per match to the given builder and wires a click that
     * launches the chosen app directly. If no apps match, no items are added.
     */
    public ShareDialog.ActionMenuDialogBuilder populateShareTargets(ShareDialog.ActionMenuDialogBuilder shareSheet, String shareableText) {
        final PackageManager packageManager = getPackageManager();

        // the send intent
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareableText);
        // list the available intents
        final List<ResolveInfo> shareTargets = packageManager.queryIntentActivities(sendIntent, 0);
        // The item id is the list index, and the click handler relies on that when it maps `which`
        // back into shareTargets.
        for (int i=0;i<shareTargets.size();i++) {
            shareSheet.addItem(i, shareTargets.get(i).loadIcon(packageManager), shareTargets.get(i).loadLabel(packageManager));
        }
        shareSheet.setOnItemClickListener( new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // `which` is treated as a position in shareTargets, so the builder's item order
                // must match the order in which items were added.
                final ActivityInfo actInfo = shareTargets.get(which).activityInfo;
                final ComponentName name = new ComponentName(actInfo.applicationInfo.packageName, actInfo.name);
                // create a copy
                final Intent intent = (Intent) sendIntent.clone();
                // Setting an explicit component skips the system chooser. NEW_TASK starts the
                // target in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                /* set the selected component */
                intent.setComponent(name);

                startActivity(intent);

            }
        });
        return shareSheet;
    }

    public boolean canOpenFile(FileInfo info) {
        return false;
    }
    /**
     * Matching ignores case: "mobcast" or "MOBCAST" gives 0, "training" gives 1, and any other
     * text gives 0. A null type throws inside the try, is logged, and also gives 0.
     */
    public int getModeForType(String moduleType) {
        int mode = 0;
        try {
            if (moduleType.equalsIgnoreCase("mobcast")) {
                mode = 0x0;
            } else if (moduleType.equalsIgnoreCase("training")) {
                mode = 0x1;
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return mode;
    }


    /**
     * Wraps the view in a ripple layout with a white ripple at 20% alpha, drawn over the content
     * and on hover, on a fully transparent background.
     */
    public void applyWhiteRipple(View view) {
        try {
            MaterialRippleLayout.RippleBuilder builder = MaterialRippleLayout.createFor(view);
            builder.setRippleColor(Color.parseColor("#ffffff"));
            builder.setRippleAlpha(0.2f);
            builder.setRippleHover(true);
            builder.setRippleOverlay(true);
            builder.setRippleBackground(Color.parseColor("#00000000"));
            builder.create();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Same ripple settings as applyWhiteRipple, except the ripple colour is gray.
     */
    public void applyGrayRipple(View view) {
        try {
            MaterialRippleLayout.RippleBuilder builder = MaterialRippleLayout.createFor(view);
            builder.setRippleColor(Color.parseColor("#aaaaaa"));
            builder.setRippleAlpha(0.2f);
            builder.setRippleHover(true);
            builder.setRippleOverlay(true);
            builder.setRippleBackground(Color.parseColor("#00000000"));
            builder.create();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }



    /**
     * Passes the stored screenshot preference straight through, so true allows screenshots and
     * false blocks them.
     */
    public void applySecureFlagFromSettings() {
        try {
            setSecureFlag(ApplicationLoader.getInstance().getPreferences().isDevScreenshotEnabled());
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * FLAG_SECURE stops the window from being captured in screenshots or shown on non-secure
     * displays. Clearing it allows capture, and setting it with itself as the mask changes only
     * that bit.
     */
    public void setSecureFlag(boolean isScreenShotAllowed) {
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                if (isScreenShotAllowed) {
                    getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Sets the five colours the refresh spinner cycles through, then turns the spinner on or off
     * as requested.
     */
    public void setupRefreshLayout(SwipeRefreshLayout mySwipeRefreshLayout, boolean isRefreshing) {
        try {
            mySwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FD3F1F"), Color.parseColor("#FFCD00"), Color.parseColor("#8F46AD"), Color.parseColor("#02B86B"), Color.parseColor("#008CED"));
            mySwipeRefreshLayout.setRefreshing(isRefreshing);
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }



}
