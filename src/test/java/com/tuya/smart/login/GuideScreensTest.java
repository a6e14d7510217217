/*
 * Starts each landing screen with Robolectric's activity builder and no router intent, then checks
 * what it draws, records, stores and starts next. The guide test reads analytics records back from
 * the encrypted database by running a query on that database's own executor. The template page
 * test holds AsyncTask work in a paused executor, so the page is set up before its loads run.
 * `PanelCacheUtil` acts as stored key-value state that the screens read and write, and that
 * carries over between two builds of a screen within one test.
 */
package com.tuya.smart.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.activity.LoginWithRegisterActivity;
import com.tuya.smart.login.base.activity.PrivacyGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.LogQuery;
import unnamed.PanelCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landing screens, started as the system starts a declared activity: the native guide, the
 * privacy page, the template guide page and the template login page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    /**
     * Submits the query as a task to `EncryptedDb.EXECUTOR` and blocks on `get()` for the list, so
     * a failure inside the task surfaces here as an exception. Each stored log is parsed as JSON
     * and its eventTag field collected; a log without that field adds null.
     */
    private static List<String> storedEventTags() throws Exception {
        return EncryptedDb.EXECUTOR.submit(() -> {
            List<String> tags = new ArrayList<>();
            for (LogBean bean : LogQuery.query(0, -1)) {
                tags.add(JSON.parseObject(bean.getLog()).getString("eventTag"));
            }
            return tags;
        }).get();
    }

    @Test
    public void guideCountsItsShowingAndLogsInAfterPrivacyConsentOnce() throws Exception {
        RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Building the guide alone must have stored a login_guide_show event.
        assertTrue(storedEventTags().contains("login_guide_show"));

        // The first login click opens the privacy consent dialog instead of going straight to
        // login. Confirming it starts `LoginActivity` once the main looper has idled.
        guide.findViewById(R.id.btn_login).performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(guide.getString(R.string.login_privacy_title), shadowOf(consent).getTitle().toString());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Resetting clears the remembered latest dialog. A null afterwards then proves the second
        // click asked for no consent, since the earlier agreement is kept, and went straight to
        // login.
        ShadowAlertDialog.reset();
        guide.findViewById(R.id.btn_login).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateGuidePageDrawsTheGuideTemplateAndOffersTheStoredUpdateOnce() {
        // The paused executor keeps the page's AsyncTask loads queued until `runAll()`, so the
        // page is set up first and its loads finish afterwards. Idling then delivers what they
        // posted to the main looper.
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        // A stored update record with status DOWNLOADED and upgradeLevel 2. The page is expected
        // to show a dialog for it and to set UPDATE_DIALOG_SHOWED.
        PanelCacheUtil.putString("updateDOWrapper", "{\"status\":\"DOWNLOADED\",\"updateBean\":{\"upgradeLevel\":2},"
                + "\"updateDO\":{\"upgradeLevel\":2,\"message\":\"Version 2 is ready\"}}");

        LoginWithRegisterActivity page = Robolectric.buildActivity(LoginWithRegisterActivity.class).setup().get();
        loads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = page.findViewById(com.tuya.smart.mistbase.R.id.main_content);
        // The guide template's first drawn child in main_content is the text "Welcome".
        assertEquals("Welcome", ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PanelCacheUtil.getBoolean("UPDATE_DIALOG_SHOWED"));

        // With UPDATE_DIALOG_SHOWED now stored, a second page is built after clearing the latest
        // dialog, and must show none, so the update is offered once.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginWithRegisterActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyPageLoadsTheCloudsPrivacyUrlAndAnswersAgreeOrDisagree() {
        RuntimeEnvironment.getApplication();
        PrivacyGuideActivity page = Robolectric.buildActivity(PrivacyGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.web_privacy);
        // The privacy page loads the asset privacy page, and stores the FAQ address under
        // common_config_faq.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/faq.html", PanelCacheUtil.getString("common_config_faq"));
        page.findViewById(R.id.btn_agree).performClick();
        // Agreeing sets `RESULT_CODE_AGREE` and finishes. A fresh page, left with the back key
        // instead, reports `RESULT_CODE_DISAGREE`.
        assertEquals(PrivacyGuideActivity.RESULT_CODE_AGREE, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(PrivacyGuideActivity.class).setup().get();
        page.onBackPressed();
        assertEquals(PrivacyGuideActivity.RESULT_CODE_DISAGREE, shadowOf(page).getResultCode());
    }

    @Test
    public void mistLoginPageInStyleOneHasAShortToolbarAndClosesFromItsMenu() {
        RuntimeEnvironment.getApplication();
        LoginRegisterActivity page = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        Toolbar toolbar = page.findViewById(R.id.toolbar_top_view);
        // Without a style extra, the toolbar is shorter than 54 dp converted to pixels by
        // `DensityUtil`, and shows a close menu item; triggering that item finishes the page.
        assertTrue(toolbar.getLayoutParams().height < DensityUtil.dip2px(page, 54));
        assertTrue(toolbar.getMenu().findItem(R.id.login_menu_close).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.login_menu_close, 0);
        assertTrue(page.isFinishing());

        // With style set to style2, the toolbar has no close menu item and uses a navigation icon
        // instead.
        Intent style2 = new Intent().putExtra("style", "style2");
        page = Robolectric.buildActivity(LoginRegisterActivity.class, style2).setup().get();
        toolbar = page.findViewById(R.id.toolbar_top_view);
        assertNull(toolbar.getMenu().findItem(R.id.login_menu_close));
        assertNotNull(toolbar.getNavigationIcon());
    }
}
