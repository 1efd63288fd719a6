/*
 * Animator listener that, when the header's entrance animation ends, slides the activity's side
 * view left by the stored offset over 500 ms; start, cancel and repeat do nothing.
 */
package com.lannera.stormfly.ui;

import android.animation.Animator;

class AboutAnimationListener implements Animator.AnimatorListener {
    final AboutLayoutListener layoutListener;
    /**
     * Pixels the side view was pushed right before animating, so moving by its negation returns
     * the view to its laid-out position.
     */
    final int offset;

    AboutAnimationListener(AboutLayoutListener layoutListener, int offset) {
        this.layoutListener = layoutListener;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        layoutListener.activity.sideView.animate()
                .setInterpolator(AboutActivity.INTERPOLATOR)
                .translationXBy(-offset)
                .setDuration(500)
                .start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
