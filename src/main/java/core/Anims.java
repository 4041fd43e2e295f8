/*
 * Enter and exit animation constants, the same two resources core.AnimIds names.
 */
package core;

import com.dralavia.sevenminspro.R;

/** Screen change animations of the 30-day plan screens. */
public class Anims {
    public static final int enter = R.anim.td_enter;
    public static final int exit = R.anim.td_exit;
}
