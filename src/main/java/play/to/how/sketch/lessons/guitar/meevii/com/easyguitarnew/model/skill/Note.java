/*
 * Holds one note's id, time, string and type, and works out when it is on screen from its
 * animation duration. The note appears 80% of that duration before its time and leaves 20% after
 * it.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill;

/**
 * Note item for displaying on screen
 */

public class Note {
    private int id;
    private float time;
    private int string;
    private int type;
    /**
     * 动画展示时长
     */
    private float animTime;

    public Note() {
    }

    public Note(int id, float time, int string, int type) {
        this.id = id;
        this.time = time;
        this.string = string;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getString() {
        return string;
    }

    public void setString(int string) {
        this.string = string;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 展示动画时长
     */
    public void setAnimTime(float animTime) {
        this.animTime = animTime;
    }

    public float getAnimTime() {
        return animTime;
    }

    /**
     * 类型大于0且与弦号不同时为扫弦
     */
    public boolean isStrum() {
        // A type of 0, or a type equal to the string number, is not a strum. For example, type 3
        // on string 3 gives false and type 6 on string 3 gives true.
        return type > 0 && type != string;
    }

    /**
     * 动画时长的 80%
     */
    public float getNoteTime() {
        return animTime * 0.8f;
    }

    /**
     * 音符展示时间
     */
    public float getShowTime() {
        return time - getNoteTime();
    }

    /**
     * This equals time plus 0.2 × animTime. With time 5.0 and animTime 1.0, showTime is 4.2 and
     * this returns 5.2.
     */
    public float getOverTime() {
        return getShowTime() + animTime;
    }

    @Override
    public String toString() {
        return "Note{" +
                "id=" + id +
                ", time=" + time +
                ", string=" + string +
                ", type=" + type +
                ", animTime=" + animTime +
                '}';
    }
}
