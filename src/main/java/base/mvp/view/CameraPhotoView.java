package base.mvp.view;

/**
 * The view side of a presenter. Every page (ServiceComponent) implements it once; presenters call
 * it through their view field.
 * <p>
 * The methods stay abstract on purpose: views that also inherit Refreshable.refresh() would
 * otherwise get an abstract and a default method of the same name.
 */
public interface CameraPhotoView {

    /**
     * Reloads the data shown by the view.
     */
    void refresh();

    /**
     * Redraws the view from the state it already has.
     */
    void updateView();

    /**
     * The presenter's start-up loading is over.
     */
    void onLoadFinished();

    /**
     * Ends the loading state of the view.
     */
    void finishLoading();
}
