/*
 * Loads the country list into the view. When one is picked, it returns that country's name and
 * code as RESULT_OK extras and finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ICountryView;

/**
 * The country picker: lists the countries and returns the chosen one to the caller.
 */
public class CountryPresenter extends BasePresenter {
    private final ICountryView view;

    public CountryPresenter(Context context, ICountryView view, String countryCode) {
        super(context);
        this.view = view;
    }

    public void loadCountryData() {
        view.updateView(CountryUtils.getCountries(mContext));
    }

    public void onCountrySelected(CountryData countryData) {
        // The context given to the constructor must be an Activity, since it is cast to one to set
        // the result and close.
        Intent data = new Intent();
        data.putExtra(CountryUtils.EXTRA_COUNTRY_NAME, countryData.getCountryName());
        data.putExtra(CountryUtils.EXTRA_COUNTRY_CODE, countryData.getCountryCode());
        ((Activity) mContext).setResult(Activity.RESULT_OK, data);
        ((Activity) mContext).finish();
    }
}
