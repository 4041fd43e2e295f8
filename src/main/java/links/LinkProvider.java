/*
 * Builds the link to this app's store page by appending the package name the app runs under to the
 * fixed store prefix.
 */
package links;

import android.content.Context;

/**
 * Links the app hands out: the store page of this app, shared with friends.
 */
public class LinkProvider {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static String getShareLink(Context context) {
        return STORE_PAGE + context.getPackageName();
    }
}
