/*
 * Runs one round of a lane-switching driving game drawn with OpenGL ES 2.0. The constructor builds
 * the HUD, and loadLevel must then run to create the first road, scenery, barrier, coin and
 * vehicle, because update, draw and onTouchEvent all read the lane data it stores. Each update
 * call acts on status. In the running state it counts down, speeds up, scrolls every list downward
 * by speed times elapsed time, spawns and removes tiles, barriers and coins, collects coins and
 * tests for a barrier hit. After a hit it plays the blast, the white flash and the shake until the
 * game is over. Taps move the vehicle one lane left or right, pause, resume and standBy switch
 * state from outside, and destroy releases components and resets the static counters.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.play.Barrier;
import com.peldedex.lanedrive.component.play.Coin;
import com.peldedex.lanedrive.component.play.Meter;
import com.peldedex.lanedrive.component.play.Needle;
import com.peldedex.lanedrive.component.play.Road;
import com.peldedex.lanedrive.component.play.SideScene;
import com.peldedex.lanedrive.component.play.Vehicle;
import com.peldedex.lanedrive.component.play.WhiteBombExplosionEffect;
import com.peldedex.lanedrive.component.screen.Button;
import com.peldedex.lanedrive.component.screen.TxtBackground;
import com.peldedex.lanedrive.component.screen.TxtStart;
import com.peldedex.lanedrive.data.CarData;
import com.peldedex.lanedrive.data.LaneSelectionData;
import com.peldedex.lanedrive.data.PlayCarData;
import com.peldedex.lanedrive.utils.DecoratedCharacterView;
import com.peldedex.lanedrive.utils.HelpAnimation;

import java.util.ArrayList;
import java.util.Date;

public class PlayScreen extends Window {

    private static final String TAG = "PlayScreen";

    /**
     * Values for status. update only advances the world in STATUS_RUNNING and plays the crash
     * sequence in STATUS_ACCIDENT. A barrier hit moves RUNNING to ACCIDENT, and the end of the
     * white effect moves ACCIDENT to GAME_OVER. pause and standBy set their own states, which
     * update ignores.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_STAND_BY = 2;
    public static final int STATUS_GAME_OVER = 3;
    public static final int STATUS_ACCIDENT = 4;

    /**
     * Gates only onTouchEvent. update and draw do not check it, so a paused screen keeps drawing
     * but ignores taps.
     */
    public boolean enabled = false;

    public int status = STATUS_RUNNING;

    private TxtBackground txtDis;
    private TxtBackground txtCoins;
    /**
     * Each list holds on-screen objects ordered from oldest to newest, and update reads the last
     * element as the most recently spawned one when it decides whether to add the next tile or
     * coin.
     */
    private ArrayList<SideScene> leftSceneList = new ArrayList<>();
    private ArrayList<SideScene> rightSceneList = new ArrayList<>();
    private ArrayList<Road> roadList = new ArrayList<>();
    private ArrayList<Barrier> barrierList = new ArrayList<>();
    private ArrayList<Coin> coinList = new ArrayList<>();
    /**
     * Scratch list of lane indices still free while one barrier row is built. It is refilled
     * before each row, and picks are removed from it so no two barriers in a row share a lane.
     */
    private ArrayList<Integer> lanePool = new ArrayList<Integer>(5);
    private Vehicle vehicle;
    /**
     * Vehicle x positions indexed by vehicle.laneID. update copies the entry for the current lane
     * into the vehicle each running frame, so a lane change is simply a change of index.
     */
    private float[] ThreeLaneVehiclePositionXList = {163, 269, 381};
    private float[] FourLaneVehiclePositionXList = {112, 217, 323, 430};
    private float[] FiveLaneVehiclePositionXList = {57, 163, 269, 376, 481};
    /**
     * speed is in the same units that timeElapsed is multiplied by to get each frame's scroll
     * distance. acceleration is added to it every running frame after the countdown.
     */
    private float speed = 0;
    private float acceleration = 0;
    private float speedoMeterValue = 0;
    private static float changeInPosition;

    /**
     * Shake state used after a crash: shakeForce is the offset radius, which shrinks each frame,
     * and shakeAngle advances the direction of the offset.
     */
    private boolean isShaking = false;
    private float shakeForce = 5;
    private float shakeAngle = 0;
    /**
     * Static offset written by shake and reset to zero when shaking ends.
     */
    public static PointF playObjectsRegPoint = new PointF(0, 0);

    /**
     * countDownNum is the digit on show and countDownCounter counts running frames since the last
     * digit change.
     */
    private int countDownNum = 3;
    private int countDownCounter = 0;
    private DecoratedCharacterView countDownView;


    private DecoratedCharacterView disView;
    private DecoratedCharacterView coinsView;
    /**
     * Static, so its value outlives an instance until destroy sets it back to zero. update divides
     * it by 200 for the displayed distance and the difficulty level.
     */
    public static int dis;
    public int coinsNum = 0;

    private TxtStart txtStart;
    private Needle needle;
    public int carSoundID;
    public int vehicleBlastSoundID ;
    public int gotStarSoundID ;
    private boolean shouldCarSound;

    private GL2GameSurfaceRenderer renderer;
    private Button pauseButton;
    private Meter meter;
    private boolean countDown = true;
    /**
     * Set when any barrier leaves the bottom of the screen. barrierToBeCreatedCounter then counts
     * frames until the next row is spawned.
     */
    private boolean barrierToBeCreated = false;
    private int barrierToBeCreatedCounter;
    private WhiteBombExplosionEffect whitenEffect;

    private HelpAnimation bombBlast;
    public long lastFrameTime;
    /**
     * Used only to measure wall-clock time between accident-state updates. pause, resume and
     * resumeWithoutCountDown reset it so a long pause is not counted as elapsed time.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    /**
     * Cleared on a barrier hit and not set again in this class, so resumeWithoutCountDown can tell
     * that a crash already happened.
     */
    public boolean notCrashed = true;
    private LaneSelectionData lsd;
    public boolean isPlayAgain;
    /**
     * x of the most recently placed barrier. New coins are placed 32 to the right of it, so coins
     * follow the latest barrier's lane.
     */
    private float posX;

    /**
     * Sets the starting speed of 100 and acceleration of 1, then builds the pause button, the
     * distance and coin labels with their digit views, and the speedometer. No road or vehicle
     * exists until loadLevel runs.
     */
    public PlayScreen(GL2GameSurfaceRenderer renderer, boolean isPlayAgain) {
        Log.d(TAG, "PlayScreen created");
        this.isPlayAgain = isPlayAgain;
        this.renderer = renderer;
        speed = 100;
        acceleration = 1;
        // Loads the shared play-screen texture bundle before any component is built. destroy
        // unloads the same bundle.
        loadTexture();
        pauseButton = new Button(renderer, new PointF(530, 35),
                "img/play_screen/pause_button.png", new PointF(32, 32), new PointF(32, 32));
        txtDis = new TxtBackground(renderer, new PointF(40, 20),
                "img/play_screen/txt_dis.png", new PointF(64, 32), new PointF(52, 22));
        txtCoins = new TxtBackground(renderer, new PointF(25, 70),
                "img/play_screen/txt_coins.png", new PointF(64, 32), new PointF(65, 22));
        disView = new DecoratedCharacterView(90, 20, "0", "0123456789",
                "img/common/num_sprite.png", 256, 32, 16, 20,
                DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
        coinsView = new DecoratedCharacterView(90, 70, "0", "0123456789",
                "img/common/num_sprite.png", 256, 32, 16, 20,
                DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
        needle = new Needle(renderer, new PointF(442, 51));
        meter = new Meter(renderer, new PointF(390, 0));
        status = PlayScreen.STATUS_RUNNING;
    }

    /**
     * Builds the opening layout from the lane selection and stores it in lsd, which update and
     * onTouchEvent read later. One road tile, one left and one right scenery tile, one barrier and
     * one coin are created, and each becomes the first element of its list. The vehicle is created
     * only for the three lane kinds in the switch.
     */
    public void loadLevel(LaneSelectionData laneSelectionData, CarData carData) {
        lsd = laneSelectionData;
        PlayCarData playCarData = carData.playCarData;
        // The tiles start at y = -4. Since -4 is at least -100, the first running update at once
        // stacks a second tile of each kind 1019 higher, at -1023.
        Road road = new Road(renderer, new PointF(laneSelectionData.roadPosX, -4), laneSelectionData.lane);
        roadList.add(road);
        SideScene leftScene = new SideScene(renderer, new PointF(laneSelectionData.leftScenePosX, -4), SideScene.SCENE_LEFT, laneSelectionData.lane);
        leftSceneList.add(leftScene);
        SideScene rightScene = new SideScene(renderer, new PointF(laneSelectionData.rightScenePosX, -4), SideScene.SCENE_RIGHT, laneSelectionData.lane);
        rightSceneList.add(rightScene);
        posX = laneSelectionData.barrierPosX;
        // Math.random() is below 1, so the floored value is 0 to 7.
        int barrierID = (int) Math.floor(Math.random() * 8);
        // The first barrier is in lane 1 and starts at y = -700, well above the vehicle at y =
        // 700, so the player has time to react.
        Barrier barrier = new Barrier(renderer, new PointF(laneSelectionData.barrierPosX, -700), 1, barrierID);
        barrierList.add(barrier);
        Coin coin = new Coin(renderer, new PointF(laneSelectionData.barrierPosX + 32, -20));
        coinList.add(coin);
        // Picks the starting text position for the road width and the vehicle's starting lane:
        // lane 1 for three and four lanes, lane 2 for five. The vehicle always starts at y = 700.
        switch (laneSelectionData.lane) {
            case Road.LANE_THREE:
                txtStart = new TxtStart(renderer, new PointF(154, 654));
                vehicle = new Vehicle(renderer, new PointF(laneSelectionData.vehiclePosX, 700), 1, playCarData.carCode);
                break;
            case Road.LANE_FOUR:
                txtStart = new TxtStart(renderer, new PointF(101, 654));
                vehicle = new Vehicle(renderer, new PointF(laneSelectionData.vehiclePosX, 700), 1, playCarData.carCode);
                break;
            case Road.LANE_FIVE:
                txtStart = new TxtStart(renderer, new PointF(48, 654));
                vehicle = new Vehicle(renderer, new PointF(laneSelectionData.vehiclePosX, 700), 2, playCarData.carCode);
                break;
        }
        // A replay skips the countdown. lastFrameTime is stamped and the sound flag is set, so the
        // first running update resumes the background sound and starts scrolling at once. A first
        // play builds the countdown view showing 3 and holds the world still until it ends.
        if (isPlayAgain) {
            lastFrameTime = new Date().getTime();
            countDown = false;
            shouldCarSound = true;
        } else {
            countDownView = new DecoratedCharacterView(265, 500, "3", "123",
                    "img/play_screen/num_count_down_sprite.png", 256, 128, 70, 90,
                    DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
            countDownView.setValue(countDownNum + "");
            countDown = true;
            shouldCarSound = false;
        }
        // Marks the screen as ready for taps and running updates. This runs after every object
        // above exists.
        enabled = true;
        status = STATUS_RUNNING;
    }

    private void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
    }


    /**
     * Reloads the texture bundle, then has each component refresh its own texture. The fixed HUD
     * parts always exist after the constructor. The vehicle, start text, countdown, white effect
     * and blast may be null at this point, so they are checked first.
     */
    @Override
    public void refreshTexture() {
        this.loadTexture();
        pauseButton.refreshTexture();
        txtDis.refreshTexture();
        txtCoins.refreshTexture();
        disView.refreshTexture();
        coinsView.refreshTexture();
        needle.refreshTexture();
        meter.refreshTexture();
        for (int i = 0; i < roadList.size(); i++) {
            roadList.get(i).refreshTexture();
        }
        for (int i = 0; i < leftSceneList.size(); i++) {
            leftSceneList.get(i).refreshTexture();
        }
        for (int i = 0; i < rightSceneList.size(); i++) {
            rightSceneList.get(i).refreshTexture();
        }
        for (int i = 0; i < barrierList.size(); i++) {
            barrierList.get(i).refreshTexture();
        }
        for (int i = 0; i < coinList.size(); i++) {
            coinList.get(i).refreshTexture();
        }
        if (vehicle != null) {
            vehicle.refreshTexture();
        }
        if (txtStart != null) {
            txtStart.refreshTexture();
        }
        if (countDownView != null) {
            countDownView.refreshTexture();
        }
        if (whitenEffect != null) {
            whitenEffect.refreshTexture();
        }
        if (bombBlast != null) {
            bombBlast.refreshTexture();
        }
    }


    public int getStatus() {
        return status;
    }

    /**
     * Resumes after a pause through a fresh countdown from 3. Both time stamps are reset so the
     * pause time is not counted. Any old countdown view is destroyed before a new one replaces it,
     * and leftover crash effects are dropped.
     */
    public void resume() {
        lastFrameTime = new Date().getTime();
        lastUpdateTime = System.currentTimeMillis();
        // Must be set before setValue below so the new view shows 3. countDownCounter is zeroed
        // further down so each digit gets the full 41 frames.
        countDownNum = 3;
        if (countDownView != null) {
            countDownView.destroy();
        }
        countDownView = new DecoratedCharacterView(265, 500, "3", "123",
                "img/play_screen/num_count_down_sprite.png", 256, 128, 70, 90,
                DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
        countDownView.setValue(countDownNum + "");
        status = STATUS_RUNNING;
        countDown = true;
        countDownCounter = 0;
        if (whitenEffect != null) {
            whitenEffect.destroy();
            whitenEffect = null;
        }
        if (bombBlast != null) {
            bombBlast.destroy();
            bombBlast = null;
        }
        this.enabled = true;
    }

    /**
     * Resume without a countdown. If a crash already happened (notCrashed false), it returns to
     * the accident state unless the game is already over.
     */
    public void resumeWithoutCountDown() {
        lastUpdateTime = System.currentTimeMillis();
        lastFrameTime = new Date().getTime();
        countDown = false;
        if (notCrashed) {
            status = STATUS_RUNNING;
            shouldCarSound = true;
        } else if (!notCrashed && status != STATUS_GAME_OVER) {
            status = STATUS_ACCIDENT;
        }
        this.enabled = true;
    }

    /**
     * Stops world updates, since update tests status, and stops taps through enabled.
     * lastUpdateTime is stamped here so the accident timer has a fresh base.
     */
    public void pause() {
        status = STATUS_PAUSE;
        lastUpdateTime = System.currentTimeMillis();
        if (renderer.dataSource.getIsBackGroundSoundOn()) {
            renderer.soundManager.pauseBGSound();
        }
        this.enabled = false;
    }


    /**
     * Stops the crash sound and the background sound and disables taps. Unlike pause it stops
     * rather than pauses the background sound.
     */
    public void standBy() {
        status = STATUS_STAND_BY;
        if (renderer.dataSource.getIsSoundOn()) {
            renderer.soundManager.pauseSound(vehicleBlastSoundID);
        }
        if (renderer.dataSource.getIsBackGroundSoundOn()) {
            renderer.soundManager.stopBackgroundSound();
        }
        this.enabled = false;

    }


    /**
     * Only raises the flag. The accident branch of update calls shake each frame while the flag is
     * set and the white effect is running.
     */
    private void startShaking() {
        isShaking = true;
    }

    /**
     * Moves the shared offset point around a shrinking circle, one step per call, and ends the
     * shake once the radius reaches zero.
     */
    private void shake() {
        if (shakeForce > 0) {
            // Each step turns the direction by 7π/6, which is 210 degrees, so the offset jumps
            // roughly across the circle every frame. With shakeForce starting at 5 and dropping
            // 0.2 per call, the shake lasts about 25 frames.
            shakeAngle += (float) (Math.PI * 7 / 6);
            shakeForce -= 0.2f;
            playObjectsRegPoint.x = (float) Math.cos(shakeAngle) * shakeForce;
            playObjectsRegPoint.y = (float) Math.sin(shakeAngle) * shakeForce;
        } else {
            isShaking = false;
            playObjectsRegPoint.x = 0;
            playObjectsRegPoint.y = 0;
        }
    }

    /**
     * Advances one frame according to status. In the running state the order matters: countdown
     * first, then speed and distance, then tile spawning and scrolling, barrier spawning, coin
     * spawning, hiding and pickup, vehicle placement, and finally the barrier hit test, whose
     * return ends the frame at once.
     */
    @Override
    public void update(float timeElapsed) {
        if (status == STATUS_RUNNING) {

            // Restores the background volume whenever the sound manager reports it as lowered
            // while background sound is enabled.
            if (renderer.dataSource.getIsBackGroundSoundOn() && !renderer.soundManager.bgSoundVolume) {
                renderer.soundManager.resetBGSoundVolume();
            }
            // A completed tap on the pause button pauses the game. status is only tested at the
            // top, so the rest of this frame's running update still runs.
            if (pauseButton.getIsTouched()) {
                pause();
                pauseButton.update();
            }
            // During the countdown the distance and coin readouts are refreshed and nothing moves.
            // Each digit stays for 41 frames, with the digit changing once countDownCounter passes
            // 40. Going 3, 2, 1, 0 and then ending takes 4 × 41 = 164 running frames.
            if (countDown) {
                disView.setValue((dis / 200) + "");
                coinsView.setValue(coinsNum + "");
                if (countDownView != null) {
                    countDownCounter++;
                    // At 0 the countdown view is removed and countDown cleared. The `!countDown`
                    // block below therefore starts scrolling in the same frame, and shouldCarSound
                    // makes it resume the background sound once.
                    if (countDownCounter > 40) {
                        if (countDownNum == 0) {
                            countDownNum = 0;
                            if (countDownView != null) {
                                countDownView.destroy();
                                countDownView = null;
                                countDown = false;
                                shouldCarSound = true;
                                lastFrameTime = new Date().getTime();
                            }
                        } else {
                            countDownNum--;
                            Log.d(TAG, "countDownNum " + countDownNum);
                            countDownView.setValue(countDownNum + "");
                            countDownCounter = 0;
                        }
                    }
                }
            }
            // Runs only when no countdown is active: after loadLevel for a replay, after
            // resumeWithoutCountDown, or once the countdown reaches its end.
            if (!countDown) {
                // One-shot sound restart. bgSoundResumed is cleared first, so resumeBGSound is
                // called whenever background sound is enabled, and then the flag drops so this
                // happens only once after each start or resume.
                if (shouldCarSound) {
                    renderer.soundManager.bgSoundResumed = false;
                    if (renderer.dataSource.getIsBackGroundSoundOn() && !renderer.soundManager.bgSoundResumed) {
                        renderer.soundManager.resumeBGSound();
                    }
                    if (renderer.dataSource.getIsBackGroundSoundOn() && !renderer.soundManager.bgSoundVolume) {
                        renderer.soundManager.resetBGSoundVolume();
                    }
                    shouldCarSound = false;
                }
                // Difficulty level is distance divided by 200 with integer division; for example
                // dis = 2400 gives level 12. Past level 10 acceleration drops from 1 to 0.01, so
                // speed grows much more slowly.
                int level = dis / 200;
                if (level > 10) {
                    acceleration = 0.01f;
                }
                // Scroll distance for this frame. Every moving object below adds it to its y, so
                // objects drift toward the bottom of the screen, where y grows.
                float timeElapsedFactor = speed * timeElapsed;
                // Dial value: speed / 40 × 0.001 × 3600, truncated to an int, then tripled. At
                // speed 1350 the product is 121.5, which gives 121 × 3 = 363 and a needle angle of
                // 135 + 348 = 483 degrees. Near speed 100 the angle is close to the 135 rest
                // angle.
                speedoMeterValue = (int) ((speed / 40.0f) * 0.001f * 60.0f * 60.0f) * 3;
                needle.angleDegree = 135 + (speedoMeterValue - 15);

                // The cap is applied before acceleration is added, so the speed in use after this
                // frame is at most 1350 plus acceleration.
                if (speed >= 1350) {
                    speed = 1350;
                }
                speed += acceleration;
                disView.setValue((dis / 200) + "");
                // dis is an int, so the compound assignment truncates the sum each frame.
                dis += timeElapsedFactor;

                // When the newest left tile has come down to y = -100 or lower on screen, the next
                // tile is stacked 1019 above it, so a tile is always waiting above the top edge.
                if (leftSceneList.size() > 0) {
                    SideScene sideScene = leftSceneList.get(leftSceneList.size() - 1);
                    if (sideScene.position.y >= -100) {
                        SideScene leftScene2 = new SideScene(renderer, new PointF(sideScene.position.x, sideScene.position.y - 1019), SideScene.SCENE_LEFT, lsd.lane);
                        leftSceneList.add(leftScene2);
                    }
                }

                // Tiles whose y passes 1020 are removed and destroyed. The index is stepped back
                // after a removal so the element that shifts into slot i is not skipped.
                for (int i = 0; i < leftSceneList.size(); i++) {
                    SideScene sideScene = leftSceneList.get(i);
                    sideScene.position.y += timeElapsedFactor;
                    if (sideScene.position.y > 1020) {
                        leftSceneList.remove(sideScene);
                        sideScene.destroy();
                        i--;
                    }
                }

                // No size check here: loadLevel adds the first tile, and the newest tile always
                // triggers a spawn at y = -100 long before it could pass 1020, so the list never
                // empties.
                SideScene lastRightScene = rightSceneList.get(rightSceneList.size() - 1);
                if (lastRightScene.position.y >= -100) {
                    SideScene rightScene2 = new SideScene(renderer, new PointF(lastRightScene.position.x, lastRightScene.position.y - 1019), SideScene.SCENE_RIGHT, lsd.lane);
                    rightSceneList.add(rightScene2);
                }

                for (int i = 0; i < rightSceneList.size(); i++) {
                    SideScene sideScene = rightSceneList.get(i);
                    sideScene.position.y += timeElapsedFactor;
                    if (sideScene.position.y > 1020) {
                        rightSceneList.remove(sideScene);
                        sideScene.destroy();
                        i--;
                    }
                }
                // Road tiles follow the same rule as the scenery: stack a new one 1019 above once
                // the newest reaches -100, and drop any past 1020. New road tiles use the stored
                // lsd.roadPosX, not the last tile's x.
                Road lastRoad = roadList.get(roadList.size() - 1);
                if (lastRoad.position.y >= -100) {
                    Road newRoad = new Road(renderer, new PointF(lsd.roadPosX, lastRoad.position.y - 1019), lsd.lane);
                    roadList.add(newRoad);
                }

                for (int i = 0; i < roadList.size(); i++) {
                    Road road = roadList.get(i);
                    road.position.y += timeElapsedFactor;
                    if (road.position.y > 1020) {
                        roadList.remove(road);
                        road.destroy();
                        i--;
                    }
                }
                // A new row of barriers is spawned some frames after one has left the screen
                if (barrierToBeCreated) {
                    // The row appears once the counter passes 150, that is on the 151st running
                    // frame after a barrier left the screen. Barriers that leave during the wait
                    // only set the flag again and do not restart the count.
                    barrierToBeCreatedCounter++;
                    if (barrierToBeCreatedCounter > 150) {
                        barrierToBeCreatedCounter = 0;
                        barrierToBeCreated = false;
                        int resultRemove = 0;
                        // Clears the pool by always removing index 0. resultRemove never changes,
                        // so the loop runs until the list is empty.
                        while (resultRemove < lanePool.size()) {
                            lanePool.remove(resultRemove);
                        }
                        // Refills the pool with lane indices 0 up to lsd.lane - 1 in ascending
                        // order, so before the first pick each pool position equals its lane
                        // number.
                        for (int j = 0; j < lsd.lane; j++) {
                            lanePool.add(j);
                        }
                        // One random pick sets both the barrier kind passed to Barrier and the
                        // row's height entry. The whole row shares them, and the row spawns at y =
                        // -(rowHeight + 150); for example, entry 322 puts it at -472.
                        int barrierID = (int) Math.floor(Math.random() * 8);
                        int[] rowHeights = new int[]{322, 500, 445, 400, 410, 288, 404, 500};
                        int rowHeight = rowHeights[barrierID];
                        Log.d(TAG, " height " + rowHeight);
                        int result = 0;
                        // The number of barriers per row grows with level. Each pick takes a
                        // random pool slot, maps the lane stored there to an x position and
                        // laneID, and then removes that slot, so lanes within a row never repeat.
                        // When lsd.lane - 1 lanes are picked, exactly one lane of the pool stays
                        // open.
                        if (lsd.lane == Road.LANE_THREE) {
                            // Up to level 200 a three-lane road gets one barrier. Because the pool
                            // was just refilled in order, the random slot doubles as the lane
                            // index and as the index into barrierXList.
                            if (level <= 200) {
                                int resultRandom = (int) Math.floor(Math.random() * lanePool.size());
                                float[] barrierXList = new float[]{148, 254, 360};
                                posX = barrierXList[resultRandom];
                                Barrier barrier = new Barrier(renderer, new PointF(posX, -(rowHeight + 150)), resultRandom, barrierID);
                                this.barrierList.add(barrier);
                                lanePool.remove(resultRandom);
                            }
                            else {
                                // Above level 200 a three-lane road gets two barriers. The second
                                // pick comes from the two lanes left in the pool, so one lane
                                // stays open.
                                for (int k = 0; k < 2; k++) {
                                    int resultRandom = (int) Math.floor(Math.random() * lanePool.size());
                                    switch (lanePool.get(resultRandom))
                                    {
                                        case 0:
                                            posX = 148;
                                            result = 0;
                                            break;
                                        case 1:
                                            posX = 254;
                                            result = 1;
                                            break;
                                        case 2:
                                            posX = 360;
                                            result = 2;
                                            break;
                                    }
                                    Barrier barrier = new Barrier(renderer, new PointF(posX, -(rowHeight + 150)), result, barrierID);
                                    this.barrierList.add(barrier);
                                    lanePool.remove(resultRandom);
                                }
                            }
                        }
                        else if (lsd.lane == Road.LANE_FOUR)
                        {
                            // Four lanes: one barrier up to level 200, lsd.lane - 2 between 201
                            // and 400, and lsd.lane - 1 above 400. The x for each lane is set by
                            // the switch on the lane value drawn from the pool.
                            if(level <= 200)
                            {
                                int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                switch(lanePool.get(resultRandom))
                                {
                                    case 0:
                                        posX=92;
                                        result=0;
                                        break;
                                    case 1:
                                        posX=197;
                                        result=1;
                                        break;
                                    case 2:
                                        posX=303;
                                        result=2;
                                        break;
                                    case 3:
                                        posX=409;
                                        result=3;
                                        break;
                                }
                                Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                barrierList.add(barrier);
                                lanePool.remove(resultRandom);
                            }
                            else if(level>200 && level<=400)
                            {
                                // Each pass draws from the shrinking pool, so the barriers in this
                                // row land in different lanes.
                                for(int j=0;j<(lsd.lane-2);j++)
                                {
                                    int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                    switch (lanePool.get(resultRandom))
                                    {
                                        case 0:
                                            posX=92;
                                            result=0;
                                            break;
                                        case 1:
                                            posX=197;
                                            result=1;
                                            break;
                                        case 2:
                                            posX=303;
                                            result=2;
                                            break;
                                        case 3:
                                            posX=409;
                                            result=3;
                                            break;
                                    }
                                    Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                    barrierList.add(barrier);
                                    lanePool.remove(resultRandom);
                                }
                            }
                            else if(level>400)
                            {
                                // Takes every lane but one from the pool, the hardest four-lane
                                // row.
                                for(int j=0;j<(lsd.lane-1);j++)
                                {
                                    int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                    switch (lanePool.get(resultRandom))
                                    {
                                        case 0:
                                            posX=92;
                                            result=0;
                                            break;
                                        case 1:
                                            posX=197;
                                            result=1;
                                            break;
                                        case 2:
                                            posX=303;
                                            result=2;
                                            break;
                                        case 3:
                                            posX=409;
                                            result=3;
                                            break;
                                    }
                                    Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                    barrierList.add(barrier);
                                    lanePool.remove(resultRandom);
                                }
                            }
                        }
                        else if(lsd.lane==Road.LANE_FIVE)
                        {
                            // Five lanes: one barrier up to level 200, then lsd.lane - 3, lsd.lane
                            // - 2 and lsd.lane - 1 barriers for the bands 201–400, 401–600 and
                            // above 600.
                            if(level<=200)
                            {
                                int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                switch (lanePool.get(resultRandom))
                                {
                                    case 0:
                                        posX=38;
                                        result=0;
                                        break;
                                    case 1:
                                        posX=144;
                                        result=1;
                                        break;
                                    case 2:
                                        posX=250;
                                        result=2;
                                        break;
                                    case 3:
                                        posX=356;
                                        result=3;
                                        break;
                                    case 4:
                                        posX=462;
                                        result=4;
                                        break;
                                }
                                Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                barrierList.add(barrier);
                                lanePool.remove(resultRandom);
                            }
                            else if(level>200 && level<=400)
                            {
                                // Same pick-and-remove scheme as the four-lane branch, using the
                                // five-lane x positions.
                                for(int j=0;j<(lsd.lane-3);j++)
                                {
                                    int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                    switch (lanePool.get(resultRandom))
                                    {
                                        case 0:
                                            posX=38;
                                            result=0;
                                            break;
                                        case 1:
                                            posX=144;
                                            result=1;
                                            break;
                                        case 2:
                                            posX=250;
                                            result=2;
                                            break;
                                        case 3:
                                            posX=356;
                                            result=3;
                                            break;
                                        case 4:
                                            posX=462;
                                            result=4;
                                            break;
                                    }
                                    Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                    barrierList.add(barrier);
                                    lanePool.remove(resultRandom);
                                }
                            }
                            else if(level>400 && level<=600)
                            {
                                for(int j=0;j<(lsd.lane-2);j++)
                                {
                                    int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                    switch (lanePool.get(resultRandom))
                                    {
                                        case 0:
                                            posX=38;
                                            result=0;
                                            break;
                                        case 1:
                                            posX=144;
                                            result=1;
                                            break;
                                        case 2:
                                            posX=250;
                                            result=2;
                                            break;
                                        case 3:
                                            posX=356;
                                            result=3;
                                            break;
                                        case 4:
                                            posX=462;
                                            result=4;
                                            break;
                                    }
                                    Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                    barrierList.add(barrier);
                                    lanePool.remove(resultRandom);
                                }
                            }
                            else if(level>600)
                            {
                                // Takes every lane but one, the hardest five-lane row.
                                for(int j=0;j<(lsd.lane-1);j++)
                                {
                                    int resultRandom=(int)Math.floor(Math.random()*lanePool.size());
                                    switch (lanePool.get(resultRandom))
                                    {
                                        case 0:
                                            posX=38;
                                            result=0;
                                            break;
                                        case 1:
                                            posX=144;
                                            result=1;
                                            break;
                                        case 2:
                                            posX=250;
                                            result=2;
                                            break;
                                        case 3:
                                            posX=356;
                                            result=3;
                                            break;
                                        case 4:
                                            posX=462;
                                            result=4;
                                            break;
                                    }
                                    Barrier barrier= new Barrier(renderer, new PointF(posX, -(rowHeight+150)),result,barrierID);
                                    barrierList.add(barrier);
                                    lanePool.remove(resultRandom);
                                }
                            }
                        }
                    }
                }
                // Moves every barrier down and removes any past y = 1020. The removal arms the
                // delayed spawn of the next row, so a new row only follows after the previous one
                // has passed off screen.
                for (int i = 0; i < barrierList.size(); i++) {
                    Barrier barrier = barrierList.get(i);
                    barrier.position.y += timeElapsedFactor;
                    if (barrier.position.y > 1020) {
                        barrierToBeCreated=true;
                        barrierList.remove(barrier);
                        barrier.destroy();
                        i--;
                    }
                }
                // Adds a coin at y = -20 once the newest coin has moved below y = 200. Its x is
                // posX + 32, so it sits in the lane of the latest barrier. This read assumes
                // coinList is never empty; loadLevel seeds it with one coin.
                Coin lastCoin=coinList.get(coinList.size()-1);
                if(lastCoin.position.y>200)
                {
                    Coin coin=new Coin(renderer, new PointF(posX+32, -20));
                    coinList.add(coin);
                }
                for(int i=0;i<coinList.size();i++)
                {
                    Coin coin=coinList.get(i);
                    coin.position.y+=timeElapsedFactor;
                }
                // Coins that overlap a barrier are hidden
                for(int i=0;i<barrierList.size();i++)
                {
                    Barrier barrier=barrierList.get(i);
                    for(int j=0;j<coinList.size();j++)
                    {
                        Coin coin=coinList.get(j);
                        // A coin is hidden while it lies within the band from 100 above a
                        // barrier's top down to 20 below its bottom. For a barrier at y = -472, a
                        // coin is hidden when its y + 32 > -572 and its y < -452 + barrier.height.
                        // The alpha is never set back to 1, so a hidden coin stays hidden.
                        if (coin.position.y + 32 > barrier.position.y - 100 &&  coin.position.y <  barrier.position.y + barrier.height + 20)
                        {
                            coin.alpha=0;
                        }
                    }
                }

                // Pickup test against the vehicle box. Vertically the coin's y + 15 must be below
                // the vehicle top and its y above vehicle y + 122, and horizontally the two
                // 60-wide spans must overlap. For example, a coin at x = 180 (barrier x 148 + 32)
                // overlaps the lane-0 vehicle at x = 163 on a three-lane road. The break stops
                // after the first touched coin, so at most one coin is handled per frame.
                for (int i = 0; i < coinList.size(); i++) {
                    Coin coin = coinList.get(i);
                    if (coin != null) {
                        if (vehicle != null) {
                            if (coin.position.y + 15 > vehicle.position.y
                                    && coin.position.y < (vehicle.position.y
                                    + 122) && (coin.position.x + 60 > vehicle.position.x &&
                                    coin.position.x < (vehicle.position.x + 60))) {
                                // Only visible coins score and play the pickup sound. A hidden
                                // coin that touches the vehicle is still removed, without scoring.
                                if (coin.alpha == 1) {
                                    coinsNum++;
                                    if(renderer.dataSource.getIsSoundOn()) gotStarSoundID=renderer.soundManager.playSound(renderer.soundManager.gotStarID, false, 1);
                                }
                                coinsView.setValue(coinsNum + "");
                                coinList.remove(coin);
                                coin.destroy();
                                break;
                            }
                        }
                    }
                }

                // Removes at most one coin that has passed y = 1040 per frame, because of the
                // break. Others are removed on later frames.
                for (int i = 0; i < coinList.size(); i++) {
                    Coin coin=coinList.get(i);
                    if (coin.position.y  > 1040)
                    {
                        coinList.remove(coin);
                        coin.destroy();
                        break;
                    }
                }

                // The start text scrolls with the road and is destroyed once it passes y = 1020.
                // The null checks in draw and refreshTexture cover the time after that.
                if (txtStart != null) {
                    txtStart.position.y += timeElapsedFactor;
                    if (txtStart.position.y > 1020) {
                        txtStart.destroy();
                        txtStart = null;
                    }
                }
                // Snaps the vehicle to the x of its lane. onTouchEvent only changes laneID, and
                // the move appears here on the next running frame with no animation.
                if (lsd.lane == Road.LANE_THREE) {
                    vehicle.position.x = ThreeLaneVehiclePositionXList[vehicle.laneID];
                } else if (lsd.lane == Road.LANE_FOUR) {
                    vehicle.position.x = FourLaneVehiclePositionXList[vehicle.laneID];
                } else if (lsd.lane == Road.LANE_FIVE) {
                    vehicle.position.x = FiveLaneVehiclePositionXList[vehicle.laneID];
                }
                // A hit is counted only for a barrier in the vehicle's lane whose span from y to y
                // + height overlaps the vehicle's span from y to y + 99. With the vehicle at y =
                // 700, that means barrier.y + height > 700 and barrier.y < 799.
                for (int s = 0; s < barrierList.size(); s++) {
                    Barrier barrier = barrierList.get(s);

                    if (barrier.laneID == vehicle.laneID) {
                        if (barrier.position.y + barrier.height > vehicle.position.y
                                && barrier.position.y < (vehicle.position.y + 99)) {
                            bombBlast = new HelpAnimation(new PointF(vehicle.position.x + 30,
                                    vehicle.position.y + 40));
                            whitenEffect = new WhiteBombExplosionEffect(renderer);
                            whitenEffect.start();
                            startShaking();
                            if(renderer.dataSource.getIsSoundOn()) {
                                if(renderer.dataSource.getIsBackGroundSoundOn()) renderer.soundManager.pauseBGSound();
                                vehicleBlastSoundID=renderer.soundManager.playSound(renderer.soundManager.vehicleBlastID, false, 1);
                            }
                            // notCrashed = false records the crash so resumeWithoutCountDown can
                            // return to the accident state. The return skips the rest of this
                            // frame's update.
                            status = STATUS_ACCIDENT;
                            notCrashed = false;
                            return;
                        }
                    }
                }
            }
        } else if (status == STATUS_ACCIDENT) {
            // Elapsed milliseconds since the last accident-state update, truncated through an int,
            // drive the blast animation. The stamp is taken right away so the next frame measures
            // only its own time.
            float diff = (int) (System.currentTimeMillis() - lastUpdateTime);
            lastUpdateTime = System.currentTimeMillis();
            if (bombBlast != null) {
                bombBlast.update(diff);
                if (bombBlast.isToBeFinish) {
                    Log.d(TAG, "isToBeFinish " + bombBlast.isToBeFinish);
                    bombBlast.isToBeFinish = false;
                    bombBlast.destroy();
                    bombBlast = null;
                }
            }
            // The vehicle is removed on the first accident frame, so only the blast, flash and
            // shake remain on screen.
            if (vehicle != null) {
                vehicle.destroy();
                vehicle = null;
            }
            // The needle falls 5 degrees per frame down to its 135-degree rest. From 483 at top
            // speed that takes 70 frames.
            needle.angleDegree -= 5;
            if (needle.angleDegree <= 135) {
                needle.angleDegree = 135;
            }
            // The shake only advances while the white effect is running. When the effect reports
            // completion it is destroyed and the round ends in STATUS_GAME_OVER.
            if (whitenEffect != null && whitenEffect.started) {
                whitenEffect.update();
                if (isShaking) {
                    shake();
                }
                if (whitenEffect.isComplete) {
                    whitenEffect.destroy();
                    whitenEffect = null;
                    status = PlayScreen.STATUS_GAME_OVER;
                }
            }
        }
    }

    /**
     * Draws in back-to-front order, so later calls cover earlier ones: road, start text, scenery,
     * visible coins, the pause button, vehicle, barriers, HUD readouts, dial, crash effects, and
     * the countdown on top. Alpha is set to 1 once for the whole pass, and coins with alpha 0 are
     * skipped instead of drawn transparent.
     */
    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        for (int i = 0; i < roadList.size(); i++) {

            roadList.get(i).draw(renderer);
        }
        if (txtStart != null) {
            txtStart.draw(renderer);
        }
        for (int i = 0; i < leftSceneList.size(); i++) {
            leftSceneList.get(i).draw(renderer);
        }
        for (int i = 0; i < rightSceneList.size(); i++) {
            rightSceneList.get(i).draw(renderer);
        }
        for(int i=0;i<coinList.size();i++)
        {
            if(coinList.get(i).alpha==1)
                coinList.get(i).draw(renderer);
        }
        pauseButton.draw(renderer);
        if (vehicle != null) {
            vehicle.draw(renderer);
        }

        for (int i = 0; i < barrierList.size(); i++) {
            barrierList.get(i).draw(renderer);
        }
        txtDis.draw(renderer);
        txtCoins.draw(renderer);
        if (disView != null) {
            disView.draw(renderer);
        }
        if (coinsView != null) {
            coinsView.draw(renderer);
        }
        meter.draw(renderer);
        needle.draw(renderer);

        if (whitenEffect != null) {
            whitenEffect.draw(renderer);
        }
        if (bombBlast != null && !bombBlast.isToBeFinish) {
            bombBlast.draw(renderer);
        }
        if (countDownView != null) {
            countDownView.draw(renderer);
        }
    }

    /**
     * Steering uses ACTION_DOWN on scaled coordinates, and only once the vehicle exists and the
     * countdown is over. The pause button receives ACTION_UP unless a crash is in progress.
     */
    @Override
    public void onTouchEvent(MotionEvent evt) {
        if (enabled) {
            PointF pt = renderer.getScaledTouchLocation(evt.getX(), evt.getY());
            int action = evt.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (vehicle != null && !countDown) {
                    // The screen is split at x = 300: a tap on the left moves one lane left with a
                    // floor of 0, and a tap on the right moves one lane right with a ceiling set
                    // by the lane count. Only taps with y between 150 and 1000 steer, so taps in
                    // the top HUD strip, where the pause button sits at y = 35, do not change
                    // lanes.
                    if (pt.x < 300 && pt.y > 150 && pt.y < 1000) {
                        vehicle.laneID--;
                        if (vehicle.laneID <= 0) {
                            vehicle.laneID = 0;
                        }
                    } else if (pt.x >= 300 && pt.y > 150 && pt.y < 1000) {
                        vehicle.laneID++;
                        if (lsd.lane == Road.LANE_THREE) {
                            if (vehicle.laneID >= 2) {
                                vehicle.laneID = 2;
                            }
                        } else if (lsd.lane == Road.LANE_FOUR) {
                            if (vehicle.laneID >= 3) {
                                vehicle.laneID = 3;
                            }
                        } else if (lsd.lane == Road.LANE_FIVE) {
                            if (vehicle.laneID >= 4) {
                                vehicle.laneID = 4;
                            }
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Crashes block the pause button so the accident sequence cannot be paused.
                if (status != STATUS_ACCIDENT) {
                    pauseButton.onTouchEvent(pt);
                }
            }
        }
    }


    /**
     * Destroys the HUD and any optional components, stops the car sound and unloads the texture
     * bundle. It also resets values that outlive the instance, above all the static dis and
     * SideScene's static counters, so the next round starts from zero distance.
     */
    @Override
    public void destroy() {
        Log.d(TAG, "PlayScreen destroyed");
        pauseButton.destroy();
        pauseButton = null;
        txtDis.destroy();
        txtDis = null;
        txtCoins.destroy();
        txtCoins = null;
        disView.destroy();
        disView = null;
        coinsView.destroy();
        coinsView = null;
        needle.destroy();
        needle = null;
        meter.destroy();
        meter = null;
        if (vehicle != null) {
            vehicle.destroy();
            vehicle = null;
        }
        if (txtStart != null) {
            txtStart.destroy();
            txtStart = null;
        }
        if (countDownView != null) {
            countDownView.destroy();
            countDownView = null;
        }
        if (whitenEffect != null) {
            whitenEffect.destroy();
            whitenEffect = null;
        }
        renderer.soundManager.stopSound(carSoundID);
        lastFrameTime = new Date().getTime();
        speed = 100;
        acceleration = 1;
        changeInPosition = 0;
        speedoMeterValue = 0;
        // dis is static, so without this reset a new PlayScreen would start with the old distance
        // and the old difficulty level.
        dis = 0;
        SideScene.objectCount = 0;
        SideScene.sceneStatus = SideScene.SCENE_STATUS_PARK;
        countDownNum = 2;
        countDownCounter = 0;
        coinsNum = 0;
        countDown = true;
        // Unloading the bundle must come after the components are destroyed, and refreshTexture
        // would have to reload it before any further use.
        BunchTextureLoader.unloadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
    }
}
