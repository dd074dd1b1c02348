/*
 * Runs the splash sequence by counting its own draws. Each onDraw bumps frameCounter and calls
 * invalidate, so draws keep coming, and fixed frame numbers start the letter and title animations.
 * At frame 220 the animated logo image is hidden and the logo drawable slides from the centre
 * towards the bottom-right corner. When it gets there, the drawable is hidden, message 1 goes to
 * the supplied handler, and no further redraw is requested. The constructor reads its seven
 * ImageViews from the list by fixed index and starts the logo animation at once.
 */
package org.melnonix.channels.funTv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nest.org.funtv.R;

public final class SplashAnimationView extends View implements
        android.view.animation.Animation.AnimationListener {

    /**
     * Top-left corner of the logo drawable in pixels; replaced on the first draw.
     */
    protected Point position;
    protected HorizontalDirection horizontalDirection;
    protected VerticalDirection verticalDirection;
    Animation logoAnimation;
    boolean ready;
    View logoView;
    ImageView letterTImage, letterSImage, letterEImage, letterNImage,
            titleImage, extraImage, logoImage;
    RelativeLayout container;

    private Handler handler;
    /**
     * Pixels added to position.y on each frame of the slide.
     */
    private final int speed = 2;

    /**
     * Number of onDraw calls so far; the frame thresholds below are compared with it for equality,
     * so each fires once.
     */
    private int frameCounter;
    private int firstLetterFrame;
    private int secondLetterFrame;
    private int thirdLetterFrame;
    private int fourthLetterFrame;
    private int titleFrame;
    private int endFrame;
    private boolean finished;
    private float aspectRatio;

    private Animation titleAnimation;
    private Animation letterAnimation;

    private int logoWidth;
    private int logoHeight;

    private Context context;

    protected Drawable logoDrawable;

    public SplashAnimationView(Context context, Handler splashHandler,
            ArrayList animationImageList, Animation letterAnim,
            Animation titleAnim, RelativeLayout containerRelativeLayout) {
        super(context);

        position = new Point(0, 0);

        frameCounter = 0;
        // Order of events in draw calls: N at 50, E at 80, S at 110, T at 150, title at 180, slide
        // starts at 220.
        firstLetterFrame = 50;
        secondLetterFrame = 80;
        thirdLetterFrame = 110;
        fourthLetterFrame = 150;
        titleFrame = 180;
        endFrame = 220;

        finished = false;
        ready = false;
        aspectRatio = 0;
        this.context = context;
        titleAnimation = null;
        letterAnimation = null;

        horizontalDirection = HorizontalDirection.RIGHT;
        verticalDirection = VerticalDirection.UP;

        logoWidth = 0;
        logoHeight = 0;

        // The list must hold at least seven ImageViews in the order T, S, E, N, title, extra,
        // logo. A shorter list throws IndexOutOfBoundsException, and another element type throws
        // ClassCastException.
        letterTImage = (ImageView) animationImageList.get(0);
        letterSImage = (ImageView) animationImageList.get(1);
        letterEImage = (ImageView) animationImageList.get(2);
        letterNImage = (ImageView) animationImageList.get(3);
        titleImage = (ImageView) animationImageList.get(4);
        extraImage = (ImageView) animationImageList.get(5);
        logoImage = (ImageView) animationImageList.get(6);

        handler = splashHandler;
        titleAnimation = titleAnim;
        letterAnimation = letterAnim;
        logoDrawable = getResources().getDrawable(R.drawable.nestlogoverysmall);

        logoAnimation = AnimationUtils.loadAnimation(this.context,
                R.anim.animation);
        logoAnimation.setAnimationListener(this);
        logoView = logoImage;
        // The logo animation starts in the constructor, before the first draw.
        logoView.startAnimation(logoAnimation);

        container = containerRelativeLayout;

    }

    @Override
    protected final void onDraw(Canvas canvas) {

        frameCounter++;

        // On the first draw only. logoWidth and logoHeight are read first, so the logo's centre
        // lands on the container's centre.
        if (!ready) {
            logoWidth = logoImage.getWidth();
            logoHeight = logoImage.getHeight();

            // Example: container 480x800 and logo 100x60 give position (190, 370).
            position = new Point(container.getWidth() / 2 - logoWidth / 2,
                    container.getHeight() / 2 - logoHeight / 2);
            // This view's width/height, e.g. 480/800 = 0.6; the slide uses it to derive x from y.
            aspectRatio = (float) this.getWidth() / this.getHeight();
            ready = true;

        }

        if (frameCounter == firstLetterFrame) {
            letterNImage.setImageResource(R.drawable.alphan);
            letterNImage.startAnimation(letterAnimation);

        }

        if (frameCounter == secondLetterFrame) {
            letterEImage.setImageResource(R.drawable.alphae);
            letterEImage.startAnimation(letterAnimation);

        }

        if (frameCounter == thirdLetterFrame) {
            letterSImage.setImageResource(R.drawable.alphas);
            letterSImage.startAnimation(letterAnimation);

        }

        if (frameCounter == fourthLetterFrame) {
            letterTImage.setImageResource(R.drawable.alphat);
            letterTImage.startAnimation(letterAnimation);

        }

        if (frameCounter == titleFrame) {
            titleImage.setImageResource(R.drawable.funtvtitel);
            titleImage.startAnimation(titleAnimation);

        }

        if (frameCounter == endFrame) {

            logoView.clearAnimation();
            logoView.setVisibility(View.GONE);

            invalidate();
            finished = true;
        }

        if (finished) {
            logoDrawable.setBounds(position.x, position.y, position.x
                    + logoWidth, position.y + logoHeight);

            // Stops only when both edges are reached. With a 480x800 view and a 100x60 logo, that
            // needs y >= 740 and x >= 380. Starting from y 370 in steps of 2, this takes 185 slide
            // frames.
            if (position.y >= this.getHeight() - logoHeight
                    && position.x >= this.getWidth() - logoWidth) {

                logoDrawable.setVisible(false, false);
                // Returning before draw and invalidate ends the redraw loop; message 1 tells the
                // handler the slide is over.
                handler.sendEmptyMessage(1);
                return;

            }

            position.y += speed;
            // x is recomputed from y rather than stepped, so the path follows the view's diagonal.
            // With ratio 0.6, y 372 gives x = round(223.2) = 223, so on the first step x jumps
            // from 190 to 223.
            position.x = Math.round(position.y * aspectRatio);

        }

        logoDrawable.draw(canvas);
        // Requesting the next draw is what advances frameCounter; without it the sequence would
        // stall.
        invalidate();

    }

    /**
     * Events from logoAnimation are received here but change nothing.
     */
    @Override
    public final void onAnimationEnd(Animation arg0) {

    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationStart(Animation arg0) {

    }

}
