package com.peldedex.lanedrive;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.peldedex.lanedrive.utils.TextureLoader;

import adservice.BannerView;
import adservice.Interstitial;

/**
 * The launcher activity: a GLSurfaceView drawn by GL2GameSurfaceRenderer, with the banner ad laid
 * over it. Life cycle, focus, touches and the back key are handed on to the renderer.
 */
public class GameActivity extends Activity
{
	GL2GameSurfaceRenderer renderer;
	private GLSurfaceView glSurfaceView;
	private BannerView adView;
	private Interstitial interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		TextureLoader.assetManager = getAssets();
		renderer = new GL2GameSurfaceRenderer(this);

		glSurfaceView = new GLSurfaceView(this)
		{
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				renderer.onSurfaceDestroyed();
				super.surfaceDestroyed(holder);
			}
		};
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setRenderer(renderer);

		adView = new BannerView(this);
		interstitial = new Interstitial(new Runnable()
		{
			@Override
			public void run()
			{
				renderer.onInterstitialAdClosed();
			}
		});

		FrameLayout layout = new FrameLayout(this);
		layout.addView(glSurfaceView);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		renderer.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		glSurfaceView.onResume();
		renderer.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		glSurfaceView.onPause();
		renderer.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		renderer.onStop();
	}

	@Override
	protected void onDestroy()
	{
		renderer.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		renderer.onWindowFocusChanged(hasFocus);
	}

	/**
	 * The screens only record the touch; the next update on the GL thread acts on it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		renderer.onTouchEvent(event);
		return true;
	}

	/**
	 * The renderer decides what back means on each screen; the activity is finished only by
	 * the quit popup.
	 */
	@Override
	public void onBackPressed()
	{
		renderer.onBackPressed();
	}

	// The renderer calls the ad methods from the GL thread.

	public void showHideAdView(final boolean show)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void changeAdPosition(final int gravity)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
				params.gravity = gravity;
				adView.setLayoutParams(params);
			}
		});
	}

	public boolean isInterstitialAdLoaded()
	{
		return interstitial.isLoaded();
	}

	public void triggerInterstitialAdLoad()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				interstitial.load();
			}
		});
	}

	public void showInterstitial()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				interstitial.show();
			}
		});
	}
}
