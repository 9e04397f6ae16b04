/*
 * Tests reading aloud. The detail screen shows a read button only for poems with a recording, and
 * clicking it starts ReadActivity with the poem as "bean". ReadActivity starts PlayerService, and
 * the test follows playback through the service's static mMediaState. ShadowMediaPlayer is given
 * 20 s of media that prepares in 0.5 s, so preparing, progress updates and completion run on the
 * main looper as idleFor advances fake time. Robolectric only records started services, so the
 * test builds PlayerService itself and delivers each start command by hand.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;
import com.melderen.tangshi.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Read aloud: the read button, ReadActivity and PlayerService talking through broadcasts. */
public class ReadAloudTest extends AppTestBase {

    private View readButton(int poemId) {
        // Opens the detail screen for the poem with this id; the read button lives on page 0.
        DetailActivity detail = open(DetailActivity.class, detailIntent(DBManager.getOnePoemByID(app, poemId)));
        View button = page(detail, 0).getView().findViewById(R.id.readButton);
        // Clicks only a visible button and keeps the started intent in readIntent; a hidden button
        // leaves readIntent as it was.
        if (button.getVisibility() == View.VISIBLE) {
            button.performClick();
            readIntent = shadowOf(detail).getNextStartedActivity();
        }
        return button;
    }

    /**
     * Written by readButton as a side effect, so it is only valid after a call that found the
     * button visible.
     */
    private Intent readIntent;

    private static void idleFor(int millis) {
        // Advances the main looper's fake clock, running every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ReadActivity read, int id) {
        return ((TextView) read.findViewById(id)).getText().toString();
    }

    private static int icon(ImageButton button) {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readButtonShowsOnlyWhenARecordingMatchesTitleAndAuthor() throws Exception {
        startMain();
        assertEquals(View.VISIBLE, readButton(11).getVisibility());
        assertEquals(View.VISIBLE, readButton(10).getVisibility());
        // 黃鶴樓 is in this title too, but its recording is 崔顥's, not 李白's.
        assertEquals(View.GONE, readButton(18).getVisibility());
        // Poem 1 has no matching recording, so its button is gone too.
        assertEquals(View.GONE, readButton(1).getVisibility());
    }

    @Test
    public void playPauseResumeSeekCompleteAndLeave() throws Exception {
        startMain();
        readButton(11);
        PoemBean bean = (PoemBean) readIntent.getSerializableExtra("bean");
        // MediaInfo(20000, 500) means 20 s of audio that reports prepared 500 ms after prepare
        // starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.getReadUrl()),
                new ShadowMediaPlayer.MediaInfo(20000, 500));
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, readIntent).setup();
        ReadActivity read = controller.get();
        assertTrue(text(read, R.id.detailText).startsWith("床前明月光"));
        Intent started = shadowOf(read).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent ReadActivity actually sent, then given
        // onStartCommand by hand.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, started).create();
        service.startCommand(0, 1);

        ImageButton play = read.findViewById(R.id.playButton);
        SeekBar bar = read.findViewById(R.id.seekBar);
        play.performClick();                     // ButtonId 2: prepare, then ID_TAG 1
        idle();
        assertEquals(PlayerService.MediaState.START, PlayerService.mMediaState);
        // The seek bar stays disabled until the player has prepared.
        assertFalse(bar.isEnabled());
        assertEquals(R.drawable.lockscreen_pause, icon(play));

        idleFor(5700);                           // prepared after 0.5 s, then progress ticks
        assertEquals(PlayerService.MediaState.PLAYING, PlayerService.mMediaState);
        assertTrue(bar.isEnabled());
        // 5700 ms minus the 500 ms spent preparing is 5.2 s played; 5200 / 20000 gives 26 percent,
        // and 5.2 s shows as 0:05.
        assertEquals(26, bar.getProgress());
        assertEquals("0:05", text(read, R.id.playTimeText));
        assertEquals("0:20", text(read, R.id.totalTimeText));

        play.performClick();                     // ButtonId 6: pause
        idleFor(3000);
        assertEquals(PlayerService.MediaState.PAUSE, PlayerService.mMediaState);
        assertEquals(R.drawable.lockscreen_play, icon(play));
        // After 3 s paused, the shown time is still 0:05.
        assertEquals("0:05", text(read, R.id.playTimeText));

        play.performClick();                     // ButtonId 7: resume
        bar.setProgress(75);
        // Setting 75 and releasing the bar seeks to 75 % of 20 s, which is 15 s. One second later
        // the display reads 0:16.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);  // ButtonId 5, proc 75
        idleFor(1000);
        assertEquals(PlayerService.MediaState.PLAYING, PlayerService.mMediaState);
        assertEquals("0:16", text(read, R.id.playTimeText));

        // Only 4 s remain after 0:16, so 5 s is enough to reach completion.
        idleFor(5000);                           // completion: ID_TAG 2
        assertEquals(PlayerService.MediaState.STOP, PlayerService.mMediaState);
        assertEquals(0, bar.getProgress());
        // On completion, the progress and the total time both reset.
        assertEquals("0:00", text(read, R.id.totalTimeText));
        assertEquals(R.drawable.lockscreen_play, icon(play));

        play.performClick();                     // plays again, then the user leaves
        idleFor(1000);
        assertEquals(PlayerService.MediaState.PLAYING, PlayerService.mMediaState);
        // Leaving runs pause, stop and destroy; the stop command ReadActivity sends takes effect
        // after idle, and the service is then stopped.
        controller.pause().stop().destroy();
        idle();                                  // ButtonId 4: stop
        assertEquals(PlayerService.MediaState.STOP, PlayerService.mMediaState);
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void pauseCommandTogglesAndADestroyedServiceStopsTicking() throws Exception {
        // Sets the static URL directly, so the service can play without ReadActivity.
        PlayerService.url = "https://audio.example.org/tangshi/jingyesi.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlayerService.url),
                new ShadowMediaPlayer.MediaInfo(20000, 500));
        Intent command = new Intent(app, PlayerService.class);
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class,
                new Intent(command).setAction(PlayerService.ACTION_PLAY)).create().startCommand(0, 1);
        idleFor(1000);
        assertEquals(PlayerService.MediaState.PLAYING, PlayerService.mMediaState);
        // withIntent replaces the intent for later startCommand calls, so startId 3 re-sends
        // ACTION_PAUSE, and the second pause toggles back to playing.
        service.withIntent(new Intent(command).setAction(PlayerService.ACTION_PAUSE)).startCommand(0, 2);
        assertEquals(PlayerService.MediaState.PAUSE, PlayerService.mMediaState);
        service.startCommand(0, 3);
        assertEquals(PlayerService.MediaState.PLAYING, PlayerService.mMediaState);

        service.destroy();                       // while playing, with a tick pending
        // Clears earlier broadcasts, so an empty list after 3 s shows that no progress broadcast
        // fired once the service was destroyed.
        shadowOf(app).clearBroadcastIntents();
        idleFor(3000);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
