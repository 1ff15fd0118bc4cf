package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs;

import java.io.Serializable;

/**
 * One song category of a SongCategoryList. Nothing reads its fields yet.
 */
public class SongCategory implements Serializable {
}
