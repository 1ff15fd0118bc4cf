/*
 * Serializable wrapper around a list of SongCategory items. Its getter and setter pass the same
 * list reference in and out without copying.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs;

import java.io.Serializable;
import java.util.List;

public class SongCategoryList implements Serializable {
    private List<SongCategory> categoryList;

    public List<SongCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<SongCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
