/*
 * Re-declares onClick as abstract, so every subclass must supply its own handler.
 */
package common;

import android.view.View;

/** A click listener the workout screen writes its handlers against. */
public abstract class ClickListener implements View.OnClickListener {
    @Override
    public abstract void onClick(View v);
}
