/*
 * Base screen that adds itself to ActivityStackManager in onCreate and removes itself in
 * onDestroy, so the manager holds only screens that are alive.
 */
package com.ql.fawn.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ql.fawn.utils.ActivityStackManager;

/**
 * Base of the app's screens: className is the log tag, context the screen itself. Each screen is
 * kept in ActivityStackManager while it is alive.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String className = getClass().getSimpleName();
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only in onCreate, so context is null in field initialisers and constructors.
        context = this;
        ActivityStackManager.getInstance().add(this);
    }

    /**
     * An empty hook; nothing here calls it.
     */
    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().remove(this);
        super.onDestroy();
    }
}
