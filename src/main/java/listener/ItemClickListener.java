/*
 * Template listener: onItemClick passes the list, the row view, the row's position and its row id
 * unchanged to onItemClicked, which subclasses implement.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

/** A list item click listener whose screens handle the click in onItemClicked. */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClicked(parent, view, position, id);
    }

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
