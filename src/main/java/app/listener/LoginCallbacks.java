/*
 * Process-wide registry of host hooks for the login UI, kept in public static fields. Single hooks
 * are replaced by each set call and read back as null until they are set. fragmentProvider,
 * loginInterceptor and loginUiCallback have no setter here and are assigned directly. Listener
 * types that may have several registrations live in ConcurrentLinkedQueue fields, which allow
 * adding, removing and iterating from different threads without locking.
 */
package app.listener;

import com.dalterio.unifylogin.listener.LoginListeners.LoginInterceptor;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LoginCallbacks {
    public static ActivityReadyListener activityListener;

    public static PageTransitionListener pageTransitionListener;

    public static LanguageProvider languageProvider;

    public static PermissionListener permissionListener;

    public static GeoInfo geoInfo;

    public static FragmentProvider fragmentProvider;

    public static FragmentLifecycleAdapter fragmentLifecycle;

    /**
     * Event listeners can only be added here; no remove method exists.
     */
    public static ConcurrentLinkedQueue<ActivityEventListener> eventListeners =
            new ConcurrentLinkedQueue<>();
    
    /**
     * No add method exists for start listeners, so callers add through getActivityStartListeners,
     * which returns the live queue.
     */
    public static ConcurrentLinkedQueue<ActivityStartListener> activityStartListeners =
            new ConcurrentLinkedQueue<>();

    /**
     * The queue does not remove duplicates: a listener added twice is called twice by
     * SignOffManager, and each removeLogoutListener call removes one occurrence.
     */
    public static ConcurrentLinkedQueue<LogoutListener> logoutListeners = new ConcurrentLinkedQueue<>();

    /**
     * Also filled only through getTokenListeners; RefreshTicketManager iterates it after a
     * successful refresh.
     */
    public static ConcurrentLinkedQueue<TokenListener> tokenListeners = new ConcurrentLinkedQueue<>();

    public static LoginDialogListener loginDialogListener;

    public static LoginInterceptor loginInterceptor;

    public static TextProvider textProvider;

    public static LoginCancelListener loginCancelListener;

    public static LoginUiCallback loginUiCallback;

    public static ActivityTargetListener activityTargetListener;

    public static FragmentLifecycleAdapter getFragmentLifecycle() {
        return fragmentLifecycle;
    }

    public static void setActivityListener(ActivityReadyListener listener) {
        // Each setter overwrites the previous hook instead of adding a second one, and passing
        // null clears it.
        activityListener = listener;
    }

    public static void setPageTransitionListener(PageTransitionListener listener) {
        pageTransitionListener = listener;
    }

    public static void setLanguageProvider(LanguageProvider listener) {
        languageProvider = listener;
    }

    public static void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    public static void setGeoInfo(GeoInfo listener) {
        geoInfo = listener;
    }

    public static void setFragmentLifecycle(FragmentLifecycleAdapter listener) {
        fragmentLifecycle = listener;
    }

    public static void addEventListener(ActivityEventListener listener) {
        eventListeners.add(listener);
    }
    
    public static void addLogoutListener(LogoutListener listener) {
        logoutListeners.add(listener);
    }

    public static void setLoginDialogListener(LoginDialogListener listener) {
        loginDialogListener = listener;
    }

    public static void setTextProvider(TextProvider listener) {
        textProvider = listener;
    }

    public static void setLoginCancelListener(LoginCancelListener listener) {
        loginCancelListener = listener;
    }

    public static void setActivityTargetListener(ActivityTargetListener listener) {
        activityTargetListener = listener;
    }

    public static ActivityReadyListener getActivityListener() {
        return activityListener;
    }

    public static void removeLogoutListener(LogoutListener listener) {
        logoutListeners.remove(listener);
    }

    public static FragmentProvider getFragmentProvider() {
        return fragmentProvider;
    }

    public static PageTransitionListener getPageTransitionListener() {
        return pageTransitionListener;
    }

    public static LanguageProvider getLanguageProvider() {
        return languageProvider;
    }

    public static PermissionListener getPermissionListener() {
        return permissionListener;
    }

    public static GeoInfo getGeoInfo() {
        return geoInfo;
    }

    public static LoginInterceptor getLoginInterceptor() {
        return loginInterceptor;
    }

    public static ConcurrentLinkedQueue<ActivityStartListener> getActivityStartListeners() {
        return activityStartListeners;
    }

    /**
     * The getters return the live queues, so iteration reflects concurrent changes in a weakly
     * consistent way and never throws ConcurrentModificationException.
     */
    public static ConcurrentLinkedQueue<ActivityEventListener> getEventListeners() {
        return eventListeners;
    }

    public static ConcurrentLinkedQueue<LogoutListener> getLogoutListeners() {
        return logoutListeners;
    }

    public static LoginDialogListener getLoginDialogListener() {
        return loginDialogListener;
    }

    public static TextProvider getTextProvider() {
        return textProvider;
    }

    public static LoginCancelListener getLoginCancelListener() {
        return loginCancelListener;
    }

    public static ConcurrentLinkedQueue<TokenListener> getTokenListeners() {
        return tokenListeners;
    }

    public static LoginUiCallback getLoginUiCallback() {
        return loginUiCallback;
    }

    public static ActivityTargetListener getActivityTargetListener() {
        return activityTargetListener;
    }

}
