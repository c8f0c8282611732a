/*
 * Renders a fixed 600×1020 game area, scaled and letterboxed onto any surface, and runs the game's
 * screen flow. Each GL frame, onDrawFrame calls update only while the activity is resumed, focused
 * and has a surface, then calls draw while it is resumed with a surface, then sleeps to pad the
 * frame to 20 ms. update and draw both dispatch first on screenIndex, then popupIndex, then
 * leaderboardIndex, so a popup is handled after the screen beneath it and drawn on top of it.
 * Screens are created and destroyed as their button flags are read, and the device back press is a
 * flag that lasts for one update. Ad banner visibility and position follow the shown screen and
 * popup, through calls to the GameActivity context.
 */
package com.peldedex.lanedrive;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.lanedrive.data.DataSource;
import com.peldedex.lanedrive.data.LaneSelectionData;
import com.peldedex.lanedrive.screen.CreditScreen;
import com.peldedex.lanedrive.screen.GameOverScreen;
import com.peldedex.lanedrive.screen.HelpScreen;
import com.peldedex.lanedrive.screen.LaneSelectionScreen;
import com.peldedex.lanedrive.screen.MessageWindowScreen;
import com.peldedex.lanedrive.screen.PauseScreen;
import com.peldedex.lanedrive.screen.PlayScreen;
import com.peldedex.lanedrive.screen.ProgressWindowScreen;
import com.peldedex.lanedrive.screen.QuitPopupScreen;
import com.peldedex.lanedrive.screen.SettingPopupScreen;
import com.peldedex.lanedrive.screen.StartScreen;
import com.peldedex.lanedrive.screen.VehicleSelectionScreen;
import com.peldedex.lanedrive.utils.SoundManager;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Each screen is built with this renderer and gets it again in draw, which gives the screens its
 * public GL handles, matrices, data source, sound manager and selected indices.
 */
public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer
{
    private static final String TAG = "GL2GameSurfaceRenderer";
    
    /**
     * Game units: the orthographic projection spans 0..600 horizontally and 0..1020 vertically,
     * whatever the surface size.
     */
    public static final int GAME_SCREEN_WIDTH = 600;
	public static final int GAME_SCREEN_HEIGHT = 1020;
	/**
	 * Equals 600 / 1020. changeRenderingSurface compares the surface's width/height against it: a
	 * wider surface is limited by height, a narrower one by width.
	 */
	private static final float GAME_AREA_RATIO = 0.5882353f; //GAME_SCREEN_WIDTH / GAME_SCREEN_HEIGHT;
	private static final int MAX_FPS = 50;           // desired fps	
	/**
	 * 1000 ms / 50 fps = 20 ms. onDrawFrame sleeps for whatever is left of this after updating and
	 * drawing.
	 */
	private static final int FRAME_PERIOD = 20;      // the frame period
    
    /**
     * GL program and the locations of its attributes and uniforms. They are valid only after
     * onSurfaceCreated and are fetched again each time the context is recreated.
     */
    public int iProgId;
    public int iPosition;
	public int iTexCoords;
	public int iTexLoc;
	public int iVPMatrix;
    public int iAlpha;
    
    
    /**
     * Raw surface size in pixels, recorded by onSurfaceChanged. It is zero until that callback
     * runs.
     */
    private int surfaceWidth = 0;
	private int surfaceHeight = 0;
    
    /**
     * Letterbox rectangle in surface pixels, computed by changeRenderingSurface.
     * getScaledTouchLocation inverts it to map touches back to game units.
     */
    private float  projectionScale = 1.0f;  // Scale from game units to surface pixels
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;
    

    /**
     * The main screen that update, draw and onTouchEvent serve. NOTHING means no screen exists
     * yet, and the first update then creates the start screen.
     */
    private static final int SCREEN_NOTHING_INDEX = 0;
    private static final int SCREEN_START_INDEX = 1;
    private static final int SCREEN_PLAY_INDEX = 2;
    private static final int SCREEN_VEHICLE_SELECTION_INDEX = 3;
    private static final int SCREEN_HELP_INDEX = 4;
    private static final int SCREEN_CREDIT_INDEX = 5;
    private static final int SCREEN_LANE_SELECTION_INDEX = 6;
    private static final int SCREEN_SCORE_SCREEN_INDEX = 7;
    	
    /**
     * Overlay on top of the main screen. It is updated, drawn and given touches after the screen.
     */
    private static final int POPUP_NOTHING_INDEX = 0;
    private static final int POPUP_PAUSE_INDEX = 1;
    private static final int POPUP_QUIT_INDEX = 2;
    private static final int POPUP_SETTING_INDEX = 3;
    
    /**
     * NOTHING is 2 rather than 0, and it is also the initial value of leaderboardIndex.
     */
    private static final int LEADERBOARD_PROGRESS_INDEX = 0;
    private static final int LEADERBOARD_MESSAGE_INDEX = 1;
    private static final int LEADERBOARD_NOTHING_INDEX = 2; 
    
    
    /**
     * The view matrix is set in onSurfaceCreated and the projection matrix in
     * changeRenderingSurface.
     */
    public float[] m_fIdentity = new float[16];
    public float[] m_fViewMatrix = new float[16];
    public float[] m_fProjMatrix = new float[16];
    public float[] m_fVPMatrix = new float[16];	
  //Projection View Matrix
    
    
    private StartScreen startScreen;
    private PlayScreen playScreen;
    private PauseScreen pauseScreen;
    private HelpScreen helpScreen;
    private SettingPopupScreen settingPopupScreen;
    private CreditScreen creditScreen;
    private LaneSelectionScreen laneSelectionScreen;
    private VehicleSelectionScreen vehicleSelectionScreen;
    private GameOverScreen gameOverScreen;
    private ProgressWindowScreen progressWindowScreen;
    private MessageWindowScreen messageWindowScreen;
    private QuitPopupScreen quitPopupScreen;
    
    
    /**
     * Lifecycle inputs for calculateCanRender. Updates need all three, while drawing ignores
     * focus, so an unfocused but visible surface keeps drawing a frozen game.
     */
    private boolean resumed = false;
    private boolean focused = false;
    private boolean surface = false;
    private boolean canUpdate = false;
    private boolean canDraw = false;
    
    /**
     * Starts true so that the first update gets zero elapsed time. While a play screen is shown, a
     * true value on entering update also pauses the game.
     */
    private boolean paused = true;
    /**
     * Set on the callback and consumed in onDrawFrame, so the viewport is recalculated just before
     * the next drawn frame.
     */
    private boolean surfaceChanged = false;
    /**
     * Set by onBackPressed and cleared at the end of every update, so a press that no branch
     * consumes in that frame is dropped. If updates are stopped, the flag waits for the next
     * update.
     */
    private boolean isDeviceBackButtonPressed = false;
    
    /**
     * Each index starts at its NOTHING value, and draw and onTouchEvent skip any slot whose screen
     * object is null.
     */
    private int screenIndex = SCREEN_NOTHING_INDEX;
    private int popupIndex = POPUP_NOTHING_INDEX;
    private int leaderboardIndex = LEADERBOARD_NOTHING_INDEX;
    
    public Context context;
    
    
    /**
     * Set in the selection screens and read again on play-again and refresh, which reload the same
     * lane and car.
     */
    public int carIndex = 0;
    public int laneSelectionIndex = 0;
    
    public DataSource dataSource;
    
    public SoundManager soundManager;
    
    
    /**
     * Time of the previous update, in ms, used to derive the elapsed seconds passed to update.
     */
    private long lastFrameTime;
    /**
     * Used only by the quit popup's back-press branch. It is reset to zero as soon as it reaches
     * one.
     */
    private int deviceBackButtonPressCount;
    
    public int coins = 0;
    
    /**
     * showingFullScreenAd blocks repeated game-over handling while the interstitial is up.
     * isInterstitialAdJustClosed is set by onInterstitialAdClosed and consumed at the start of the
     * next update.
     */
    boolean showingFullScreenAd = false;
    boolean isInterstitialAdJustClosed = false;
    
    /**
     * Starts at construction time, so canShowFullScreenAd refuses any interstitial for the first
     * 40 s after the renderer is created.
     */
    private Long lastTimeOfFullScreenAd = (new Date()).getTime();
    
    /**
     * Creates the data source and sound manager before any GL surface exists, starts the
     * background sound, and loads sound group 0 and the play group.
     */
    public GL2GameSurfaceRenderer(Context ctx)
    {
    	Log.d(TAG, "GL2GameSurfaceRenderer created");
    	
    	context = ctx;
    	
    	dataSource = new DataSource(context);
    	
    	soundManager = new SoundManager(this);
    	soundManager.loadAndPlayBackgroundSound(R.raw.car_sound);
    	soundManager.loadSounds(0);
    	soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
        
    }


    /**
     * A new GL context loses all earlier GL objects, so the program, attribute setup and textures
     * are all rebuilt here each time the surface is created.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	Log.d(TAG, "onSurfaceCreated!");
    	
    	// Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        
        //here we can test depth buffer so we can now recieve the depth number.
      	GLES20.glEnable(GLES20.GL_DEPTH_TEST);
      	
        // How depth test work
      	GLES20.glDepthFunc(GLES20.GL_LEQUAL);
      	
        // Set the blending
        GLES20.glEnable(GLES20.GL_BLEND);        
        // Premultiplied-alpha blending. The fragment shader scales every channel, rgb included, by
        // a_alpha, so fading a sprite also fades its colour, as this blend mode requires.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // The eye is at (0,1020,-5), looking along +z with up = (0,-1,0). View y then becomes 1020
        // - y, so game y grows downward from the top edge, like touch pixels. A vertex at z = 0
        // lies 5 units ahead, inside the 0..6 depth range set by orthoM.
        Matrix.setLookAtM(m_fViewMatrix, 0, 0f, GAME_SCREEN_HEIGHT, -5.0f, 0f, GAME_SCREEN_HEIGHT, 0f, 0f, -1f, 0f);
              
        
    	// The vertex shader applies one combined view-projection matrix per draw. The fragment
    	// shader multiplies the texel by a uniform alpha.
    	String vertexShader = "attribute vec4 a_position;" +
    				          "attribute vec2 a_texCoords;" +
    				          "uniform mat4 u_VPMatrix;" +
    				          "varying vec2 v_texCoords;" +
     				          "void main(){" +
    				          "gl_Position = u_VPMatrix * a_position;" +
    				          "v_texCoords = a_texCoords;" +
    				          "}";
        
    	String fragmentShader = "precision mediump float;" +
    							"varying vec2 v_texCoords;" +
   				                "uniform sampler2D u_texId;" +
    							"uniform float a_alpha;" +
    							"void main(){" +
   				                "gl_FragColor = texture2D(u_texId, v_texCoords) * a_alpha;" +
    				            "}";
    	
                
        //cerating Gl program
        iProgId = OpenGLUtils.LoadProgram(vertexShader,fragmentShader);
        
        // Retrieve all attributes and uniform from GL
    	iPosition = GLES20.glGetAttribLocation(iProgId,"a_position");
    	// Uniform and attribute locations depend on this program, so they are fetched again
    	// whenever it is rebuilt.
    	iTexCoords = GLES20.glGetAttribLocation(iProgId,"a_texCoords");
    	iTexLoc = GLES20.glGetUniformLocation(iProgId , "u_texId");
        iVPMatrix = GLES20.glGetUniformLocation(iProgId,"u_VPMatrix");
        iAlpha = GLES20.glGetUniformLocation(iProgId,"a_alpha");
        
        // The program is bound once and both attribute arrays stay enabled for the context's whole
        // lifetime. Nothing here switches programs.
        GLES20.glUseProgram(iProgId);
        
        GLES20.glEnableVertexAttribArray(iPosition);
    	GLES20.glEnableVertexAttribArray(iTexCoords);
        
        // The old texture cache belongs to the lost context, so it is cleared before
        // refreshTextures reloads the common textures and those of every screen that still exists.
        TextureLoader.clear();
		refreshTextures();
		
		// This must follow the GL setup, because canDraw can turn true here and the next
		// onDrawFrame will draw.
		surface = true;
		calculateCanRender();
        
    }

    /**
     * Only records the size. The viewport is applied later on a drawn frame, so if canDraw stays
     * false, the old viewport remains until drawing resumes.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {

    	Log.d(TAG, "onSurfaceChanged");
    	
    	surfaceWidth = w;
        surfaceHeight = h;

        surfaceChanged = true;
    }
    
    public void onResume()
    {
    	Log.d(TAG, "onSurfaceResumed");
    	// Resuming alone does not start updates. Focus and a surface are also needed.
    	resumed = true;
    	calculateCanRender();
    }
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	Log.d(TAG,"onWindowFocusChanged : " + hasFocus);
    	focused = hasFocus;
    	calculateCanRender();
    	
    	// Losing focus lowers the background volume, and calculateCanRender above has already
    	// stopped updates.
    	if(! hasFocus)
    	{
    		
    		Log.d(TAG,"focus goes out" );
    		soundManager.reduceBGSoundVolume();
    	}
    }
    
    public void onPause()
    {
    	Log.d(TAG, "onSurfacePaused");
    	resumed = false;
    	calculateCanRender();
    	
    	// Unlike losing focus, pausing stops the background sound.
    	soundManager.pauseBGSound();
    }
    
    public void onSurfaceDestroyed()
    {
    	
    	Log.d(TAG, "onSurfaceDestroyed");
    	// Clearing this flag stops both updating and drawing until onSurfaceCreated sets it again.
    	surface = false;
    	calculateCanRender();
    }
    
    /**
     * Scales the game area uniformly to fit and centres it. Example, 1080×1920: ratio 0.5625 <
     * 0.588, so scale = 1080/600 = 1.8, width 1080, height 1836, X = 0, Y = (1920-1836)/2 = 42.
     * Example, 1200×1600: ratio 0.75, so scale = 1600/1020 ≈ 1.569, width 941, X = 129. It runs
     * only after onSurfaceChanged, so surfaceHeight is non-zero by then.
     */
    private void changeRenderingSurface()
    {
    	
    	float screenRatio = (float)surfaceWidth / surfaceHeight;
    	
    	if(screenRatio >= GAME_AREA_RATIO)
    	{
    		projectionScale = surfaceHeight / (float)GAME_SCREEN_HEIGHT;
    	}
    	else
    	{
    		projectionScale = surfaceWidth / (float) GAME_SCREEN_WIDTH;
    	}
    	
    	projectedScreenWidth = (int)(projectionScale * GAME_SCREEN_WIDTH);
    	projectedScreenX =(int) ((surfaceWidth - projectionScale * GAME_SCREEN_WIDTH) / 2.0f);
    	
    	projectedScreenHeight = (int)(projectionScale * GAME_SCREEN_HEIGHT);
    	projectedScreenY = (int)((surfaceHeight - projectionScale * GAME_SCREEN_HEIGHT) / 2.0f);
    	
    	GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
		// The scissor box is set to the same rectangle as the viewport.
		GLES20.glScissor(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
    	// Maps game units 0..600 × 0..1020 onto the viewport whatever its pixel size. Depth runs
    	// from 0 to 6 in front of the eye set by setLookAtM.
    	Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 0, 6);
    	
    	
    }
    
    /**
     * Any loss of update permission forces paused, so when updates return, the first frame gets
     * zero elapsed time instead of the whole gap.
     */
    private void calculateCanRender()
    {
    	canUpdate = resumed && focused && surface;
    	canDraw = resumed && surface;
    	
    	if(! canUpdate)
    	{
    		paused = true;
    	}
    }
    

    @Override
    public void onDrawFrame(GL10 gl)
    {     	
    	long start = System.currentTimeMillis();
    			
    	if(canUpdate)
		{
    		// After a pause, elapsed time is taken as zero, so the game does not jump ahead by the
    		// time spent away.
    		if(paused)
    		{
    			lastFrameTime = start;
    		}
			
			// The cast applies to the millisecond difference before the division, so 20 ms gives
			// 0.02 s.
			update( (int)(start - lastFrameTime) / 1000.0f );
			
			lastFrameTime = start;
			// update clears paused at its end. This keeps paused in step with canUpdate in case it
			// changed during the frame.
			paused = !canUpdate;
		}
    	
    	if(canDraw)
    	{
    		// The viewport and projection are rebuilt on the GL thread, just before drawing, and
    		// only once per size change.
    		if(surfaceChanged)
    		{
    			surfaceChanged = false;
    			changeRenderingSurface();
    		}
    		draw();
		}
		
		// calculate the time required to draw the frame in ms
	    long timeDiff = System.currentTimeMillis() - start;
	   

	  // calculate the time left to sleep
	  int sleepTime = (int) (FRAME_PERIOD - timeDiff);
	  
	  // if sleepTime > 0 we're OK
	  if (sleepTime > 0) 
	  {
	    // send the thread to sleep
	    try {
	      // Example: a frame that took 7 ms sleeps 13 ms. A frame that took 20 ms or more does not
	      // sleep, so frames are never shorter than 20 ms but can be longer.
	      Thread.sleep(sleepTime);
	    } 
	    catch (InterruptedException e) 
	    {}
	  }
		
    }
    
   

	/**
	 * Runs the flow in a fixed order: the ad-closed flag, then the main screen, then the popup,
	 * then the leaderboard window. Last comes the reset of the back flag and paused. A popup
	 * opened by the screen branch is therefore updated in the same call.
	 */
	private void update(float time)
	{
		
		// Clearing showingFullScreenAd lets the game-over branch run again on this update, now
		// with the interstitial closed.
		if(isInterstitialAdJustClosed)
		{
			isInterstitialAdJustClosed = false;
			showingFullScreenAd = false;
		}
		
		switch (screenIndex)
		{
			// First update: creates the start screen and shows it, which also shows the ad banner
			// at the bottom.
			case SCREEN_NOTHING_INDEX:
			{
				createStartScreen();
				
				showScreen(SCREEN_START_INDEX);
				
				break;
			}
				
			
			case SCREEN_START_INDEX:
			{
				if(startScreen != null)
				{
					startScreen.update(time);
				}
				
				// A back press disables the start screen and opens the quit popup, which the popup
				// switch below handles in this same update.
				if(startScreen.enabled && isDeviceBackButtonPressed)
				{
					startScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					
					createQuitPopupScreen();
					showPopup(POPUP_QUIT_INDEX);
				}
				
				
				// The start screen is destroyed before lane selection is created. The lane screen
				// is first updated on the next frame, since this case only runs for the start
				// index.
				if(startScreen.isPlayButtonPressed)
				{
					if(startScreen != null)
					{
						destroyStartScreen();
					}
					showScreen(SCREEN_LANE_SELECTION_INDEX);
					
					createLaneSelectionScreen();
				}
				else if(startScreen.isHelpButtonPressed)
				{
					if(helpScreen == null)
					{
						createHelpScreen();
					}
					showScreen(SCREEN_HELP_INDEX);
					
					destroyStartScreen();
				}
				else if(startScreen.isSettingButtonPressed)
				{
					if( settingPopupScreen == null)
					{
						createSettingPopupScreen();
					}
					
					showPopup(POPUP_SETTING_INDEX);
				}
				
				break;
			}
			
			case SCREEN_LANE_SELECTION_INDEX:
			{
				if(laneSelectionScreen != null)
				{
					laneSelectionScreen.update(time);
				}
				
				// A back press on lane selection returns to the start screen and recreates it only
				// if it is missing.
				if(laneSelectionScreen.enabled && isDeviceBackButtonPressed)
				{
					laneSelectionScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					
					if(laneSelectionScreen != null)
					{
						destroyLaneSelectionScreen();
					}
					showScreen(SCREEN_START_INDEX);
					
					if(startScreen == null)
					{
						createStartScreen();
					}
				}
				else if( laneSelectionScreen.getSelectedLevelIndex() > -1)
				{
					// This must be stored before createVehicleSelectionScreen, which reads
					// laneSelectionIndex to choose the car list.
					laneSelectionIndex = laneSelectionScreen.getSelectedLevelIndex();
					createVehicleSelectionScreen();
					
					showScreen(SCREEN_VEHICLE_SELECTION_INDEX);
					destroyLaneSelectionScreen();
								
				}
				else if(laneSelectionScreen.isBackButtonPressed)
				{
					if(laneSelectionScreen != null)
					{
						destroyLaneSelectionScreen();
					}
					showScreen(SCREEN_START_INDEX);
					
					if(startScreen == null)
					{
						createStartScreen();
					}
				}
				break;
			}
			
			case SCREEN_VEHICLE_SELECTION_INDEX:
			{
				if(vehicleSelectionScreen != null)
				{
					vehicleSelectionScreen.update(time);
				}
				
				// A back press here returns to a freshly created lane selection screen.
				if(vehicleSelectionScreen.enabled && isDeviceBackButtonPressed)
				{
					vehicleSelectionScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					
					if(vehicleSelectionScreen != null)
					{
						destroyVehicleSelectionScreen();
					}
					showScreen(SCREEN_LANE_SELECTION_INDEX);
					
					createLaneSelectionScreen();
				}
				else if( vehicleSelectionScreen.getSelectedLevelIndex() > -1)
				{
					Log.d(TAG, "destroyLevelSelectionScreen");
					
					// carIndex and laneSelectionIndex are both kept after this screen is
					// destroyed, for later play-again and refresh.
					carIndex = vehicleSelectionScreen.getSelectedLevelIndex();
				
					Log.d(TAG, "carIndex  "+carIndex);
					
					createPlayScreen(false);
					
					LaneSelectionData laneSelectionData = dataSource.laneCategories.get(laneSelectionIndex);
					// The play screen must exist before loadLevel, which receives the chosen
					// lane's data and its car entry at carIndex.
					playScreen.loadLevel(laneSelectionData, laneSelectionData.carDataList.get(carIndex));
					showScreen(SCREEN_PLAY_INDEX);
					
					destroyVehicleSelectionScreen();
								
				}
				else if(vehicleSelectionScreen.isBackButtonPressed)
				{
					if(vehicleSelectionScreen != null)
					{
						destroyVehicleSelectionScreen();
					}
					showScreen(SCREEN_LANE_SELECTION_INDEX);
					
					createLaneSelectionScreen();
				}
				break;
			}
			
			case SCREEN_HELP_INDEX:
			{
				if(helpScreen != null)
				{
					helpScreen.update(time);
				}
				// Both the device back press and the screen's own back button rebuild the start
				// screen, then destroy the help screen.
				if(helpScreen.enabled && isDeviceBackButtonPressed)
				{
					helpScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					
					createStartScreen();
					showScreen(SCREEN_START_INDEX);
					
					destroyHelpScreen();
				}
				else if(helpScreen.isBackButtonPressed)
				{
					createStartScreen();
					showScreen(SCREEN_START_INDEX);
					
					destroyHelpScreen();
				}
				break;
			}
			
			case SCREEN_CREDIT_INDEX:
			{
				if(creditScreen != null)
				{
					creditScreen.update(time);
				}
				// Both exits destroy the credit screen, then rebuild the start screen.
				if(creditScreen.enabled && isDeviceBackButtonPressed)
				{
					isDeviceBackButtonPressed = false;
					destroyCreditScreen();
					
					showScreen(SCREEN_START_INDEX);
					createStartScreen();
				}
				else if(creditScreen.isBackButtonPressed)
				{
					isDeviceBackButtonPressed = false;
					destroyCreditScreen();
					
					showScreen(SCREEN_START_INDEX);
					createStartScreen();
				}
				break;
			}
			
			case SCREEN_PLAY_INDEX:
			{
				// paused is true here only on the first update after updates resume. The game is
				// paused then, unless it has already ended or is in an accident.
				if(paused && playScreen.status != PlayScreen.STATUS_GAME_OVER && playScreen.status != PlayScreen.STATUS_ACCIDENT)
				{
					playScreen.pause();
				}
				
				playScreen.update(time);
				
				if(playScreen.status == PlayScreen.STATUS_GAME_OVER)
				{
					// Once an interstitial is shown, this stays skipped until the ad closes. The
					// play screen keeps updating and drawing beneath it.
					if(!showingFullScreenAd)
					{
						coins = playScreen.coinsNum;
						if(gameOverScreen == null)
						{
							createGameOverScreen();
						}
						
										
						// Example: when the ad closes, lastTimeOfFullScreenAd was just reset, so
						// unless more than 40 s have passed, this returns false on the next pass
						// and the game-over screen is shown.
						if(canShowFullScreenAd())
						{
							showingFullScreenAd = true;
							showFullScreenAd();
						}
						else
						{
							destroyPlayScreen();
							
							showGameOverScreen();
						}
					}
				}
				else if(playScreen.status == PlayScreen.STATUS_PAUSE)
				{
					// This is set again on every frame while the status stays PAUSE. The popup
					// case below creates the pause screen on its first pass.
					popupIndex = POPUP_PAUSE_INDEX;
					
					showPopup(POPUP_PAUSE_INDEX);
				}
				
				else if(playScreen.enabled && isDeviceBackButtonPressed && gameOverScreen == null && pauseScreen == null)
				{
					playScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					
					if(playScreen.status != PlayScreen.STATUS_ACCIDENT)
					{
						playScreen.pause();
					}
				}
				
				break;
			}
			
			case SCREEN_SCORE_SCREEN_INDEX:
			{
				
				if(gameOverScreen != null)
				{	
					gameOverScreen.update(time);
					
					// Play again reuses the play screen if one still exists, otherwise creates
					// one, then reloads the same lane and car.
					if(gameOverScreen.isPlayAgainButtonClicked)
					{
						if(playScreen == null){
							createPlayScreen(false);
						}
						showScreen(SCREEN_PLAY_INDEX);
						
						if(gameOverScreen != null)
						{		
							destroyGameOverScreen();
						}
						
						LaneSelectionData laneSelectionData = dataSource.laneCategories.get(laneSelectionIndex);
						playScreen.loadLevel(laneSelectionData, laneSelectionData.carDataList.get(carIndex));
						((GameActivity)context).showHideAdView(false);
					}
					else if(gameOverScreen.isHomeButtonClicked)
					{
						if(startScreen == null){
							createStartScreen();
						}
						showScreen(SCREEN_START_INDEX);
						
						if(gameOverScreen != null)
						{		
							destroyGameOverScreen();
						}
						
					}
					else if(gameOverScreen.isSubmitButtonClicked)
					{
					}
					else if(gameOverScreen.isHighScoreButtonClicked)
					{
						Log.d(TAG, "laneSelectionIndex" + laneSelectionIndex);
					}
					else if(gameOverScreen.enabled && isDeviceBackButtonPressed)
					{
						// The back press is consumed here, and the score screen stays shown.
						gameOverScreen.enabled = true;
						isDeviceBackButtonPressed = false;
						
					}
					
				}
				
				break;
			}			
		}
		
		
		switch (popupIndex)
		{
			case POPUP_NOTHING_INDEX:
			{
				
				break;
			}
				
			case POPUP_PAUSE_INDEX:
			{
				// The pause screen is created lazily on the first update after the play screen
				// reports a pause.
				if(pauseScreen == null)
				{	
					createPauseScreen();
				}
				
				if(pauseScreen.enabled && isDeviceBackButtonPressed)
				{
					pauseScreen.enabled = true;
					isDeviceBackButtonPressed = false;
				}
				
				if(pauseScreen != null)
				{
					pauseScreen.update(time);
					
					// Home tears down both the pause and play screens before returning to the
					// start screen and closing the popup.
					if(pauseScreen.isHomeButtonPressed)
					{
						if(pauseScreen != null)
						{	
							destroyPauseScreen();
						}
						
						if(playScreen != null)
						{
							destroyPlayScreen();
						}
						
						showScreen(SCREEN_START_INDEX);
						
						if(startScreen == null)
						{
							createStartScreen();
						}
						
						showPopup(POPUP_NOTHING_INDEX);
					}
					else if(pauseScreen.isPlayButtonPressed)
					{
						// The popup is closed before resuming. Otherwise the play screen would
						// still see POPUP_PAUSE on the next frame.
						showPopup(POPUP_NOTHING_INDEX);
						destroyPauseScreen();
						playScreen.resume();
						
						((GameActivity)context).showHideAdView(false);
					}	
					else if(pauseScreen.isRefreshButtonPressed)
					{
						
						// Refresh restarts the level: the play screen is destroyed, created again,
						// and loaded with the stored lane and car indices.
						showPopup(POPUP_NOTHING_INDEX);
						
						if(pauseScreen != null)
						{	
							destroyPauseScreen();
						}
						
						if(playScreen != null)
						{
							destroyPlayScreen();
						}
						
						showScreen(SCREEN_PLAY_INDEX);
						
						if(playScreen == null){
							createPlayScreen(false);
						}
						
						LaneSelectionData laneSelectionData = dataSource.laneCategories.get(laneSelectionIndex);
						playScreen.loadLevel(laneSelectionData, laneSelectionData.carDataList.get(carIndex));
					
						((GameActivity)context).showHideAdView(false);
						
					}
					else if(pauseScreen.isExitButtonPressed)
					{
						// Exit drops the current game and goes back to lane selection, not to the
						// start screen.
						if(pauseScreen != null)
						{	
							destroyPauseScreen();
						}
						
						if(playScreen != null)
						{
							destroyPlayScreen();
						}

						showPopup(POPUP_NOTHING_INDEX);
						showScreen(SCREEN_LANE_SELECTION_INDEX);
						
						createLaneSelectionScreen();
					}
				}
				break;
			}
			
			case POPUP_QUIT_INDEX:
			{
				
				if(quitPopupScreen != null)
				{
					quitPopupScreen.update(time);
				}
				
				if(quitPopupScreen.enabled && isDeviceBackButtonPressed)
				{
					quitPopupScreen.enabled = true;
					isDeviceBackButtonPressed = false;
					
					// The counter is always at least 1 after this increment, so any single back
					// press while the quit popup is open closes it and re-enables the start
					// screen.
					++deviceBackButtonPressCount;
					
					if(deviceBackButtonPressCount > 0)
					{
						deviceBackButtonPressCount = 0;
						
						startScreen.enabled = true;
						
						destroyQuitPopupScreen();
						showPopup(POPUP_NOTHING_INDEX);
						
						((GameActivity)context).showHideAdView(false);
					}
				}
				else if(quitPopupScreen.isYesButtonPressed)
				{
					// Yes ends the activity. No screen is destroyed first.
					exitGame();
					
				}
				else if(quitPopupScreen.isNoButtonPressed)
				{
					destroyQuitPopupScreen();
					showPopup(POPUP_NOTHING_INDEX);
					
					
					if(startScreen != null)
					{
						startScreen.enabled = true;
					}		
				}
								
				break;
			}
			
			case POPUP_SETTING_INDEX:
			{
				
				if(settingPopupScreen != null)
				{
					settingPopupScreen.update(time);
				}
				
				// Every way out of settings destroys the popup, and the first two re-enable the
				// start screen beneath it.
				if(settingPopupScreen.enabled && isDeviceBackButtonPressed)
				{
					settingPopupScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					
					destroySettingPopupScreen();
					showPopup(POPUP_NOTHING_INDEX);
					startScreen.enabled = true;
				}
				else if(settingPopupScreen.isSettingOffButtonPressed)
				{
					
					destroySettingPopupScreen();
					showPopup(POPUP_NOTHING_INDEX);	
					
					// This is always true after the destroy call above, so the start screen is
					// re-enabled.
					if(settingPopupScreen == null){
						startScreen.enabled = true;
					}
				}
				else if(settingPopupScreen.isCreditButtonPressed)
				{
					// Credits replace the start screen entirely. The start screen is recreated
					// when the credits are left.
					destroySettingPopupScreen();
					destroyStartScreen();
					showScreen(SCREEN_CREDIT_INDEX);
					showPopup(POPUP_NOTHING_INDEX);
					
					createCreditScreen();
					
				}
				
				break;
			}
			
		}
		
		switch (leaderboardIndex)
		{
			case LEADERBOARD_NOTHING_INDEX:
			{
			
				break;
			}
				
			case LEADERBOARD_PROGRESS_INDEX:
			{
				
				if(progressWindowScreen != null)
				{
					progressWindowScreen.update(time);
				}
				
				break;
			}
	
			case LEADERBOARD_MESSAGE_INDEX:
			{
				
				if(messageWindowScreen != null)
				{
					messageWindowScreen.update(time);
				}
				
				// OK closes the message window and re-enables the game-over screen beneath it.
				if(messageWindowScreen.isOkButtonPressed)
				{
					showLeaderboare(LEADERBOARD_NOTHING_INDEX);
					destroyMessageWindowScreen();
					gameOverScreen.enabled = true;
				}
				
				break;
			}
		}
		
		// Any back press that no branch consumed in this update is discarded here.
		isDeviceBackButtonPressed = false;
	    paused = false;
	}
	
	
	/**
	 * Reloads the shared textures first, then asks each screen that currently exists to reload its
	 * own textures. This is needed after a context loss.
	 */
	private void refreshTextures()
	{
		BunchTextureLoader.loadTextures(BunchTextureLoader.COMMON_TEXTURES_PATH);
		
		if(startScreen != null)
		{
			startScreen.refreshTexture();
		}
		if(playScreen != null)
		{
			playScreen.refreshTexture();
		}	
		if(pauseScreen != null)
		{
			pauseScreen.refreshTexture();
		}			
		if(helpScreen != null)
		{
			helpScreen.refreshTexture();
		}		
		if(settingPopupScreen != null)
		{
			settingPopupScreen.refreshTexture();
		}		
		if(creditScreen != null)
		{
			creditScreen.refreshTexture();
		}
		if(laneSelectionScreen != null)
		{
			laneSelectionScreen.refreshTexture();
		}
		if(vehicleSelectionScreen != null)
		{
			vehicleSelectionScreen.refreshTexture();
		}
		
		if(quitPopupScreen != null)
		{
			quitPopupScreen.refreshTexture();
		}
		if(progressWindowScreen != null)
		{
			progressWindowScreen.refreshTexture();
		}
		if(gameOverScreen != null)
		{
			gameOverScreen.refreshTexture();
		}
		if(messageWindowScreen != null)
		{
			messageWindowScreen.refreshTexture();
		}

		
		
	}
	
	private void createStartScreen()
	{
		startScreen = new StartScreen(this);
	}

	/**
	 * Each destroy method calls destroy without a null check, so the screen must exist. Setting
	 * the field to null is what makes draw and onTouchEvent skip it.
	 */
	private void destroyStartScreen()
	{
		startScreen.destroy();
		startScreen  = null;
	}
	
	private void createSettingPopupScreen()
	{
		settingPopupScreen = new SettingPopupScreen(this);
	}

	/**
	 * The settings popup moves the banner to the top, so closing it restores the banner to the
	 * bottom.
	 */
	private void destroySettingPopupScreen()
	{
		settingPopupScreen.destroy();
		settingPopupScreen  = null;
		
		((GameActivity)context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
	
	private void createHelpScreen()
	{
		helpScreen = new HelpScreen(this);
	}

	private void destroyHelpScreen()
	{
		helpScreen.destroy();
		helpScreen  = null;
	}
	
	private void createCreditScreen()
	{
		creditScreen = new CreditScreen(this);
	}

	private void destroyCreditScreen()
	{
		creditScreen.destroy();
		creditScreen  = null;
	}
	
	private void createLaneSelectionScreen()
	{
		laneSelectionScreen = new LaneSelectionScreen(this, dataSource.laneCategories);
	}

	private void destroyLaneSelectionScreen()
	{
		laneSelectionScreen.destroy();
		laneSelectionScreen  = null;
	}
	
	/**
	 * Reads laneSelectionIndex, so the lane must be chosen before this is called.
	 */
	private void createVehicleSelectionScreen()
	{
		LaneSelectionData laneSelectionData = dataSource.laneCategories.get(laneSelectionIndex);
		vehicleSelectionScreen = new VehicleSelectionScreen(this,  laneSelectionData.carDataList);
	}

	private void destroyVehicleSelectionScreen()
	{
		vehicleSelectionScreen.destroy();
		vehicleSelectionScreen  = null;
	}
	
	
	/**
	 * Every call in this class passes false.
	 */
	private void createPlayScreen(boolean fromStart)
	{
		
		playScreen = new PlayScreen(this, fromStart);
		
	}

	private void destroyPlayScreen()
	{
		playScreen.destroy();
		playScreen  = null;
	}
	
	private void createPauseScreen()
	{
		pauseScreen = new PauseScreen(this);
	}

	private void destroyPauseScreen()
	{
		pauseScreen.destroy();
		pauseScreen  = null;
	}
	
	private void createGameOverScreen()
	{
		gameOverScreen = new GameOverScreen(this);
		
	}

	private void destroyGameOverScreen()
	{
		
		gameOverScreen.destroy();
		gameOverScreen  = null;
	}

	
	/**
	 * Sets screenIndex directly rather than through showScreen, which has no case for the score
	 * screen, and shows the banner at the bottom.
	 */
	private void showGameOverScreen()
	{
		screenIndex = SCREEN_SCORE_SCREEN_INDEX;
		
		((GameActivity)context).showHideAdView(true);
		((GameActivity)context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
	}
	
	private void createProgressWindowScreen()
	{
		progressWindowScreen = new ProgressWindowScreen(this);
	}

	private void destroyProgressWindowScreen()
	{
		progressWindowScreen.destroy();
		progressWindowScreen  = null;
	}
	
	private void createMessageWindowScreen(String message)
	{
		messageWindowScreen = new MessageWindowScreen(this, message);
	}

	private void destroyMessageWindowScreen()
	{
		messageWindowScreen.destroy();
		messageWindowScreen  = null;
	}
	
	private void createQuitPopupScreen()
	{
		quitPopupScreen = new QuitPopupScreen(this);
	}

	private void destroyQuitPopupScreen()
	{
		quitPopupScreen.destroy();
		quitPopupScreen  = null;
	}
	
	
	/**
	 * Only switches the index and the ad banner. Callers create or destroy screen objects
	 * themselves, in either order, because the new screen is first drawn after this update
	 * returns.
	 */
	private void showScreen(int screen)
	{
		screenIndex = screen;
		
		switch(screen)
		{
			case SCREEN_START_INDEX:
			{
				
				((GameActivity)context).showHideAdView(true);
				((GameActivity)context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				break;	
			}
			case SCREEN_LANE_SELECTION_INDEX:
			{
				
				((GameActivity)context).showHideAdView(false);
				
				break;	
			}
			case SCREEN_VEHICLE_SELECTION_INDEX:
			{
				
				((GameActivity)context).showHideAdView(false);
				
				break;	
			}
			case SCREEN_PLAY_INDEX:
			{
				((GameActivity)context).showHideAdView(false);
				break;
			}
			case SCREEN_HELP_INDEX:
			{
				((GameActivity)context).showHideAdView(false);
				break;
			}
			case SCREEN_CREDIT_INDEX:
			{
				((GameActivity)context).showHideAdView(true);
				((GameActivity)context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;
			}
			
					
		}
	}
	
	/**
	 * POPUP_NOTHING has no case here, so closing a popup leaves the banner as the popup set it.
	 */
	private void showPopup(int popup)
	{
		popupIndex = popup;
		
		switch(popup)
		{
			case POPUP_PAUSE_INDEX:
			{
				
				((GameActivity)context).showHideAdView(true);
				((GameActivity)context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				
				
				break;	
			}
			case POPUP_QUIT_INDEX:
			{
				
				((GameActivity)context).showHideAdView(true);
				((GameActivity)context).changeAdPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				break;	
			}
			
			case POPUP_SETTING_INDEX:
			{
				
				((GameActivity)context).showHideAdView(true);
				((GameActivity)context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;	
			}
					
		}
	}
	
	
	/**
	 * Only the progress and message windows hide the banner. Returning to NOTHING leaves it
	 * unchanged.
	 */
	private void showLeaderboare(int board)
	{
		leaderboardIndex = board;
		
		switch(board)
		{
			case LEADERBOARD_PROGRESS_INDEX:
			{
				
				((GameActivity)context).showHideAdView(false);
				
				
				break;	
			}
			case LEADERBOARD_MESSAGE_INDEX:
			{
				
				((GameActivity)context).showHideAdView(false);
				break;	
			}
					
		}
	}

		
	public void onBackPressed()
	{
		// Only records the press. The next update decides what it means, based on the current
		// screen and popup.
		isDeviceBackButtonPressed = true;
	}
	

	private void exitGame()
	{
		((GameActivity)context).finish();
	}

	
	/**
	 * Only the play sound group is unloaded here.
	 */
	public void onDestroy()
	{
		// Play-group sounds are unloaded here. Nothing else is released.
		Log.d(TAG, "onDestroy");
		soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
	}
	
	public void onStart()
	{
		
	}
	
	public void onStop()
	{
		
	}
	
	
    /**
     * Clears, then draws the screen, popup and leaderboard window in that order. With GL_LEQUAL
     * depth testing, a later quad at equal depth still passes, so this order decides what is on
     * top.
     */
    private void draw()
    {	
    	// Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
       
        switch(screenIndex)
		{		
			case SCREEN_NOTHING_INDEX:
			
				break;
			case SCREEN_START_INDEX:
			{
				if(startScreen != null)
				{
					startScreen.draw(this);
				}
				break;
			}
			
			case SCREEN_LANE_SELECTION_INDEX:
			{
				if(laneSelectionScreen != null)
				{
					laneSelectionScreen.draw(this);
				}
				break;
			}	
			
			case SCREEN_VEHICLE_SELECTION_INDEX:
			{
				if(vehicleSelectionScreen != null)
				{
					vehicleSelectionScreen.draw(this);
				}
				break;
			}	
			case SCREEN_PLAY_INDEX:
			{
				if(playScreen != null)
				{
					playScreen.draw(this);
				}
				break;
			}	
			case SCREEN_HELP_INDEX:
			{
				if(helpScreen != null)
				{
					helpScreen.draw(this);
				}
				break;
			}

			case SCREEN_CREDIT_INDEX:
			{
				if(creditScreen != null)
				{
					creditScreen.draw(this);
				}
				break;
			}

			case SCREEN_SCORE_SCREEN_INDEX:
			{
				if(gameOverScreen != null)
				{
					gameOverScreen.draw(this);
				}
				break;
			}
			
		
		}	
		
		
		switch(popupIndex)
		{
			case POPUP_PAUSE_INDEX:
			{
				if(pauseScreen != null)
				{
					pauseScreen.draw(this);
				}
				break;
			}	
			case POPUP_QUIT_INDEX:
			{
				if(quitPopupScreen != null)
				{
					quitPopupScreen.draw(this);
				}
				break;
			}	
			case POPUP_SETTING_INDEX:
			{
				if(settingPopupScreen != null)
				{
					settingPopupScreen.draw(this);
				}
				break;
			}
		}	

		
		switch(leaderboardIndex)
		{
			case LEADERBOARD_NOTHING_INDEX:
				break;
			case LEADERBOARD_PROGRESS_INDEX:
			{
				if(progressWindowScreen != null)
				{
					progressWindowScreen.draw(this);
				}
				break;
			}
			case LEADERBOARD_MESSAGE_INDEX:
			{
				if(messageWindowScreen != null)
				{
					messageWindowScreen.draw(this);
				}
				break;
			}
		}	
		
    }

	
	/**
	 * The same raw event goes to the current screen and then to any open popup. Coordinates are
	 * left in surface pixels, and getScaledTouchLocation converts them to game units.
	 */
	public void onTouchEvent ( MotionEvent event)
	{
        switch(screenIndex)
		{
			case SCREEN_NOTHING_INDEX:
				break;
			case SCREEN_START_INDEX:
			{
				if(startScreen != null)
				{
					startScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case SCREEN_LANE_SELECTION_INDEX:
			{
				if(laneSelectionScreen != null)
				{
					laneSelectionScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case SCREEN_VEHICLE_SELECTION_INDEX:
			{
				if(vehicleSelectionScreen != null)
				{
					vehicleSelectionScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case SCREEN_PLAY_INDEX:
			{
				if(playScreen != null)
				{
					playScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case SCREEN_HELP_INDEX:
			{
				if(helpScreen != null)
				{
					helpScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case SCREEN_CREDIT_INDEX:
			{
				if(creditScreen != null)
				{
					creditScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			
			case SCREEN_SCORE_SCREEN_INDEX:
			{
				if(gameOverScreen != null)
				{
					gameOverScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			
		}	
		
		
		
		switch(popupIndex)
		{
			case POPUP_NOTHING_INDEX:
				break;
			case POPUP_PAUSE_INDEX:
			{
				if(pauseScreen != null)
				{
					pauseScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case POPUP_QUIT_INDEX:
			{
				if(quitPopupScreen != null)
				{
					quitPopupScreen.onTouchEvent(event);
				}
				
				break;
			}
			
			case POPUP_SETTING_INDEX:
			{
				if(settingPopupScreen != null)
				{
					settingPopupScreen.onTouchEvent(event);
				}
				
				break;
			}
		}	
		

		// Of the two leaderboard windows, only the message window receives touches. It is used
		// without a null check.
		if(leaderboardIndex == LEADERBOARD_MESSAGE_INDEX)
		{
			messageWindowScreen.onTouchEvent(event);
		}
			
			
		
	}

	/**
	 * Inverse of changeRenderingSurface. Example, 1080×1920 (scale 1.8, Y offset 42): a touch at
	 * (540,960) maps to (300, 510), the centre of the game area. y is not flipped, because the
	 * view matrix already makes game y grow downward, and the offset is centred, so it is the same
	 * from the top.
	 */
	public PointF getScaledTouchLocation(float x, float y) 
	{
		float xLocation = ( x - projectedScreenX) / projectionScale;
		float yLocation = ( y - projectedScreenY) / projectionScale;
		
		return new PointF(xLocation, yLocation);
	}
	
	/**
	 * Only sets a flag. The state reset happens in the next update.
	 */
	public void onInterstitialAdClosed()
	{
		isInterstitialAdJustClosed = true;
		Log.d(TAG, "onInterstitialAdClosed");
	}
	
	/**
	 * Example: an ad is loaded and the last one was shown 30 000 ms ago, so 30 000 > 40 000 is
	 * false and no ad is shown. If no ad is loaded, a load is requested and false is returned.
	 */
	private boolean canShowFullScreenAd()
	{
		Long date = (new Date()).getTime();
		
		if (((GameActivity)context).isInterstitialAdLoaded())
		{	
			return ( date - lastTimeOfFullScreenAd ) > 40000;
		}
		else
		{	
			((GameActivity)context).triggerInterstitialAdLoad();
			return false;
		}
	}
	
	private void showFullScreenAd()
	{
		Log.d(TAG, "showFullScreenAd");
		
		// Recording the time before showing the ad starts the 40 s gap that canShowFullScreenAd
		// enforces.
		lastTimeOfFullScreenAd = (new Date()).getTime();
		((GameActivity)context).showInterstitial();
		
	}
	
}
