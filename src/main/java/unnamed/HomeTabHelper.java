package unnamed;

/**
 * Reaches the home screen's page from elsewhere: refresh shows the current home anew.
 */
public class HomeTabHelper {
    private static final HomeTabHelper sInstance = new HomeTabHelper();

    private HomePresenter presenter;

    public static HomeTabHelper getInstance() {
        return sInstance;
    }

    void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    void removePresenter(HomePresenter presenter) {
        if (this.presenter == presenter) {
            this.presenter = null;
        }
    }

    public void refresh() {
        if (presenter != null) {
            presenter.showCurrentHome();
        }
    }
}
