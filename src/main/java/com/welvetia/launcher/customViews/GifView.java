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

/**
 * Plays a GIF by drawing one Movie frame per onDraw and invalidating, so drawing repeats while the
 * view is shown.
 */
public class GifView extends View {

    private Movie movie = null;
    private long movieStart = 0;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        loadAttributes(context, attributeset);
    }

    public GifView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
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
        long l = SystemClock.uptimeMillis();
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            // 0 means not started; the first drawn frame fixes the start time.
            if (movieStart == 0) {
                movieStart = l;
            }
            if (movie != null) {
                int i = movie.duration();
                // A zero duration would make the modulo below divide by zero, so 1000 ms is used
                // instead.
                if (i == 0) {
                    i = 1000;
                }
                // Wraps the elapsed time to loop the animation. For example, 2500 ms elapsed with
                // a 1000 ms duration shows the frame at 500 ms.
                int j = (int) ((l - movieStart) % (long) i);
                movie.setTime(j);
                // Scales each axis on its own to fill the view, so the aspect ratio is not kept.
                canvas.scale(getWidth() * 1.0F / (float) movie.width(), getHeight() * 1.0F / (float) movie.height());
                movie.draw(canvas, 0.0F, 0.0F);
                // Requests the next frame straight away, which keeps the animation running.
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int i, int j) {
        int k = MeasureSpec.getMode(i);
        int l = MeasureSpec.getSize(i);
        int i1 = 0;
        // Only AT_MOST and EXACTLY use the movie's size. The width is then raised to the suggested
        // minimum and capped at the spec size; EXACTLY takes the spec size itself.
        if ((k == MeasureSpec.AT_MOST || k == MeasureSpec.EXACTLY) && movie != null) {
            i1 = movie.width();
        }
        i1 = Math.max(i1, getSuggestedMinimumWidth());
        i1 = k == MeasureSpec.EXACTLY ? l : Math.min(i1, l);
        k = MeasureSpec.getMode(j);
        l = MeasureSpec.getSize(j);
        int j1 = 0;
        // Height follows the same rule as width.
        if ((k == MeasureSpec.AT_MOST || k == MeasureSpec.EXACTLY) && movie != null) {
            j1 = movie.height();
        }
        j1 = Math.max(j1, getSuggestedMinimumHeight());
        j1 = k == MeasureSpec.EXACTLY ? l : Math.min(j1, l);
        setMeasuredDimension(i1, j1);
    }

    public void setMovieResource(int i) {
        // Resource id 0 clears the movie, and the view then draws as a plain View.
        if (i == 0) {
            movie = null;
        } else {
            InputStream in = getResources().openRawResource(i);
            movie = Movie.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
