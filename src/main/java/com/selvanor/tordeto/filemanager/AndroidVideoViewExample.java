/*
 * Sets the video layout, attaches playback controls and starts the file named by the "vdopath"
 * extra at once.
 */
package com.selvanor.tordeto.filemanager;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selvanor.tordeto.R;

/**
 * Plays the video at the "vdopath" extra, with a media controller.
 */
public class AndroidVideoViewExample extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		VideoView video = (VideoView) findViewById(R.id.video_view);
		video.setMediaController(new MediaController(this));
		// The caller must put a file path under "vdopath"; nothing else is read from the intent.
		video.setVideoPath(getIntent().getStringExtra("vdopath"));
		video.start();
	}
}
