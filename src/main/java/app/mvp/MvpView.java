package app.mvp;

/**
 * A view that is bound to its presenter.
 */
public interface MvpView<P> {
    /**
     * P is the type of presenter this view is bound to.
     */
    P getPresenter();

    void setPresenter(P presenter);
}
