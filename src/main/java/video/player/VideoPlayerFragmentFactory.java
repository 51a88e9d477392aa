/*
 * Builds VideoPlayerFragment instances that share one view, presenter and coroutine scope, and
 * delegates every other class name to the default FragmentFactory. The constructor fills in
 * defaults for arguments flagged in defaultMask, in a fixed order. The channel comes first, then
 * the scope, then a VideoPlayerLayout fed by the channel, then a VideoPlayerPresenterImpl
 * subscribed to it.
 */
package video.player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.channels.BroadcastChannel;
import kotlinx.coroutines.channels.BroadcastChannelKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ReceiveChannel;

/**
 * Fragment factory that builds the video player fragment from its view, presenter and scope.
 */
public final class VideoPlayerFragmentFactory extends FragmentFactory {
    public final CoroutineScope scope;
    public final VideoPlayerView view;
    public final VideoPlayerPresenter presenter;

    public VideoPlayerFragmentFactory(
            String url,
            BroadcastChannel viewStateChannel,
            CoroutineScope scope,
            VideoPlayerView view,
            VideoPlayerPresenter presenter,
            int defaultMask
    ) {
        // No bit gives url a default, so it is always required; with mask 30 (2+4+8+16) only url
        // is needed and everything else is built here.
        super();
        // Each set bit of defaultMask replaces the matching argument with its default.
        if ((defaultMask & 2) != 0)
            viewStateChannel = BroadcastChannelKt.BroadcastChannel(Channel.BUFFERED);
        // A default MainScope is created only when bit 4 is set.
        if ((defaultMask & 4) != 0)
            scope = CoroutineScopeKt.MainScope();
        if ((defaultMask & 8) != 0) {
            Intrinsics.checkNotNullExpressionValue(viewStateChannel, "viewStateChannel");
            // The view is built from whichever channel is current, either the default from bit 2
            // or the argument.
            view = new VideoPlayerLayout(viewStateChannel);
        }
        if ((defaultMask & 16) != 0) {
            // openSubscription gives the presenter its own receiver of events sent to the channel
            // from this point on.
            ReceiveChannel viewStateEvents = viewStateChannel.openSubscription();
            Intrinsics.checkNotNullExpressionValue(view, "view");
            if (url == null) {
                Intrinsics.checkNotNullParameter(null, "url");
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(viewStateEvents, "viewStateEvents");
            Intrinsics.checkNotNullExpressionValue(scope, "scope");
            presenter = new VideoPlayerPresenterImpl(view, url, viewStateEvents, scope);
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        }
        // All four values must be non-null once defaults are applied; otherwise construction fails
        // here.
        Intrinsics.checkNotNullExpressionValue(viewStateChannel, "viewStateEvents");
        Intrinsics.checkNotNullExpressionValue(scope, "scope");
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Intrinsics.checkNotNullExpressionValue(presenter, "presenter");
        this.scope = scope;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        if (classLoader == null) {
            Intrinsics.checkNotNullParameter(null, "classLoader");
            throw null;
        }
        if (className == null) {
            Intrinsics.checkNotNullParameter(null, "className");
            throw null;
        }
        // The name must match exactly; each call builds a new fragment sharing the same view,
        // presenter and scope.
        if (Intrinsics.areEqual((Object) className, (Object) VideoPlayerFragment.class.getName())) {
            return new VideoPlayerFragment(this.view, this.presenter, this.scope);
        }
        // Other classes go through the default FragmentFactory, which needs a no-argument
        // constructor.
        Fragment instantiate = super.instantiate(classLoader, className);
        Intrinsics.checkNotNullExpressionValue((Object) instantiate, "super.instantiate(classLoader, className)");
        return instantiate;
    }
}
