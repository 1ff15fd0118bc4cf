/*
 * Describes one guitar choice: a GuitarTypeManager.GuitarType, two int resource indexes for its
 * figure and name, an optional GuitarItemBean, and optional reward strings. The constructors fill
 * different subsets of these fields. Getters and setters expose each field directly, with a second
 * pair of accessors aliasing the name index.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager.GuitarTypeManager;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar.GuitarItemBean;

public class GuitarTypeBean {

    private GuitarTypeManager.GuitarType type;
    /**
     * Stored as a plain int index, not resolved here; callers map it to a resource.
     */
    private int figureResIndex;
    private int nameResIndex;
    private GuitarItemBean bean;
    private String rewardType;
    private String guitarSourceId;

    /**
     * Leaves bean, rewardType and guitarSourceId null.
     */
    public GuitarTypeBean(GuitarTypeManager.GuitarType type, int figureResIndex, int nameResIndex) {
        this.type = type;
        this.figureResIndex = figureResIndex;
        this.nameResIndex = nameResIndex;
    }

    /**
     * The only constructor that sets the reward fields; bean still stays null until setBean is
     * called.
     */
    public GuitarTypeBean(GuitarTypeManager.GuitarType type, int figureResIndex, int nameResIndex, String rewardType, String guitarSourceId) {
        this.type = type;
        this.figureResIndex = figureResIndex;
        this.nameResIndex = nameResIndex;
        this.rewardType = rewardType;
        this.guitarSourceId =guitarSourceId;
    }

    /**
     * Every field keeps its default: type, bean and both strings are null, and both indexes are 0.
     */
    public GuitarTypeBean() {
    }

    public GuitarTypeManager.GuitarType getType() {
        return type;
    }

    public void setType(GuitarTypeManager.GuitarType type) {
        this.type = type;
    }

    public int getFigureResIndex() {
        return figureResIndex;
    }

    public void setFigureResIndex(int figureResIndex) {
        this.figureResIndex = figureResIndex;
    }

    /**
     * Alias of getNameResIndex: both read nameResIndex and return an int index, not text.
     */
    public int getName() {
        return nameResIndex;
    }

    /**
     * Alias of setNameResIndex; writing through either one changes the same field.
     */
    public void setName(int nameResIndex) {
        this.nameResIndex = nameResIndex;
    }

    public int getNameResIndex() {
        return nameResIndex;
    }

    public void setNameResIndex(int nameResIndex) {
        this.nameResIndex = nameResIndex;
    }

    /**
     * Null unless setBean was called, since no constructor assigns it.
     */
    public GuitarItemBean getBean() {
        return bean;
    }

    public void setBean(GuitarItemBean bean) {
        this.bean = bean;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getGuitarSourceId() {
        return guitarSourceId;
    }

    public void setGuitarSourceId(String guitarSourceId) {
        this.guitarSourceId = guitarSourceId;
    }

    @Override
    public String toString() {
        // Includes bean's own toString; a null bean prints as "null".
        return "GuitarTypeBean{" +
                "type=" + type +
                ", figureResIndex=" + figureResIndex +
                ", nameResIndex=" + nameResIndex +
                ", bean=" + bean +
                ", rewardType='" + rewardType + '\'' +
                ", guitarSourceId='" + guitarSourceId + '\'' +
                '}';
    }
}
