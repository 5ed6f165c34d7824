/*
 * Opens links in a Custom Tabs browser and manages the binding to that browser's service. bind
 * resolves a browser package and binds through a ManagerServiceConnection built around this
 * manager. attachClient stores the client it receives, warms it up and tells the listener, and
 * getSession lazily creates a session from that client. unbind and disconnect both clear the
 * client and session. CustomTabsIntent.Builder assembles a VIEW intent that carries the session
 * binder and display extras. launchUrl sends that intent to the resolved package, or hands the URL
 * to a fallback such as the web view activity when no package is found.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;

import com.application.ui.activity.WebViewActivity;

import java.util.ArrayList;

public class CustomTabsManager implements ConnectionLifecycle {

    public SessionListener listener;
    /**
     * Non-null only between attachClient and disconnect or unbind; bind checks it to skip
     * rebinding, and getSession needs it to create a session.
     */
    public CustomTabsClient client;
    /**
     * Set by bind and cleared by unbind; unbind does nothing while it is null.
     */
    public SessionServiceConnection connection;
    /**
     * Cached by getSession and cleared whenever the client is cleared, so getSession never returns
     * a session from an earlier client.
     */
    public Session session;

    /**
     * Notified when the custom tabs service gets connected or disconnected.
     */
    public interface SessionListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * The fallback runs only when no package resolves; if fallbackCustomTab is also null, nothing
     * is opened. Otherwise the intent is pinned to the resolved package, overriding any package
     * the builder set from the session.
     */
    public static void launchUrl(Activity host, CustomTabsIntent intent,
                                 Uri url, String fallback, CustomTabFallback fallbackCustomTab) {
        String targetPackage = CustomTabsHelper.getPackageNameToUse(host);
        if (targetPackage == null) { // use default fallback since no Custom Tab target package can be resolved
            if (fallbackCustomTab != null) {
                fallbackCustomTab.openUrl(host, url.toString(), fallback);
            }
        } else {
            intent.intent.setPackage(targetPackage);
            intent.launchUrl(host, url);
        }
    }

    @Override
    public void disconnect() {
        // Drops the client and session but keeps the connection, so a later unbind can still
        // release the service.
        client = null;
        session = null;

        if (listener != null) {
            listener.onDisconnected();
        }
    }

    @Override
    public void attachClient(CustomTabsClient client) {
        this.client = client;
        // The client argument must be non-null, otherwise this line throws before the listener is
        // notified.
        this.client.warmup(0L);

        if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    public void bind(Activity host) {
        if (this.client != null) {
            return;  // already bound
        }

        String target = CustomTabsHelper.getPackageNameToUse(host);
        if (target == null) {
            return;  // no package to bind to
        }

        // The connection is stored before binding, so unbind can release it even if the service
        // never connects.
        this.connection = new ManagerServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(host, target, this.connection);
    }

    public Session getSession() {
        // With no client, any cached session is discarded and null is returned. With a client, the
        // first call creates a session with a null callback and later calls reuse it.
        if (this.client == null) {
            this.session = null;
        } else if (this.session == null) {
            this.session = this.client.newSession(null);
        }
        return this.session;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public void unbind(Activity host) {
        if (this.connection == null) {
            return;  // not bound, so there is nothing to unbind
        }

        // Unbinds, then clears client, session and connection; unlike disconnect, it does not
        // notify the listener.
        host.unbindService(this.connection);
        this.client = null;
        this.session = null;
        this.connection = null;
    }

    public interface CustomTabFallback {
        void openUrl(Activity activity, String url, String fallback);
    }

    /**
     * Ignores the fallback string and opens the URL in the app's web view activity, passing it
     * under the "link" extra with a fixed "open" title.
     */
    public static class WebViewFallback implements CustomTabFallback {
        @Override
        public void openUrl(Activity activity, String url, String fallback) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("activityTitle", "open");
            intent.putExtra("link", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Holds the service, the callback whose binder identifies the session inside the launch
     * intent, and the browser component whose package the builder targets.
     */
    public static final class Session {

        public final ICustomTabsService service;

        public final ICustomTabsCallback callback;

        public final ComponentName componentName;

        public Session(ICustomTabsService iCustomTabsService,
                       ICustomTabsCallback iCustomTabsCallback,
                       ComponentName componentName) {
            this.service = iCustomTabsService;
            this.callback = iCustomTabsCallback;
            this.componentName = componentName;
        }

        public IBinder getBinder() {
            return this.callback.asBinder();
        }

        public ComponentName getComponentName() {
            return this.componentName;
        }

    }

    public static abstract class SessionServiceConnection implements ServiceConnection {

        public abstract void onSessionConnected(ComponentName componentName,
                                                CustomTabsClient client);

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the raw binder as a service interface and builds a client for the connected
            // component before handing both to the subclass.
            onSessionConnected(componentName, new CustomTabsClient(
                    ICustomTabsService.Stub.asInterface(iBinder), componentName) {

            });
        }
    }

    /**
     * Both methods execute throw null, which raises a NullPointerException, so callers get an
     * exception unless a subclass overrides the method.
     */
    public static class TabsCallback {
        public void onNavigationEvent(String navigationEvent, Bundle extras) {
            throw null;
        }

        public void onRelationshipEvent(int relationship, Bundle extras) {
            throw null;
        }
    }

    public static final class CustomTabsIntent {
        public final Intent intent;
        public final Bundle extras;

        public CustomTabsIntent(Intent intent, Bundle extras) {
            this.intent = intent;
            this.extras = extras;
        }

        /**
         * Sets the URI as the intent data and starts the activity with the start-animation bundle,
         * which may be null, as the activity options.
         */
        public void launchUrl(Activity activity, Uri uri) {
            intent.setData(uri);
            ContextCompat.startActivity(activity, intent, extras);
        }

        public static final class Builder {
            public final Intent intent;
            public ArrayList<Bundle> menuItems;
            public Bundle startAnimationBundle;
            public ArrayList<Bundle> toolbarItems;

            /**
             * A null session still gets the session extra, holding a null binder, and leaves the
             * package unset; a non-null session pins the intent to the browser's package.
             */
            public Builder(Session session) {
                this.intent = new Intent("android.intent.action.VIEW");
                this.menuItems = null;
                this.startAnimationBundle = null;
                this.toolbarItems = null;
                if (session != null) {
                    this.intent.setPackage(session.getComponentName().getPackageName());
                }
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", session != null ? session.getBinder() : null);
                this.intent.putExtras(bundle);
            }

            /**
             * Menu and toolbar lists are attached only when set, and no method of this builder
             * sets them. The same Intent object is handed to every built CustomTabsIntent, so
             * later builder calls still change intents that were already built.
             */
            public CustomTabsIntent build() {
                if (this.menuItems != null) {
                    this.intent.putParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS", this.menuItems);
                }
                if (this.toolbarItems != null) {
                    this.intent.putParcelableArrayListExtra("android.support.customtabs.extra.TOOLBAR_ITEMS", this.toolbarItems);
                }
                return new CustomTabsIntent(this.intent, this.startAnimationBundle);
            }

            public Builder enableUrlBarHiding() {
                this.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                return this;
            }

            public Builder setCloseButtonIcon(Bitmap icon) {
                this.intent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", icon);
                return this;
            }

            /**
             * Exit animations travel inside the intent as an extra, while start animations are
             * kept in startAnimationBundle and applied as options at launch.
             */
            public Builder setExitAnimations(Context context, int enterResId, int exitResId) {
                Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, enterResId, exitResId).toBundle();
                this.intent.putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", bundle);
                return this;
            }

            public Builder setShowTitle(boolean showTitle) {
                // Title visibility is sent as an int: 1 to show the title, 0 to hide it.
                this.intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", showTitle ? 1 : 0);
                return this;
            }

            public Builder setStartAnimations(Context context, int enterResId, int exitResId) {
                this.startAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(context, enterResId, exitResId).toBundle();
                return this;
            }

            public Builder setToolbarColor(int color) {
                this.intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
                return this;
            }
        }
    }

}
