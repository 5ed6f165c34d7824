/*
 * Wraps CustomTabsIntent.Builder in a chaining builder. Each setter forwards to the wrapped
 * builder and returns the wrapper, and build hands back the wrapped builder's result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Opening a link in a Custom Tab (CustomTabsManager) under the names the quiz description screen
 * uses: TabIntent.Builder builds the tab's intent; CustomTabsManager's launchUrl opens it in the
 * browser that supports Custom Tabs, and its WebViewFallback opens the link in the app's web view
 * when no browser does.
 */
public class CustomTabUtils extends CustomTabsManager {

    public static class TabIntent {

        /** Builds a CustomTabsIntent; adds the browser's share item to what CustomTabsIntent.Builder offers. */
        public static class Builder {

            /**
             * Every setter writes into this one builder, so build reflects all calls made before
             * it.
             */
            public final CustomTabsIntent.Builder builder;

            public Builder(Session session) {
                // The session is handed to CustomTabsIntent.Builder unchanged.
                this.builder = new CustomTabsIntent.Builder(session);
            }

            public Builder setToolbarColor(int color) {
                builder.setToolbarColor(color);
                return this;
            }

            /** Asks the browser to show its own share item in the tab's menu. */
            public Builder addDefaultShareMenuItem() {
                // Set directly on the wrapped builder's intent as an extra under the support
                // library's share-menu key, since no setter for it is called.
                builder.intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
                return this;
            }

            public Builder setShowTitle(boolean showTitle) {
                builder.setShowTitle(showTitle);
                return this;
            }

            public Builder setCloseButtonIcon(Bitmap icon) {
                builder.setCloseButtonIcon(icon);
                return this;
            }

            public Builder setStartAnimations(Context context, int enterResId, int exitResId) {
                builder.setStartAnimations(context, enterResId, exitResId);
                return this;
            }

            public Builder setExitAnimations(Context context, int enterResId, int exitResId) {
                builder.setExitAnimations(context, enterResId, exitResId);
                return this;
            }

            public CustomTabsIntent build() {
                // Builds from the same wrapped builder each time, so later setter calls also
                // affect any further build.
                return builder.build();
            }
        }
    }
}
