/*
 * An alert dialog builder that always applies the v7_alert_dialog_theme style, so every dialog
 * built through it gets the same look.
 */
package app.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.sevenminspro.R;

public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
    public ThemedAlertDialogBuilder(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }
}
