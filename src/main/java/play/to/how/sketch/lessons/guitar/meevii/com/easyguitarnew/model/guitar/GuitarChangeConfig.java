package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar;

import java.util.List;

/**
 * The guitar-tone catalogue, from /guitar/v1/tone or the bundled guitar_data.json.
 */
public class GuitarChangeConfig {
    private List<GuitarItemBean> guitarList;

    public List<GuitarItemBean> getGuitarList() {
        return guitarList;
    }
}
