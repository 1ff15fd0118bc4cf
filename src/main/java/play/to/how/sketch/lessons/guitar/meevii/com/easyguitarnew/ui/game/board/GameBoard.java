/*
 * Runs the play area of a libGDX guitar rhythm game as a scene2d Group. addNote builds chord balls
 * and up or down sweep balls from pools and places them in string rows 154 px tall, giving each
 * new chord the next palette color. onChordHit and updateHits look for an active note inside the
 * layout's hit window, add score and combo, and spawn a line effect; act advances these effects
 * and returns finished ones to the pool for their color. In autoplay, chord-hint events go out
 * through a delayed handler and EventBus; in manual play, showGuideFor pauses every note and shows
 * a hand guide until the next hit resumes play. reset disposes the textures and atlas the board
 * draws with.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;

import org.greenrobot.eventbus.EventBus;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.LeftModeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.ChordGameCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.MainThreadHandler;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GameChangeChordsEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.MusicGameGuidePauseEvent;

public class GameBoard extends Group {
    /**
     * Three color codes, handed out one per chord in turn. The same strings choose the effect
     * pools in act, spawnChordLine and spawnNoteLine, and the bar in showChordHint, so a new color
     * needs a case in each of those switches.
     */
    private Array<String> palette = new Array<String>() {
        {
            add("#70f5e1");
            add("#FFC569");
            add("#84B8FF");
        }
    };
    /**
     * Index into palette, moved only by nextPaletteIndex; it starts at 0, so the first chord gets
     * "#70f5e1".
     */
    private int paletteIndex;
    /**
     * Chord name of the last added note that had one. addNote uses it to decide a color change and
     * hint scheduling, and resetChordHint sets it to "".
     */
    private String lastChordName;

    /**
     * 和弦球对象池
     */
    private final Pool<ChordBall> chordBallPool = new Pool<ChordBall>() {
        @Override
        protected ChordBall newObject() {
            // The ball becomes a child of the board only here, at creation, so later obtain calls
            // hand back an actor that is already in the group.
            ChordBall chordActor = new ChordBall(tailSprite, layout);
            addActor(chordActor);
            return chordActor;
        }
    };

    /**
     * 上扫球
     */
    private final Pool<SweepUpBall> sweepUpBallPool = new Pool<SweepUpBall>() {

        @Override
        protected SweepUpBall newObject() {
            SweepUpBall sweepUpBall = new SweepUpBall(chordLineSprite, ballSprite, layout);
            addActor(sweepUpBall);
            return sweepUpBall;
        }
    };
    /**
     * 下扫球
     */
    private final Pool<SweepDownBall> sweepDownBallPool = new Pool<SweepDownBall>() {

        @Override
        protected SweepDownBall newObject() {
            SweepDownBall sweepDownBall = new SweepDownBall(reverseLineSprite, ballSprite, layout);
            addActor(sweepDownBall);
            return sweepDownBall;
        }
    };

    /**
     * Hit effects are never added as children: draw and act render and update them by hand from
     * activeNoteLines and activeChordLines. Each instance is built with a fixed color, hence one
     * pool per palette entry.
     */
    private final Pool<NoteLine> blueLinePool = new Pool<NoteLine>() {

        @Override
        protected NoteLine newObject() {
            return new NoteLine(starAtlas, "#70f5e1");
        }
    };


    private final Pool<NoteLine> yellowLinePool = new Pool<NoteLine>() {

        @Override
        protected NoteLine newObject() {
            return new NoteLine(starAtlas, "#FFC569");
        }
    };

    private final Pool<NoteLine> greenLinePool = new Pool<NoteLine>() {

        @Override
        protected NoteLine newObject() {
            return new NoteLine(starAtlas, "#84B8FF");
        }
    };


    private final Pool<ChordLine> blueChordPool = new Pool<ChordLine>() {

        @Override
        protected ChordLine newObject() {
            return new ChordLine(starAtlas, "#70f5e1");
        }

    };

    private final Pool<ChordLine> yellowChordPool = new Pool<ChordLine>() {

        @Override
        protected ChordLine newObject() {
            return new ChordLine(starAtlas, "#FFC569");
        }

    };
    private final Pool<ChordLine> greenChordPool = new Pool<ChordLine>() {

        @Override
        protected ChordLine newObject() {
            return new ChordLine(starAtlas, "#84B8FF");
        }

    };
    /**
     * Every note handed out by addNote, active or not. Inactive ones stay here until the next
     * addNote or clearAll frees them to their pool.
     */
    private Array<NoteActor> notes = new Array<>();
    private Array<ChordLine> activeChordLines = new Array<>();
    private Array<NoteLine> activeNoteLines = new Array<>();


    private TextureAtlas atlas;
    private boolean autoPlay;
    private int score;
    private int combo;
    private ChordHint chordHint;

    private BoardLayout layout;

    private Texture guideTexture;
    private Texture barTexture;
    private Image guideChord;
    private Image guideSweepUp;
    private Image guideSweepDown;
    private TextureRegionDrawable blueBarDrawable;
    private TextureRegionDrawable yellowBarDrawable;
    private TextureRegionDrawable greenBarDrawable;
    /**
     * Height in pixels of one string row; note y positions are built from it and getColumn divides
     * by it.
     */
    private int columnWidth;

    private Sprite ballSprite;
    private Sprite tailSprite;
    private Sprite chordLineSprite;
    private Sprite reverseLineSprite;
    private HitLine hitLine;
    private TextureAtlas starAtlas;
    private Image comboLabel;
    private RepeatAction guidePulse;

    public GameBoard(boolean autoPlay) {

        this.autoPlay = autoPlay;
        this.atlas = new TextureAtlas("game/game.atlas");
        // Left mode is read once here for the layout; addNote reads it again for each note.
        this.layout = new BoardLayout(LeftModeManager.getInstance().isLeftMode());
        Texture ballTexture = new Texture(Gdx.files.internal("game/ic_circle_ball.png"));
        Texture chordLineTexture = new Texture(Gdx.files.internal("game/ic_chord_line.png"));
        Texture reverseLineTexture = new Texture(Gdx.files.internal("game/ic_chord_line_reverse.png"));
        TextureAtlas.AtlasRegion tailRegion = atlas.findRegion("ic_greenball_tail");
        TextureAtlas.AtlasRegion lineRegion = atlas.findRegion("ic_line");
        TextureAtlas.AtlasRegion comboLabelRegion = atlas.findRegion("ic_10");
        this.blueBarDrawable = new TextureRegionDrawable(atlas.findRegion("ic_blue_bar"));
        this.yellowBarDrawable = new TextureRegionDrawable(atlas.findRegion("ic_yellow_bar"));
        this.greenBarDrawable = new TextureRegionDrawable(atlas.findRegion("ic_green_bar"));


        score = 0;
        columnWidth = 154;
        ballSprite = new Sprite(ballTexture);
        tailSprite = new Sprite(tailRegion);
        chordLineSprite = new Sprite(chordLineTexture);
        reverseLineSprite = new Sprite(reverseLineTexture);
        // In left mode notes travel the other way, so the tail image is mirrored horizontally.
        if (LeftModeManager.getInstance().isLeftMode()) {
            tailSprite.flip(true, false);
        }
        hitLine = new HitLine(lineRegion, atlas.findRegion("ic_star"));
        comboLabel = new Image(comboLabelRegion);
        comboLabel.setPosition(layout.getComboX(), 540 - comboLabel.getHeight() / 2f);
        comboLabel.setHeight(119);
        comboLabel.setWidth(259);
        // An alpha action with no duration makes the label transparent on its first act;
        // applyComboBonus fades it in and out.
        comboLabel.addAction(Actions.alpha(0f));
        hitLine.setHeight(1080);
        hitLine.setWidth(BoardLayout.LINE_WIDTH);
        hitLine.setPosition(layout.getHitLineX(), 0);
        // A separate atlas holding only the star region, passed to every NoteLine and ChordLine
        // the pools create.
        starAtlas = new TextureAtlas();
        starAtlas.addRegion("ic_star", atlas.findRegion("ic_star"));
        barTexture = new Texture("game/ic_blue_bar.png");
        chordHint = new ChordHint(barTexture);
        // The hint starts empty and hidden; showChordHintWithBar fills it and makes it visible.
        chordHint.setChord("", "", null);
        chordHint.setVisible(false);
        addActor(comboLabel);
        addActor(hitLine);
        addActor(chordHint);
        // The guide images exist only on this path; isInHitZone's manual branch reads them.
        if (!autoPlay) {
            initGuide();
        }

    }

    //初始化引导小手，放到舞台上
    private void initGuide() {
        // One texture backs all three guide images. Only guideChord joins the group here;
        // showGuideFor adds the sweep guides when first needed.
        guideTexture = new Texture(Gdx.files.internal("skill/guide/point.png"));
        guideChord = new Image(new Sprite(guideTexture));
        guideChord.setWidth(174);
        guideChord.setHeight(246);
        addActor(guideChord);
        guideChord.setVisible(false);

        guideSweepUp = new Image(new Sprite(guideTexture));
        guideSweepUp.setWidth(174);
        guideSweepUp.setHeight(246);
        guideSweepUp.setVisible(false);

        guideSweepDown = new Image(new Sprite(guideTexture));
        guideSweepDown.setWidth(174);
        guideSweepDown.setHeight(246);
        guideSweepDown.setVisible(false);

        // A single shared pulse: scale down to 0.8 over 1 s, then back to 1 over 1 s, without end.
        guidePulse = Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(0.8f, 0.8f, 1),
                        Actions.scaleTo(1, 1, 1)));
    }

    private void showChordGuide(float pX, float pY) {
        // Returns while already shown, so repeated calls during one pause neither move the guide
        // nor restart its animation.
        if (guideChord.isVisible()) return;
        guideChord.setPosition(pX, pY);
        if (!guideChord.hasActions())// 引导没有运行动画才执行引导动画
            guideChord.addAction(guidePulse);
        guideChord.setVisible(true);
    }

    private void showSweepGuide(Actor guide, float pX, float targetY, float startY) {
        if (guide.isVisible()) return;
        // The guide glides from where it stands to startY over 1.5 s, then jumps back to targetY,
        // forever. A new action is built on each call but attached only when the guide has none,
        // so the first loop it got keeps its x.
        RepeatAction downUp = Actions.forever(
                Actions.sequence(
                        Actions.moveTo(pX, startY, 1.5f),
                        Actions.moveTo(pX, targetY)
                )
        );
        if (!guide.hasActions())
            guide.addAction(downUp);
        guide.setVisible(true);
    }

    /**
     * Only hides the guide; its looping action stays attached and keeps running.
     */
    private void hideGuide(Actor guide) {
        if (guide == null)
            return;
        if (!guide.isVisible())
            return;
        guide.setVisible(false);
    }

    private void hideChordGuide() {
        if (guideChord == null)
            return;
        if (!guideChord.isVisible())
            return;
        guideChord.setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn first, so the effects appear on top of the notes. A NoteLine that
        // throws is printed and skipped, and the rest still draw.
        super.draw(batch, parentAlpha);
        for (ChordLine activeChordLine : activeChordLines) {
            activeChordLine.draw(batch);
        }
        for (NoteLine activeNoteLine : activeNoteLines) {
            try {
                activeNoteLine.draw(batch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resetScore() {
        score = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        //移动线
        for (int i = activeChordLines.size - 1; i >= 0; i--) {
            ChordLine chordLine = activeChordLines.get(i);
            if (chordLine.isComplete()) {
                activeChordLines.removeValue(chordLine, true);
                if (chordLine.getColorCode() != null) {
                    switch (chordLine.getColorCode()) {
                        case "#70f5e1":
                            blueChordPool.free(chordLine);
                            break;
                        case "#FFC569":
                            yellowChordPool.free(chordLine);
                            break;
                        case "#84B8FF":
                            greenChordPool.free(chordLine);
                            break;
                    }
                }
            } else {
                chordLine.update(delta);
            }
        }
        for (int i = activeNoteLines.size - 1; i >= 0; i--) {
            NoteLine noteLine = activeNoteLines.get(i);
            if (noteLine.isComplete()) {
                activeNoteLines.removeValue(noteLine, true);
                if (noteLine.getColorCode() != null) {
                    switch (noteLine.getColorCode()) {
                        case "#70f5e1":
                            blueLinePool.free(noteLine);
                            break;
                        case "#FFC569":
                            yellowLinePool.free(noteLine);
                            break;
                        case "#84B8FF":
                            greenLinePool.free(noteLine);
                            break;
                    }
                }
            } else {
                noteLine.update(delta);
            }
        }
    }

    /**
     * 扫弦的击打判断
     */
    public void updateHits(final float pX, boolean hitedColumn) {
        //判断pX 范围必须在点或者扫弦的引导范围之内
        boolean hitSuccess = false;
        // Only the first active sweep note strictly inside the hit window counts, for 150 points,
        // and the loop stops there.
        if (isInHitZone(pX)) {
            for (NoteActor note : notes) {
                if ((note.getType() == NoteActor.NoteType.TYPE_SWEEP_UP || note.getType() == NoteActor.NoteType.TYPE_SWEEP_DOWN) && note.isActive()) {
                    float noteX = note.getX();
                    if (noteX < layout.getHitMaxX() && noteX > layout.getHitMinX()) {
                        // The effect is drawn at the layout's fixed effect x, with the note height
                        // passed where spawnNoteLine expects a y.
                        spawnNoteLine(layout.getEffectX(), note.getHeight(), note.getColorCode());
                        score += 150;
                        if (scoreListener != null)
                            scoreListener.onScoreChanged(score);
                        combo++;
                        note.setActive(false);
                        // After 10 hits in a row applyComboBonus flashes the combo label and sets
                        // combo back to 0, so the label shows every tenth hit.
                        applyComboBonus(combo);
                        hitSuccess = true;
                        break;
                    }
                }
            }

        }

        //失败
        if (!hitSuccess) {
            // Any tap that finds no note, including taps outside the hit zone, breaks the combo.
            combo = 0;
        }

    }

    /**
     * 点击某条弦之后分发事件给note
     *
     * @param pressedColumn 被点击的弦
     */
    public void onChordHit(final float pX, float y, int pressedColumn) {
        // Column 0 (no string pressed) returns without touching the combo.
        if (pressedColumn == 0) return;
        boolean hitSuccess = false;
        // Chord balls score 50 each; the note must be active, its row must match pressedColumn,
        // and its x must lie strictly inside the window.
        if (isInHitZone(pX)) {
            // 查找一个符合它们的 NoteObject.
            for (NoteActor note : notes) {
                // In manual play, auto-hit notes are left to flashNote rather than to the player.
                if (autoPlay || !note.isAutoHit()) { //非自动演奏时跳过自动击中的note
                    float noteX = note.getX();
                    //用note中心的y坐标计算所在的弦
                    float centerY = note.getY()+note.getHeight()/2;
                    // Example: a column-2 ball sits at y 238 (154·2 − 75 + 2 + 3) with height 150,
                    // so its center is 313; 313 / 154 ≈ 2.03 gives column 2.
                    int column = getColumn(centerY / columnWidth);
                    if ((note.getType() == NoteActor.NoteType.TYPE_CHORDS) && note.isActive() &&
                            ((column == pressedColumn))) {
                        if (noteX < layout.getHitMaxX() && noteX > layout.getHitMinX()) {
                            spawnChordLine(noteX + note.getWidth() / 3f, centerY, note.getColorCode());
                            score += 50;
                            if (scoreListener != null)
                                scoreListener.onScoreChanged(score);
                            combo++;
                            note.setActive(false);
                            applyComboBonus(combo);
                            hitSuccess = true;
                            break;
                        }
                    }
                }
            }
        }

        //失败
        if (!hitSuccess) {

            combo = 0;
        }
    }

    /**
     * 是否在触碰区域范围内
     */
    private boolean isInHitZone(float pX) {
        // Autoplay checks pX against the window, bounds included. Manual play ignores pX and
        // accepts a hit only while a guide is showing, so manual taps at other times always fail.
        if (autoPlay) {
            return pX <= layout.getHitMaxX() && pX >= layout.getHitMinX();
        } else
            return guideChord.isVisible() || guideSweepUp.isVisible() || guideSweepDown.isVisible();
    }

    /**
     * The parameter shadows the field; at exactly 10 the label fades in over 0.1 s and out over 1
     * s, and the field goes back to 0.
     */
    private void applyComboBonus(int combo) {
        if (combo == 10) {
            AlphaAction fadeInAction = Actions.alpha(1f, 0.1f);
            AlphaAction fadeOutAction = Actions.alpha(0f, 1f);
            SequenceAction sequenceAction = new SequenceAction(fadeInAction, fadeOutAction);
            comboLabel.addAction(sequenceAction);
            this.combo = 0;
        }

    }

    public void stop() {
        // With a null token, every callback and message pending on that handler is removed,
        // including chord events posted by scheduleChordEvent, before reset disposes the
        // resources.
        MainThreadHandler.getHandler().removeCallbacksAndMessages(null);
        reset();
    }

    /**
     * @param type          note类型：0 普通、1 上扫、-1 下扫
     * @param column        所在第几弦
     */
    public void addNote(int type, int column, String typeColumns, String chord, int[] fingerIndexes, int eventNumber, boolean lastNote, boolean firstNote) {
        // An empty typeColumns adds nothing and also skips the recycling pass below.
        if (StringUtils.isEmpty(typeColumns)) return;
        //一个和弦用一种颜色表示
        if (!StringUtils.isEmpty(lastChordName) && !lastChordName.equals(chord)) {
            nextPaletteIndex();
        }
        //每加入一个note 先把不用的回收了
        for (int i = notes.size - 1; i > -1; i--) {
            NoteActor note = notes.get(i);
            if (!note.isActive()) {
                notes.removeIndex(i);
                if (note.getType() == NoteActor.NoteType.TYPE_CHORDS) {
                    chordBallPool.free((ChordBall) note);
                } else if (note.getType() == NoteActor.NoteType.TYPE_SWEEP_UP) {
                    sweepUpBallPool.free((SweepUpBall) note);
                } else if (note.getType() == NoteActor.NoteType.TYPE_SWEEP_DOWN) {
                    sweepDownBallPool.free((SweepDownBall) note);
                }
            }
        }

        NoteActor n = null;
        int startX = layout.getStartX();
        if (StringUtils.isEmpty(typeColumns))
            return;
        // For an up sweep the columns come as end "0" start. Example: "601" splits into "6" and
        // "1"; the height is 5·154 + half the tail width + 77, and y is 154 − 77 + 5 + 3 = 85.
        if (type == 1) {
            String[] split = typeColumns.split("0");
            int startColumn = Integer.parseInt(split[1]);
            int endColumn = Integer.parseInt(split[0]);
            n = sweepUpBallPool.obtain();
            n.setSize(BoardLayout.NOTE_WIDTH, (endColumn - startColumn) * columnWidth + tailSprite.getWidth() / 2 + columnWidth / 2);
            n.setPosition(startX, columnWidth * startColumn - columnWidth / 2 + (endColumn - startColumn) + 3);

        } else if (type == 0) {
            n = chordBallPool.obtain();
            n.setSize(BoardLayout.NOTE_WIDTH, 150);
            // Example: column 3 gives y = 462 − 75 + 3 + 3 = 393, so the 150 px ball is centered
            // about 3·154 with a nudge of 1 px per column.
            n.setPosition(startX, columnWidth * column - 75 + column + 3);


        } else if (type == -1) {
            //下扫
            String[] split = typeColumns.split("0");
            // For a down sweep the order is start "0" end: "103" gives start 1 and end 3, with the
            // ball lowered by half the tail width.
            int startColumn = Integer.parseInt(split[0]);
            int endColumn = Integer.parseInt(split[1]);
            n = sweepDownBallPool.obtain();
            n.setSize(BoardLayout.NOTE_WIDTH, (endColumn - startColumn) * columnWidth + tailSprite.getWidth() / 2 + columnWidth / 2);
            n.setPosition(startX, columnWidth * startColumn - tailSprite.getWidth() / 2);
        }
        // Any type other than 1, 0 or −1 adds no note, although inactive notes have already been
        // recycled.
        if (n == null) return;
        n.setEventNumber(eventNumber);
        n.setLastNote(lastNote);
        n.setChordName(chord);
        n.setActive(true);
        n.setLeftMode(LeftModeManager.getInstance().isLeftMode());
        n.setPaused(false);
        n.setAutoPlay(this.autoPlay);
        // The color comes from the current palette slot, so every note of one chord shares it.
        n.setColorCode(palette.get(paletteIndex));
        n.setFingerIndexes(fingerIndexes);
        n.setFirstNote(firstNote);
        notes.add(n);
        // Notes without a chord name neither update lastChordName nor schedule a hint.
        if (StringUtils.isEmpty(chord))
            return;
        // Only the first note of a new chord schedules the hint, delayed by the full fall duration
        // so it fires as that note arrives.
        if (StringUtils.isEmpty(lastChordName) || !lastChordName.equals(chord)) {
            lastChordName = chord;
            if (autoPlay) {
                scheduleChordEvent(n, getFallDuration());
            }
        }
    }

    /**
     * After duration ms the handler runs the task. The hint update is passed to the libGDX render
     * thread, and the chord-change event is posted to EventBus straight from the handler.
     */
    private void scheduleChordEvent(NoteActor n, long duration) {
        final String currentChord = n.getChordName();
        // The note's color and finger indexes are read now: the pool may hand the note to another
        // chord before the runnable fires.
        final String chordColor = n.getColorCode();
        final int[] fingerIndexes = n.getFingerIndexes();
        MainThreadHandler.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Gdx.app.postRunnable(() -> showChordHint(currentChord, chordColor));
                EventBus.getDefault().post(new GameChangeChordsEvent(currentChord, fingerIndexes));
            }
        }, duration);
    }

    /**
     * 显示和弦
     *
     * @param currentChord 和弦名字
     * @param chordColor   和弦色彩
     */
    private void showChordHint(String currentChord, String chordColor) {
        // The color picks the matching bar; an unknown color leaves it null. The new chord is
        // written 300 ms later on the render thread, about when the 0.3 s shrink below ends.
        if (chordHint != null && !StringUtils.isEmpty(currentChord) && !StringUtils.isEmpty(chordColor)) {
            TextureRegionDrawable barDrawable = null;
            switch (chordColor) {
                case "#70f5e1":
                    barDrawable = blueBarDrawable;
                    break;
                case "#FFC569":
                    barDrawable = yellowBarDrawable;
                    break;
                case "#84B8FF":
                    barDrawable = greenBarDrawable;
                    break;
            }
            //延时通知底部和弦显示
            final TextureRegionDrawable finalBarDrawable = barDrawable;
            MainThreadHandler.postDelayed(() -> Gdx.app.postRunnable(() -> showChordHintWithBar(currentChord, chordColor, finalBarDrawable)), 300);
        }
        // The current hint shrinks to 10% while rising 100 px over 0.3 s, then snaps back to full
        // size at its base y in 0.02 s. This runs even when no chord or color was given.
        ScaleToAction scaleTo = Actions.scaleTo(0.1f, 0.1f);
        scaleTo.setDuration(0.3f);
        MoveToAction moveUp = Actions.moveTo(chordHint.getX(), chordHint.getBaseY() + 100);
        moveUp.setDuration(0.3f);
        ParallelAction scaleAndMoveUp = new ParallelAction(scaleTo, moveUp);

        ScaleToAction scaleToNormal = Actions.scaleTo(1f, 1f);
        scaleToNormal.setDuration(0.02f);
        MoveToAction moveDown = Actions.moveTo(chordHint.getX(), chordHint.getBaseY());
        moveDown.setDuration(0.02f);
        ParallelAction scaleAndMoveDown = new ParallelAction(scaleToNormal, moveDown);
        SequenceAction action = new SequenceAction(scaleAndMoveUp, scaleAndMoveDown);
        if (chordHint != null) {
            chordHint.setOrigin(Align.center);
            chordHint.addAction(action);
        }
    }

    private void showChordHintWithBar(String currentChord, String chordColor, TextureRegionDrawable barDrawable) {
        if (chordHint != null) {
            chordHint.setChord(currentChord, chordColor, barDrawable);
            chordHint.setVisible(true);
        }
    }

    /**
     * 生成和弦命中特效
     */
    private void spawnChordLine(float pX, float height, String color) {
        // Empty or unknown colors fall back to the blue pool, so the line's color code still
        // matches the pool act returns it to.
        ChordLine image;
        if (StringUtils.isEmpty(color)) {
            image = blueChordPool.obtain();
        } else {
            switch (color) {
                case "#70f5e1":
                    image = blueChordPool.obtain();
                    break;
                case "#84B8FF":
                    image = greenChordPool.obtain();
                    break;
                case "#FFC569":
                    image = yellowChordPool.obtain();
                    break;
                default:
                    image = blueChordPool.obtain();
                    break;
            }
        }
        image.setPosition(pX, height);
        image.start();
        activeChordLines.add(image);

        // Each hit refreshes the hint in autoplay and, in manual play, ends a guide pause.
        refreshChordHint();
        hideGuideAndResume(pX);
    }

    private void spawnNoteLine(float pX, float height, String color) {
        NoteLine image;
        if (StringUtils.isEmpty(color)) {
            image = blueLinePool.obtain();
        } else {

            switch (color) {
                case "#70f5e1":
                    image = blueLinePool.obtain();
                    break;
                case "#84B8FF":
                    image = greenLinePool.obtain();
                    break;
                case "#FFC569":
                    image = yellowLinePool.obtain();
                    break;
                default:
                    image = blueLinePool.obtain();
                    break;
            }
        }
        // The y is shifted by 154 − 1080; a height of 400 gives −526.
        image.setPosition(pX, height + columnWidth - 1080);
        image.start();
        activeNoteLines.add(image);

        refreshChordHint();
        hideGuideAndResume(pX);
    }

    /**
     * 命中后隐藏引导并恢复
     */
    private void hideGuideAndResume(float pX) {
        // Only a pause started by showGuideFor with a real note is ended. Clearing guideActive
        // keeps later hits from posting the resume event again.
        if (autoPlay) return;
        //只有在引导暂停状态下才触发恢复
        if (!guideActive) {
            return;
        }
        EventBus.getDefault().post(new MusicGameGuidePauseEvent(false));
        hideChordGuide();
        hideGuide(guideSweepUp);
        hideGuide(guideSweepDown);
        guideActive = false;
        for (NoteActor note : notes) {
            note.setPaused(false);
        }

    }

    /**
     * 调度和弦提示发送事件
     */
    private void scheduleChords() {
        // On resume every note is unpaused. In autoplay, chord events are posted again for notes
        // not yet marked as scheduled, once per change of chord name along the list.
        String last = "";
        for (NoteActor note : notes) {
            note.setPaused(false);
            String chordName = note.getChordName();
            // As in addNote, a note without a chord name schedules no hint.
            if (!note.chordScheduled && autoPlay && !StringUtils.isEmpty(chordName)) {
                // For the first named note, nothing is posted when the hint already shows that
                // chord.
                if (StringUtils.isEmpty(last)) {
                    if (chordName != null && !chordName.equals(chordHint.getChordName())) {
                        // The delay shrinks by the time already travelled, 1.5 ms a pixel from the
                        // start (hitLineX, x 0 left-handed) as getDelay counts. A note 500 px from
                        // its start fires after 1430 ms (2180 - 750).
                        scheduleChordEvent(note, (long) (getFallDuration() - Math.abs(BaseScreen.hitLineX - note.getX()) * 1.5f));
                    }
                } else {
                    if (StringUtils.isEmpty(last) || (!chordName.equals(last))) {
                        scheduleChordEvent(note, (long) (getFallDuration() - Math.abs(BaseScreen.hitLineX - note.getX()) * 1.5f));
                    }
                }
                last = chordName;
            }
        }
    }

    private void refreshChordHint() {
        // Only autoplay refreshes the hint.
        if (!autoPlay) return;
        if (chordHint != null) {
            chordHint.refresh();
        }
    }

    /**
     * Cycles 0 → 1 → 2 → 0 for three colors. A negative index is first raised to 0 and then
     * stepped, so −1 becomes 1.
     */
    public void nextPaletteIndex() {
        if (paletteIndex < 0) {
            paletteIndex = 0;
        }
        if (paletteIndex < palette.size - 1) {
            paletteIndex = paletteIndex + 1;
        } else {
            paletteIndex = 0;
        }
    }

    public int getScore() {
        return score;
    }

    /**
     * May be null; each score change checks it before calling.
     */
    private ChordGameCallback scoreListener;

    public void setScoreListener(ChordGameCallback scoreListener) {
        this.scoreListener = scoreListener;
    }

    /**
     * Frees everything the board holds. Disposing the atlas also frees every region taken from it:
     * tail, line, star, combo label and bar drawables, so the board must not draw afterwards.
     * barTexture and the sprite textures are disposed without a null check.
     */
    public void reset() {

        for (NoteActor note : notes) {
            note.release();
            removeActor(note);
        }
        chordBallPool.clear();
        sweepDownBallPool.clear();
        sweepUpBallPool.clear();
        blueChordPool.clear();
        greenChordPool.clear();
        yellowChordPool.clear();
        blueLinePool.clear();
        greenLinePool.clear();
        yellowLinePool.clear();
        activeChordLines.clear();
        activeNoteLines.clear();
        notes.clear();
        if (atlas != null) {
            atlas.dispose();
        }
        ballSprite.getTexture().dispose();
        chordLineSprite.getTexture().dispose();
        reverseLineSprite.getTexture().dispose();
        barTexture.dispose();
        if (guideTexture != null) {
            guideTexture.dispose();
        }
    }

    /**
     * Set only by showGuideFor with show true and a note; cleared by hideGuideAndResume.
     */
    private boolean guideActive;

    /**
     * Every note is paused even when show is false or note is null, so clearGuide pauses the board
     * without showing a guide.
     */
    public void showGuideFor(NoteActor note, boolean show) {
        for (NoteActor initNote : notes) {
            initNote.setPaused(true);
        }
        if (!show) return;
        if (note == null) return;
        guideActive = true;
        // Removing and re-adding puts the guide last among the children, so it draws above the
        // notes. The hand sits 40 px right of and 120 px below the note's corner.
        if (note instanceof ChordBall) {
            removeActor(guideChord);
            addActor(guideChord);
            showChordGuide(note.getX() + 40, note.getY() - 120);
            //自动点击然后喷光
            if (note.isAutoHit()) {
                flashNote(note);
            }
        } else if (note instanceof SweepUpBall) {
            removeActor(guideSweepUp);
            addActor(guideSweepUp);
            // The up guide starts at hitLineY + 246 and glides to −346 (−246 − 100), then jumps
            // back, over and over.
            guideSweepUp.setPosition(note.getX() + 40, BaseScreen.hitLineY + guideSweepUp.getHeight());
            showSweepGuide(guideSweepUp, note.getX() + 40, BaseScreen.hitLineY + guideSweepUp.getHeight(), 0 - guideSweepUp.getHeight() - 100);
        } else if (note instanceof SweepDownBall) {
            removeActor(guideSweepDown);
            addActor(guideSweepDown);
            // The down guide runs the other way: it starts at −346 and glides to hitLineY + 246.
            // Both paths use guideSweepUp's height, which is the same 246.
            guideSweepDown.setPosition(note.getX() + 40, -(guideSweepUp.getHeight()) - 100);
            showSweepGuide(guideSweepDown, note.getX() + 40, -(guideSweepUp.getHeight()) - 100, BaseScreen.hitLineY + guideSweepUp.getHeight());
        }
    }

    /**
     * 引导时延时自动击中该note
     */
    private void flashNote(NoteActor note) {
        // Runs once, 1.2 s after the guide appears (repeat count 0). It deactivates the note and
        // spawns its effect at the note's center, and spawnChordLine then ends the guide pause.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (null != note) {
                    note.setActive(false);
                    spawnChordLine(note.getX() + note.getWidth() / 2,
                            note.getY() + note.getHeight() / 2, note.getColorCode());
                }
            }
        }, 1.2f, 1f, 0);
    }

    //返回最后一个note所在的时间
    public long getDelay() {
        // Estimates in ms, at 1.5 ms a pixel, how far the newest note still has to travel.
        // Example, right-handed: a last note 300 px before hitLineX gives 450 ms; left-handed, its
        // x itself is the distance.
        if (notes == null || notes.size == 0) return 0;
        if (LeftModeManager.getInstance().isLeftMode()) {
            return (long) (notes.get(notes.size - 1).getX() * 1.5f);
        }
        return (long) ((BaseScreen.hitLineX - notes.get(notes.size - 1).getX()) * 1.5f);
    }

    /**
     * Notes already on the board keep the flag addNote gave them; the guide images are built only
     * by the constructor.
     */
    public void setAutoPlay(boolean autoplay) {
        this.autoPlay = autoplay;
    }

    public void clearGuide() {
        this.showGuideFor(null, false);
    }

    public void onResume() {
        // Goes through scheduleChords, which also unpauses every note.
        scheduleChords();
    }

    public void clearAll() {
        // Every note is deactivated, unpaused and freed to the pool for its type, but stays a
        // child of the group. Emptying the list afterwards stops addNote from freeing the same
        // note twice.
        if (notes != null && notes.size > 0) {
            for (NoteActor note : notes) {
                if (note != null) {
                    note.setActive(false);
                    note.setPaused(false);
                    if (note.getType() == NoteActor.NoteType.TYPE_CHORDS) {
                        chordBallPool.free((ChordBall) note);
                    } else if (note.getType() == NoteActor.NoteType.TYPE_SWEEP_DOWN) {
                        sweepDownBallPool.free((SweepDownBall) note);
                    } else if (note.getType() == NoteActor.NoteType.TYPE_SWEEP_UP) {
                        sweepUpBallPool.free((SweepUpBall) note);
                    }
                }

            }
            notes.clear();
        }
        resetChordHint();

    }

    /**
     * With lastChordName empty, the next chord keeps the current color and always schedules its
     * hint.
     */
    public void resetChordHint() {
        if (chordHint != null) {
            chordHint.setVisible(false);
        }
        this.lastChordName = "";
    }

    /**
     * Milliseconds from adding a note until its chord hint fires. scheduleChords takes 1.5 ms off
     * it for each pixel already travelled.
     */
    private long getFallDuration() {
        return BoardLayout.TRAVEL;
    }

    /**
     * Rounds the quotient to a row from 1 to 6. Exact .5 boundaries, values below 0.5 and values
     * above 6.5 all fall back to 1; for example 2.03 gives 2 and 7.0 gives 1.
     */
    private int getColumn(float y) {
        if (0.5 < y && y < 1.5) {
            return 1;
        } else if (1.5 < y && y < 2.5) {
            return 2;
        } else if (2.5 < y && y < 3.5) {
            return 3;
        } else if (3.5 < y && y < 4.5) {
            return 4;
        } else if (4.5 < y && y < 5.5) {
            return 5;
        } else if (5.5 < y && y < 6.5) {
            return 6;
        } else
            return 1;
    }
}
