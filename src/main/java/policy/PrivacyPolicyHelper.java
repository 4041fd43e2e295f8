/*
 * Starts PrivacyPolicyActivity with an explicit intent from the given activity; the title, color
 * and url parameters are never read.
 */
package policy;

import android.app.Activity;
import android.content.Intent;

import com.dralavia.sevenminspro.setting.PrivacyPolicyActivity;

/**
 * Opens the privacy policy screen. PrivacyPolicyActivity shows its own title, colours and page,
 * so the caller's title, colour and address are not handed on.
 */
public class PrivacyPolicyHelper {
    public static void open(Activity activity, String title, int color, String url) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }
}
