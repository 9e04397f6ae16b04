/*
 * Plays one audio source at a time from the static url through a single MediaPlayer. Commands
 * arrive as start-service intents (ACTION_PLAY, ACTION_PAUSE) and as ACTION_BUTTON broadcasts
 * carrying a button id. The static mMediaState is the shared state machine: playCurrentMusic sets
 * START and prepares asynchronously, and onPrepared starts playback only if the state is still
 * START. While playing, mProgressRun broadcasts progress on RECEIVER_REFRESH once a second.
 * Completion, errors and stop set STOP and cancel those ticks; url must be set before any play
 * request.
 */
package com.melderen.tangshi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.melderen.tangshi.db.ReadConstants;

public class PlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener{

    /**
     * Registered in onCreate for ACTION_BUTTON only and dispatched on the INTENT_BUTTONID_TAG
     * extra. A missing extra reads as 0, which matches no case, so the broadcast is ignored like
     * any unknown id.
     */
    public class ButtonBroadcastReceiver  extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int buttonId;

            if (intent.getAction().equals(ACTION_BUTTON)){
                buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);

                switch (buttonId){
                    case BUTTON_PLAY_ID:
                        playMusic();
                        break;
                    case  BUTTON_STOP_ID:
                        stopPlayer();
                        break;
                    case BUTTON_PAUSE_ID:
                        mMediaPlayer.pause();
                        mMediaState = MediaState.PAUSE;
                        break;
                    case BUTTON_SET_PROGRESS:
                        int proc = intent.getIntExtra("proc",0);
                        // proc is a percentage mapped onto the track length in milliseconds;
                        // multiplying before dividing keeps precision. For example, proc 50 with a
                        // duration of 200000 ms seeks to 100000.
                        mMediaPlayer.seekTo(proc * mMediaPlayer.getDuration()/100);
                        break;
                    case BUTTON_RESTART_ID:
                        restart();
                        break;
                }
            }
        }
    }

    /**
     * The ids are the switch labels in ButtonBroadcastReceiver, so they must stay distinct
     * compile-time constants.
     */
    public static final int BUTTON_PLAY_ID = 2;
    public static final int BUTTON_STOP_ID = 4;
    public static final int BUTTON_PAUSE_ID = 6;
    public static final int BUTTON_RESTART_ID = 7;
    public static final int BUTTON_SET_PROGRESS = 5;

    public static final String ACTION_PLAY = "com.fourteam.vkmusic.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.fourteam.vkmusic.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.fourteam.vkmusic.ACTION_STOP";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";

    public enum MediaState{
        START,
        PLAYING,
        STOP,
        PAUSE
    };

    /**
     * Static, so the state and url are shared with other classes without binding to the service
     * (onBind returns null).
     */
    public static MediaState mMediaState = MediaState.STOP;
    public static String url;
    public static int position;

    private MediaPlayer mMediaPlayer = null;
    public ButtonBroadcastReceiver bReceiver;

    Handler mHandler = new Handler();

    /**
     * One tick of the progress chain, started by onPrepared and cancelled by playCurrentMusic,
     * onCompletion, stopPlayer and onDestroy.
     */
    Runnable mProgressRun = new Runnable() {
        @Override
        public void run() {
            int total = 100;
            int currentPosition = 0;

            if (null != mMediaPlayer){
                total = mMediaPlayer.getDuration();
                currentPosition = mMediaPlayer.getCurrentPosition();
            }
            // Percent played: 30000 ms of a 120000 ms track gives 30000*100/120000 = 25.
            int procVal = currentPosition*100/total;

            Intent iReceiver = new Intent();
            iReceiver.setAction(ReadConstants.RECEIVER_REFRESH);
            iReceiver.putExtra(ReadConstants.ID_TAG, ReadConstants.ACTION_REFRESH);
            iReceiver.putExtra("progress", procVal);
            iReceiver.putExtra("total", total);
            iReceiver.putExtra("currentPosition", currentPosition);
            PlayerService.this.sendBroadcast(iReceiver);

            // The chain reposts itself every second and ends on its own once the percentage
            // reaches 100.
            if (procVal < 100){
                mHandler.postDelayed(mProgressRun, 1000);
            }
        }
    };

    public void initButtonReceiver()
    {
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        registerReceiver(bReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (null != mMediaPlayer){
            mMediaPlayer.reset();mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // The service is registered as the prepared, completion and error listener, which ties the
        // asynchronous player callbacks back into mMediaState.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);

        initButtonReceiver();
    }

    @Override
    public void onDestroy() {
        // Nulling both fields makes a second call do nothing. The receiver is the one registered
        // in onCreate. Pending progress ticks go with the player.
        mHandler.removeCallbacks(mProgressRun);
        if (null != mMediaPlayer){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (null != bReceiver) {
            unregisterReceiver(bReceiver);
            bReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent when it restarts the service, so the action
        // checks are skipped.
        if (null == intent){
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();

        if (ACTION_PLAY.equals(action)){
            playMusic();
        }
        // Toggles between pause and start based on mMediaState, and records the new state.
        if(ACTION_PAUSE.equals(action)) {
            if(mMediaState == MediaState.PLAYING){
                mMediaPlayer.pause();
                mMediaState = MediaState.PAUSE;
            }else{
                mMediaPlayer.start();
                mMediaState = MediaState.PLAYING;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void playMusic() {
        playCurrentMusic();
    }

    /**
     * Setting START before prepareAsync is what lets onPrepared start playback once preparation
     * finishes.
     */
    private void playCurrentMusic(){
        mMediaState = MediaState.START;

        try{
            // Cancels the previous track's progress chain so two chains never broadcast at once.
            mHandler.removeCallbacks(mProgressRun);
        }catch(Exception e){
        }

        try {
            // reset returns the player to the idle state from any prior state, which setDataSource
            // requires.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setLooping(false);
        } catch (Exception e) {
            // On failure the error is logged and reported as a playback error is: the state goes
            // to STOP and the ID_TAG 2 broadcast resets the UI, with no ID_TAG 1 broadcast.
            e.printStackTrace();
            onCompletion(mMediaPlayer);
            return;
        }
        // ACTION_START goes out as soon as preparation is queued, before audio actually begins.
        Intent iReceiver = new Intent();
        iReceiver.setAction(ReadConstants.RECEIVER_REFRESH);
        iReceiver.putExtra(ReadConstants.ID_TAG, ReadConstants.ACTION_START);
        sendBroadcast(iReceiver);
    }

    /**
     * Also reached from the catch in playCurrentMusic and, because onError returns false, after
     * any playback error.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mMediaState = MediaState.STOP;

        mHandler.removeCallbacks(mProgressRun);

        Intent iReceiver = new Intent();
        iReceiver.setAction(ReadConstants.RECEIVER_REFRESH);
        iReceiver.putExtra(ReadConstants.ID_TAG, ReadConstants.ACTION_STOP);
        sendBroadcast(iReceiver);
    }

    /**
     * stop is called only while playing; reset then leaves the player idle, so later audio needs
     * playMusic to set the data source again.
     */
    private void stopPlayer(){
            mHandler.removeCallbacks(mProgressRun);

            mMediaState = MediaState.STOP;

            if(mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.reset();
    }

    /**
     * Resumes from the paused position; the button pause path leaves the progress chain running,
     * so ticks continue across the pause.
     */
    private void restart(){
        mMediaState = MediaState.PLAYING;

        mMediaPlayer.start();
    }

    /**
     * 实现音频文件初始化以后的处理
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // If stop or an error changed the state while preparing, the prepared player is left
        // unstarted. The first progress tick comes 200 ms after start.
        if (mMediaState == MediaState.START){
            mMediaState = MediaState.PLAYING;
            mMediaPlayer.start();
            mHandler.postDelayed(mProgressRun, 200);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mMediaState = MediaState.STOP;
        // Returning false makes MediaPlayer call onCompletion next, which broadcasts ACTION_STOP.
        return false;
    }
}
