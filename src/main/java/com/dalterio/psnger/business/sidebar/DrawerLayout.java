package com.dalterio.psnger.business.sidebar;

import a.l.a.a_2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.payment.PayReservedD;
import app.connection.Connection;

import f.a.a.c_2;
import f.a.a.l;

public final class DrawerLayout extends a_2 implements Connection {
    public final DrawerLockListener drawerLockListener = new DrawerLockListener();

    // 8388611 is Gravity.START
    @Override
    public void connect() {
        this.f(8388611);
    }

    @Override
    public void close() {
        setDrawerLockMode(1);
        this.a(8388611);
    }

    @Override
    public boolean isOpen() {
        return this.e(8388611);
    }

    @l
    public final void logout(PayReservedD login) {
        d.h.b.d_2.b(login, "login");
        this.close();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        c_2.d().b(this);
        setScrimColor(Color.parseColor("#4025262D"));
        setDrawerLockMode(1);
        this.a(this.drawerLockListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        c_2.d().c(this);
        this.b(this.drawerLockListener);
    }

    /**
     * Unlocks the drawer while it is open and locks it again once closed.
     */
    private final class DrawerLockListener implements a_2.d_2 {
        @Override
        public void a(View drawerView) {
            d.h.b.d_2.b(drawerView, "drawerView");
            DrawerLayout.this.setDrawerLockMode(0);
        }

        @Override
        public void b(View drawerView) {
            d.h.b.d_2.b(drawerView, "drawerView");
            DrawerLayout.this.setDrawerLockMode(1);
        }

        @Override
        public void a(View drawerView, float slideOffset) {
            d.h.b.d_2.b(drawerView, "drawerView");
        }

        @Override
        public void a(int newState) {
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
