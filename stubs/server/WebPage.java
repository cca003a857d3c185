/*
 * Stands in for: the web pages the backend's answers link to (about us, legal terms, fee detail,
 * bill printing, the safety guard's trip sharing, the pay agreement): one small page, served at
 * /h5/..., that calls the app's JS bridge. On load it asks for setTitle, then getUserInfo, and
 * shows what the app answers (the app calls javascript:onTitle(...) and javascript:onUser(...)).
 * The bridge URLs are written with single quotes and no spaces (org.json reads them leniently),
 * so that a WebView navigating to them leaves the JSON text as it is.
 */
package stubs.server;

final class WebPage {

    static final String HTML = """
            <!DOCTYPE html>
            <html>
            <head><meta charset="utf-8"><title>Stand-in page</title></head>
            <body>
            <h1 id="title">Stand-in page</h1>
            <p id="user">user info: none yet</p>
            <p><a id="set_title" href="mvppassenger://call?{'callHandler':'setTitle','callBack':'onTitle','callBackData':{'title':'Stand-in'}}">set title</a></p>
            <p><a id="get_user_info" href="mvppassenger://call?{'callHandler':'getUserInfo','callBack':'onUser'}">get user info</a></p>
            <p><a id="call_service" href="tel:4000000000">call service</a></p>
            <script>
            function onTitle(r) { document.getElementById('title').textContent = 'title set: ' + JSON.stringify(r.callBackData); }
            function onUser(r) { document.getElementById('user').textContent = 'user info: ' + JSON.stringify(r.callBackData); }
            window.onload = function () {
              location.href = document.getElementById('set_title').getAttribute('href');
              setTimeout(function () { location.href = document.getElementById('get_user_info').getAttribute('href'); }, 300);
            };
            </script>
            </body>
            </html>
            """;

    private WebPage() {
    }
}
