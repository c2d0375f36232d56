/*
 * Draws a three-by-three grid of circles whose per-cell scale and alpha live in two nine-slot
 * arrays indexed row*3+column, and builds endlessly repeating animators that rewrite those slots.
 * onCreateAnimators pulses the middle row plus one tip cell and zeroes the opposite tip, so the
 * visible dots form an arrow, and draw reads the arrays on every frame. The arrays start with
 * cells 1, 3, 4, 5 and 7 visible, so onCreateAnimators must run before draw for an arrow to show
 * rather than a cross.
 */
package com.dorvovex.gesturesidebar.UI.Indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ArrowIndicator extends Indicator {

    public static final int ALPHA = 255;
    public static final float SCALE = 1f;

    /**
     * Start state is a plus shape: corner cells at 0, edge cells and centre at full value.
     */
    int[] alphas = new int[]{0, ALPHA, 0, ALPHA, ALPHA, ALPHA, 0, ALPHA, 0};
    float[] scaleFloats = new float[]{0f, SCALE, 0f, SCALE, SCALE, SCALE, 0f, SCALE, 0f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Nine spacing units across the width hold four gaps and three diameters; for width 90,
        // spacing is 10, radius is (90-40)/6 ≈ 8.33, and the first centre is 45-(16.67+10) ≈
        // 18.33, giving centres at 18.33, 45 and 71.67.
        float circleSpacing = getWidth() / 9f;
        float radius = (getWidth() - 4 * circleSpacing) / 6;
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getWidth() / 2 - (radius * 2 + circleSpacing);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Save and restore keep each cell's translate and scale from compounding into the
                // next cell.
                canvas.save();
                float translateX = x + radius * 2 * j + circleSpacing * j;
                float translateY = y + radius * 2 * i + circleSpacing * i;
                canvas.translate(translateX, translateY);
                // Scaling about the translated origin shrinks the circle around its own centre,
                // and a scale of 0 hides it.
                canvas.scale(scaleFloats[i * 3 + j], scaleFloats[i * 3 + j]);
                paint.setAlpha(alphas[i * 3 + j]);
                canvas.drawCircle(0, 0, radius, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators(ARROW_DIRECTION direction) {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        final int[] DURATIONS = new int[]{720, 1020, 1280, 1020, 1020, 1020, 870, 1020, 1060};
        final int[] DELAY = new int[]{-60, 0, -170, 250, 250, 250, 460, 0, 450};
        // Any direction other than up or down leaves both flags false, so no tip pulses and cells
        // 1 and 7 are both hidden.
        boolean isArrowUp = (direction == ARROW_DIRECTION.ARROW_UP);
        boolean isArrowDown = (direction == ARROW_DIRECTION.ARROW_DOWN);


        for (int i = 0; i < 9; i++) {

            boolean isArrowTip = false;
            if(isArrowUp) {
                isArrowTip = i == 1;
            }
            else if(isArrowDown){
                isArrowTip = i == 7;
            }






            // Cells 3 to 5 form the middle row; only they and the chosen tip pulse, scale 1→0.5→1
            // and alpha 255→210→122→255.
            if (isArrowTip || (i > 2 && i < 6)) {
                final int index = i;
                ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.5f, 1);
                scaleAnim.setDuration(DURATIONS[i]);
                // Scale and alpha share duration and delay so they stay in step.
                scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
                scaleAnim.setStartDelay(DELAY[i]);
                addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scaleFloats[index] = (float) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 210, 122, 255);
                alphaAnim.setDuration(DURATIONS[i]);
                alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
                alphaAnim.setStartDelay(DELAY[i]);
                addUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        alphas[index] = (int) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });

                animators.add(scaleAnim);
                animators.add(alphaAnim);
            }

            boolean isHidden = false;
            if(isArrowUp)
            {
                isHidden = i == 7;
            }
            else if(isArrowDown){
                isHidden = i == 1;
            }
            else {
                isHidden = i == 7 || i == 1;
            }

            if(isHidden)
            {
                scaleFloats[i] = 0;
                alphas[i] = 0;
            }
        }



        return animators;
    }


}
