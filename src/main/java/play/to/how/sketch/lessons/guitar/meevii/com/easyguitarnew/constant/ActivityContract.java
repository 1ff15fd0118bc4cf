/*
 * Holds eleven rate-range labels indexed by tens. Index 3 gives "rate_20_30", while indexes 0 and
 * 1 both give "rate_0_10".
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.constant;

public interface ActivityContract {
    String[] rateRanges = {"rate_0_10", "rate_0_10", "rate_10_20", "rate_20_30", "rate_30_40", "rate_40_50"
            , "rate_50_60", "rate_60_70", "rate_70_80", "rate_80_90", "rate_90_100",
    };
}
