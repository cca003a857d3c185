/*
 * Base activity for pages that host a web fragment. It implements WebHost, so web content can
 * reach the title bar, drawer, map, page router and an event bus local to the page. Listeners are
 * stored per event type, and dispatchEvent calls those registered for that type in the order they
 * were added. The activity registers for logout in onCreate, unregisters in onDestroy, and closes
 * itself when a logout arrives. The web fragment is looked up only when a subclass sets its
 * layout, so setContentView must run before loadWebUrl can take effect. finish and startActivity
 * add fixed transition animations.
 */
package app.payment.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.connection.Connection;
import app.listener.LogoutListener;
import app.login.facade.LoginFacade;
import app.map.MapControl;
import app.statusbar2.StatusBarHelper;
import app.ui.router.Router;
import app.ui.router.RouterActivity;
import app.ui.titlebar.TitleBar;
import app.util.MainThreadExecutor;

import com.huaweitravel.aiyowei.R;
import com.dalterio.psnger.business.common.webview.WebFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class WebBaseActivity extends RouterActivity implements WebHost, LogoutListener {

    public WebFragment webFragment;
    /**
     * Each type maps to a LinkedHashSet, so a listener is held at most once per type and keeps the
     * position it had when first added.
     */
    public final Map<String, Set<Function2<String, Bundle, Unit>>> listenersByType =
        new LinkedHashMap<>();

    /*
     * 分发自定义事件
     */
    @Override
    public void dispatchEvent(String type, Bundle data) {
        // A type with no registered listeners has no set, and its events are silently ignored.
        Set set = this.listenersByType.get(type);
        if (set != null) {
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Function2 listener =
                        (Function2) iterator.next();
                listener.invoke(type, data);
            }
        }
    }

    /*
     * 添加自定义事件监听器
     */
    @Override
    public void addEventListener(String type,
                                 Function2<? super String, ? super Bundle, Unit> listener) {
        Set set = this.listenersByType.get(type);

        Set newSet;
        // The set for a type is created when its first listener is added.
        if (set == null) {
            newSet = (Set) (new LinkedHashSet());
            this.listenersByType.put(type, newSet);
            set = newSet;
        }

        newSet = (Set) set;
        newSet.add(listener);
    }

    /*
     * 移除自定义事件监听器
     */
    @Override
    public void removeEventListener(String type,
                                    Function2<? super String, ? super Bundle, Unit> listener) {
        Set set = this.listenersByType.get(type);
        if (set != null) {
            // The set stays in the map even after it becomes empty; later dispatches for that type
            // then call no one.
            set.remove(listener);
        }
    }


    /*
     * 退出登录
     */
    @Override
    public void onLogout() {
        // finish is posted through MainThreadExecutor with zero delay instead of being called
        // directly, so it runs after the current logout notification has returned.
        MainThreadExecutor.instance.postDelayed(new Runnable() {
            @Override
            public final void run() {
                WebBaseActivity.this.finish();
            }
        }, 0L);
    }


    public final void loadWebUrl(String url) {
        WebFragment fragment = this.webFragment;
        // webFragment is null until setContentView has found a WebFragment, and in that case this
        // call does nothing.
        if (fragment != null) {
            fragment.loadUrl(url);
        }
    }


    @Override
    public TitleBar getTitleBar() {
        View view = this.findViewById(R.id.titlebar_root);
        // A missing view yields null. A view with this id that is not a TitleBar makes the cast
        // throw ClassCastException.
        return (TitleBar) view;
    }


    @Override
    public Connection getDrawer() {
        return (Connection) this.findViewById(R.id.navigation_drawer);
    }


    @Override
    public Router getPageRouter() {
        return this.getRouter();
    }


    @Override
    public void finish() {
        super.finish();
        // The transition is overridden right after super.finish so that these animations replace
        // the default exit animation.
        this.overridePendingTransition(R.anim.common_activity_exit_in, R.anim.common_activity_exit_out);
    }


    @Override
    public MapControl getMap() {
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        MapControl map;
        // Returns null when no fragment has that id or when the fragment does not implement
        // MapControl.
        if (fragment instanceof MapControl) {
            map = (MapControl) fragment;
        } else {
            map = null;
        }

        return map;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so a destroyed activity no longer receives
        // onLogout.
        LoginFacade.getUiDelegate().addLogoutListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginFacade.getUiDelegate().removeLogoutListener(this);
    }


    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Light status-bar mode is applied every time a layout is set.
        StatusBarHelper.setLightMode(this, true);
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        // Looked up right after the layout is inflated; it is null when the fragment is absent or
        // is not a WebFragment.
        this.webFragment = (WebFragment) (fragment instanceof WebFragment ? fragment : null);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after every startActivity call made through this activity, replacing the default
        // enter animation.
        this.overridePendingTransition(R.anim.common_activity_enter_in, R.anim.common_activity_enter_out);
    }


    public WebBaseActivity() {
        super();
    }
}
