/*
 * A view that plays an animated GIF through the platform Movie class. The movie comes from a raw
 * resource named by the "movie" XML attribute or set later with setMovieResource. Drawing loops
 * the movie on the time elapsed since its first drawn frame, stretches it to fill the view and
 * requests another draw each time. Measuring takes its size from the movie when the spec allows
 * it.
 */
package com.welvetia.launcher.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.welvetia.launcher.R;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    private Movie movie = null;
    /**
     * Zero means no frame has been drawn yet; the first draw stores its uptime here.
     */
    private long movieStart = 0;

    /**
     * Built from code without attributes, the view has no movie until setMovieResource is called.
     */
    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        loadAttributes(context, attributeset);
    }

    public GifView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        loadAttributes(context, attributeset);
    }

    private void loadAttributes(Context ctx, AttributeSet attributeset) {
        TypedArray ta = ctx.obtainStyledAttributes(attributeset, R.styleable.GifView);
        // A missing movie attribute yields 0, which leaves the view with no movie.
        setMovieResource(ta.getResourceId(R.styleable.GifView_movie, 0));
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // With no movie it draws only what the base View draws.
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (movieStart == 0) {
                movieStart = now;
            }
            if (movie != null) {
                int duration = movie.duration();
                // A zero duration is replaced by one second so the modulo below never divides by
                // zero.
                if (duration == 0) {
                    duration = 1000;
                }
                // Example: with a 2000 ms movie and 4500 ms elapsed, the frame shown is at 500 ms.
                movie.setTime((int) ((now - movieStart) % duration));
                // Width and height are scaled separately to fill the view. For example, a
                // 100-pixel-wide movie in a 200-pixel-wide view is scaled by 2.0, so the aspect
                // ratio is not kept.
                canvas.scale(getWidth() * 1.0F / movie.width(), getHeight() * 1.0F / movie.height());
                movie.draw(canvas, 0.0F, 0.0F);
                // Invalidating inside onDraw schedules the next frame, so the animation runs for
                // as long as the view draws.
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        // Only AT_MOST and EXACTLY use the movie's size. The width is then raised to the suggested
        // minimum and capped at the spec size; EXACTLY takes the spec size itself.
        if ((mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) && movie != null) {
            width = movie.width();
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        // Example: AT_MOST 300 with a 120-pixel movie and no minimum gives 120, while EXACTLY 300
        // gives 300.
        width = mode == MeasureSpec.EXACTLY ? size : Math.min(width, size);
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        if ((mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) && movie != null) {
            height = movie.height();
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        height = mode == MeasureSpec.EXACTLY ? size : Math.min(height, size);
        setMeasuredDimension(width, height);
    }

    public void setMovieResource(int resId) {
        // An id of 0 clears the movie. Neither branch resets movieStart or requests a new layout
        // or redraw.
        if (resId == 0) {
            movie = null;
        } else {
            InputStream in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
            // A failure to close the stream is ignored, since the movie has already been decoded.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
