package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.widget.pagerhelper;

/**
 * Snaps a ViewPagerLayoutManager row to the page nearest the centre after each scroll or fling,
 * one page per fling, through the support library's pager snapping.
 */
public class PagerSnapHelper extends android.support.v7.widget.PagerSnapHelper {
}
