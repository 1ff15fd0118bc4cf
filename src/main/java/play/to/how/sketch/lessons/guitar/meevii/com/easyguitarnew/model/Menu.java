package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model;

/**
 * One row of the navigation menu: an icon drawable and a title.
 */
public class Menu {
    private int image;
    private String title;

    public Menu(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
