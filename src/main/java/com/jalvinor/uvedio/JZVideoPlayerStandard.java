package com.jalvinor.uvedio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvinor.common.util.ULog;
import com.jalvinor.happyheadline.R;

import java.io.IOException;

/**
 * @FileName :  JZVideoPlayerStandard
 * @Description 视频播放器：MediaPlayer把视频画在SurfaceView上，准备好就播放，播完通知OnPlayListener
 */
public class JZVideoPlayerStandard extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * The player that plays now; only one plays at a time.
     */
    private static JZVideoPlayerStandard sCurrent;

    /**
     * Shows the cover until the video is prepared, and again once it has ended or is released.
     */
    public ImageView thumbImageView;
    /**
     * Null until startVideo, and null again after releaseAllVideos.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Null while there is no surface; startVideo attaches the player only when a surface exists.
     */
    private SurfaceHolder mHolder;
    private String mUrl;
    private OnPlayListener mListener;

    public interface OnPlayListener {
        /**
         * 播放完成
         */
        void playFinish();
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must provide jz_thumb and jz_surface, or the lookups below return null.
        inflate(context, R.layout.jz_layout_standard, this);
        thumbImageView = findViewById(R.id.jz_thumb);
        ((SurfaceView) findViewById(R.id.jz_surface)).getHolder().addCallback(this);
        // A tap starts the video when this player is not the one playing, e.g. after it was released.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the player that is playing does nothing; there is no pause.
                if (sCurrent != JZVideoPlayerStandard.this) {
                    startVideo();
                }
            }
        });
    }

    public void setmListener(OnPlayListener listener) {
        mListener = listener;
    }

    /**
     * @param screen  kept for the callers: this player has no fullscreen
     * @param objects kept for the callers (a title): not shown
     */
    public void setUp(String url, int screen, Object... objects) {
        // Only stores the url; it takes effect on the next startVideo.
        mUrl = url;
    }

    /**
     * Releases the player that plays now, then prepares the url and starts once prepared.
     */
    public void startVideo() {
        // Releases the current player first, this one included, so only one MediaPlayer exists at
        // a time.
        releaseAllVideos();
        // Set before preparing, so a releaseAllVideos during preparation releases this player.
        sCurrent = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover stays up while the video buffers and is hidden only once it is
                // prepared.
                thumbImageView.setVisibility(GONE);
                mp.start();
            }
        });
        // Without an OnErrorListener a failed playback ends here too.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player stays sCurrent and keeps its MediaPlayer after completion until it is
                // released.
                thumbImageView.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.playFinish();
                }
            }
        });
        // With no surface yet, surfaceCreated attaches the display later.
        if (mHolder != null) {
            mMediaPlayer.setDisplay(mHolder);
        }
        try {
            mMediaPlayer.setDataSource(mUrl);
            // Returns at once; onPrepared starts playback when ready.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // The player stays sCurrent with its cover showing and nothing to play.
            ULog.e(e);
        }
    }

    /**
     * There is no fullscreen player to close, so the back press is never taken here.
     */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) {
            // After release, no prepared or completion callback fires for this MediaPlayer.
            sCurrent.mMediaPlayer.release();
            sCurrent.mMediaPlayer = null;
            sCurrent.thumbImageView.setVisibility(VISIBLE);
            sCurrent = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may arrive after startVideo, or again after being destroyed.
        mHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mMediaPlayer != null) {
            // Playback goes on without a picture until a new surface arrives.
            mMediaPlayer.setDisplay(null);
        }
    }
}
