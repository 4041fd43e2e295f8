/*
 * Adds nothing to AlertDialog.Builder; the theme comes from the context passed in.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog builder of the rating dialogs: an AlertDialog in the app's theme.
 */
public class DialogBuilder extends AlertDialog.Builder {
    public DialogBuilder(Context context) {
        super(context);
    }
}
