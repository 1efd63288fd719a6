/*
 * On global layout, moves the header above its position and the side view past the right screen
 * edge, then schedules the header to slide back after 400 ms. AboutAnimationListener brings the
 * side view in when that ends, and the listener unregisters itself.
 */
package com.lannera.stormfly.ui;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

class AboutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AboutActivity activity;

    AboutLayoutListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Shifting up by top plus height puts the header's bottom at the parent's top; top 20 and
        // height 100 give -120.
        int headerAnimStartY = activity.headerView.getTop() + activity.headerView.getHeight();
        int sideAnimStartX = dm.widthPixels + activity.sideView.getWidth();

        activity.headerView.setTranslationY(-headerAnimStartY);
        activity.sideView.setTranslationX(sideAnimStartX);

        activity.headerView.animate()
                .setInterpolator(AboutActivity.INTERPOLATOR)
                .translationYBy(headerAnimStartY)
                .setDuration(350)
                .setListener(new AboutAnimationListener(this, sideAnimStartX))
                .setStartDelay(400);

        // Removed so later layouts don't reset the views mid-animation.
        activity.headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
