/*
 * Adds title and detail events to the shared state listener callbacks.
 */
package app.universal.pay.view.callback;

public interface DetailListener extends StateListener {

    void onTitle(final String title);

    void onDetail(int detailType, int detailId, String detailTitle);
}
