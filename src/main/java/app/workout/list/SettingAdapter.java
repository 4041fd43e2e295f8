/*
 * Builds the rows of a settings list from DisplayOptions entries, choosing one of three looks by
 * option.getMode(): 5 is a non-clickable section header, 6 is a large card with an image and a
 * status line, and every other mode is an ordinary row whose switch area depends on the mode. Each
 * row view is inflated once, in a left-to-right or right-to-left layout, with its child views
 * cached in a SettingViewHolder stored as the view's tag. setDisplayMode does not refresh the
 * list, so its choice of status icon takes effect on the next bind.
 */
package app.workout.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;

import com.dralavia.sevenminspro.R;

import java.util.ArrayList;

import app.base.StringDecoder;

import app.locale.LocaleHelper;

import app.health.model.DisplayOptions;

public class SettingAdapter extends BaseAdapter {
    private Context context;

    // selects the status icon of the large item
    private int displayMode = 0;

    private ArrayList<DisplayOptions> items;

    public SettingAdapter(Context context, ArrayList<DisplayOptions> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only 0 and 1 pick an icon in getView; other values leave the status icon as the recycled row
     * last had it.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Header, card and ordinary row share one layout; each branch sets the visibility of all
        // three containers, so a recycled view from another mode is reset.
        SettingViewHolder holder;
        if (convertView == null) {
            // The layout direction is fixed when the view is first inflated; a recycled view keeps
            // the layout it was built with.
            if (!LocaleHelper.isRtlLanguage(context)) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.setting_list_item_subtitle, null);

            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ldrtl_setting_list_item_subtitle, null);
            }
            holder = new SettingViewHolder();
            holder.subTitle = convertView.findViewById(R.id.sub_title);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.item = convertView.findViewById(R.id.item);
            holder.itemButtonLayout = convertView
                    .findViewById(R.id.item_button_layout);
            holder.itemRadio = convertView.findViewById(R.id.item_radio);
            holder.itemDetail = convertView.findViewById(R.id.item_detail);
            holder.icon = convertView.findViewById(R.id.icon);

            holder.largeIconLayout = convertView.findViewById(R.id.ly_large_icon);
            holder.largeIcon = convertView.findViewById(R.id.iv_large_icon);
            holder.largeItemTitle = convertView.findViewById(R.id.tv_large_item);
            holder.syncTimeText = convertView.findViewById(R.id.tv_sync_time);
            holder.statusIcon = convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        DisplayOptions option = items.get(position);

        if (option.getMode() == 5) {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.largeIconLayout.setVisibility(View.GONE);
            holder.subTitle.setText(option.getHint());
        } else if (option.getMode() == 6) {
            holder.subTitle.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.largeIconLayout.setVisibility(View.VISIBLE);

            // A non-empty URL means the card image is loaded with Glide and the status icon shown
            // with green text; otherwise getLevel() is used as a drawable resource id and the
            // status text is grey. Only the URL branch sets largeIcon visible.
            if (!TextUtils.isEmpty(option.getUrl())) {
                holder.largeIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(option.getUrl()).into(holder.largeIcon);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.syncTimeText.setTextColor(context.getResources().getColor(R.color.nav_green));
            } else {
                holder.largeIcon.setImageResource(option.getLevel());
                holder.statusIcon.setVisibility(View.GONE);
                holder.syncTimeText.setTextColor(context.getResources().getColor(R.color.gray_9a));
            }

            if (!TextUtils.isEmpty(option.getHint())) {
                holder.largeItemTitle.setText(option.getHint());
            } else {
                holder.largeItemTitle.setText(context.getString(R.string.setting_keep_in_cloud));
            }

            // With an empty caption and a non-empty URL neither branch runs, so the sync text
            // keeps whatever a recycled row last showed.
            if (!TextUtils.isEmpty(option.getCaption())) {
                holder.syncTimeText.setText(option.getCaption());
            } else if (TextUtils.isEmpty(option.getUrl())) {
                holder.syncTimeText.setText(context.getString(R.string.setting_save_data_drive));
            }

            if (displayMode == 0) {
                holder.statusIcon.setImageResource(R.drawable.ic_update_white_24dp);
            } else if (displayMode == 1) {
                holder.statusIcon.setImageResource(R.drawable.ic_autorenew_white_24dp);
            }
        } else {
            holder.subTitle.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.largeIconLayout.setVisibility(View.GONE);
            holder.item.setText(option.getHint());
            // Only modes 0 and 2 touch the button area; any other mode leaves its visibility as
            // the recycled view had it.
            switch (option.getMode()) {
                case 0:
                    holder.itemButtonLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.itemButtonLayout.setVisibility(View.VISIBLE);
                    holder.itemRadio.setVisibility(View.VISIBLE);
                    Log.v(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + option.isEnabled());

                    // The switch is detached, given the option's enabled state, then appended back
                    // as the last child of the button layout.
                    holder.itemButtonLayout.removeView(holder.itemRadio);
                    holder.itemRadio.setChecked(option.isEnabled());
                    holder.itemButtonLayout.addView(holder.itemRadio);

                    holder.itemDetail.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs for every mode and needs a non-null caption; a non-empty caption shows the detail
        // text even in mode 2, undoing the GONE set in that case.
        if (!option.getCaption().equals("")) {
            holder.itemDetail.setVisibility(View.VISIBLE);
            holder.itemDetail.setText(option.getCaption());
        } else {
            holder.itemDetail.setVisibility(View.GONE);
        }

        // getLevel() doubles as a drawable resource id, with 0 meaning no icon; for card rows the
        // small icon sits inside the hidden item layout.
        if (option.getLevel() != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(option.getLevel());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (mode 5) report as disabled, so the list does not treat them as clickable.
        if (items.get(position).getMode() == 5) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Views are found once at inflation and reused on every later bind of the same row.
     */
    class SettingViewHolder {
        private TextView subTitle;
        private RelativeLayout itemLayout;
        private TextView item;
        private RelativeLayout itemButtonLayout;
        private SwitchCompat itemRadio;
        private TextView itemDetail;
        private ImageView icon;
        private LinearLayout largeIconLayout;
        private ImageView largeIcon;
        private TextView largeItemTitle;
        private TextView syncTimeText;
        private ImageView statusIcon;
    }

}
