/*
 * Hosts a Cocos2d-x game on Android and links it to Play Games leaderboards and achievements,
 * interstitial ads, local score storage, sharing and URL opening. The public static methods reach
 * the running activity through myActivity, which onCreateView sets, so none of them may run before
 * that. The Play Games client is built in onCreate but connects only after initGame; from then on
 * onStart reconnects it and onStop disconnects it. Score results go back to the game through the
 * native callbackLoadScore, and each submitted or loaded score is checked against the achievement
 * thresholds.
 */
package com.ralbedex.ExtremeKarts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    final String TAG = "ExtremeKarts";
    /**
     * Score thresholds for the achievements, matched by index with achieves_id and
     * achieves_unlock, so all three arrays must keep the same length and order.
     */
    private final int[] achieves_ts = new int[]{
            9000,18000,28000,39000,51000,64000,78000,93000,109000,126000,
            144000, 163000, 183000, 204000, 226000
    };
    static final int SHARE_ACTIVITY_REQUEST = 1;
    InterstitialAd mInterstitialAd;
    /**
     * Set in onCreateView and read by every static entry point; a call made before it is set fails
     * with a NullPointerException.
     */
    private static AppActivity myActivity;

    // Request code to use when launching the resolution activity
    private static int RC_SIGN_IN = 9001;


    /**
     * Static, so it keeps its value while the process lives; onStart connects only once initGame
     * has set it.
     */
    private static boolean gameInited = false;

    private final int[] achieves_id = new int[]{
        R.string.achievement_lucky_break,
        R.string.achievement_rabbit_chaser,
        R.string.achievement_clutch_killer,
        R.string.achievement_rookies_circle,
        R.string.achievement_tire_shredder,
        R.string.achievement_sprint_master,
        R.string.achievement_honorable_mention,
        R.string.achievement_best_new_driver,
        R.string.achievement_outstanding_achievement,
        R.string.achievement_runner_up_trophy,
        R.string.achievement_leaders_club,
        R.string.achievement_karting_legend,
        R.string.achievement_gold_cup,
        R.string.achievement_wild_wankel,
        R.string.achievement_schumacher_class
    };
    /**
     * Per-run cache of achievements already unlocked. It starts all false, is filled by
     * loadAchievements and checkAchievements, and is never stored.
     */
    private boolean[] achieves_unlock = new boolean[achieves_id.length];

    // Client used to interact with Google APIs
    private GoogleApiClient mGoogleApiClient;

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;

    // Set to true to automatically start the sign in flow when the Activity starts.
    private boolean mAutoStartSignInFlow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate()");
        super.onCreate(savedInstanceState);

        // The ad listener requests a fresh interstitial whenever one is closed, so a loaded ad is
        // usually waiting for the next showAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        // Preferences private to this activity, used by saveScoreLocal and loadScoreLocal.
        sharedPref = getPreferences(MODE_PRIVATE);

        // The client is built here but not connected; connect is first called from initGame.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.d(TAG,"onCreateView()");
        myActivity = this;
        // setEGLConfigChooser takes red, green, blue, alpha, depth and stencil sizes: RGB565 with
        // no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * Opens a plain-text share chooser with msg. It calls startActivity on whatever thread invokes
     * it.
     */
    public static void shareActivity(String msg, long callback){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        myActivity.startActivity(Intent.createChooser(sendIntent, myActivity.getString(R.string.share_activiry_title)));
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("5BF6611649E501B398C44814EB106465")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public static void showAd(){
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad has finished loading, the call does nothing and nothing is queued to
                // show later.
                if (myActivity.mInterstitialAd != null && myActivity.mInterstitialAd.isLoaded()) {
                    Log.d(myActivity.TAG,"showAd");
                    myActivity.mInterstitialAd.show();
                }
            }
        });
    }

    /**
     * CRC32.update(int) takes only the low-order byte, so the checksum depends on the low byte of
     * score and of score+1. The catch leaves the result at 0, which the callers treat as invalid.
     */
    private long getHash(int score){
        java.util.zip.CRC32 crc32 = new java.util.zip.CRC32();
        long crc32_l = 0;
        try {
            crc32.update(score);
            crc32.update(score+1);
            crc32_l = crc32.getValue();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return crc32_l;
    }

    private SharedPreferences sharedPref;

    /**
     * Stores the score under lid and its checksum under lid+"1". A negative score is dropped. A
     * zero checksum skips the write but is still logged.
     */
    public static void saveScoreLocal(String lid, int score){//with hash check
        if(score<0){
            return;// for check off user cheating
        }
        long crc32 = myActivity.getHash(score);
        if(crc32!=0) {
            SharedPreferences.Editor editor = myActivity.sharedPref.edit();
            editor.putInt(lid, score);
            editor.putLong(lid + "1", crc32);
            editor.commit();
        }
        Log.d(myActivity.TAG, String.format("saveScore: %s %d %d", lid, score, crc32));
    }
    /**
     * Calls back into the game only when the stored checksum matches one recomputed from the
     * stored score. A missing entry reads as score 0 with checksum 0. A computed checksum of 0 is
     * rejected, and a non-zero one cannot equal 0, so a missing entry never produces a callback.
     */
    public static void loadScoreLocal(String lid){
        boolean load_success = true;
        int score = myActivity.sharedPref.getInt(lid, 0);
        long crc32_load = myActivity.sharedPref.getLong(lid+"1", 0);
        long crc32_calc = myActivity.getHash(score);
        Log.d(myActivity.TAG,String.format("loadScore: %s %d %d", lid, score, crc32_load));
        // This clamp runs after the hash was computed from the stored value.
        if(score<0){
            score = 0;
        }
        if(crc32_calc==0 || crc32_calc!=crc32_load)
            load_success=false;// check off by user cheating

        if(load_success) {
            callbackLoadScore(lid, score, 0);
        }
    }

    /**
     * The flag is set at once, but the connect is posted to the UI thread, so the client connects
     * only after this returns.
     */
    public static void initGame() {
        Log.d(myActivity.TAG,"initGame");
        gameInited = true;
        myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(myActivity.TAG,"initGame: connecting");
                myActivity.mGoogleApiClient.connect();
            }
        });
    }

    /**
     * Unlocks every threshold the score reaches that is not yet marked. For example, 30000 reaches
     * 9000, 18000 and 28000, so indices 0 to 2 unlock. The flag is set before the unlock request
     * is sent, so each achievement is requested at most once per run.
     */
    private static void checkAchievements(int score){
        for(int i=0;i<myActivity.achieves_ts.length;i++){
            if(score>=myActivity.achieves_ts[i] && myActivity.achieves_unlock[i]!=true) {
                myActivity.achieves_unlock[i]=true;
                Games.Achievements.unlock(myActivity.mGoogleApiClient,
                        myActivity.getString(myActivity.achieves_id[i]));
            }
        }
    }

    /**
     * Works only while connected; otherwise the score is neither submitted nor checked. The score
     * goes to the leaderboard named by the leaderboard_best_time resource.
     */
    public static void saveScore(String leaderboardId, int score) {
        Log.d(myActivity.TAG,"saveScore");
        if (myActivity.mGoogleApiClient != null && myActivity.mGoogleApiClient.isConnected()) {
            String lid = myActivity.getString(R.string.leaderboard_best_time);
            // The submit call is not waited on, and achievements are checked against the same
            // score straight away.
            Games.Leaderboards.submitScore(myActivity.mGoogleApiClient,
                    lid, score);
            checkAchievements(score);
        }
    }

    private static native void callbackLoadScore(String leaderboardId, int score, int rank);

    private static native void callbackOnAuth();

    /**
     * Loads the signed-in player's score from the leaderboard_best_time board, then passes it back
     * to the game tagged with the caller's leaderboardId. It does nothing while disconnected.
     */
    public static void loadScore(String leaderboardId) {
        Log.d(myActivity.TAG, "loadScore");
        if (myActivity.mGoogleApiClient != null && myActivity.mGoogleApiClient.isConnected()) {
            final String lid = leaderboardId;
            String id = myActivity.getString(R.string.leaderboard_best_time);

            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(
                    myActivity.mGoogleApiClient, id, 2, 0)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                    if (loadPlayerScoreResult != null) {
                        // here you can get the score, and scoreholder with loadPlayerScoreResult.getScore()
                        Log.d("loadScore", "result code="+ loadPlayerScoreResult.getStatus().getStatusCode());
                        // Status code 0 is success; on any other status or a null score the game
                        // gets no callback.
                        if (loadPlayerScoreResult.getStatus().getStatusCode() == 0) {
                            final LeaderboardScore score = loadPlayerScoreResult.getScore();
                            if(score!=null) {
                                // The result arrives off the GL thread, so the native callback and
                                // the achievement check are posted to run on it.
                                myActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Raw score and rank are long values narrowed to int here.
                                        callbackLoadScore(lid, (int)score.getRawScore(), (int)score.getRank());
                                        checkAchievements((int)score.getRawScore());
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills achieves_unlock from the server's unlocked achievements, so checkAchievements does not
     * request those again.
     */
    private void loadAchievements() {
        class AchievementClass implements ResultCallback<Achievements.LoadAchievementsResult> {
            @Override
            public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult) {
                AchievementBuffer aBuffer = loadAchievementsResult.getAchievements();
                Iterator<Achievement> aIterator = aBuffer.iterator();

                while(aIterator.hasNext()){
                    Achievement ach = aIterator.next();
                    if(ach.getState() == Achievement.STATE_UNLOCKED){
                        for(int i=0;i<myActivity.achieves_ts.length;i++) {
                            // Each unlocked achievement ID is compared with every resource ID, so
                            // a match is found wherever it sits in the list.
                            if(getString(myActivity.achieves_id[i]).equals(ach.getAchievementId())) {
                                myActivity.achieves_unlock[i] = true;
                            }
                        }
                    }
                }
                // Closes the buffer after the loop; its entries must not be used after this.
                aBuffer.close();
            }
        }
        Games.Achievements.load(mGoogleApiClient, false).setResultCallback(new AchievementClass());
    }
    /* Google Play */

    @Override
    public void onConnected(Bundle connectionHint) {
        // The player is signed in; notify the game and load achievements.
        Log.d(TAG,"onConnected(): The player is signed in.");
        // callbackOnAuth is native and runs on the GL thread. loadAchievements is queued there after
        // it.
        myActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                callbackOnAuth();
                loadAchievements();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(gameInited) {
            Log.d(TAG,"onStart(): connecting");
            // Reconnects after the activity returns to the foreground, since onStop disconnects on
            // every stop.
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"onStop(): disconnecting");
        // Runs even before initGame, when the client was never connected.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed");
        // While a resolution is in progress, further failures are ignored until onActivityResult
        // clears the flag.
        if (mResolvingConnectionFailure) {
            return;
        }

        if (mSignInClicked || mAutoStartSignInFlow) {
            // Clearing the auto-start flag makes the automatic attempt happen once; after that a
            // failure is resolved only when mSignInClicked is true.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            // The R.string.signin_other_error value should reference a generic
            // error string in your strings.xml file, such as "There was
            // an issue with sign-in, please try again later."
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, getString(R.string.signin_other_error))) {
                // No resolution was started, so the flag is cleared and no later result will
                // arrive to clear it.
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Attempt to reconnect
        Log.d(TAG,"onConnectionSuspended(): attempting to connect");
        mGoogleApiClient.connect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult");
        // Only results for the sign-in resolution are handled here; other request codes are
        // ignored.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // On success the client reconnects, and onConnected then notifies the game.
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this,requestCode,resultCode, R.string.signin_failure);
            }
        }
    }
    /* Google Play */


    public static void openUrl(final String url) {
        // The intent is started on the UI thread through the Cocos2d-x context, not through
        // myActivity.
        myActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Cocos2dxActivity.getContext().startActivity(it);
            }
        });
    }
}
