/*
 * Turns a list of song models into list items whose view type follows each model's type string and
 * whether a purchase is active. With an active purchase, only free, vip and reward models are
 * kept, and all of them become plain MUSIC items; other types are dropped. Without a purchase,
 * every model yields an item.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.music;

import java.util.ArrayList;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.MusicMultipleItem;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;

public class MusicItemFactory {

    public static MusicItemFactory getInstance() {
        return MusicItemFactory.Holder.INSTANCE;
    }

    public ArrayList<MusicMultipleItem> buildItems(List<MusicModel> musicModels) {
        ArrayList<MusicMultipleItem> items = new ArrayList<>();
        for (MusicModel musicModel : musicModels) {
            if (PurchaseManager.getInstance().hasActivePurchase()) {
                // 已经支付了，只展示free、vip、reward的音乐
                if (musicModel.getType().equalsIgnoreCase("free") || musicModel.getType().equalsIgnoreCase("vip") || musicModel.getType().equalsIgnoreCase("reward")) {
                    MusicMultipleItem item = new MusicMultipleItem(MusicMultipleItem.MUSIC);
                    item.setMusicModel(musicModel);
                    items.add(item);
                }
            } else {
                MusicMultipleItem item;
                // A model with a null type throws NullPointerException here, as it does in the
                // check above.
                switch (musicModel.getType()) {
                    case "free":
                        item = new MusicMultipleItem(MusicMultipleItem.MUSIC);
                        break;
                    case "vip":
                        item = new MusicMultipleItem(MusicMultipleItem.VIP_MUSIC);
                        break;
                    case "innerAds":
                        item = new MusicMultipleItem(MusicMultipleItem.INNER_ADS);
                        break;
                    case "ads":
                        item = new MusicMultipleItem(MusicMultipleItem.ADS);
                        break;
                    case "sub":
                        item = new MusicMultipleItem(MusicMultipleItem.SUBSCRIBER);
                        break;
                    case "reward":
                        item = new MusicMultipleItem(MusicMultipleItem.LOCK_MUSIC);
                        break;
                    // Unknown types are shown as ordinary music rather than dropped.
                    default:
                        item = new MusicMultipleItem(MusicMultipleItem.MUSIC);
                        break;
                }
                item.setMusicModel(musicModel);
                items.add(item);
            }
        }
        return items;
    }
    
    
    
    /**
     * The nested holder creates the single instance when getInstance first loads it.
     */
    private static final class Holder {

        private static final MusicItemFactory INSTANCE = new MusicItemFactory();

    }

}
