/*
 * Opens a web page full screen: jump packs a title and a URL into the intent, and onCreate hides
 * the action bar and hands both to a WebTvFragment as its arguments.
 */
package com.tuya.homepage.view.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.homepage.view.tv.R;

import unnamed.WebTvFragment;

public class WebTvActivity extends AppCompatActivity {

    private static final String TAG = "WebTvActivity";

    /**
     * The context must be an Activity, because it is cast to set the slide-in transition after
     * startActivity.
     */
    public static void jump(Context context, String title, String url) {
        Intent intent = new Intent(context, WebTvActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        ((Activity) context)
                .overridePendingTransition(R.anim.homepage_tv_slide_right_in, R.anim.homepage_tv_slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.homepage_webview_activity);
        getSupportActionBar().hide();
        WebTvFragment webFragment = new WebTvFragment();
        Bundle bundle = new Bundle();
        // The intent keys "title" and "url" become "Title" and "Uri" in the fragment arguments, so
        // a change to either set of keys must be made in both places.
        bundle.putString("Title", getIntent().getStringExtra("title"));
        bundle.putString("Uri", getIntent().getStringExtra("url"));
        webFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.root_view, webFragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // Leaving plays the same slide animations that jump plays on opening.
        super.finish();
        overridePendingTransition(R.anim.homepage_tv_slide_right_in, R.anim.homepage_tv_slide_right_out);
    }
}
