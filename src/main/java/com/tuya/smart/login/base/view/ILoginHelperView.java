/*
 * A single callback with the same parameters as Activity.onActivityResult.
 */
package com.tuya.smart.login.base.view;

import android.content.Intent;

public interface ILoginHelperView {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
