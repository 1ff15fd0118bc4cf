/*
 * Holds the ad unit type names the provider reports, and the preloaded subset.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

public class AdPlacements {

    static String[] allAdUnitTypes = new String[] { "splash", "rewardVideo", "promoter"};

    static String[] preloadUnitTypes = new String[] { "splash"};
}
