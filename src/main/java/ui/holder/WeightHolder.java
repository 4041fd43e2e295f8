/*
 * Holds one weight row: the weight text plus a clickable item view whose taps are forwarded to the
 * listener.
 */
package ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.R;

public class WeightHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{

    public final TextView weightText;

    public final View clickableItem;

    public OnWeightClickListener listener;

    public WeightHolder(View itemView) {
        super(itemView);
        weightText = itemView.findViewById(R.id.weight_text);
        clickableItem = itemView.findViewById(R.id.view_item);
        clickableItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_item) {
            // listener is called without a null check, so it must be set before the row can be
            // tapped.
            listener.onItemClicked();
        }
    }

    public interface OnWeightClickListener {
        void onItemClicked();
    }
}
