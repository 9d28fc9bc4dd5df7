/*
 * Static helpers that run a 200 ms decelerating alpha animation on a view. fadeIn animates from
 * transparent to opaque and leaves visibility unchanged, so callers must make the view visible
 * first. fadeOut starts from the view's current alpha and registers a FadeAnimator instance as its
 * listener. That instance sets the view INVISIBLE when the animation ends.
 */
package ro.garnerio.android.player.series;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FadeAnimator implements Animation.AnimationListener {
    private final View view;

    private FadeAnimator(View view) {
        this.view = view;
    }

    private static float alphaOf(View view, float defaultAlpha) {
        // View.getAlpha exists only from API 11, so older devices use the given default instead.
        if (Build.VERSION.SDK_INT >= 11)
            return view.getAlpha();
        return defaultAlpha;
    }

    public static void fadeIn(View view) {
        AlphaAnimation get = new AlphaAnimation(0, 1);
        get.setDuration(200);
        get.setInterpolator(new DecelerateInterpolator());
        view.setAnimation(get);
        get.startNow();
    }

    public static void fadeOut(View view) {
        AlphaAnimation get = new AlphaAnimation(alphaOf(view, 1), 0);
        get.setDuration(200);
        get.setInterpolator(new DecelerateInterpolator());
        get.setAnimationListener(new FadeAnimator(view));
        view.setAnimation(get);
        get.startNow();
        // Invalidate so the view redraws and the animation starts right away.
        view.invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
