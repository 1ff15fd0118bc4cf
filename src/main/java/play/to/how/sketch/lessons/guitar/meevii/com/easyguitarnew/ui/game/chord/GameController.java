/*
 * Runs one round of the chord game. setupGame loads a song's entries and optional background
 * music, then startRound posts every note to a GameHandler with its timeline delay. Each delivered
 * message moves to the GL thread, where the GameBoard adds the note. Touches on the stage go to
 * the ChordBoard and become chord hits or strum hits on the GameBoard. The static infoIndex and
 * timeIndex record the last delivered note, which drives getProgress, the resume point in
 * resume(boolean) and the time sent with the result. The expected order is setupGame, resume() to
 * register with EventBus, startRound, and then stopGame or dispose.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.chord;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.GameChordCompleteEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.GameMusicConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.strings.ChordBoard;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.ChordGameBackHandler;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.GameStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.InitStage;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.ChordGameCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.FretListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.listener.InputTouchListener;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.board.GameBoard;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.MainThreadHandler;

public class GameController extends InitStage {

    /**
     * Static, so every GameController shares them; addNote overwrites them from each delivered
     * message, and startRound zeroes them.
     */
    private static int infoIndex;
    private static int timeIndex;

    /**
     * Also static; the constructor and setupGame both overwrite it, and startRound hands it to the
     * board.
     */
    private static boolean autoPlay;

    private ChordGameCallback callback;
    private FretListener fretListener;

    private com.badlogic.gdx.audio.Music bgm;

    private ArrayList<GameMusicConfig.GameInfo> gameInfos;
    private GameMusicConfig musicConfig;

    private ChordBoard chordBoard;
    private GameBoard gameBoard;
    private ChordGameBackHandler backHandler;
    private GameHandler gameHandler;

    /**
     * Incremented once per delivered note and passed to the board as the note's number; 0 means no
     * note has arrived yet, which resume(boolean) treats as a restart.
     */
    private int eventCount;
    /**
     * Built up by scheduleEvents and zeroed by startRound and stopGame.
     */
    private int totalScore;
    /**
     * Song length from getTotalTime, used as the divisor in getProgress.
     */
    private long totalDuration;
    /**
     * Set true when the bgm starts and false by stopGame; setPlaying can overwrite it from
     * outside.
     */
    private boolean playing;
    /**
     * True once the current touch has dragged far enough to count as a strum, so its touchUp adds
     * no chord hit; each touchDown resets it.
     */
    private boolean moved;

    /**
     * Timeline time of the last delivered note at the latest touchDown.
     */
    private long currentTime;

    public static class GameHandler extends Handler {
        /**
         * A weak reference, so a queued message does not on its own keep the controller reachable.
         */
        WeakReference<GameController> controllerRef;

        GameHandler(WeakReference<GameController> controllerRef) {
            this.controllerRef = controllerRef;
        }

        /**
         * Notes join the board on the GL thread, which acts and draws it.
         */
        @Override
        public void handleMessage(Message msg) {
            // Copied because the Handler recycles msg once handleMessage returns, which happens
            // before the posted runnable runs.
            Message note = Message.obtain(msg);
            com.badlogic.gdx.Gdx.app.postRunnable(() -> addNote(note));
        }

        private void addNote(Message msg) {
            // Written for every message, before the what check, so progress and the resume point
            // follow the last delivered note.
            infoIndex = msg.arg1;
            timeIndex = msg.arg2;
            GameController controller = controllerRef.get();
            ArrayList<GameMusicConfig.GameInfo> infos = controller.getGameInfos();
            if (msg.what == 1) {
                GameMusicConfig.GameInfo music = infos.get(infoIndex);
                int[] noteKeys = music.getString();
                int type = music.getType();
                String sweep = music.getSweep();

                int eventCount = controller.getEventCount();
                eventCount++;
                controller.setEventCount(eventCount);
                boolean first = false;
                boolean last = false;
                // obj 1 marks the round's last note and obj 2 its first; scheduleEvents sets these
                // values.
                if (msg.obj != null && msg.obj instanceof Integer) {
                    if ((int) msg.obj == 1) {
                        last = true;
                    } else if ((int) msg.obj == 2) {
                        first = true;
                    }
                }

                // A non-zero type is a chord entry and always gets 1 as its key. Type 0 takes the
                // key for this time from noteKeys, and a time with no matching key adds nothing.
                if (type != 0) {
                    controller.getGameBoard().addNote(type, 1, sweep,music.chordsName,music.chords, eventCount, last, first);
                } else if (timeIndex < noteKeys.length) {
                    controller.getGameBoard().addNote(type, noteKeys[timeIndex], sweep, music.chordsName,music.chords,eventCount, last, first);
                }

            }
        }
    }

    public GameController(BaseScreen screen, com.badlogic.gdx.utils.viewport.Viewport viewport, boolean autoPlay) {
        super(screen, viewport);

        // Built here because the superclass leaves active true, so resume() never creates a stage on
        // the first pass.
        gameStage = new GameStage(viewport);
        this.autoPlay = autoPlay;

        chordBoard = new ChordBoard(11, getScreen().assetManager);
        gameBoard = new GameBoard(autoPlay);

        // The chord board is added first, so the game board draws over it.
        gameStage.addActor(chordBoard);
        gameStage.addActor(gameBoard);

        backHandler = new ChordGameBackHandler();
    }

    @Override
    public void enableInput() {
        super.enableInput();

        // show() runs again on every resume, so the multiplexer is refilled rather than added to.
        inputMultiplexer.clear();
        gameStage.addListener(touchListener);
        // The stage comes first, so the back handler gets an event only if the stage does not
        // handle it.
        inputMultiplexer.addProcessor(gameStage);
        inputMultiplexer.addProcessor(backHandler);
    }

    @Override
    protected void onStageCreated() {
        super.onStageCreated();

        // Fresh boards and a new back handler are built only when the host is a
        // GameViewController; they replace the fields, so later rounds and touches use them.
        if(screen instanceof GameViewController){
            chordBoard = new ChordBoard(11, getScreen().assetManager);
            gameBoard = new GameBoard(autoPlay);

            gameStage.addActor(chordBoard);
            gameStage.addActor(gameBoard);

            backHandler = new ChordGameBackHandler();
        }
    }

    /**
     * Clears every pending message on both handlers, including an earlier bgm start, then
     * schedules from the beginning. totalScore starts again from 0, so it totals this round only.
     */
    public void startRound() {
        eventCount = 0;
        totalScore = 0;

        // The board's score and auto-play mode are reset before any note is scheduled.
        gameBoard.resetScore();
        gameBoard.setAutoPlay(autoPlay);

        if (gameHandler == null) {
            gameHandler = new GameHandler(new WeakReference<>(this));
        } else {
            gameHandler.removeCallbacksAndMessages(null);
        }
        MainThreadHandler.getHandler().removeCallbacksAndMessages(null);
        if (bgm != null) {
            // bgm starts getBgmDelay() + 2480 ms after startRound, and playBgm also sets playing to
            // true.
            MainThreadHandler.postDelayed(() -> playBgm(), musicConfig.getBgmDelay() + 2480);
        }

        // Progress and the resume point restart at the first note.
        infoIndex = 0;
        timeIndex = 0;

        // With start and delay both 0, each note fires at its own timeline time measured from now.
        scheduleEvents(0, 0, 0, 0);
    }

    private void playBgm() {
        bgm.play();
        playing = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameChordCompleteEvent(GameChordCompleteEvent event) {
        // Runs on the main thread through EventBus; nothing is reported until setGameCallback has
        // supplied a callback.
        int score = gameBoard.getScore();
        if (callback == null) {
            return;
        }
        // totalScore is reported only in auto-play, otherwise 0.
        callback.onGameResult(score, autoPlay? totalScore:0, musicConfig.getChordsSet(),currentTime);
    }


    public void setupGame(GameMusicConfig musicConfig, String musicPath, String bgmPath, boolean autoPlay) {
        // An empty musicPath leaves the whole previous setup in place.
        if (TextUtils.isEmpty(musicPath)) {
            return;
        }

        this.musicConfig = musicConfig;
        this.autoPlay = autoPlay;

        gameInfos = this.musicConfig.getGameInfo();

        // With an empty bgmPath the method returns here: the new entries are set, but bgm and
        // totalDuration keep their earlier values.
        if (TextUtils.isEmpty(bgmPath)) {
            return;
        }

        try {
            // If loading throws, the round has no bgm (an earlier song's is not kept) and
            // totalDuration is still computed.
            bgm = com.badlogic.gdx.Gdx.audio.newMusic(com.badlogic.gdx.Gdx.files.absolute(bgmPath));
        } catch (GdxRuntimeException e) {
            bgm = null;
        }

        totalDuration = getTotalTime(gameInfos);

    }

    /**
     * The song ends at the last entry's last time for type 0, or at its first time otherwise.
     * Example: a last entry of type 0 with times {500, 900, 1400} gives 1400.
     */
    private long getTotalTime(ArrayList<GameMusicConfig.GameInfo> infos) {
        if (infos == null) return 0;
        long totalTime = 0;
        GameMusicConfig.GameInfo info = infos.get(infos.size() - 1);
        if (info.getType() == 0) {
            long[] times = info.getTimes();
            totalTime = times[times.length - 1];
        } else {
            totalTime = info.getTimes()[0];
        }

        return totalTime;
    }

    /**
     * Indexes out of range give 0 instead of throwing, whether musicIndex is past the list or
     * timeIndex is past that entry's times.
     */
    private long getTimeAt(ArrayList<GameMusicConfig.GameInfo> infos, int musicIndex, int timeIndex) {
        if (infos == null) return 0;
        if (infos.size() <= musicIndex) {
            return 0;
        }

        GameMusicConfig.GameInfo music = infos.get(musicIndex);
        long[] times = music.getTimes();
        if (times.length > timeIndex) {
            return times[timeIndex];
        } else {
            return 0;
        }
    }

    /**
     * Example: with the last delivered note at 3000 ms of a 12000 ms song, this returns 0.25.
     */
    public float getProgress() {
        long currentTime = getTimeAt(getGameInfos(), infoIndex, timeIndex);
        if (totalDuration == 0) {
            return 0f;
        }
        return currentTime * 1f / totalDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public GameBoard getGameBoard() {
        return gameBoard;
    }

    public ArrayList<GameMusicConfig.GameInfo> getGameInfos() {
        return gameInfos;
    }

    public void setGameCallback(ChordGameCallback callback) {
        this.callback = callback;
        // The board gets the same callback as its score listener.
        gameBoard.setScoreListener(this.callback);
    }

    public void setFretListener(FretListener fretListener) {
        this.fretListener = fretListener;
    }

    public void setVolume(float volume) {
        if(bgm != null){
            bgm.setVolume(volume);
        }
    }

    /**
     * Starts at -.1 and then holds the y of the latest touchDown, which is the reference for strum
     * detection.
     */
    private float lastTouchY = -.1f;
    private InputTouchListener touchListener = new InputTouchListener() {

        // Set from ChordBoard on touchDown; touchUp passes it plus one to onChordHit.
        int hitIndex;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            lastTouchY = y;
            // Each phase reaches the chord board with an up flag: false on down and drag, true on
            // up.
            hitIndex = chordBoard.handleTouch(x, y, pointer, false, fretListener);
            moved = false;

            currentTime = getTimeAt(gameInfos, infoIndex, timeIndex);
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            chordBoard.handleTouch(x, y, pointer, true, fretListener);

            if (!moved) {
                // A touch that ends without a strum-length drag counts as a chord hit.
                gameBoard.onChordHit(x, y, hitIndex + 1);
            }

        }

        // A drag is counted once per touch, when vertical travel exceeds designHeight / 6, i.e.
        // 1080 / 6 = 180 units.
        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            chordBoard.handleTouch(x, y, pointer, false, fretListener);

            if (!moved && Math.abs(lastTouchY - y) > BaseScreen.designHeight / 6) {
                gameBoard.updateHits(x, false);
                moved = true;
            }
        }
    };

    @Override
    protected void setStage(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // BaseStage.show passes gameStage itself here, so the cast holds for that call.
        gameStage = (GameStage) stage;
    }


    /**
     * Zeroes totalScore, stops bgm, drops the handler and unregisters from EventBus. A later
     * startRound builds a new handler.
     */
    public void stopGame() {
        totalScore = 0;
        if (gameBoard != null) {
            gameBoard.stop();
            gameBoard.clear();
        }

        playing = false;

        if (bgm != null) {
            bgm.stop();
            bgm.dispose();
        }

        cancelScheduled();

        gameHandler = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by pause, resetRound and stopGame, so no note already queued on gameHandler fires
     * afterwards.
     */
    private void cancelScheduled() {
        MainThreadHandler.getHandler().removeCallbacksAndMessages(null);
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only registers with EventBus. It does not call super.resume(), so no stage is created or added to
     * the multiplexer here.
     */
    @Override
    public void resume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Releases the bgm and sets it to null, so a later startRound plays no music until setupGame
     * loads some again.
     */
    public void resetRound() {
        if (bgm != null) {
            bgm.stop();
            bgm.dispose();
            bgm = null;
        }

        if (gameBoard != null) {
            // Posted because the board is acted on and drawn on the GL thread.
            com.badlogic.gdx.Gdx.app.postRunnable(gameBoard::clearAll);
        }

        cancelScheduled();
    }

    /**
     * With sleep true this only stops pending notes; with false it also clears the guide on the GL
     * thread and pauses the bgm.
     */
    public void pause(boolean sleep) {
        cancelScheduled();

        if (sleep) {
            return;
        }

        if (gameBoard != null) {
            com.badlogic.gdx.Gdx.app.postRunnable(gameBoard::clearGuide);
        }

        if (bgm != null) {
            bgm.pause();
        }

    }

    /**
     * Notes are rescheduled in either case; sleep true stops there, and false also resumes the
     * board on the GL thread and continues the bgm.
     */
    public void resume(boolean sleep) {
        if (gameInfos == null) {
            return;
        }
        if (infoIndex < gameInfos.size()) {
            GameMusicConfig.GameInfo music = gameInfos.get(infoIndex);
            int nextInfoIndex;
            long start;
            int nextTimeIndex;

            // Example: a type 0 entry with times {500, 900, 1400} and timeIndex 1 resumes at index
            // 2 with start 900, so it fires after 1400 - 900 - delay ms. Before any event has
            // been delivered, the round resumes from its first event.
            if (eventCount == 0) {
                nextInfoIndex = 0;
                nextTimeIndex = 0;
                start = 0;
            } else if (music.getType() == 0 && timeIndex < music.getTimes().length - 1) {
                nextInfoIndex = infoIndex;
                nextTimeIndex = timeIndex + 1;
                start = music.getTimes()[timeIndex];
            } else {
                nextInfoIndex = infoIndex + 1;
                if (music.getType() == 0 && timeIndex == music.getTimes().length - 1) {
                    start = music.getTimes()[timeIndex];
                } else {
                    start = music.getTimes()[0];
                }
                nextTimeIndex = 0;

            }
            if (nextInfoIndex < gameInfos.size()) {
                // The remaining notes are already in this round's total.
                int total = totalScore;
                // The board's delay is subtracted from every remaining note's wait.
                scheduleEvents(nextInfoIndex, nextTimeIndex, start, gameBoard.getDelay());
                totalScore = total;
            }
        }


        if (sleep) {
            return;
        }


        if (gameBoard != null) {
            com.badlogic.gdx.Gdx.app.postRunnable(gameBoard::onResume);
        }

        if (bgm != null) {
            bgm.play();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * gameHandler must already exist, which startRound ensures. Each type 0 time adds 50 to
     * totalScore and each other entry adds 150. Delay is time - startTime - delay, e.g. 2000 -
     * 500 - 300 = 1200 ms.
     */
    private void scheduleEvents(int infoIndex, int timeIndex, long startTime, long delay) {
        // A time earlier than startTime plus delay gives a negative delay, which Handler treats as
        // 0, so that note is sent at once.
        for (int i = infoIndex; i < gameInfos.size(); i++) {
            GameMusicConfig.GameInfo info = gameInfos.get(i);
            int type = info.getType();
            long[] times = info.getTimes();
            if (type == 0) {
                int j = i == infoIndex ? timeIndex : 0;
                for (; j < times.length; j++) {
                    totalScore += 50;
                    Message msg = new Message();
                    // The last-note check comes first, so a round with a single note marks it
                    // last, not first.
                    if (i == gameInfos.size() - 1 && j == times.length - 1) {
                        msg.obj = 1;
                    } else if (i == 0 && j == 0) {
                        msg.obj = 2;
                    }
                    // addNote acts only on what 1.
                    msg.what = 1;
                    msg.arg1 = i;
                    msg.arg2 = j;
                    gameHandler.sendMessageDelayed(msg, times[j] - startTime - delay);
                }
            } else {
                totalScore += 150;
                Message msg = new Message();
                if (i == gameInfos.size() - 1) {
                    msg.obj = 1;
                } else if (i == 0) {
                    msg.obj = 2;
                }
                msg.what = 1;
                msg.arg1 = i;
                msg.arg2 = 0;
                gameHandler.sendMessageDelayed(msg, times[0] - startTime - delay);
            }
        }
    }

    /**
     * Empty override, so pause() leaves the stage, active flag and multiplexer untouched.
     */
    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
        // BaseStage.dispose clears and disposes the stage before stopGame stops the board and the
        // music.
        super.dispose();

        stopGame();
    }
}
