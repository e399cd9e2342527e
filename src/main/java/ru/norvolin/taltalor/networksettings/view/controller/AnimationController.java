/*
 * Fades a container view in or out over a fixed duration and swaps its visibility with a second
 * view, reporting completion through the OnFinishAnim callback. showAnimation makes the container
 * visible and hides the sub-container as soon as the fade-in starts. hideAnimation waits until the
 * fade-out ends before hiding the container and revealing the sub-container. Both methods call the
 * callback from onAnimationEnd, so it fires after the views are in their final state.
 */
package ru.norvolin.taltalor.networksettings.view.controller;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationController {

    public interface OnFinishAnim {
        public void finish();
    }

    /**
     * Animation durations are in milliseconds, so each fade lasts 200 ms.
     */
    private static final int ANIMATION_DURATION = 200;

    public void showAnimation(final View containerAnimation, final View subContainerAnimation, final OnFinishAnim onFinishAnimation) {
        Animation lAnim = new AlphaAnimation(0.0f, 1f);
        lAnim.setDuration(ANIMATION_DURATION);
        lAnim.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The container must be visible before the fade-in runs, because a view that is
                // not visible does not draw its animation.
                containerAnimation.setVisibility(View.VISIBLE);
                containerAnimation.setEnabled(true);
                // The sub-container is hidden at the start rather than the end, so both views are
                // never shown together during the fade-in.
                subContainerAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onFinishAnimation.finish();
            }
        });
        containerAnimation.startAnimation(lAnim);
    }


    public void hideAnimation(final View containerAnimation, final View subContainerAnimation, final OnFinishAnim onFinishAnimation) {
        Animation lAnim = new AlphaAnimation(1f, 0.0f);
        lAnim.setDuration(ANIMATION_DURATION);
        lAnim.setAnimationListener( new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide is applied only at the end, so the fade-out stays on screen for its
                // full duration instead of vanishing at once.
                containerAnimation.setVisibility(View.GONE);
                containerAnimation.setEnabled(false);
                subContainerAnimation.setVisibility(View.VISIBLE);
                onFinishAnimation.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        containerAnimation.startAnimation(lAnim);
    }

}
