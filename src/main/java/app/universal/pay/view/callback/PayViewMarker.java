/*
 * Declares an empty interface with no methods.
 */
package app.universal.pay.view.callback;

public interface PayViewMarker {

}
