/*
 * Shows the game-over results and counts them up frame by frame. At construction the target
 * distance is PlayScreen.dis divided by 200; each update advances the coin and distance counters
 * by one until they reach renderer.coins and that target, recomputes score, and refreshes the
 * three digit views. Taps are passed to two invisible buttons on release, and update turns a touch
 * into a one-frame click flag and disables input.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;
import com.peldedex.lanedrive.utils.DecoratedCharacterView;

public class GameOverScreen extends Window {
    private static final String TAG = "GameOverScreen";

    private Background background;
    private InvisibleButton playAgainButton;
    private InvisibleButton homeButton;
    private DecoratedCharacterView coinsView, disView, scoreView;
    private GL2GameSurfaceRenderer renderer;
    private int type, dis, distance = 0, coinsNum = 0;
    public int score;
    public boolean isPlayAgainButtonClicked = false;
    public boolean isHomeButtonClicked = false;
    public boolean isSubmitButtonClicked = false;
    public boolean isHighScoreButtonClicked = false;
    public boolean enabled = false;


    public GameOverScreen(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        // Integer division, so PlayScreen.dis = 10250 gives a target of 51, and anything under 200
        // gives 0.
        dis = PlayScreen.dis / 200;

        background = new Background(renderer, new PointF(-1, -1), "img/game_over_screen/game_over_screen_bg.png",
                new PointF(1024, 1024), new PointF(600, 1020));

        playAgainButton = new InvisibleButton(new PointF(76, 671), new PointF(130, 130));
        homeButton = new InvisibleButton(new PointF(396, 669), new PointF(130, 130));
        coinsView = new DecoratedCharacterView(175, 370, "0", "0123456789",
                "img/common/num_sprite_medium.png", 256, 32, 18, 32,
                DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
        coinsView.setValue(coinsNum + "");
        disView = new DecoratedCharacterView(257, 265, "0", "0123456789",
                "img/common/num_sprite_medium.png", 256, 32, 18, 32,
                DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
        disView.setValue(distance + "");
        scoreView = new DecoratedCharacterView(257, 466, "0", "0123456789",
                "img/common/num_sprite_big.png", 256, 64, 24, 44,
                DecoratedCharacterView.ALIGN_LEFT, DecoratedCharacterView.ALIGN_TOP);
        scoreView.setValue(score + "");

        loadTexture();
        enabled = true;
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.GAME_OVER_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture() {
        loadTexture();
        background.refreshTexture();
        coinsView.refreshTexture();
        disView.refreshTexture();
        scoreView.refreshTexture();
    }

    public void update(float deltaTime) {
        // The view is set before the increment, so it shows the previous count. With
        // renderer.coins = 0 the counter goes to 1 and is clamped back to 0 in the same call.
        coinsView.setValue(coinsNum + "");
        coinsNum++;
        if (coinsNum >= renderer.coins)
            coinsNum = renderer.coins;

        disView.setValue(distance + "");
        distance++;
        if (distance >= dis)
            distance = dis;

        // Each coin is worth 10 points: a distance of 50 and 3 coins give 80. While the counters
        // are still rising, the score rises with them.
        score = distance + coinsNum * 10;
        scoreView.setValue(score + "");

        // All click flags are cleared every frame, so each is true only for the update that saw
        // the touch.
        isPlayAgainButtonClicked = false;
        isHomeButtonClicked = false;
        isSubmitButtonClicked = false;
        isHighScoreButtonClicked = false;
        if (playAgainButton.getIsTouched()) {
            isPlayAgainButtonClicked = true;
            enabled = false;
            playAgainButton.update();
        }
        if (homeButton.getIsTouched())
        {
            isHomeButtonClicked = true;
            enabled = false;
            homeButton.update();
        }
    }


    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        // Null checks let draw run after destroy, which nulls these fields.
        if (background != null)
            background.draw(renderer);

        if (disView != null)
            disView.draw(renderer);

        if (coinsView != null)
            coinsView.draw(renderer);

        if (scoreView != null)
            scoreView.draw(renderer);


    }

    public void onTouchEvent(MotionEvent e) {
        if (enabled) {
            // The unmasked action means secondary-finger events fall to default and are ignored;
            // ACTION_UP then falls through to default harmlessly.
            int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    PointF stl = renderer.getScaledTouchLocation(e.getX(), e.getY());
                    playAgainButton.onTouchEvent(stl);
                    homeButton.onTouchEvent(stl);
                default:
                    break;
            }
        }
    }


    public void destroy() {
        background.destroy();
        background = null;
        disView.destroy();
        disView = null;
        coinsView.destroy();
        coinsView = null;
        scoreView.destroy();
        scoreView = null;


        BunchTextureLoader.unloadTextures(BunchTextureLoader.GAME_OVER_SCREEN_TEXTURES_PATH);
    }
}
