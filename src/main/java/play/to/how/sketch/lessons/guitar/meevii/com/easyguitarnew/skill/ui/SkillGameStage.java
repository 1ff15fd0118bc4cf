/*
 * Runs one rhythm round on a scene2d stage: notes scroll through a NoteLane over a fret board, and
 * taps are graded against each note's timing. The clock is wall time minus the total paused time.
 * render uses it to start the music after the chart's page shift, advance the lane, expire missed
 * notes, report lives and stop on game over. setSong must come before start, stop or scoring,
 * because those use the player and chart directly. Guide mode scripts a tutorial: it pauses before
 * each of the first two notes and waits for a tap to resume. Messages reach the UI as android
 * Messages posted on EventBus.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import android.os.Message;
import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Chart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Note;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay.MusicPlayer;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay.ScoreCounter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.listener.SkillGameListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor.HitGrade;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.group.NoteLane;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings.ChordBoard;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.GameStage;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

import rx.Observable;

public class SkillGameStage extends BaseStage implements MusicPlayer.CompletionListener {

  private static final String TAG = "SkillGameStage";
  private MusicPlayer songPlayer;
  private SkillGameStage.InputHandler touchHandler;
  private SkillGameStage.HitListener hitListener;
  private GameState state;
  /**
   * Seconds of play since start, not counting pauses. It is recomputed in every playing frame and
   * read by the hit listener.
   */
  private double elapsedSeconds;
  private Chart chart;
  private ChordBoard stringBoard;
  private NoteLane noteLane;
  public SkillGameListener listener;
  private boolean guideMode;
  private long startTime;
  private long pauseTime;
  private long totalPausedTime;

  private boolean touchEnabled = true;
  /**
   * 已判定note索引
   */
  private int noteIndex;
  private int lastMissCount;
  /**
   * Static, so it is shared by every stage instance. render() reports 3 - missCount as lives and calls
   * game over at 3.
   */
  public static int missCount;
  private ScoreCounter scoreCounter;
  private boolean firstPromptShown;
  private boolean secondPromptShown;
  private boolean secondNotePaused;
  private boolean firstNotePaused;
  private Texture pointTexture;
  private com.badlogic.gdx.scenes.scene2d.ui.Image guidePoint;
  private RepeatAction pointAction;
  private boolean perfectGuideShown;


  /**
   * initStage must run first, because it creates gameStage, which initNotes then fills with
   * actors.
   */
  public SkillGameStage(BaseScreen screen, com.badlogic.gdx.utils.viewport.Viewport viewport) {
    super(screen, viewport);
    initStage();
    initNotes();
    initGuide();
    this.scoreCounter = new ScoreCounter();
  }

  private void initStage() {
    gameStage = new GameStage<>(viewport);
    Gdx.input.setInputProcessor(gameStage);
    touchHandler = new InputHandler();
    hitListener = new HitListener();
    addInputListeners();
  }

  private void initNotes() {
    stringBoard = new ChordBoard(12, getScreen().assetManager);
    noteLane = new NoteLane();
    addActors();
  }

  private void initGuide() {
    pointTexture = new Texture(Gdx.files.internal("skill/guide/point.png"));
    guidePoint =
        new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.graphics.g2d.TextureRegion(pointTexture));
    guidePoint.setWidth(174);
    guidePoint.setHeight(246);
  }

  private void addInputListeners() {
    gameStage.addListener(touchHandler);
    gameStage.addListener(hitListener);
  }

  private void addActors() {
    gameStage.addActor(stringBoard);
    gameStage.addActor(noteLane);
  }

  @Override
  public void show() {
    super.show();
    addInputListeners();
  }

  @Override
  protected void onStageCreated() {
    super.onStageCreated();
    addActors();
  }

  @Override
  protected void setStage(Stage stage) {
    this.gameStage = (GameStage) stage;
  }

  /**
   * Must be called before start or stop, because stopGame calls songPlayer.stop() without a
   * null check.
   */
  public void setSong(MusicPlayer player, Chart chart) {
    this.songPlayer = player;
    this.chart = chart;
    player.setListener(this);
  }

  /**
   * 设置Guide模式，用于首推教程
   */
  public void setGuideMode(boolean isGuideMode) {
    this.guideMode = isGuideMode;
    if (isGuideMode) {
      secondNotePaused = false;
      firstNotePaused = false;
      perfectGuideShown = false;
      secondPromptShown = false;
      firstPromptShown = false;
      pointAction = com.badlogic.gdx.scenes.scene2d.actions.Actions
          .forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
              com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.8f, 0.8f, 1),
              com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 1)
          ));
    }
  }

  public MusicPlayer getMusic() {
    return songPlayer;
  }

  public Chart getChart() {
    return chart;
  }

  /**
   * 开始游戏
   */
  public void start() {
    if (isPlaying()) {
      Gdx.app.log(TAG, "can't start game! game already started!");
      return;
    }
    stop();
    scoreCounter.reset();
    missCount = 0;
    lastMissCount = 0;
    totalPausedTime = 0;
    noteIndex = 0;
    startTime = System.currentTimeMillis();
    state = GameState.START;
    if (listener != null) { listener.onStart(); }
  }

  /**
   * 暂停游戏
   *
   * @param callback true则触发暂停回调
   */
  public void pauseGame(boolean callback) {
    if (callback && listener != null) {
      listener.onPause();
    }
    if (isPaused()) {
      Gdx.app.log(TAG, "can't pause game! game already pause!");
      return;
    }
    // Only a playing round is paused: pauseTime records the moment of pausing, and resumeGame later
    // turns it into the pause length. A stopped or unstarted stage keeps its state.
    if (isPlaying()) {
      pauseTime = System.currentTimeMillis();
      for (NoteActor noteActor : noteLane.getActiveActors()) {
        noteActor.pauseAnimation();
      }
      state = GameState.PAUSE;
    }
    if (songPlayer != null) {
      songPlayer.pause();
    }
  }

  /**
   * 继续游戏
   *
   * @param callback true则触发继续回调
   */
  public void resumeGame(boolean callback) {
    if (!isPaused()) {
      Gdx.app.log(TAG, "can't resume game! game not pause!");
      return;
    }
    state = GameState.RESUME;
    // pauseTime now changes from a timestamp to a duration. For example, pausing at 5000 ms and
    // resuming at 7500 ms adds 2500 ms to the paused total.
    pauseTime = System.currentTimeMillis() - pauseTime;
    totalPausedTime += pauseTime;
    if (songPlayer != null) {
      songPlayer.play();
    }
    for (NoteActor noteActor : noteLane.getActiveActors()) {
      noteActor.resumeAnimation();
    }
    if (callback && listener != null) {
      listener.onResume();
    }
  }

  public void stop() {
    stopGame(true);
  }

  /**
   * 结束游戏
   *
   * @param callback true则触发终止回调
   */
  public void stopGame(boolean callback) {
    state = GameState.STOP;
    noteLane.clearNotes();
    songPlayer.stop();
    if (callback && listener != null) {
      listener.onStop();
    }
  }

  public boolean isPlaying() {
    return state == GameState.START || state == GameState.RESUME;
  }

  public boolean isPaused() {
    return state == GameState.PAUSE;
  }

  /**
   * 当音乐播放结束时回调
   */
  @Override
  public void onFinished(MusicPlayer player) {
    if (guideMode) {
      stopGame(false);
      String prompt = App.getAppContext().getString(R.string.skill_guide_complete);
      postMessage(prompt, Gravity.CENTER);
      return;
    }
    stop();
    if (listener != null) {
      listener.onFinish();
    }
  }

  public void setCallback(SkillGameListener listener) {
    this.listener = listener;
  }

  public int getScore() {
    return scoreCounter.getScore();
  }

  public int getStar() {
    // Needs chart to be set, since the note count is read without a null check.
    return scoreCounter.getRating(chart.getNotes().size());
  }

  public int getAccuracy() {
    if (chart != null && chart.getNotes() != null && scoreCounter != null) {
      int count = chart.getNotes().size();
      // Hits over chart notes, truncated to a whole percent: 7 hits of 9 notes gives 77.7,
      // returned as 77.
      int hits = scoreCounter.getHitCount();
      return (int) ((float) hits / (float) count * 100);
    }
    return 0;
  }

  public boolean isGameOver() {
    return missCount >= 3;
  }

  @Override
  public void render(float delta) {
    super.render(delta);
    if (!isPlaying()) {
      return;
    }
    // For example, a round started 10000 ms ago with 2000 ms paused in total gives 8.0 seconds.
    elapsedSeconds = (System.currentTimeMillis() - startTime - totalPausedTime) / 1000.0;
    // The song starts only once the clock passes the chart's page shift. It is restarted on any
    // later frame where the player reports it is not playing.
    if (elapsedSeconds >= chart.getPageShift() && !songPlayer.isPlaying()) {
      songPlayer.play();
    }
    noteLane.update(chart, elapsedSeconds);
    // 更新教程动画
    if (guideMode) {
      float firstDelayTime = chart.getNotes().get(0).getTime();
      float secondDelayTime = chart.getNotes().get(1).getTime();
      if (!firstPromptShown && elapsedSeconds >= firstDelayTime - 1.7f) {
        firstPromptShown = true;
        String content = App.getAppContext().getString(R.string.skill_guide_1);
        postMessage(content, Gravity.START);
      } else if (!firstNotePaused && elapsedSeconds >= firstDelayTime - 0.01f) {
        // On the first frame from 0.01 s before the first note: pause without a callback, enable
        // touch and point at the first note actor.
        firstNotePaused = true;
        pauseGame(false);
        setTouchEnabled(true);
        NoteActor actor = noteLane.getNoteActors().get(0);
        // Removing and re-adding the pointer puts it last in the lane, so it draws above the
        // notes. Hiding it first lets moveGuidePoint position it.
        noteLane.removeActor(guidePoint);
        noteLane.addActor(guidePoint);
        guidePoint.setVisible(false);
        float px = actor.getX() + 81;
        float py = actor.getY() - 162;
        moveGuidePoint(px, py);
      } else if (!secondPromptShown && elapsedSeconds >= secondDelayTime - 2.5f) {
        secondPromptShown = true;
        String content = App.getAppContext().getString(R.string.skill_guide_2);
        postMessage(content, Gravity.END);
      } else if (!secondNotePaused && elapsedSeconds >= secondDelayTime - 0.01f) {
        // On the first frame from 0.01 s before the second note: pause again and show the pointer
        // at a fixed position.
        secondNotePaused = true;
        pauseGame(false);
        setTouchEnabled(true);
        moveGuidePoint(1720, 40);
      }
    }
    if (hasNextNote()) {
      Note note = chart.getNotes().get(noteIndex);
      // A note whose over time has passed without a graded tap is skipped. At most one index is
      // advanced per frame.
      if (elapsedSeconds > note.getOverTime()) {
        noteIndex++;
      }
    }
    if (lastMissCount != missCount && !guideMode) {
      if (listener != null) {
        listener.onLifeChanged(3 - missCount);
      }
      lastMissCount = missCount;
    }
    if (isGameOver() && !guideMode) {
      // Stops at once, so the game over is reported on one frame only, whatever thread handles it.
      pauseGame(false);
      if (listener != null) {
        listener.onGameOver();
      }
    }
  }

  /**
   * True only while noteIndex is inside both the chart notes and the lane actors, which guards
   * both get(noteIndex) calls.
   */
  private boolean hasNextNote() {
    if (chart == null) {
      return false;
    }
    List<Note> notes = chart.getNotes();
    List<NoteActor> actors = noteLane.getNoteActors();
    if (noteIndex < notes.size() && noteIndex < actors.size()) {
      return true;
    }
    return false;
  }

  private boolean isInHitWindow(Note note, double elapsedSeconds) {
    if (elapsedSeconds < note.getShowTime() || elapsedSeconds > note.getOverTime()) {
      return false;
    }
    return true;
  }

  /**
   * Every touch event goes to stringBoard.handleTouch. Only touchUp passes true as the fourth
   * argument.
   */
  public class InputHandler extends com.badlogic.gdx.scenes.scene2d.InputListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      stringBoard.handleTouch(x, y, pointer, false, null);
      return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer,
        int button) {
      stringBoard.handleTouch(x, y, pointer, true, null);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
      stringBoard.handleTouch(x, y, pointer, false, null);
    }
  }

  public void setTouchEnabled(boolean enabled) {
    touchEnabled = enabled;
  }

  private class HitListener extends com.badlogic.gdx.scenes.scene2d.InputListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      if (!touchEnabled) {
        // Returning false here means the listener gets no further events for this touch.
        return false;
      }
      if (!hasNextNote()) {
        return false;
      }
      // 如果是引导游戏，那么首先要解除暂停状态
      if (guideMode && isPaused()) {
        resumeGame(false);
        // 第一次完美引导
        if (!perfectGuideShown) {
          perfectGuideShown = true;
          String prompt = App.getAppContext().getString(R.string.skill_guide_prefect);
          postMessage(prompt, Gravity.CENTER);
          postClearMessageAfter(600);
        }
        // Before the second prompt shows, taps are ignored until the next guide pause re-enables
        // touch. After it shows, a clear message follows 100 ms later.
        if (!secondPromptShown) {
          setTouchEnabled(false);
        } else {
          postClearMessageAfter(100);
        }
        hideGuidePoint();
      }
      // Taps outside the note's show-to-over interval are swallowed without a grade.
      Note note = chart.getNotes().get(noteIndex);
      if (!isInHitWindow(note, elapsedSeconds)) {
        return true;
      }
      List<NoteActor> noteActors = noteLane.getNoteActors();
      float echoTime = note.getTime();
      float missTime = note.getAnimTime() * 0.05f;
      float badTime = note.getAnimTime() * 0.15f;
      float goodTime = note.getAnimTime() * 0.14f;
      float perfectTime = note.getAnimTime() * 0.12f;
      // The windows run in sequence from startTime. With animTime 1.0 and a note time of 5.0:
      // startTime is 4.60, Miss covers up to 4.65, Bad up to 4.80, Good up to 4.94, Perfect up to
      // 5.06, and Good again up to 5.20.
      float startTime = echoTime - perfectTime / 2 - goodTime - badTime - missTime;
      if (elapsedSeconds <= startTime) {
        Gdx.app.log(TAG, "NotClick");
        return true;
      }
      NoteActor actor = noteActors.get(noteIndex);
      HitGrade grade = null;
      if (elapsedSeconds <= (startTime += missTime)) {
        Gdx.app.log(TAG, "Miss");
        grade = HitGrade.MISS;
      }
      else if (elapsedSeconds <= (startTime += badTime)) {
        Gdx.app.log(TAG, "Bad");
        grade = HitGrade.BAD;
      }
      else if (elapsedSeconds <= (startTime += goodTime)) {
        Gdx.app.log(TAG, "Good");
        grade = HitGrade.GOOD;
      }
      else if (elapsedSeconds <= (startTime += perfectTime)) {
        Gdx.app.log(TAG, "Perfect");
        grade = HitGrade.PERFECT;
      }
      else if (elapsedSeconds <= startTime + goodTime) {
        Gdx.app.log(TAG, "Good");
        grade = HitGrade.GOOD;
      }
      if (grade != null) {
        actor.showGrade(grade);
        if (!guideMode) {
          // Guide taps show a grade but are not scored.
          scoreCounter.registerHit(grade);
        }
        noteIndex++;
      }
      if (listener != null) {
        listener.onHit(grade);
      }
      return true;
    }
  }

  public void showTip(String msg, int type, long delay) {
    // Delays the message by the given milliseconds. The timer's tick value is ignored.
    Observable.timer(delay, TimeUnit.MILLISECONDS)
        .subscribe(aLong -> showMessageCallback(msg, type, aLong));
  }

  private void showMessageCallback(String msg, int type, Long aLong) {
    postMessage(msg, type);
  }

  public void postMessage(String message, int align) {
    // The what code marks a show-message event, the string travels in obj and the Gravity
    // alignment in arg1. The clear message below uses a different what code and carries no
    // payload.
    Message msg = new Message();
    msg.what = 0x0b;
    msg.obj = message;
    msg.arg1 = align;
    EventBus.getDefault().post(msg);
  }

  private void postClearMessageAfter(long delay) {
    Observable.timer(delay, TimeUnit.MILLISECONDS)
        .subscribe(SkillGameStage::postClearMessage);
  }

  private static void postClearMessage(Long aLong) {
    Message msg = new Message();
    msg.what = 0x0c;
    EventBus.getDefault().post(msg);
  }

  /**
   * Does nothing while the pointer is visible. The pulsing action, scaling to 0.8 and back over
   * two seconds, is attached only once.
   */
  private void moveGuidePoint(float x, float y) {
    if (guidePoint.isVisible()) {
      return;
    }
    guidePoint.setPosition(x, y);
    if (!guidePoint.hasActions()) {
      guidePoint.addAction(pointAction);
    }
    guidePoint.setVisible(true);
  }

  private void hideGuidePoint() {
    if (!guidePoint.isVisible()) {
      return;
    }
    guidePoint.setVisible(false);
  }

  public enum GameState {
    START, PAUSE, RESUME, STOP
  }

  @Override
  public void dispose() {
    // Frees the stage's actors along with the song player and the pointer texture this stage
    // loaded.
    super.dispose();
    stringBoard.clear();
    noteLane.clear();
    release(songPlayer);
    release(pointTexture);
  }
}
