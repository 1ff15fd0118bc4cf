/*
 * Serializable wrapper holding a list of MusicModel songs. The getter and setter pass the
 * ArrayList reference directly, and toString prints the list through each element's toString.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音乐列表
 */
public class SongList implements Serializable {
    private ArrayList<MusicModel> songList;

    public ArrayList<MusicModel> getSongList() {
        return songList;
    }

    public void setSongList(ArrayList<MusicModel> songList) {
        this.songList = songList;
    }

    @Override
    public String toString() {
        return "SongList{" +
                "songList=" + songList +
                '}';
    }
}
