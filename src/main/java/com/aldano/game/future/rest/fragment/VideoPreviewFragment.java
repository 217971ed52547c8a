/*
 * Previews one local video file and lets the user close it, move on, or toggle playback. The path
 * comes from the "path" argument when the view is first built, or later through playVideo, and is
 * kept for the next action. playIcon shows while playback is paused or has finished, and hides
 * while playing. The close and next buttons send separate EventManager events, and next carries
 * the stored path.
 */
package com.aldano.game.future.rest.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.aldano.esports.R;
import com.aldano.library.base.BaseFragment;
import com.aldano.library.runtime.event.EventManager;

import java.io.File;

public class VideoPreviewFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private VideoView videoView;
    private ImageView playIcon;
    private String    videoPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once; a later call returns the cached view without restarting
        // playback.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_select_pre, null);
            videoView = (VideoView) rootView.findViewById(R.id.video_view);
            playIcon = (ImageView) rootView.findViewById(R.id.iv_start);
            rootView.findViewById(R.id.iv_close).setOnClickListener(this);
            rootView.findViewById(R.id.tv_next).setOnClickListener(this);
            videoView.setOnClickListener(this);
            rootView.findViewById(R.id.rl_background).setOnClickListener(this);
            // Playback starts on its own only when arguments exist; otherwise a caller must use
            // playVideo.
            if (getArguments() != null) {
                playVideo(getArguments().getString("path"));
                return rootView;
            }
        }
        return rootView;

    }

    /**
     * Needs the views from onCreateView; the path is read as a local file and stored so the next
     * button can send it.
     */
    public void playVideo(String path) {
        this.videoPath = path;
        videoView.setOnCompletionListener(new PlaybackCompletionListener());
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        playIcon.setVisibility(View.GONE);
        videoView.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing on leave shows the play icon, so the user can resume by tapping instead of
        // playback restarting by itself.
        if (videoView.isPlaying()) {
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                EventManager.ins().sendEvent(36864,0,0,null);
                break;
            case R.id.video_view:
            case R.id.rl_background:
                // Taps on the video or its background toggle between pause and play and keep the
                // icon in step.
                if(videoView.isPlaying()){
                    videoView.pause();
                    playIcon.setVisibility(View.VISIBLE);
                }else{
                    videoView.start();
                    playIcon.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_next:
                // Sends null if no video has been played yet.
                EventManager.ins().sendEvent(36865,0,0,videoPath);
                break;
        }

    }

    /**
     * Shows the play icon when playback ends, so a later tap goes through onClick and calls start
     * again.
     */
    class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            playIcon.setVisibility(View.VISIBLE);
        }

    }
}
