/*
 * Collects analytics event templates for one ad placement and ad type, grouped by ad lifecycle
 * event, and sends them when that event happens. Callers chain addEvent to register templates and
 * later call sendEvents with an event and an ad key. In each template's category, action and
 * label, %p is replaced by the placement and %s by the ad key. The label then gets the A/B suffix
 * appended, and the result is written to the SDK log and to Logger.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads;

import com.logging.core.Logger;
import com.meevii.adsdk.adsdk_lib.MeeviiADSDKSetting;
import com.meevii.adsdk.adsdk_lib.impl.ADSDKLog;

import java.util.ArrayList;
import java.util.HashMap;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;

public class AdEventTracker {

    boolean enabled = false;
    private String placement = "";
    private int adType = 0;
    private String category = "";

    /**
     * Each event can hold several templates, and each list keeps them in insertion order, so they
     * are sent in the order they were added.
     */
    private HashMap<AdEvent, ArrayList<EventData>> eventMap = new HashMap<AdEvent, ArrayList<EventData>>();

    public AdEventTracker(String placement, int adType, String category) {
        this.placement = placement;
        this.adType = adType;
        this.category = category;
    }

    public static void logAdEvent(int adType, String category, String action, String label){
        Logger.log("ad log: "
                + " adType: " + adType
                + " category : " + category
                + " action: " + action
                + " label: " + label);
    }

    public AdEventTracker addEvent(AdEvent adEvent, String action, String label) {
        // The template's category is always this tracker's own category, not a per-call value.
        return addEvent(adEvent, new EventData(category, action, label));
    }

    public AdEventTracker addEvent(AdEvent adEvent, EventData eventData) {
        ArrayList<EventData> eventLst = eventMap.get(adEvent);
        if(eventLst == null){
            eventLst = new ArrayList<>();
            eventMap.put(adEvent, eventLst);
        }
        eventLst.add(eventData);
        return this;
    }

    public void sendEvents(AdEvent adEvent, String adKey) {
        if(!eventMap.containsKey(adEvent)){
            return;
        }
        ArrayList<EventData> eventLst = eventMap.get(adEvent);

        String abSuffix = getAbSuffix();
        for (EventData item : eventLst) {
            String category = item.category;
            String action = item.action;
            String label = item.label;
            category = replacePlaceholders(category, adKey);
            action = replacePlaceholders(action, adKey);
            label = replacePlaceholders(label, adKey);
            // The suffix is added after substitution, so any %p or %s inside it is left as it is.
            label += abSuffix;

            ADSDKLog.Log("[adui]send log: "
                    + "category:" + category
                    + ", action: " + action
                    + ", lable: " + label);

            logAdEvent(adType, category, action, label);
        }
    }

    private String replacePlaceholders(String str, String adKey) {
        if (str.indexOf("%p") >= 0) {
            str = str.replace("%p", placement);
        }
        if (str.indexOf("%s") >= 0) {
            str = str.replace("%s", adKey);
        }
        return str;
    }

    private String getAbSuffix() {
        // Example: an A/B name "home_B" gives the suffix "_B", keeping the underscore. A name with
        // no underscore, or one whose only underscore is at index 0, gives an empty suffix.
        String abName = MeeviiADSDKSetting.GetABVersionPlacementName();
        int index = abName.indexOf("_");
        String abSuffix = "";
        if (index > 0) {
            abSuffix = abName.substring(index);
        }
        return abSuffix;
    }

    public class EventData {
        public String category;
        public String action;
        public String label;

        public EventData(String category, String action, String label) {
            // Parts that StringUtils.isEmpty flags are stored as the empty string before
            // replacePlaceholders ever works on them.
            this.category = StringUtils.isEmpty(category) ? "" : category;
            this.action = StringUtils.isEmpty(action) ? "" : action;
            this.label = StringUtils.isEmpty(label) ? "" : label;
        }
    }
}
