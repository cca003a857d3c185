/*
 * Stand-in for WeChat's sign-in (a third-party sign-in service that can't be reached here): the
 * "wechat" channel of the bindings page and of the phone page. Starting it asks WeChat for an
 * authorization, which this plain stand-in only logs: the login SDK's callback has no members, so
 * a result would have nowhere to go.
 */
package app.signin.sdk;

import android.app.Activity;
import android.content.Intent;

import app.plugin.ActivityPlugin;
import app.plugin.ThirdPartyLoginCallback;

public class WeChatLoginPlugin extends ActivityPlugin {

    @Override
    public String name() {
        return "wechat";
    }

    @Override
    public String getTitle() {
        return "WeChat";
    }

    @Override
    public void start(Activity activity, ThirdPartyLoginCallback callback) {
        System.out.println("[wechat stand-in] authorization asked by " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
