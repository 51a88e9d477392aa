package video.player;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import n.a.a.a.x0.m.s0;

import o.a.f2.g;
import o.a.f2.p;

/**
 * Fragment factory that builds the video player fragment from its view, presenter and scope.
 */
public final class VideoPlayerFragmentFactory extends FragmentFactory {
    public final CoroutineScope scope;
    public final VideoPlayerView view;
    public final VideoPlayerPresenter presenter;

    /**
     * Each set bit of defaultMask ignores the passed value and builds a default. url has no bit
     * and must always be non-null. For example, a mask of 30 defaults everything except url.
     */
    public VideoPlayerFragmentFactory(
            String url,
            g viewStateChannel,
            CoroutineScope scope,
            VideoPlayerView view,
            VideoPlayerPresenter presenter,
            int defaultMask
    ) {
        super();
        // Each set bit of defaultMask replaces the matching argument with its default.
        if ((defaultMask & 2) != 0)
            viewStateChannel = s0.b(-2);
        // Order matters: the view default (bit 8) reads viewStateChannel, and the presenter
        // default (bit 16) reads view and scope.
        if ((defaultMask & 4) != 0)
            scope = s0.a();
        if ((defaultMask & 8) != 0) {
            Intrinsics.b(viewStateChannel, "viewStateChannel");
            view = new VideoPlayerLayout(viewStateChannel);
        }
        if ((defaultMask & 16) != 0) {
            p viewStateEvents = viewStateChannel.a();
            Intrinsics.b(view, "view");
            if (url == null) {
                Intrinsics.a("url");
                throw null;
            }
            Intrinsics.b(viewStateEvents, "viewStateEvents");
            Intrinsics.b(scope, "scope");
            presenter = new VideoPlayerPresenterImpl(view, url, viewStateEvents, scope);
        }
        // url is checked even when the presenter is passed in rather than built.
        if (url == null) {
            Intrinsics.a("url");
            throw null;
        }
        Intrinsics.b(viewStateChannel, "viewStateEvents");
        Intrinsics.b(scope, "scope");
        Intrinsics.b(view, "view");
        Intrinsics.b(presenter, "presenter");
        this.scope = scope;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        if (classLoader == null) {
            Intrinsics.a("classLoader");
            throw null;
        }
        if (className == null) {
            Intrinsics.a("className");
            throw null;
        }
        // Only VideoPlayerFragment receives the shared view, presenter and scope. Other class
        // names go to the default factory.
        if (Intrinsics.a((Object) className, (Object) VideoPlayerFragment.class.getName())) {
            return new VideoPlayerFragment(this.view, this.presenter, this.scope);
        }
        Fragment instantiate = super.instantiate(classLoader, className);
        Intrinsics.a((Object) instantiate, "super.instantiate(classLoader, className)");
        return instantiate;
    }
}
