// Stand-in: the first commit calls ResultDialogHelper.show once the result page has opened
// (app.base.ResultActivity) and holds nothing that tells which dialog it shows, so it shows none.
package app.dialog;

import android.app.Activity;

public class ResultDialogHelper {
    public void show(Activity activity) {
    }
}
