/*
 * Wraps an optional MusicModel with a fixed row type for a multi-type list from
 * BaseRecyclerViewAdapterHelper. The library's adapter calls getItemType to choose a layout for
 * each row.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;

public class MusicMultipleItem implements MultiItemEntity {
    /**
     * Six distinct type codes, numbered 1 through 6.
     */
    public static final int MUSIC = 1;
    public static final int SUBSCRIBER = 2;
    public static final int INNER_ADS = 3;
    public static final int ADS = 4;
    public static final int VIP_MUSIC = 5;
    public static final int LOCK_MUSIC = 6;

    /**
     * Set only in the constructor, and there is no setter, so a row cannot change its type.
     */
    private int itemType;

    /**
     * Null until setMusicModel is called, since the constructor sets only the type.
     */
    private MusicModel musicModel;

    public MusicMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public MusicModel getMusicModel() {
        return musicModel;
    }

    public void setMusicModel(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
