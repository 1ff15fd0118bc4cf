package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar;

/**
 * One downloadable guitar tone: its title ("Jazz"), how it unlocks ("free", "reward" or "vip") and
 * the URL of its sound-pack zip.
 */
public class GuitarItemBean {
    private String title;
    private String type;
    private String source;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
