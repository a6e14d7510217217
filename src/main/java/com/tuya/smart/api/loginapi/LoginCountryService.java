package com.tuya.smart.api.loginapi;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

import unnamed.BaseService;

/**
 * Contract for supplying the country list used by the login flow.
 */
public abstract class LoginCountryService extends BaseService {

    /**
     * api to get countries bean
     * @return countries bean
     */
    public abstract ArrayList<CountryBean> getCountryBeans();
}
