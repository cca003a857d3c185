/*
 * Lets callers check whether something can still show UI.
 */
package app.login.fragment.callback;

public interface LoginAttachable {

    boolean isAttached();
}
