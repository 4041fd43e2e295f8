/*
 * Holds a RecyclerView row and looks up its view_item child once, exposing it as the container
 * ViewGroup.
 */
package ui.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.R;

public class ContainerHolder extends RecyclerView.ViewHolder {

    public final ViewGroup container;

    public ContainerHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.view_item);
    }
}
