package app.listener;

import a.m.a.d_2;

import java.util.List;

/**
 * Asks the host to request the listed permissions on behalf of fragmentHost.
 */
public interface PermissionListener {

    void requestPermissions(d_2 fragmentHost, List<String> permissions);
}
