/*
 * Builds a plain settings list from DisplayOptions entries: mode 5 rows are non-clickable
 * uppercase section headers, and every other row shows a title, an optional caption and icon, and
 * for mode 2 a switch set from option.isEnabled(). Each row is inflated once, in a left-to-right
 * or right-to-left layout chosen by locale, with its views cached in a SimpleViewHolder stored as
 * the tag.
 */
package app.workout.list;

import app.locale.LocaleHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dralavia.sevenminspro.R;

import java.util.ArrayList;

import app.base.StringDecoder;

import app.feedback.FontCache;

import app.health.model.DisplayOptions;

public class SimpleSettingAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<DisplayOptions> items;

    public SimpleSettingAdapter(Context context, ArrayList<DisplayOptions> items) {
        this.context = context;
        this.items = items;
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
        SimpleViewHolder holder;
        if (convertView == null) {
            if (!LocaleHelper.isRtlLanguage(context)) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.setting_list_item_subtitle, null);

            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ldrtl_setting_list_item_subtitle, null);
            }
            holder = new SimpleViewHolder();
            holder.subTitle = convertView.findViewById(R.id.sub_title);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.item = convertView.findViewById(R.id.item);
            holder.itemButtonLayout = convertView
                    .findViewById(R.id.item_button_layout);
            holder.itemRadio = convertView.findViewById(R.id.item_radio);
            holder.itemDetail = convertView.findViewById(R.id.item_detail);
            holder.icon = convertView.findViewById(R.id.icon);

            // The secondary font is applied only when a row is first inflated, to the header,
            // title and caption, and reused rows keep it.
            if (FontCache.getInstance().isNonLatinLocale(context)) {
                holder.subTitle.setTypeface(FontCache.getInstance().getSecondarySystemFont(context));
                holder.item.setTypeface(FontCache.getInstance().getSecondarySystemFont(context));
                holder.itemDetail.setTypeface(FontCache.getInstance().getSecondarySystemFont(context));
            }

            convertView.setTag(holder);
        } else {
            holder = (SimpleViewHolder) convertView.getTag();
        }

        DisplayOptions option = items.get(position);

        if (option.getMode() == 5) {
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            // toUpperCase() with no argument uses the device's default locale.
            holder.subTitle.setText(option.getHint().toUpperCase());
        } else {
            holder.subTitle.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.item.setText(option.getHint());
            // Modes other than 0 and 2 leave the button area's visibility unchanged from the
            // recycled row.
            switch (option.getMode()) {
                case 0:
                    holder.itemButtonLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.itemButtonLayout.setVisibility(View.VISIBLE);
                    holder.itemRadio.setVisibility(View.VISIBLE);
                    Log.v(StringDecoder.decode("", ""),
                            StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + option.isEnabled());

                    // The switch is removed, its checked state set, and then re-added as the last
                    // child of the button layout.
                    holder.itemButtonLayout.removeView(holder.itemRadio);
                    holder.itemRadio.setChecked(option.isEnabled());
                    holder.itemButtonLayout.addView(holder.itemRadio);

                    holder.itemDetail.setVisibility(View.GONE);
                    break;
            }
        }
        // Applies to every mode and requires getCaption() to be non-null; a non-empty caption
        // makes the detail visible again after mode 2 hid it.
        if (!option.getCaption().equals("")) {
            holder.itemDetail.setVisibility(View.VISIBLE);
            holder.itemDetail.setText(option.getCaption());
        } else {
            holder.itemDetail.setVisibility(View.GONE);
        }

        // getLevel() is used as a drawable resource id, with 0 meaning no icon.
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
        // Header rows cannot be clicked or selected.
        if (items.get(position).getMode() == 5) {
            return false;
        } else {
            return true;
        }
    }


    class SimpleViewHolder {
        private TextView subTitle;
        private RelativeLayout itemLayout;
        private TextView item;
        private RelativeLayout itemButtonLayout;
        private SwitchCompat itemRadio;
        private TextView itemDetail;
        private ImageView icon;
    }

}
