/*
 * Start-side drawer that stays locked shut against swipes except while it is open. Callers open it
 * through connect and shut it through close. A DrawerLockListener unlocks it when it opens and
 * locks it again when it closes. While attached it subscribes to the default EventBus, so a
 * LogoutEvent closes it. Detaching unregisters both the subscriber and the listener.
 */
package com.dalterio.psnger.business.sidebar;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import app.payment.LogoutEvent;
import app.connection.Connection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout implements Connection {
    public final DrawerLockListener drawerLockListener = new DrawerLockListener();

    @Override
    public void connect() {
        this.openDrawer(Gravity.START);
    }

    @Override
    public void close() {
        // Locking first means the drawer cannot be dragged open again while it is closing.
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
        this.closeDrawer(Gravity.START);
    }

    @Override
    public boolean isOpen() {
        return this.isDrawerOpen(Gravity.START);
    }

    @Subscribe
    public final void logout(LogoutEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.close();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so logout events reach
        // only an attached drawer.
        EventBus.getDefault().register(this);
        setScrimColor(Color.parseColor("#4025262D"));
        // The drawer starts locked closed, so a swipe cannot open it and connect() must be called
        // instead.
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
        this.addDrawerListener(this.drawerLockListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        this.removeDrawerListener(this.drawerLockListener);
    }

    /**
     * Unlocks the drawer while it is open and locks it again once closed.
     */
    private final class DrawerLockListener implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
        @Override
        public void onDrawerOpened(View drawerView) {
            Intrinsics.checkParameterIsNotNull(drawerView, "drawerView");
            // Unlocking lets the user swipe the open drawer shut.
            DrawerLayout.this.setDrawerLockMode(LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            Intrinsics.checkParameterIsNotNull(drawerView, "drawerView");
            DrawerLayout.this.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            Intrinsics.checkParameterIsNotNull(drawerView, "drawerView");
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
