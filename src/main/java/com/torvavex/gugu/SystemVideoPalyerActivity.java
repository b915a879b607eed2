/*
 * Plays the video whose URI arrives as the launching intent's data. A progress bar shows while the
 * VideoView prepares. Once it is prepared, the bar is hidden and playback starts. The screen is
 * kept on meanwhile, and reaching the end of the clip closes the activity.
 */
package com.torvavex.gugu;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * 调用系统多媒体播放器
 * 
 */
public class SystemVideoPalyerActivity extends Activity {

	private VideoView mVideoView;
	private Uri uri;
	private ProgressBar mProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_video_palyer);
		// 控件初始化
		mVideoView = (VideoView) findViewById(R.id.vv_system);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_video);
		// 准备好的监听
		uri = getIntent().getData();
		// Registered before setVideoURI, so the ready callback is in place when loading begins.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
	                //视频装载完成，隐藏装载图标
				mProgressBar.setVisibility(View.GONE);
				//开始播放视频
				mVideoView.start();
			}
		});
		//屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVideoView.setVideoURI(uri);
		mVideoView.setMediaController(new MediaController(this));
		//播放完成的监听
		mVideoView.setOnCompletionListener(new MyOnCompletionListener());
	}
	
	/**
	 * Closes the activity as soon as playback reaches the end.
	 */
	class MyOnCompletionListener implements MediaPlayer.OnCompletionListener{

		@Override
		public void onCompletion(MediaPlayer mp) {
			//结束此页面
			finish();
		}
		
	}

	

}
