package unnamed;

import android.content.Intent;

/**
 * Presenter of the device and group settings screens (PanelMoreActivity). Actions are the ids of
 * the menu rows and buttons (R.id.action_*).
 */
public interface IPanelMorePresenter {
    void init();

    void loadData();

    void onAction(int actionId);

    void onActionClick(int actionId);

    void openThirdControl(String url);

    boolean isAdmin();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
