package com.melderen.tangshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.MySPEdit;
import com.melderen.tangshi.db.ReadConstants;
import com.melderen.tangshi.service.PlayerService;

/**
 * Shows a poem taken from the "bean" extra and controls its audio through PlayerService using
 * broadcasts. A play tap or the end of a seek-bar drag sends an ACTION_BUTTON intent with a button
 * id. The service's RECEIVER_REFRESH broadcasts, caught by ProgressBroadcastReceiver, update the
 * seek bar, the time labels and the play icon. The static PlayerService.url and mMediaState are
 * shared with the service: the url is written before each command, and the state decides which
 * command to send. onDestroy sends a stop, unregisters the receiver and stops the service.
 */
public class ReadActivity extends BaseFragmentActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private PoemBean bean;
	private SeekBar pBar;
	private ImageButton playButton;
	private TextView playTimeText;
	private TextView totalTimeText;
	private TextView detailText;
	private RelativeLayout wrapLayout;
	private Intent intent;
	private ProgressBroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);
		// The launching intent must carry extras holding a serializable PoemBean under "bean";
		// without them the next lines throw.
		Bundle bundle = getIntent().getExtras();
		bean = (PoemBean) bundle.getSerializable("bean");
		titleText = findViewById(R.id.titleText);
		titleText.setText(bean.getTitle());
		titleText.setOnClickListener(this);
		if (!MySPEdit.getInstance(this).getProState()) {
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			// Create an AdView programmatically.
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}
		wrapLayout = findViewById(R.id.wrapLayout);
		pBar = findViewById(R.id.seekBar);
		pBar.setOnSeekBarChangeListener(this);
		playButton = findViewById(R.id.playButton);
		playButton.setOnClickListener(this);
		playTimeText = findViewById(R.id.playTimeText);
		totalTimeText = findViewById(R.id.totalTimeText);

		detailText = findViewById(R.id.detailText);
		detailText.setText(bean.getGushi());

		// Start the player service and listen for its progress broadcasts
		intent = new Intent(ReadActivity.this, PlayerService.class);
		// The service is started before the receiver is registered, and both are undone in
		// onDestroy.
		startService(intent);
		mReceiver = new ProgressBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ReadConstants.RECEIVER_REFRESH);
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.playButton:
				// The service reads this static url, so it is set to the current poem before every
				// command.
				PlayerService.url = bean.getReadUrl();
				Intent mIntent = new Intent();
				mIntent.setAction(PlayerService.ACTION_BUTTON);
				// The command depends on the service's state: PAUSE sends restart, STOP sends
				// play, START sends stop and PLAYING sends pause. The icon is switched right away,
				// before the service answers. For any other state no button id is added, but the
				// broadcast is still sent.
				if (PlayerService.mMediaState == PlayerService.MediaState.PAUSE) {
					playButton.setImageResource(R.drawable.lockscreen_pause);
					mIntent.putExtra(PlayerService.INTENT_BUTTONID_TAG, PlayerService.BUTTON_RESTART_ID);
				} else if (PlayerService.mMediaState == PlayerService.MediaState.STOP) {
					playButton.setImageResource(R.drawable.lockscreen_pause);
					mIntent.putExtra(PlayerService.INTENT_BUTTONID_TAG, PlayerService.BUTTON_PLAY_ID);
				} else if (PlayerService.mMediaState == PlayerService.MediaState.START) {
					playButton.setImageResource(R.drawable.lockscreen_play);
					mIntent.putExtra(PlayerService.INTENT_BUTTONID_TAG, PlayerService.BUTTON_STOP_ID);
				} else if (PlayerService.mMediaState == PlayerService.MediaState.PLAYING) {
					playButton.setImageResource(R.drawable.lockscreen_play);
					mIntent.putExtra(PlayerService.INTENT_BUTTONID_TAG, PlayerService.BUTTON_PAUSE_ID);
				}
				sendBroadcast(mIntent);
				break;

			case R.id.titleText:
				finish();
				break;

			default:
				break;

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking happens only when the thumb is released, because onProgressChanged does nothing.
		// The raw seek-bar progress is sent as "proc".
		Intent mIntent = new Intent();
		mIntent.setAction(PlayerService.ACTION_BUTTON);
		mIntent.putExtra(PlayerService.INTENT_BUTTONID_TAG, PlayerService.BUTTON_SET_PROGRESS);
		mIntent.putExtra("proc", seekBar.getProgress());
		sendBroadcast(mIntent);
	}

	private void stopPlay() {
		// Resets the controls to their idle state, then sends the same BUTTON_STOP_ID as tapping play
		// while started.
		playButton.setImageResource(R.drawable.lockscreen_play);
		pBar.setProgress(0);
		playTimeText.setText("0:00");
		totalTimeText.setText("0:00");
		PlayerService.url = bean.getReadUrl();
		Intent mIntent = new Intent();
		mIntent.setAction(PlayerService.ACTION_BUTTON);
		playButton.setImageResource(R.drawable.lockscreen_play);
		mIntent.putExtra(PlayerService.INTENT_BUTTONID_TAG, PlayerService.BUTTON_STOP_ID);
		sendBroadcast(mIntent);
	}



	@Override
	protected void checkReadMode() {
		super.checkReadMode();
		// Font size and colours are read from the stored settings each time this runs.
		detailText.setTextSize(MySPEdit.getInstance(this).getFontSize());
		if (MySPEdit.getInstance(this).getIsDayMode()) {
			wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
			detailText.setTextColor(ContextCompat.getColor(this, R.color.black));
		} else {
			wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
			detailText.setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onDestroy() {
		// Each cleanup step has its own try, so a failure in one does not skip the others. The
		// stop is sent before the service is stopped.
		try {
			stopPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			stopService(intent);
			intent = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * An inner class, so it updates this activity's views directly. It is only registered for
	 * RECEIVER_REFRESH between onCreate and onDestroy.
	 */
	public class ProgressBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ReadConstants.RECEIVER_REFRESH)) {
				// A broadcast with no id tag is treated as a progress refresh.
				int id_tag = intent.getIntExtra(ReadConstants.ID_TAG, ReadConstants.ACTION_REFRESH);
				switch (id_tag) {
					case ReadConstants.ACTION_REFRESH:
						int progress = intent.getIntExtra("progress", 0);
						int total = intent.getIntExtra("total", 0);
						int currentPosition = intent.getIntExtra("currentPosition", 0);
						pBar.setProgress(progress);
						pBar.setEnabled(true);
						// Milliseconds are shown as minutes and zero-padded seconds. For example,
						// 125300 ms gives 125 seconds, which is 2 minutes and 5 seconds, shown as
						// "2:05".
						playTimeText.setText(currentPosition / 1000 / 60 + ":" + String.format("%02d", currentPosition / 1000 % 60));
						totalTimeText.setText(total / 1000 / 60 + ":" + String.format("%02d", total / 1000 % 60));
						break;
					case ReadConstants.ACTION_START:
						// The seek bar stays disabled from the start of playback until the first
						// refresh enables it again.
						pBar.setEnabled(false);
						playButton.setImageResource(R.drawable.lockscreen_pause);
						break;
					case ReadConstants.ACTION_STOP:
						playButton.setImageResource(R.drawable.lockscreen_play);
						pBar.setProgress(0);
						playTimeText.setText("0:00");
						totalTimeText.setText("0:00");
						break;
					case ReadConstants.ACTION_PAUSE:
						playButton.setImageResource(R.drawable.lockscreen_play);
						break;
					case ReadConstants.ACTION_RESTART:
						playButton.setImageResource(R.drawable.lockscreen_pause);
						break;
					default:
						break;
				}
			}
		}
	}
}
