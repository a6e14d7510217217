/*
 * Hosts an IpcPerviewSelectorFragment and closes the screen once a confirm key is held long
 * enough, after telling the fragment to confirm its selection.
 */
package com.tuya.homepage.view.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.tuya.homepage.view.tv.R;

import unnamed.IpcPerviewSelectorFragment;

public class IpcPerviewSelectorActivity extends FragmentActivity {
    private IpcPerviewSelectorFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_ipc_selector_activity);
        initView();
    }

    private void initView() {
        fragment = new IpcPerviewSelectorFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, fragment)
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Long press on a confirm key confirms the selection and closes the screen
        if(keyCode== KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_DPAD_CENTER){
            // The repeat count is 0 on the first down event and rises while the key is held, so
            // the check passes from the fifth down event (count 4) on; a short press falls through
            // to the default handling.
            int firstCount = event.getRepeatCount();
            if(firstCount>3){
                fragment.confirmSelection();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
}
