/*
 * Asks the host to request the listed permission names for a FragmentActivity.
 */
package app.listener;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public interface PermissionListener {

    void requestPermissions(FragmentActivity fragmentHost, List<String> permissions);
}
