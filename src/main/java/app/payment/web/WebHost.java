/*
 * The contract a web page's host provides: access to the map, title bar, drawer and page router,
 * plus an event bus keyed by string type whose listeners receive the type and a Bundle.
 * WebBaseActivity implements it.
 */
package app.payment.web;

import android.os.Bundle;

import app.connection.Connection;
import app.map.MapControl;
import app.ui.router.Router;
import app.ui.titlebar.TitleBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/*
 * For WebView.
 */
public interface WebHost {

    MapControl getMap();

    void addEventListener(String type, Function2<? super String, ? super Bundle, Unit> listener);

    void removeEventListener(String type, Function2<? super String, ? super Bundle, Unit> listener);

    void dispatchEvent(String type, Bundle data);

    TitleBar getTitleBar();

    Connection getDrawer();

    Router getPageRouter();
}
