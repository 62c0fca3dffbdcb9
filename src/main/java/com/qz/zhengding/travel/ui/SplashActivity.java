/*
 * Plays a bundled raw video as a splash screen with no playback controls, then opens
 * MainActivityTab and closes itself. Playback ending, tapping the skip text or pressing Back each
 * post nextRunnable to the shared static handler, and that runnable does the switch. onPause saves
 * the playback position and onResume restarts from it.
 */
package com.qz.zhengding.travel.ui;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.qz.zhengding.travel.R;

public class SplashActivity extends BaseActivity{
	private static final String TAG = "SplashActivity";
	private VideoView vvSplash;
    private TextView tvSkip;
	private int videoPosition = 0;//视频位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		vvSplash = (VideoView) findViewById(R.id.vvSplash);
		tvSkip = (TextView) findViewById(R.id.tvSkip);
		// The android.resource URI points at the raw video by its resource id inside this package.
		String uri = "android.resource://" + getPackageName() + "/" + R.raw.splash_video_565;
		vvSplash.setVideoURI(Uri.parse(uri));
		vvSplash.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				vvSplash.start();
			}
		});
		
		vvSplash.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				vvSplash.pause();
				// Only posts the switch; the activity change runs later from the handler queue.
				mHandler.post(nextRunnable);
			}
		});
		
		vvSplash.setMediaController(null);
		
		tvSkip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skip();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(vvSplash!=null){
			vvSplash.stopPlayback();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A zero position means onPause has not saved one, so the first start is left to
		// onPrepared; clearing it afterwards keeps a later resume from restarting twice.
		if (vvSplash != null && videoPosition > 0) {
			vvSplash.start();
			videoPosition = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//暂存当前放映位置
		if (vvSplash != null) {
			videoPosition = vvSplash.getCurrentPosition();
			vvSplash.pause();
		}
	}


	@SuppressLint("HandlerLeak")
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	private Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			// If completion and skip both post, the second run finds the activity finishing and
			// returns, so MainActivityTab starts only once.
			if (!isFinishing()) {
				MainActivityTab.startMe(context);
				finish();
				overridePendingTransition(R.anim.scale_in_wait, R.anim.scale_large_out);
			}
		}
	};
	
	private void skip(){
		// Stops the video before the switch is posted.
		vvSplash.stopPlayback();
		mHandler.post(nextRunnable);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		// Back is consumed by returning true and acts like skip instead of the default back
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			skip();
			back = true;
		}else{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
}
