/*
 * Stand-in: a plain animation player. It steps an animation from 0 to 1 over its duration on the
 * calling thread, about 25 frames a second, and always ends with the frame at 1.
 */
package app.table;

import app.math.Animation;

final class AnimationPlayer {
    private AnimationPlayer() {
    }

    static void play(Animation animation, DrawingCanvas canvas) {
        animation.initLayout();
        try {
            long start = System.currentTimeMillis();
            long duration = animation.getDuration();
            for (double t = 0; t < 1.0; t = (System.currentTimeMillis() - start) / (double)Math.max(1, duration)) {
                animation.animate(t);
                canvas.repaintNow();
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            animation.animate(1.0);
        } finally {
            animation.dispose();
        }
    }
}
