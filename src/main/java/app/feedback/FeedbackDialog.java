/*
 * Shows a themed dialog with a text box and send and cancel buttons, logging an analytics event
 * when it opens and when either button is pressed. Send hands the typed text to FeedbackMailer,
 * stores 10 under a PreferenceStore key and closes the dialog; cancel only closes it. Any
 * exception while building or showing the dialog is printed, and the dialog is then not shown.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.analytics.EventHelper;
import app.base.StringDecoder;
import app.cachedb.PreferenceStore;
import app.ui.dialog.ThemedAlertDialogBuilder;

import com.dralavia.sevenminspro.R;

public class FeedbackDialog {

    public static void showFeedbackDialog(final Context context) {
        try {
            String eventName = StringDecoder.decode("", "");
            String eventDetail = StringDecoder.decode("", "");
            EventHelper.logEventWithDetail(context, eventName, eventDetail);
            // Created before the listeners so both of them can dismiss it; the inflated view is
            // attached only at the end with setView.
            final AlertDialog dialog = new ThemedAlertDialogBuilder(context).create();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);

            final EditText editText = view.findViewById(R.id.edit_text);
            TextView sendButton = view.findViewById(R.id.rate_3_send);
            TextView cancelButton = view.findViewById(R.id.rate_3_cancle);

            // Button labels are upper-cased in code using the default locale.
            sendButton.setText(context.getString(R.string.send_review).toUpperCase());
            cancelButton.setText(context.getString(R.string.cancel).toUpperCase());

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mail is started before the dialog closes, and empty text is sent as is,
                    // since nothing checks it.
                    FeedbackMailer.sendFeedbackEmail(context, editText.getText().toString());
                    String prefKey = StringDecoder.decode("", "");
                    PreferenceStore.putInt(context, prefKey, 10);
                    dialog.dismiss();
                    String sendEvent = StringDecoder.decode("", "");
                    EventHelper.logEvent(context, sendEvent);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    String cancelEvent = StringDecoder.decode("", "");
                    EventHelper.logEvent(context, cancelEvent);
                }
            });

            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
