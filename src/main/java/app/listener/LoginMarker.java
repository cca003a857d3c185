/*
 * Marker interface with no methods, passed along with page transitions.
 */
package app.listener;

public interface LoginMarker {
}
