package com.tuya.smart.api.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the framework's own host screens.
 */
public class BaseFrameworkActivity extends FragmentActivity {
}
