/*
 * Shows the About layout and keeps its header and side views in fields. It then leaves the
 * slide-in animations to AboutLayoutListener once the header has been laid out.
 */
package com.lannera.stormfly.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lannera.stormfly.R;

/**
 * About screen: the header slides in from the top, then the side view from the right.
 */
public class AboutActivity extends Activity {
    static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    View headerView;
    View sideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        headerView = findViewById(R.id.header);
        sideView = findViewById(R.id.side);
        // A global layout listener runs after layout, when the views have their real sizes.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new AboutLayoutListener(this));
    }
}
