/*
 * Checks MessageDialogs.showRateAppDialog under a served rating interval of 2. An off-turn call
 * answers negative with no dialog, and an on-turn call shows a MaterialDialog whose buttons answer
 * the callback. Sure opens the store page and marks the app rated, after which every call answers
 * negative at once.
 */
package org.norvinia.app.util;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.model.StartupControl;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {

    Activity activity;
    final List<String> answers = new ArrayList<>();
    /**
     * Records each answer in call order, so an asserted list shows both which callbacks fired and
     * their sequence.
     */
    final MessageDialogs.DialogCallback callback = new MessageDialogs.DialogCallback() {
        @Override
        public void onPositive() {
            answers.add("positive");
        }

        @Override
        public void onNegative() {
            answers.add("negative");
        }
    };

    @Before
    public void everySecondTime() {
        ServerInfo info = new ServerInfo();
        // rating_interval 2: both tests rely on the first call being off its turn and the second
        // on it.
        info.control = new Gson().fromJson("{\"rating_interval\":2}", StartupControl.class);
        AppConfig.setServerInfo(info);
        activity = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
    }

    @Test
    public void rateDialogShowsOnItsTurnAndLaterAnswersNo() {
        // Off turn, no dialog appears, yet onNegative fires at once, so the caller gets an answer
        // either way.
        MessageDialogs.showRateAppDialog(activity, 0, callback);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("negative"), answers);

        MessageDialogs.showRateAppDialog(activity, 0, callback);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Declining also answers negative, and it leaves the rated flag unset.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(List.of("negative", "negative"), answers);
        assertFalse(AppPreferences.isRated());
    }

    @Test
    public void sureOpensTheStorePageAndTheAppIsNotAskedAgain() {
        MessageDialogs.showRateAppDialog(activity, 0, callback);
        MessageDialogs.showRateAppDialog(activity, 0, callback);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(List.of("negative", "positive"), answers);
        // Sure starts an activity whose data is the app's store page URI.
        assertEquals("market://details?id=org.norvinia.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppPreferences.isRated());
        MessageDialogs.showRateAppDialog(activity, 0, callback);
        // The fourth call would be on its turn under interval 2. Once the app is rated, it still
        // answers negative without a dialog.
        MessageDialogs.showRateAppDialog(activity, 0, callback);
        assertEquals(List.of("negative", "positive", "negative", "negative"), answers);
    }
}
