/*
 * Robolectric tests of AppActivity's static entry points, checked through side effects. These are
 * the lines the Play services and AdMob stubs log under the tags Games and AdMob, the game
 * callbacks logged under the tag game, and the intents, intent-sender requests and alert dialogs
 * that Robolectric's shadows record. The stub server keeps the player's scores and unlocked
 * achievements in the play-games preferences, so a later launch in the same test sees what an
 * earlier one submitted. Every test creates an activity before it calls the static methods.
 */
package com.ralbedex.ExtremeKarts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Idles the main looper first, so work still posted to it (such as the ad stub's load) has run
     * and logged before the log is read. An empty prefix keeps every line of the tag.
     */
    private static List<String> logs(String tag, String prefix) {
        shadowOf(getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Gives the message of the last AlertDialog shown in this test, such as the alert built by
     * BaseGameUtils.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void launchShowsTheGlView() {
        // The content frame's first child is the view Cocos2dxActivity set from onCreateView().
        ViewGroup content = launch().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    @Test
    public void signInCallsTheGameBackAndKeepsTheServersUnlocks() {
        launch();
        // One initGame must give exactly one auth callback.
        AppActivity.initGame();
        assertEquals(List.of("callbackOnAuth"), logs("game", "callbackOnAuth"));
        // This first run unlocks achievements on the stub server, and they stay in the play-games
        // preferences after the activity is gone.
        AppActivity.saveScore("best", 30000);

        // A second activity with a cleared log must log no unlock for the same score, because the
        // server already lists those achievements as unlocked.
        launch();
        ShadowLog.clear();
        AppActivity.initGame();
        AppActivity.saveScore("best", 30000);
        assertEquals(List.of(), logs("Games", "unlock"));
    }

    @Test
    public void lifecycleDisconnectsOnStopAndReconnects() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.initGame();
        // Stopping disconnects, so score 1 below must not reach the board.
        controller.pause().stop();
        AppActivity.saveScore("best", 1);
        // Score 2 is in the expected list, so a suspension has to bring the client back before the
        // next save.
        controller.get().onConnectionSuspended(0);
        AppActivity.saveScore("best", 2);
        // Starting again reconnects, so score 3 is submitted.
        controller.stop().start();
        AppActivity.saveScore("best", 3);
        String board = controller.get().getString(R.string.leaderboard_best_time);
        assertEquals(List.of("submitScore " + board + " 2", "submitScore " + board + " 3"), logs("Games", "submitScore"));
    }

    @Test
    public void connectionFailureIsResolvedOnceThenTheResultIsHandled() {
        // Pausing and stopping leave the stub client disconnected, so the RESULT_OK below connects
        // it and logs exactly one connect line.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().pause().stop().get();
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        // With a resolution present, the failure is handled by starting its intent sender for
        // request code 9001.
        activity.onConnectionFailed(new ConnectionResult(resolution));
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(9001, request.requestCode);
        // A second failure before any result must start no new resolution, so the last request
        // stays the same object.
        activity.onConnectionFailed(new ConnectionResult(resolution));
        assertSame(request, shadowOf(activity).getLastIntentSenderRequest());

        ShadowLog.clear();
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals(1, logs("Games", "connect").size());
        // A cancelled result shows the sign-in failure text in an alert.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.signin_failure), alertMessage());

        AppActivity other = launch();
        // Without a resolution, BaseGameUtils falls back to an alert with the other-error text.
        other.onConnectionFailed(new ConnectionResult(null));
        assertEquals(other.getString(R.string.signin_other_error), alertMessage());
    }

    @Test
    public void localScoreIsLoadedOnlyWhenItsHashMatches() {
        // These are the activity's own preferences, which the test reads and writes directly.
        SharedPreferences preferences = launch().getPreferences(Activity.MODE_PRIVATE);
        AppActivity.saveScoreLocal("best", 30000);
        // Loading the stored score calls back with rank 0. The missing name below gives no
        // callback.
        AppActivity.loadScoreLocal("best");
        AppActivity.loadScoreLocal("missing");
        // A negative score must not be stored at all.
        AppActivity.saveScoreLocal("negative", -5);
        assertFalse(preferences.contains("negative"));
        // commit() writes synchronously, so the overwrite is in place before the load. After it,
        // loading best must not call back, which leaves a single line in the list.
        preferences.edit().putLong("best1", 1).commit();
        AppActivity.loadScoreLocal("best");
        assertEquals(List.of("callbackLoadScore best 30000 0"), logs("game", "callbackLoadScore"));
    }

    @Test
    public void onlineScoreIsSubmittedAndUnlocksEachAchievementOnce() {
        AppActivity activity = launch();
        AppActivity.initGame();
        AppActivity.saveScore("best", 30000);
        AppActivity.saveScore("best", 31000);
        String board = activity.getString(R.string.leaderboard_best_time);
        // Both scores reach the board, and the stub's submitScore logs each one.
        assertEquals(List.of("submitScore " + board + " 30000", "submitScore " + board + " 31000"), logs("Games", "submitScore"));
        // The stub logs every unlock call, so each of the three appears exactly once even though
        // two qualifying scores were saved.
        assertEquals(List.of("unlock " + activity.getString(R.string.achievement_lucky_break),
                "unlock " + activity.getString(R.string.achievement_rabbit_chaser),
                "unlock " + activity.getString(R.string.achievement_clutch_killer)), logs("Games", "unlock"));
    }

    @Test
    public void loadScoreCallsTheGameBackWithScoreAndRank() {
        launch();
        AppActivity.initGame();
        AppActivity.saveScore("best", 30000);
        AppActivity.loadScore("best");
        // The server stub ranks any kept score 1, unlike the local load's 0.
        assertEquals(List.of("callbackLoadScore best 30000 1"), logs("game", "callbackLoadScore"));
    }

    @Test
    public void showAdShowsALoadedAdAndRequestsTheNext() {
        String unit = launch().getString(R.string.ad_unit_id);
        AppActivity.showAd();
        AppActivity.showAd();
        // Two calls must give one show followed by a fresh loadAd. The stub's load completes only
        // when the main looper runs.
        assertEquals(List.of("loadAd " + unit, "show " + unit, "loadAd " + unit), logs("AdMob", ""));
    }

    @Test
    public void shareStartsAChooserForTheText() {
        AppActivity activity = launch();
        AppActivity.shareActivity("hello", 0);
        // The started intent is the chooser, and the ACTION_SEND it wraps is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_activiry_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        AppActivity activity = launch();
        AppActivity.openUrl("http://localhost/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/", view.getDataString());
    }
}
