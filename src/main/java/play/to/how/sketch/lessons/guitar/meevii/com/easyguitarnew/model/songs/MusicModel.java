/*
 * Holds one song's data as a Room row keyed by id, with a getter and setter for each private field
 * so that Room and JSON parsing can fill and read it. Serializable lets a whole song be passed
 * along as one value.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * One song of the chord game, as the server and game/game_music.json give it and as the MusicModel
 * table stores it. music is the mp3 URL, game the chart URL, cover the image URL; type is one of
 * free, vip, innerAds, ads, sub or reward.
 */
@Entity
public class MusicModel implements Serializable {
    @PrimaryKey
    @NonNull
    private String id = "";
    private String type;
    private String title;
    private String music;
    private String style;
    private String artist;
    private String game;
    /**
     * Neither star nor score is bounded or checked here; they are stored as given.
     */
    private float star;
    private int score;
    private String cover;
    private boolean isNew;
    private boolean isHot;
    /**
     * songsOrder is stored with the row, but nothing in this class sorts by it.
     */
    private int songsOrder;

    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Callers must pass a non-null id, because it is the primary key and Room requires it to be
     * non-null.
     */
    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public int getSongsOrder() {
        return songsOrder;
    }

    public void setSongsOrder(int songsOrder) {
        this.songsOrder = songsOrder;
    }
}
