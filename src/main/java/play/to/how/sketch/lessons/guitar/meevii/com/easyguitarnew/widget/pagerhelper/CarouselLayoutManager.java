package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.pagerhelper;

import android.content.Context;
import android.view.View;

/**
 * A page row whose side items shrink with their distance from the centre, down to minScale one
 * page away (1 keeps every item full size).
 */
public class CarouselLayoutManager extends ViewPagerLayoutManager {

    private float minScale = 0.8f;

    public CarouselLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override
    protected void transformItem(View item, float pageDistance) {
        float scale = 1f - Math.min(1f, Math.abs(pageDistance)) * (1f - minScale);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
