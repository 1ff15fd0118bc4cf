/*
 * Describes one skill entry that is stored as a Room entity keyed by id and passed between Android
 * components through a Parcel. Along with its media references it carries the accuracy, score and
 * stars. equals and hashCode use only id. equalsMusic also compares the descriptive and media
 * strings but ignores the result fields and the ad flag. isLock combines the type string, the
 * isWatchAd flag and PurchaseManager's active-purchase check to decide whether the entry is
 * locked.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.PurchaseManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;

@Entity
public class Skill implements Parcelable {
    @PrimaryKey
    @NonNull
    private String id;
    private String type;
    private String title;
    private String artist;
    private String cover;
    private String previewMusic;
    private String music;
    private String chart;

    private int accuracy;
    private int score;
    private float star;
    private boolean isWatchAd;

    public Skill(){
        id = "";
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value into the wrong field.
     */
    protected Skill(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        artist = in.readString();
        cover = in.readString();
        previewMusic = in.readString();
        music = in.readString();
        chart = in.readString();
        accuracy = in.readInt();
        score = in.readInt();
        star = in.readFloat();
        // The boolean travels as a byte. Any nonzero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        isWatchAd = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    /**
     * An empty or null artist returns title alone. Otherwise the two are joined with " - ", so
     * title "Intro" and artist "Band" give "Intro - Band".
     */
    public String getTitleAndArtist() {
        if (TextUtils.isEmpty(artist)) {
            return title;
        } else {
            return title.concat(" - ").concat(artist);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPreviewMusic() {
        return previewMusic;
    }

    public void setPreviewMusic(String previewMusic) {
        this.previewMusic = previewMusic;
    }

    public String getMusic() {
        return music;
    }

    /**
     * Passes the stored music value and the flag to UrlUtils.buildUrl. The no-argument getMusic
     * returns the stored value unchanged.
     */
    public String getMusic(boolean fromCdn) {
        return UrlUtils.buildUrl(music, fromCdn);
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getChart() {
        return chart;
    }

    public String getChart(boolean fromCdn) {
        return UrlUtils.buildUrl(chart, fromCdn);
    }

    public void setChart(String chart) {
        this.chart = chart;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * The stored value is printed as is, so 85 gives "85%".
     */
    public String getAccuracyStr() {
        return String.valueOf(accuracy).concat("%");
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public boolean isWatchAd() {
        return isWatchAd;
    }

    public void setWatchAd(boolean watchAd) {
        isWatchAd = watchAd;
    }

    /**
     * An active purchase unlocks every entry. Otherwise "vip" is always locked, "reward" is locked
     * until isWatchAd is true, and any other type is open. type must be non-null here because
     * equals is called on it.
     */
    public boolean isLock() {
        if (PurchaseManager.getInstance().hasActivePurchase()) {
            return false;
        }

        if(type.equals("vip")){
            return true;
        } else if(type.equals("reward")){
            return !isWatchAd;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Skill{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", cover='" + cover + '\'' +
                ", previewMusic='" + previewMusic + '\'' +
                ", music='" + music + '\'' +
                ", chart='" + chart + '\'' +
                ", accuracy=" + accuracy +
                ", score=" + score +
                ", star=" + star +
                ", isWatchAd=" + isWatchAd +
                '}';
    }

    /**
     * Compares id plus seven strings, with two nulls counting as equal. accuracy, score, star and
     * isWatchAd are skipped, so two copies that differ only in results still match.
     */
    public boolean equalsMusic(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Skill)) {
            return false;
        }

        Skill other = (Skill) obj;
        return this.id.equals(other.id) && (type != null ? type.equals(other.type) : other.type == null)
                && (title != null ? title.equals(other.title) : other.title == null)
                && (artist != null ? artist.equals(other.artist) : other.artist == null)
                && (cover != null ? cover.equals(other.cover) : other.cover == null)
                && (previewMusic != null ? previewMusic.equals(other.previewMusic) : other.previewMusic == null)
                && (this.music != null ? this.music.equals(other.music) : other.music == null)
                && (chart != null ? chart.equals(other.chart) : other.chart == null);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof Skill)) {
            return false;
        }

        Skill other = (Skill) obj;
        // Identity is the id alone, consistent with hashCode. Hash-based collections therefore
        // treat two entries with the same id as one, even if their other fields differ.
        return this.id.equals(other.id);

    }

    @Override
    public int hashCode() {
        // Matches equals: the id alone.
        return id.hashCode();
    }


    /**
     * The write order here must stay identical to the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(cover);
        dest.writeString(previewMusic);
        dest.writeString(music);
        dest.writeString(chart);
        dest.writeInt(accuracy);
        dest.writeInt(score);
        dest.writeFloat(star);
        dest.writeByte((byte) (isWatchAd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field. newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<Skill> CREATOR = new Creator<Skill>() {
        @Override
        public Skill createFromParcel(Parcel in) {
            return new Skill(in);
        }

        @Override
        public Skill[] newArray(int size) {
            return new Skill[size];
        }
    };
}
