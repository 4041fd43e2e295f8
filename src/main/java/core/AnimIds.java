/*
 * Enter and exit animation constants, the same two resources core.Anims names.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Screen change animations of the 30-day action screens. */
public class AnimIds {
    public static final int enter_anim = R.anim.td_enter;
    public static final int exit_anim = R.anim.td_exit;
}
