/*
 * Card of view type 2 that cannot be selected and carries its own vertical LinearLayout. The
 * layout is created once in the constructor to fill the parent's width and wrap its content
 * height. Its BaseCard fields keep their defaults, because the constructor calls the no-argument
 * base constructor implicitly.
 */
package app.health.model;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutCard extends BaseCard {

    public LayoutCard(Context ctx){

        layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public LinearLayout getLayout(){
        return layout;
    }

    private final LinearLayout layout;
}
