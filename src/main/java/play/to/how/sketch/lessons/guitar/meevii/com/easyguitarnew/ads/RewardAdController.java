/*
 * Drives one rewarded ad placement identified by adType. The constructor builds a RewardedAdGroup,
 * wires its click, close, reward, show and leave callbacks to private handlers, and registers it
 * with AdManager. Callers set a scene and an optional extra, then call showRewardAd or
 * showAdIfReady. When no ad is ready, both fall through to loadAd, which attaches an
 * AdRewardListener to the SDK group set so the same handlers run. A granted reward unlocks the
 * extra, posts an EventBus event chosen by adType, logs analytics and reloads; scene, screenName
 * and extra are read at callback time, not at show time.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import android.os.Message;
import android.util.Log;

import com.meevii.adsdk.adsdk_lib.notify.IADGroupSet;

import org.greenrobot.eventbus.EventBus;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.FreeSourceManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.NewGuitarRewardEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event.RhyRewardEvent;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ToastUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class RewardAdController {

    /**
     * Created once in initAds during construction; every show and load path goes through it.
     */
    private RewardedAdGroup adLoader = null;
    private String adType;
    /**
     * Free-source key unlocked on each granted reward. It is never cleared here, so later rewards
     * unlock the same key until setExtra changes it.
     */
    private String extra;
    /**
     * Defaults to 0 until setScene is called. For rewardVideo it becomes the Message.what posted
     * on the EventBus; it also picks the analytics label and decides which App game counter a show
     * resets.
     */
    private int scene;
    private String screenName;

    public RewardAdController(String adType) {
        this.adType = adType;
        initAds();
    }

    private void initAds() {
        adLoader = new RewardedAdGroup(adType);
        adLoader.startShowTracking("ad_rewarded", "reward_source_data");
        adLoader.setAutoRequest(true);

        adLoader.clickListener = new BaseAdGroup.Callback<String>() {
            @Override
            public void invoke(String data) {
                handleAdClick(data);
            }
        };
        adLoader.closeListener = new BaseAdGroup.Callback<String>() {
            @Override
            public void invoke(String data) {
                handleAdClosed(data);
            }
        };
        // Only the reward flag is forwarded; the ad unit id is dropped.
        adLoader.rewardedCallback = new BaseAdGroup.BiCallback<String, Boolean>() {
            @Override
            public void invoke(String adUnitId, Boolean rewarded) {
                handleReward(rewarded);
            }
        };
        adLoader.showListener = new BaseAdGroup.Callback<String>() {
            @Override
            public void invoke(String data) {
                handleAdShow(data);
            }
        };
        adLoader.leaveAppListener = new BaseAdGroup.Callback<String>() {
            @Override
            public void invoke(String data) {
                handleAdLeaving(data);
            }
        };
        AdManager.setAdNotify(adLoader);
    }

    private void handleReward(boolean reward) {
        // When StringUtils.isEmpty accepts adType, the method returns before unlocking, posting or
        // reloading.
        if (StringUtils.isEmpty(adType)) return;

        // A false result skips this block but still reaches loadAd below, so an unrewarded close
        // also starts the next load.
        if (reward) {
            if (null != extra) {
                FreeSourceManager.getInstance().addFreeSource(extra);
            }

            postRewardEvent();

            // Both rhythm types log under the fretboard screen with a fixed label. rewardVideo
            // logs only when setScene supplied a screen name, using getSceneText as the label.
            // Other types log nothing.
            switch (adType) {
                case "RhythmicRewardV2":
                    Analytics.logEvent("scr_fretboard", "adReward", "reward_patternV2");
                    break;
                case "RhythmicReward":
                    Analytics.logEvent("scr_fretboard", "adReward", "reward_pattern");
                    break;
                case "rewardVideo":
                    if (null != screenName)
                        Analytics.logEvent(screenName, "adReward", getSceneText());
                    break;

            }
        }
        Log.e("aaaaaaaaaaa", "ad reward");
        loadAd();
    }

    /**
     * Both rhythm types share one event class, and InstrumentReward has its own; any other adType
     * posts nothing. rewardVideo posts an android Message with what set to the scene and obj set
     * to true, so subscribers can tell it apart from the obj-false messages that showRewardAd and
     * handleAdClosed post.
     */
    private void postRewardEvent() {
        Message msg;
        switch (adType) {
            case "RhythmicReward":
            case "RhythmicRewardV2":
                EventBus.getDefault().post(new RhyRewardEvent());
                break;
            case "rewardVideo":
                msg = new Message();
                msg.what = scene;
                msg.obj = true;
                EventBus.getDefault().post(msg);
                break;
            case "InstrumentReward":
                EventBus.getDefault().post(new NewGuitarRewardEvent());
                break;
        }
    }

    /**
     * Uses the same mapping as the reward analytics but with the adClick action. This method
     * checks only for null, so an empty adType matches no case and logs nothing.
     */
    private void handleAdClick(String data) {
        if (null == adType) return;
        switch (adType) {
            case "RhythmicRewardV2":
                Analytics.logEvent("scr_fretboard", "adClick", "reward_patternV2");
                break;
            case "RhythmicReward":
                Analytics.logEvent("scr_fretboard", "adClick", "reward_pattern");
                break;
            case "rewardVideo":
                if (null != screenName)
                    Analytics.logEvent(screenName, "adClick", getSceneText());
                break;
        }
        Log.e("aaaaaaaaaaa", "ad click");
    }

    /**
     * Same adType-to-label mapping as handleAdClick, with the adShow action.
     */
    private void handleAdShow(String data) {
        if (null == adType) return;
        switch (adType) {
            case "RhythmicRewardV2":
                Analytics.logEvent("scr_fretboard", "adShow", "reward_patternV2");
                break;
            case "RhythmicReward":
                Analytics.logEvent("scr_fretboard", "adShow", "reward_pattern");
                break;
            case "rewardVideo":
                if (null != screenName)
                    Analytics.logEvent(screenName, "adShow", getSceneText());
                break;
        }
    }

    private void handleAdLeaving(String data) {
    }

    /**
     * Returns true at once when an ad is already ready. Otherwise it sets a new AdRewardListener
     * on the SDK group set, calls canShowAndRequest(true) and returns that answer; each unready
     * call creates and sets a fresh listener.
     */
    private boolean loadAd() {
        if (isAdReady()) {
            Log.e("aaaaaaaa", "is ready");
            return true;
        }

        if (null != adLoader) {
            IADGroupSet group = this.getAdGroup();
            if (null != group) {
                // Show, close, click and leave are routed to this controller's handlers. The
                // reward comes through onRewardResult, which AdRewardListener calls from
                // OnAdClosed, so handleReward runs only after the ad closes.
                group.SetNotify(new AdRewardListener() {
                    @Override
                    public void OnAdGroupLoad(String adPoint) {
                        super.OnAdGroupLoad(adPoint);
                    }

                    @Override
                    public void OnAdLoad(String adPoint) {
                        super.OnAdLoad(adPoint);
                    }

                    @Override
                    public void OnAdShow(String adPoint) {
                        super.OnAdShow(adPoint);
                        handleAdShow(adPoint);
                    }

                    @Override
                    public void OnAdClosed(String adPoint) {
                        super.OnAdClosed(adPoint);
                        handleAdClosed(adPoint);
                    }

                    @Override
                    public void OnAdClicked(String adPoint) {
                        super.OnAdClicked(adPoint);
                        handleAdClick(adPoint);
                    }

                    @Override
                    public void OnAdLeavingApplication(String adPoint) {
                        super.OnAdLeavingApplication(adPoint);
                        handleAdLeaving(adPoint);
                    }

                    @Override
                    public void OnAdLoadFailed() {
                        super.OnAdLoadFailed();
                        Log.e("aaaaaaaa", "OnAdLoadFailed");
                    }

                    @Override
                    public void onRewardResult(boolean reward) {
                        super.onRewardResult(reward);
                        handleReward(reward);
                    }
                });
            }
            // Called with true here and with false in isAdReady and the show methods. The result
            // becomes loadAd's return value, which every caller in this class ignores.
            return adLoader.canShowAndRequest(true);
        }
        return false;
    }

    /**
     * Acts only for rewardVideo at scene 201. On every close it posts a Message with what 220 and
     * obj false, whether or not a reward was granted; all other types and scenes post nothing.
     */
    private void handleAdClosed(String data) {
        if (null == adType) return;
        switch (adType) {
            case "rewardVideo":
                if (this.scene == 201) {
                    Message msg = new Message();
                    msg.what = 220;
                    msg.obj = false;
                    EventBus.getDefault().post(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the SDK group set by adType; loadAd skips attaching its listener when this returns
     * null.
     */
    private IADGroupSet getAdGroup() {
        return AdManager.getAdGroupSet(adType);
    }

    private boolean isAdReady() {
        return adLoader != null && adLoader.canShowAndRequest(false);
    }

    /**
     * Tracks a Start event and, when an ad is ready, resets the game counter for scene 301 or 302
     * and shows it. When nothing is ready and the type is rewardVideo with a scene other than 9,
     * it posts a Message with what set to the scene and obj false, starts loadAd and returns false
     * with no toast. Every other unready case starts loadAd and shows the wait toast.
     */
    public boolean showRewardAd() {
        adLoader.trackEvent(AdEvent.Start, "");
        if (adLoader.canShowAndRequest(false)) {
            // reset the interval counter of the game that shows this ad
            if (this.scene == 301) {
                App.chordGamesSinceAd = 0;
            } else if (scene == 302) {
                App.rhythmGamesSinceAd = 0;
            }
            adLoader.show(null);
            return true;
        } else {
            if (null != this.adType && this.adType.equals("rewardVideo") && 9 != this.scene) {
                Message message = new Message();
                message.what = this.scene;
                message.obj = false;
                EventBus.getDefault().post(message);
                loadAd();
                return false;
            } else {
                loadAd();
            }

            // A toast failure is only printed, so the caller still receives false.
            try {
                ToastUtils.showToast(R.string.unlock_video_wait_please);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }


    /**
     * Same ready path as showRewardAd, but without Start tracking, the failure Message or the
     * toast; when no ad is ready it only calls loadAd.
     */
    public boolean showAdIfReady() {
        if (adLoader != null && adLoader.canShowAndRequest(false)) {
            if (this.scene == 301) {
                App.chordGamesSinceAd = 0;
            } else if (scene == 302) {
                App.rhythmGamesSinceAd = 0;
            }
            adLoader.show(null);
            return true;
        }
        loadAd();
        return false;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * Call before showing so the scene-dependent branches apply. Until then scene is 0 and
     * screenName is null, which skips the rewardVideo analytics.
     */
    public void setScene(String screenName, int scene) {
        this.scene = scene;
        this.screenName = screenName;
    }


    /**
     * Scenes not listed, such as the default 0, yield an empty label.
     */
    private String getSceneText() {
        String sceneString = "";
        switch (scene) {
            case 6:
                sceneString = "reward_song";
                break;
            case 7:
                sceneString = "reward_rhythm";
                break;
            case 201:
                sceneString = "reward_rhythmrevive";
                break;
            case 301:
                sceneString = "interval_chordgame";
                break;
            case 302:
                sceneString = "interval_skillgame";
                break;
        }
        return sceneString;
    }
}
