/*
 * Keeps the IDs of rewarded items in memory and persists them as a JSON string array under
 * KEY_REWARD_LIST in ConfigStore. load replaces the list from storage, and lookups see an empty
 * list until it runs. markRewarded changes only the in-memory list, and nothing is stored until
 * save writes the whole list back.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.logging.core.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ConfigStore;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;

public class RewardIdStore {

    private ArrayList<String> rewardIds = new ArrayList<>();

    public void load(Context context) {
        rewardIds = readRewardList(context);
    }

    /**
     * A missing ConfigStore or an empty stored string gives an empty list.
     */
    private ArrayList<String> readRewardList(Context context) {
        ArrayList<String> rewardIdList = new ArrayList<>();

        ConfigStore configStore = ConfigStore.getInstance(context);
        if (configStore == null) {
            return rewardIdList;
        }
        String listStr = configStore.getString("KEY_REWARD_LIST");
        if (!StringUtils.isEmpty(listStr)) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            rewardIdList = (ArrayList<String>) GsonUtils.fromJson(listStr, type);
        }
        return rewardIdList;
    }

    public boolean isRewarded(String id) {
        return rewardIds != null && rewardIds.contains(id);
    }

    public void markRewarded(String rewardId) {
        // Duplicates are logged and skipped, so markRewarded never adds an ID twice.
        if (rewardIds.contains(rewardId)) {
            Logger.log("Already save this id:" + rewardId);
            return;
        }
        rewardIds.add(rewardId);
    }

    public void save(Context context) {
        String listString = GsonUtils.toJson(rewardIds);
        ConfigStore.getInstance(context).putString("KEY_REWARD_LIST", listString);
    }


    public static RewardIdStore getInstance() {
        return RewardIdStore.Holder.INSTANCE;
    }

    private static final class Holder {

        static RewardIdStore INSTANCE = new RewardIdStore();

    }
}
