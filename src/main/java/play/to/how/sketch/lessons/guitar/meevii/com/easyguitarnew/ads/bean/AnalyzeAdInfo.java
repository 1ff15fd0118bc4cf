/*
 * Carries A/B test data: a raw, untyped HashMap of test entries and a version string. Each can be
 * read directly as a public field or through its accessor.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.bean;

import java.util.HashMap;

public class AnalyzeAdInfo {

    public HashMap ABTest;

    public String ABVersion;

    public HashMap getABTest() {
        return ABTest;
    } 

    public void setABTest(HashMap aBTest) {
        ABTest = aBTest;
    }

    public String getABVersion() {
        return ABVersion;
    }

    public void setABVersion(String aBVersion) {
        ABVersion = aBVersion;
    }

    @Override
    public String toString() {
        return "AnalyzeAdInfo{" +
                "ABTest=" + ABTest +
                ", ABVersion='" + ABVersion + '\'' +
                '}';
    }
}
