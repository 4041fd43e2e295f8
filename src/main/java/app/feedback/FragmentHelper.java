/*
 * Swaps the fragment in a container using commitAllowingStateLoss, which commits even after the
 * activity has saved its state. A change made then may be lost on restore instead of throwing;
 * other failures are printed.
 */
package app.feedback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {

    public static void replaceFragment(FragmentManager fragmentManager, int containerViewId,
                                       Fragment fragment, String tag) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
