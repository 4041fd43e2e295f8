/*
 * Builds a two-choice dialog that lets the user keep either the local data or the cloud copy when
 * the two differ. The constructor stores the counts, cloud date and file path, then builds the
 * whole view at once, so the dialog is ready before show() is called. Tapping a row records the
 * choice in a shared one-element array and keeps the two checkboxes in step. The keep button acts
 * on that choice, while cancel dismisses the dialog and sends a broadcast. The listener can be set
 * any time before a button is pressed, because the handlers read the field only when clicked.
 */
package app.ui.dialog;

import app.base.StringDecoder;
import app.analytics.EventHelper;
import app.feedback.FormatUtils;
import app.util.Prefs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.sevenminspro.R;

import java.util.Date;

public class ConflictDialog {
    private AlertDialog alertDialog;
    private Context context;
    private String filePath;
    private ConflictListener listener;
    private int localCount;
    private int cloudCount;
    private Date cloudDate;

    public interface ConflictListener {
        void cancel();

        void onChoice(int which);
    }

    public ConflictDialog(Context context, int localCount, int cloudCount, Date cloudDate, String filePath) {
        this.context = context;
        this.localCount = localCount;
        this.cloudCount = cloudCount;
        this.cloudDate = cloudDate;
        this.filePath = filePath;
        buildViews();
    }

    private void buildViews() {
        // The local side shows the last sync time stored under a decoded key, or 0 when nothing is
        // stored. A null cloud date is also formatted as time 0.
        long lastSyncTime = Prefs.getLong(this.context, StringDecoder.decode("", ""), 0L);
        long cloudTime = 0;
        if (this.cloudDate != null) {
            cloudTime = this.cloudDate.getTime();
        }
        String localDate = FormatUtils.formatDate(this.context, lastSyncTime);
        String cloudDateStr = FormatUtils.formatDate(this.context, cloudTime);
        String deviceName = Build.MODEL;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_conflict, null);
        LinearLayout lyLocal = view.findViewById(R.id.ly_local);
        LinearLayout lyCloud = view.findViewById(R.id.ly_cloud);
        TextView tvLocalName = view.findViewById(R.id.tv_local_name);
        TextView tvLocalDate = view.findViewById(R.id.tv_local_content);
        TextView tvCloudDate = view.findViewById(R.id.tv_cloud_content);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnKeep = view.findViewById(R.id.btn_keep);
        final CheckBox cbLocal = view.findViewById(R.id.cb_local);
        final CheckBox cbCloud = view.findViewById(R.id.cb_cloud);
        // Local is preselected so the checkboxes agree with the initial choice value of 0 set
        // below.
        cbLocal.setChecked(true);
        FormatUtils.setText(tvLocalName, deviceName);
        // Only counts above 1 use the plural string. A count of 3 picks conflict_content_s, while
        // a count of 1 or 0 picks conflict_content.
        if (this.localCount > 1) {
            FormatUtils.setText(tvLocalDate, this.context.getString(R.string.conflict_content_s, localDate, this.localCount + ""));
        } else {
            FormatUtils.setText(tvLocalDate, this.context.getString(R.string.conflict_content, localDate, this.localCount + ""));
        }
        if (this.cloudCount > 1) {
            FormatUtils.setText(tvCloudDate, this.context.getString(R.string.conflict_content_s, cloudDateStr, this.cloudCount + ""));
        } else {
            FormatUtils.setText(tvCloudDate, this.context.getString(R.string.conflict_content, cloudDateStr, this.cloudCount + ""));
        }
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(this.context);
        builder.setView(view);
        this.alertDialog = builder.create();
        // 0 = keep local data, 1 = keep cloud data
        final int[] choice = {0};
        lyLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice[0] = 0;
                cbLocal.setChecked(true);
                cbCloud.setChecked(false);
            }
        });
        lyCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice[0] = 1;
                cbLocal.setChecked(false);
                cbCloud.setChecked(true);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses the dialog first, then tells the listener, then sends a
                // broadcast. The broadcast's action and extra key are decoded strings, and its
                // extra value is 15.
                ConflictDialog.this.alertDialog.dismiss();
                if (ConflictDialog.this.listener != null) {
                    ConflictDialog.this.listener.cancel();
                }
                Intent intent = new Intent(StringDecoder.decode("", ""));
                intent.putExtra(StringDecoder.decode("", ""), 15);
                ConflictDialog.this.context.sendBroadcast(intent);
            }
        });
        btnKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices dismiss the dialog, but only choice 1 overwrites the local file
                // from filePath. That happens before the listener receives onChoice, so the
                // listener sees the file already replaced.
                if (choice[0] == 0) {
                    ConflictDialog.this.alertDialog.dismiss();
                }
                if (choice[0] == 1) {
                    ConflictDialog.this.alertDialog.dismiss();
                    FormatUtils.replaceLocalFile(ConflictDialog.this.context, ConflictDialog.this.filePath);
                }
                if (ConflictDialog.this.listener != null) {
                    ConflictDialog.this.listener.onChoice(choice[0]);
                }
                // The chosen index is logged as text, for example "1" when the cloud copy was
                // kept.
                EventHelper.logEventWithDetail(ConflictDialog.this.context, StringDecoder.decode("", ""), choice[0] + "");
            }
        });
    }

    public void setListener(ConflictListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is shown only when it was built and is not already showing. Any exception from
     * show() is printed and swallowed.
     */
    public void show() {
        try {
            if (this.alertDialog != null && !this.alertDialog.isShowing()) {
                this.alertDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
