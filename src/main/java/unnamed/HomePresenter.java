package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.hometab.R;
import com.tuya.smart.hometab.activity.ExpireActivity;

/**
 * The home screen's page: the current home's name over the home page of the home page service.
 */
public class HomePresenter {
    private final Activity activity;

    public HomePresenter(Activity activity) {
        this.activity = activity;
        HomeTabHelper.getInstance().setPresenter(this);
        AbsHomePageViewService pageService = (AbsHomePageViewService) ServiceManager.getInstance().getService(AbsHomePageViewService.class.getName());
        if (pageService != null && activity instanceof FragmentActivity) {
            Fragment page = pageService.getHomepageFragment();
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_content, page).commitAllowingStateLoss();
        }
    }

    void showCurrentHome() {
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
                @Override
                public void onCurrentFamilyInfoGet(long homeId, String name) {
                    TextView homeName = (TextView) activity.findViewById(R.id.tv_home_name);
                    if (homeName != null) {
                        homeName.setText(name);
                    }
                }
            });
        }
    }

    public void onResume() {
        showCurrentHome();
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
        HomeTabHelper.getInstance().removePresenter(this);
    }
}
