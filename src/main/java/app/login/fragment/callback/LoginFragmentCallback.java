/*
 * Subtype of LoginFragmentView that declares no methods of its own.
 */
package app.login.fragment.callback;

public interface LoginFragmentCallback extends LoginFragmentView {
}
