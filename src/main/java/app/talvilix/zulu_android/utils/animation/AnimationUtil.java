/*
 * Slides a list row into place over 500 ms from 200 pixels away, vertically or horizontally. The
 * flag chooses the starting side.
 */
package app.talvilix.zulu_android.utils.animation;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;

public class AnimationUtil {

    public static void animate(RecyclerView.ViewHolder holder, boolean goesDown) {
        slide(holder, "translationY", goesDown);
    }

    public static void animateSideways(RecyclerView.ViewHolder holder, boolean goesRight) {
        slide(holder, "translationX", goesRight);
    }

    private static void slide(RecyclerView.ViewHolder holder, String property, boolean forward) {
        // true starts at +200 (below, or to the right) and false at -200, both ending at 0. The
        // property name must match a View setter, since ObjectAnimator finds setTranslationY or
        // setTranslationX by name.
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, property, forward ? 200 : -200, 0);
        animator.setDuration(500);
        animator.start();
    }
}
