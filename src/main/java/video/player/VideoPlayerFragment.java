/*
 * Hosts the video player screen as a Fragment, forwarding lifecycle callbacks to a
 * VideoPlayerLayout view and a VideoPlayerPresenterImpl presenter, casting both to those concrete
 * types. onViewCreated hands the inflated layout to the view, and onResume starts or resumes
 * playback and launches the presenter's countdown coroutine. onPause pauses playback and cancels
 * that coroutine, and onDestroyView drops listeners and child views. Coroutine work uses the
 * injected scope, which onDestroy cancels.
 */
package video.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.layout.LayoutParamsFactory;

import com.hyprmx.android.R;
import com.hyprmx.android.sdk.utility.HyprMXLog;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class VideoPlayerFragment extends Fragment implements CoroutineScope {
    public final VideoPlayerView videoPlayerView;
    public HashMap viewCache;
    public final VideoPlayerPresenter presenter;
    public final CoroutineScope scope;

    public VideoPlayerFragment(VideoPlayerView videoPlayerView, VideoPlayerPresenter presenter, CoroutineScope scope) {
        super();
        if (videoPlayerView == null) {
            Intrinsics.checkNotNullParameter(null, "videoPlayerView");
            throw null;
        }
        if (presenter == null) {
            Intrinsics.checkNotNullParameter(null, "presenter");
            throw null;
        }
        if (scope == null) {
            Intrinsics.checkNotNullParameter(null, "scope");
            throw null;
        }
        this.videoPlayerView = videoPlayerView;
        this.presenter = presenter;
        this.scope = scope;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (configuration != null) {
            super.onConfigurationChanged(configuration);
            // The view is reached through the presenter, so the presenter's view must be a
            // VideoPlayerLayout.
            VideoPlayerLayout view = (VideoPlayerLayout) ((VideoPlayerPresenterImpl) this.presenter).videoPlayerView;
            RelativeLayout videoContainer = view.videoContainer;
            if (videoContainer != null) {
                // Rebuilds the container's layout params for the new configuration; after
                // onDestroyView the container is null and this step is skipped.
                videoContainer.setLayoutParams(LayoutParamsFactory.Companion.create(view.context));
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "newConfig");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.hyprmx_video_player, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoPlayerLayout layout = (VideoPlayerLayout) this.videoPlayerView;
        // Clearing the listeners and the click handler stops callbacks from reaching the layout
        // after its views are gone.
        layout.videoView.setOnPreparedListener(null);
        layout.videoView.setOnErrorListener(null);
        ViewGroup rootLayout = layout.rootLayout;
        if (rootLayout != null) {
            rootLayout.setOnClickListener(null);
            rootLayout.removeAllViews();
        }
        RelativeLayout videoContainer = layout.videoContainer;
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        // Setting the container to null is what makes onConfigurationChanged skip resizing once
        // the view is destroyed.
        layout.videoContainer = null;
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPause() {
        // The video is paused and the countdown job cancelled before super.onPause; a null job
        // means no countdown was launched.
        VideoPlayerPresenterImpl presenterImpl = (VideoPlayerPresenterImpl) this.presenter;
        ((VideoPlayerLayout) presenterImpl.videoPlayerView).pauseVideo();
        Job job = presenterImpl.job;
        if (job != null) {
            job.cancel(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerPresenterImpl presenterImpl = (VideoPlayerPresenterImpl) this.presenter;
        // Nothing happens if the video is already playing, so no second countdown is launched.
        if (!((VideoPlayerLayout) presenterImpl.videoPlayerView).videoView.isPlaying()) {
            VideoPlayerView view = presenterImpl.videoPlayerView;
            int seekPosition = presenterImpl.seekPosition;
            VideoPlayerLayout view2 = (VideoPlayerLayout) view;
            view2.videoView.requestFocus();
            HyprMXLog.d("Resume video to " + seekPosition);
            // A position above 0 means the player already holds media and can start at once; at 0
            // it waits for preparation, where VideoPreparedListener seeks to seekPosition first.
            if (view2.videoView.getCurrentPosition() > 0) {
                HyprMXLog.d("Resuming video");
                view2.videoView.start();
            } else {
                view2.videoView.setOnPreparedListener(new VideoPreparedListener(view2, seekPosition));
            }
            // The job is stored on the presenter so onPause can cancel it.
            presenterImpl.job = BuildersKt.launch(presenterImpl, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new CountdownCoroutine(presenterImpl).countdown(scope, continuation));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hands the inflated layout to the view, whose fields onResume, onPause and onDestroyView
        // then use.
        if (view != null) {
            ((VideoPlayerLayout) this.videoPlayerView).initView(view);
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched with this fragment as their scope share the injected scope's job.
        return this.scope.getCoroutineContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoroutineScope coroutineScope = this.scope;
        // Cancels the injected scope; the factory passes that same scope to every fragment it
        // creates and to nothing else shown here.
        CoroutineScopeKt.cancel(coroutineScope, null);
    }
}
