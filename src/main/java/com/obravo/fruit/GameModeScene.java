package com.obravo.fruit;

import android.view.MotionEvent;

import com.obravo.fruit.effect.BladeTrail;
import com.obravo.fruit.effect.ComboTracker;
import com.obravo.fruit.effect.FruitSpawner;
import com.obravo.fruit.effect.HudOverlay;
import com.obravo.fruit.effect.LiquidStream;
import com.obravo.fruit.effect.ParticleSystem;
import com.obravo.fruit.effect.SplashManager;
import com.obravo.fruit.effect.TitleSprite;
import com.obravo.fruit.effect.TrailSegment;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.game.Scene;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.Sprite;
import com.obravo.game.sprite.text.NumberDisplay;
import com.obravo.game.util.Countdown;

import java.util.Random;

/**
 * A round of the game: builds and owns its parts, scores cuts and combos, and turns touches into
 * the blade. state is 0 while the round plays, 4 once its time is up and 5 once it has ended;
 * the mode's update moves between them.
 */
public abstract class GameModeScene extends Scene {
    private static final int RESULT_REGION = 142;
    private static final int BURST_REGION = 117;
    private static final float BURST_LIFETIME = 30.0F;
    public int score = 0;
    public int bestScore = 0;
    public int state = 0;
    protected final Random random = new Random();
    public final TitleSprite background;
    public final FruitSpawner spawner;
    public final SplashManager splashes;
    public final ParticleSystem effects;
    public final BladeTrail blade;
    public final LiquidStream stream;
    public final HudOverlay hud;
    public final Countdown countdown = new Countdown();
    public final ResultPanel resultPanel;
    private final Listener listener = new Listener();
    private volatile boolean restartPending = false;
    private boolean stroking = false;
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private long lastTouchTime = 0L;

    public GameModeScene(GameContext context, int id) {
        super(context, id);
        this.background = new TitleSprite(context);
        this.spawner = new FruitSpawner(context);
        context.spawner = this.spawner;
        this.splashes = new SplashManager(context);
        this.effects = new ParticleSystem(context);
        this.blade = new BladeTrail(context);
        this.stream = new LiquidStream(context);
        this.hud = new HudOverlay(context);
        this.resultPanel = new ResultPanel();
        this.blade.setListener(this.listener);
        this.spawner.setRemoveListener(this.listener);
    }

    /**
     * Called for every fruit the blade cuts while the round plays.
     */
    public abstract void onTouch(FruitObject fruit);

    /**
     * The round's step at the start of each update: a restart asked for by a tap, the countdown by
     * the game time, and the liquid stream.
     */
    protected final void tick() {
        if (this.restartPending) {
            this.restartPending = false;
            restart();
        }
        this.countdown.update(this.context.getTime());
        this.stream.update(this.context);
    }

    /**
     * Ends the round: the best score is kept and the result stays up until a tap.
     */
    protected final void handleGameOver(GameContext context, int resultId) {
        if (this.score > this.bestScore) {
            this.bestScore = this.score;
        }
        this.state = 5;
    }

    @Override
    public void draw(RenderContext context) {
        this.background.draw(context);
        this.splashes.render(context);
        this.stream.render(context);
        this.spawner.render(context);
        this.effects.draw(context);
        this.blade.draw(context);
        this.hud.render(context);
    }

    @Override
    public void restart() {
        this.spawner.clearStates();
        this.spawner.removeAll();
        this.splashes.clearAll();
        this.effects.clearAll();
        this.blade.clear();
        this.listener.reset();
        this.score = 0;
        this.state = 0;
        this.hud.timeUp = false;
    }

    @Override
    public void release() {
        this.spawner.removeAll();
        this.splashes.clearAll();
    }

    /**
     * A touch at (x, y) in scene coordinates, on the UI thread. A tap on the result starts the next
     * round, a tap while paused resumes, a tap on the pause icon pauses; any other stroke draws the
     * blade, each point with its distance from the one before.
     */
    public final void onTouchEvent(int action, float x, float y, long time) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (this.state == 5) {
                this.restartPending = true;
            } else if (this.context.isPaused()) {
                this.context.resume();
            } else if (this.hud.hitsPauseIcon(x, y)) {
                this.context.pause();
            } else {
                this.stroking = true;
                this.blade.addPoint(x, y, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            }
        } else if (action == MotionEvent.ACTION_MOVE && this.stroking) {
            float dx = x - this.lastX;
            float dy = y - this.lastY;
            float size = (float) Math.hypot(dx, dy);
            // Velocities are in scene units per unit of game time (a thirtieth of a second).
            float units = Math.max(1L, time - this.lastTouchTime) * 0.03F;
            this.blade.addPoint(x, y, size, dx / units, dy / units, size / units, (float) Math.atan2(-dx, dy));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.stroking = false;
        }
        this.lastX = x;
        this.lastY = y;
        this.lastTouchTime = time;
    }

    /**
     * The round's result: a plate with the score it was reset with.
     */
    public final class ResultPanel {
        private final Sprite plate = new Sprite(Assets.atlas, RESULT_REGION);
        private final NumberDisplay number = new NumberDisplay(Assets.atlas.region(138));

        ResultPanel() {
            this.number.setAnchor(-0.5F, -0.5F);
            this.number.setPosition(0.0F, -this.plate.getHeight() / 6.0F);
        }

        public final void reset() {
            this.number.setValue(GameModeScene.this.score);
        }

        public final void draw(RenderContext context) {
            this.plate.draw(context);
            this.number.draw(context);
        }
    }

    /**
     * Scores each cut with its effects and each combo with a burst, while the round plays.
     */
    private final class Listener extends ComboTracker {

        @Override
        public boolean shouldSkip(FruitObject fruit) {
            return GameModeScene.this.state != 0;
        }

        @Override
        protected void beforeCut(FruitObject fruit, TrailSegment segment) {
            GameModeScene.this.score++;
            GameModeScene.this.splashes.spawnParticles(fruit, segment);
            GameModeScene.this.effects.spawnAt(fruit, segment);
            onTouch(fruit);
        }

        @Override
        protected void onCombo(int count, float x, float y) {
            GameModeScene.this.score += count;
            GameModeScene.this.effects.spawnBurst(x, y, BURST_REGION, BURST_LIFETIME);
        }
    }
}
