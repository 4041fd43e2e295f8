/*
 * One intro image constant for the 30-day action screens.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Drawables of the 30-day action screens. */
public class DrawableIds {
    public static final int intro_image = R.drawable.td_intro;
}
