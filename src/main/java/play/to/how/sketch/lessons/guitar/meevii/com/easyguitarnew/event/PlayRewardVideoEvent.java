/*
 * Holds a single public String id given to the constructor and still reassignable.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class PlayRewardVideoEvent {

    public String rewardDataId;

    public PlayRewardVideoEvent(String rewardDataId) {
        this.rewardDataId = rewardDataId;
    }
}
