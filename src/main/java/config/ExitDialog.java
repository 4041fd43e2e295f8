/*
 * The AlertDialog is built once in the constructor with null button listeners. showDialog then
 * puts the stored View listeners on the real buttons. That replaces the buttons' built-in click
 * handling, which would otherwise dismiss the dialog on every tap.
 */
package config;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with a no and a yes button. The listeners handle the taps and close the dialog
 * themselves.
 */
public class ExitDialog {
    private final AlertDialog dialog;
    private View.OnClickListener noListener;
    private View.OnClickListener yesListener;

    public ExitDialog(Context context, String title, String message, String no, String yes, boolean cancelable) {
        // The buttons are given null listeners here because their handlers are attached in
        // showDialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(no, null)
                .setPositiveButton(yes, null)
                .setCancelable(cancelable)
                .create();
    }

    /**
     * A listener takes effect at the next showDialog. Setting it while the dialog is open changes
     * nothing until then.
     */
    public void setNoListener(View.OnClickListener listener) {
        noListener = listener;
    }

    public void setYesListener(View.OnClickListener listener) {
        yesListener = listener;
    }

    public void setDismissible(boolean dismissible) {
        // One flag controls both back-key cancel and cancel on a touch outside.
        dialog.setCancelable(dismissible);
        dialog.setCanceledOnTouchOutside(dismissible);
    }

    public void showDialog() {
        // show must come first, because the dialog creates its buttons then and getButton returns
        // null before that.
        dialog.show();
        // With no listener set, a button keeps its default behaviour, and a tap just closes the
        // dialog.
        if (noListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(noListener);
        }
        if (yesListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(yesListener);
        }
    }

    /**
     * Dismisses the dialog. The same dialog can be shown again later with showDialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
