/*
 * Supplies the login country list by delegating on each call to CountryUtils.toCountryBeans with
 * the context held by ServiceManager.
 */
package com.tuya.smart.login.base.service;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.loginapi.LoginCountryService;

import java.util.ArrayList;

import com.tuya.smart.login.base.utils.CountryUtils;
import unnamed.ServiceManager;

public class LoginCountryServiceImpl extends LoginCountryService {

    @Override
    public ArrayList<CountryBean> getCountryBeans() {
        return CountryUtils.toCountryBeans(ServiceManager.getContext());
    }
}
