/*
 * Builds a Fragment for an integer type chosen by the caller.
 */
package app.listener;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {

    Fragment createFragment(int type);

}
