/*
 * Runs a timed round on top of the shared game-mode scene. In play state 0, each update advances
 * the HUD, effects, spawner, splashes and blade, turns the countdown into whole seconds for an
 * on-screen timer, and launches an extra random wave each time accumulated delta passes 40. When
 * the seconds reach zero the scene moves to state 4. In state 4 the same parts keep updating,
 * except the spawner, while handleGameOver runs. restart sets the timer and countdown back to 100
 * and seeds one scattered spawn.
 */
package com.obravo.fruit;

import com.obravo.fruit.entity.FruitObject;
import com.obravo.game.Screen;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.text.NumberDisplay;

public final class PlayScene extends GameModeScene {
    private NumberDisplay timer;
    private int roundSeconds;
    protected float elapsedTime;

    public PlayScene(GameContext context) {
        super(context, 82);
        this.timer = null;
        this.roundSeconds = 0;
        this.elapsedTime = 0.0F;
        this.timer = new NumberDisplay(Assets.atlas.region(138));
        this.timer.prepare();
        // Places the countdown digits near screen centre, 5 left of and 10 below the middle.
        this.timer.setPosition(Screen.width / 2 - 5, Screen.height / 2 - 10);
        this.timer.setSpacing(-1.0F, -1.0F);
        this.roundSeconds = 100;
        this.timer.setValue(roundSeconds);
    }

    @Override
    public final void update(GameContext context) {
        tick();
        // While the score beats the stored best, the bottom HUD value tracks the running score.
        if (this.score > this.bestScore) {
            this.hud.setBottomValue(this.score);
        }

        switch (this.state) {
            case 0: {
                this.hud.setTopValue(this.score);
                this.hud.update(context);
                this.effects.update(context);
                this.spawner.update(context);
                this.splashes.update(context);
                this.blade.update(context);
                this.hud.updateState(context);
                long remaining = this.countdown.getRemaining();
                int secs = 0;
                if (remaining > 0L) {
                    // Rounds partial seconds up, so 1500 remaining shows 2, and only a remaining
                    // time of 0 or less gives 0 and ends the round.
                    secs = (int) Math.ceil(remaining / 1000.0F);
                }
                this.timer.setValue(secs);
                this.elapsedTime += context.getDelta();
                // every 40 time units, launch an extra wave of a random kind
                if (this.elapsedTime > 40.0F) {
                    // Subtracting instead of zeroing keeps the overshoot: 41.5 becomes 1.5, so
                    // waves stay 40 units apart on average.
                    this.elapsedTime -= 40.0F;
                    // count is 4 to 6 and is used only by the batch wave; scattered waves use 1 to
                    // 4 and clusters 1 or 2.
                    int count = this.random.nextInt(3) + 4;
                    switch (this.random.nextInt(3)) {
                        case 0: {
                            this.spawner.spawnBatch(count);
                            break;
                        }
                        case 1: {
                            this.spawner.spawnScattered(this.random.nextInt(4) + 1);
                            break;
                        }
                        case 2: {
                            this.spawner.spawnCluster(this.random.nextInt(2) + 1);
                        }
                    }
                }

                if (secs <= 0) {
                    // The result panel is reset before the state changes, so state 4 starts from a
                    // fresh panel; the time-up sound plays once because state 4 no longer runs
                    // this branch.
                    this.resultPanel.reset();
                    this.state = 4;
                    this.hud.timeUp = true;
                    Assets.sounds.play(16);
                    return;
                }
                break;
            }
            case 4: {
                this.hud.setTopValue(this.score);
                this.hud.update(context);
                this.effects.update(context);
                this.splashes.update(context);
                this.blade.update(context);
                this.hud.updateState(context);
                // The spawner is left out here, so no new fruit appear once time has run out.
                handleGameOver(context, 131);
                return;
            }
        }

    }

    @Override
    public final void draw(RenderContext context) {
        super.draw(context);
        this.timer.draw(context);
        // The result panel is drawn over the timer only in states 4 and 5.
        if (this.state == 4 || this.state == 5) {
            this.resultPanel.draw(context);
        }

        return;
    }

    @Override
    public final void onTouch(FruitObject fruit) {
    }

    @Override
    public final void restart() {
        super.restart();
        this.roundSeconds = 100;
        this.resultPanel.reset();
        this.timer.setValue(this.roundSeconds);
        this.countdown.start(this.roundSeconds);
        this.spawner.spawnScattered(1);
    }

    @Override
    public final void release() {
        super.release();
        this.effects.clearAll();
        this.blade.clear();
    }
}
