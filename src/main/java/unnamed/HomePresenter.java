package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.hometab.R;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.hometab.tv.HomeTabTVActivity;

/**
 * The home screen's page: the current home's name over the tabs of the tab table (the home page
 * first, then the scenes).
 */
public class HomePresenter {
    private final Activity activity;
    private final ShellPage shellPage;

    public HomePresenter(Activity activity) {
        this.activity = activity;
        HomeTabHelper.getInstance().setPresenter(this);
        // The TV home shows the TV launcher in place of the phone's tabs.
        shellPage = activity instanceof HomeTabTVActivity ? null : ShellPage.create(activity, R.id.home_content);
        if (shellPage != null) {
            shellPage.setAnimationEnabled(false);
        }
    }

    /** Answered once a request, then cancelled: a queued getter would be answered again later. */
    private final OnCurrentFamilyGetter familyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long homeId, String name) {
            familyService().cancelRequestCurrentFamilyInfo(this);
            showHomeName(name);
        }
    };

    /** The title follows the home chosen (and its new name). */
    private final OnFamilyChangeExObserver familyObserver = new OnFamilyChangeExObserver() {
        @Override
        public void onFamilyShift(long familyId, String familyName) {
            showHomeName(familyName);
        }

        @Override
        public void onNoFamily() {
            showHomeName(activity.getString(R.string.homepage_no_family));
        }

        @Override
        public void onFamilyNameChanged(String name) {
            showHomeName(name);
        }

        @Override
        public void onCurrentFamilyRemoved(long familyId, String familyName, boolean removedBySelf) {
        }
    };

    private static AbsFamilyService familyService() {
        return (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
    }

    private void showHomeName(String name) {
        TextView homeName = (TextView) activity.findViewById(R.id.tv_home_name);
        if (homeName != null) {
            homeName.setText(name);
        }
    }

    void showCurrentHome() {
        AbsFamilyService familyService = familyService();
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyObserver);
            familyService.requestCurrentFamilyInfo(familyGetter);
        }
    }

    public void onResume() {
        showCurrentHome();
        if (shellPage != null) {
            shellPage.onResume();
        }
    }

    /**
     * An experience app whose time is up shows the expiry screen instead of the home screen.
     */
    public void checkIsExpire() {
        SplashService splashService = (SplashService) ServiceManager.getInstance().getService(SplashService.class.getName());
        if (splashService != null && splashService.isExperience() && splashService.isExpire()) {
            activity.startActivity(new Intent(activity, ExpireActivity.class));
            activity.finish();
        }
    }

    public void onDestroy() {
        AbsFamilyService familyService = familyService();
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyObserver);
            familyService.cancelRequestCurrentFamilyInfo(familyGetter);
        }
        if (shellPage != null) {
            shellPage.onDestroy();
        }
        HomeTabHelper.getInstance().removePresenter(this);
    }
}
