/*
 * Plays a GIF decoded into an android.graphics.Movie, loaded from a raw resource (the gif
 * attribute or a setter) or from a file, scaled down to fit and centred. onMeasure picks one scale
 * factor and the measured size, onLayout turns that size into centring offsets, and onDraw draws
 * the frame for the elapsed time. While not paused, each draw posts the next frame, but only while
 * isVisible holds. play and pause keep currentAnimationTime, so playback resumes where it stopped.
 * playAnimation and stopAnimation swap between a play GIF and a stop GIF, given as file paths or
 * resource ids.
 */
package com.pelnerex.ai.commonlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelnerex.ai.commonlib.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 可拉伸，可播放gif。
 */
public class MsGifView extends View {

    // 开始播放gif的时间，用于计算当前帧的时间
    private long movieStart;
    /**
     * Position within the current loop in milliseconds; it is kept while paused so play() can
     * rebuild movieStart from it.
     */
    private int currentAnimationTime;

    // gif资源文件
    private Movie movie;
    private String movieFilePath = "";
    private int movieMovieResourceId;

    /**
     * Factor of at most 1 set in onMeasure; drawMovieFrame scales the canvas by it.
     */
    private float movieScale;
    private int movieMeasuredMovieHeight;
    private int movieMeasuredMovieWidth;
    /**
     * Offsets from onLayout that centre the scaled movie in the view's actual size.
     */
    private float movieLeft;
    private float movieTop;

    /**
     * Volatile, so a change made on another thread is seen when onDraw next reads it.
     */
    private volatile boolean isPaused;
    /**
     * Gates invalidateView; while false, onDraw draws a frame but schedules no next one, so the
     * animation loop stops.
     */
    private boolean isVisible;

    /**
     * Loop length used when the movie reports a duration of 0, so the modulo in
     * updateAnimationTime never divides by zero.
     */
    private final int DEFAULT_MOVIE_VIEW_DURATION = 1000;
    /**
     * Serves as both the stream buffer size and the mark limit.
     */
    final int buffersize = 0x4000;
    private Context context;
    private int playResId;
    private int stopResId;
    private String playFilePath = "";
    private String stopFilePath = "";

    public MsGifView(Context context) {
        super(context);
        isVisible = true;
        this.context = context;
    }

    public MsGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isVisible = true;
        this.context = context;
        init(context, attrs, -1);
    }

    public MsGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isVisible = true;
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    public int getMovieMovieResourceId() {
        return movieMovieResourceId;
    }

    public void setMovieMovieResourceId(int movieMovieResourceId) {
        this.movieMovieResourceId = movieMovieResourceId;
        // Decodes synchronously; requestLayout makes onMeasure recompute the scale for the new
        // movie's size.
        movie = Movie.decodeStream(context.getResources().openRawResource(movieMovieResourceId));
        requestLayout();
    }

    public String getMovieFilePath() {
        return movieFilePath;
    }

    public void setMovieFilePath(String movieFilePath) {
        // A missing file leaves both the current movie and movieFilePath unchanged.
        File file = new File(movieFilePath);
        if (!file.exists()) {
            return;
        }
        this.movieFilePath = movieFilePath;
        InputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file), buffersize);
            // Marks the start of the stream so the decoder can rewind within the first buffersize
            // bytes.
            stream.mark(buffersize);
            movie = Movie.decodeStream(stream);
            requestLayout();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Forces software rendering for this view's drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // ms_gif_view is the default style; a gif id of -1 means no GIF was given.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MsGifView, defStyleAttr, R.style.ms_gif_view);
        movieMovieResourceId = a.getResourceId(R.styleable.MsGifView_gif, -1);
        isPaused = a.getBoolean(R.styleable.MsGifView_paused, false);
        a.recycle();

        if (movieMovieResourceId != -1) {
            movie = Movie.decodeStream(context.getResources().openRawResource(movieMovieResourceId));
        }
    }

    /**
     * Each path is stored only if its file exists, otherwise it is cleared to an empty string,
     * which playAnimation and stopAnimation test with TextUtils.isEmpty.
     */
    public void setPlayAndStopFilePath(String playFilePath, String stopFilePath) {
        File playFile = new File(playFilePath);
        if (playFile.exists()) {
            this.playFilePath = playFilePath;
        } else {
            this.playFilePath = "";
        }

        File stopFile = new File(stopFilePath);
        if (stopFile.exists()) {
            this.stopFilePath = stopFilePath;
        } else {
            this.stopFilePath = "";
        }
    }

    public void setPlayAndStopResId(int playResId, int stopResId) {
        this.playResId = playResId;
        this.stopResId = stopResId;
    }

    /**
     * Pauses, swaps the movie (a play file path wins over playResId), then plays again.
     * currentAnimationTime is not reset, so the new GIF starts at the old offset, wrapped by the
     * new duration.
     */
    public void playAnimation() {
        if (TextUtils.isEmpty(stopFilePath) && stopResId == 0) {
            return;
        }
        pause();
        if (!TextUtils.isEmpty(playFilePath)) {
            setMovieFilePath(playFilePath);
        } else {
            setMovieMovieResourceId(playResId);
        }
        play();
    }

    public void playResAnimation() {
        if (stopResId == 0) {
            return;
        }
        pause();
        setMovieMovieResourceId(playResId);
        play();
    }

    public void stopResAnimation() {
        pause();
    }

    public void stopAnimation() {
        if (TextUtils.isEmpty(stopFilePath) && stopResId == 0) {
            return;
        }
        pause();
        if (!TextUtils.isEmpty(stopFilePath)) {
            setMovieFilePath(stopFilePath);
        } else {
            setMovieMovieResourceId(stopResId);
        }
        play();
    }

    public void play() {
        if (isPaused) {
            isPaused = false;
            // Example: currentAnimationTime 300 and now 10000 give movieStart 9700, so the next
            // updateAnimationTime yields 300 again.
            movieStart = android.os.SystemClock.uptimeMillis() - currentAnimationTime;
            invalidate();
        }
    }

    public void pause() {
        if (!isPaused) {
            isPaused = true;
            // Redraws once; because the view is paused, onDraw draws the frozen frame and posts no
            // further frame.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float maxScaleByWidth = 1.0f;
            float maxScaleByHeight = 1.0f;
            // UNSPECIFIED imposes no limit, so only a bounded dimension can shrink the movie.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maxWidth) {
                    maxScaleByWidth = movieWidth * 1.0f / maxWidth;
                }
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maxHeight) {
                    maxScaleByHeight = movieHeight * 1.0f / maxHeight;
                }
            }

            // Both factors start at 1, so the movie is never enlarged. Example: a 400x200 movie in
            // 200x200 gives factors 2 and 1, max 2, scale 0.5 and a measured size of 200x100.
            float maxScale = Math.max(maxScaleByWidth, maxScaleByHeight);
            movieScale = 1.0f / maxScale;
            movieMeasuredMovieWidth = (int) (movieWidth * movieScale);
            movieMeasuredMovieHeight = (int) (movieHeight * movieScale);
            setMeasuredDimension(movieMeasuredMovieWidth, movieMeasuredMovieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The actual size can exceed the measured size, and the leftover space is split evenly on
        // both sides.
        movieLeft = (getWidth() - movieMeasuredMovieWidth) / 2f;
        movieTop = (getHeight() - movieMeasuredMovieHeight) / 2f;
        isVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!isPaused) {
                // Advances the time, then draws, then posts the next frame; this chain keeps the
                // animation running.
                updateAnimationTime();
                drawMovieFrame(canvas);
                invalidateView();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    private void invalidateView() {
        if (isVisible) {
            postInvalidateOnAnimation();
        }
    }

    private void updateAnimationTime() {
        long now = android.os.SystemClock.uptimeMillis();
        // A movieStart of 0 means no frame has been drawn yet, so the first draw anchors the clock
        // at now.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie == null ? 0 : movie.duration();
        if (duration == 0) {
            duration = DEFAULT_MOVIE_VIEW_DURATION;
        }
        // Example: 2500 ms elapsed with a 1000 ms duration gives frame time 500.
        currentAnimationTime = (int) ((now - movieStart) % duration);
    }

    private void drawMovieFrame(Canvas canvas) {
        if (movie != null) {
            movie.setTime(currentAnimationTime);
        }
        canvas.save();
        canvas.scale(movieScale, movieScale);
        if (movie != null) {
            // The canvas is already scaled, so dividing the offsets by the scale places the movie
            // at movieLeft/movieTop in view pixels.
            movie.draw(canvas, movieLeft / movieScale, movieTop / movieScale);
        }
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops frame scheduling; turning it on restarts it through
        // invalidateView.
        isVisible = screenState == View.SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        isVisible = visibility == View.VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        isVisible = visibility == View.VISIBLE;
        invalidateView();
    }
}
