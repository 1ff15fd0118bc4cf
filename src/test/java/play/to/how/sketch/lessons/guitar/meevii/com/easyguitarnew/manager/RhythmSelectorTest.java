/*
 * Checks that RhythmSelector keeps at most four selected rhythm patterns, and that the selection
 * is saved so a new selector, standing in for an app restart, reads it back. Patterns are compared
 * by name through names(). marked() collects the patterns whose isSelected flag is set, so the
 * second test can check that the flags agree with the selected list. That test first blanks the
 * saved choice under CONFIG_RHYTHMIC_SELECT to get the first-launch defaults.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.RPShowBean;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class RhythmSelectorTest {

    /**
     * Maps patterns to their names in list order; the restart check compares ordered lists, so
     * order matters there.
     */
    private static List<String> names(List<RPShowBean> beans) {
        List<String> names = new ArrayList<>();
        for (RPShowBean bean : beans) {
            names.add(bean.getRhythmicPattern().getName());
        }
        return names;
    }

    @Test
    public void keepsAtMostFourPatternsAndTheSelectionOutlivesARestart() {
        RhythmSelector selector = new RhythmSelector();
        List<String> defaults = names(selector.getSelectedPatterns());
        assertEquals(4, defaults.size());

        RPShowBean dropped = selector.getSelectedPatterns().get(0);
        RPShowBean added = null;
        // Keeps the last pattern that is not among the defaults, so added is a pattern that is not
        // selected yet.
        for (RPShowBean bean : selector.getAllPatterns()) {
            if (!defaults.contains(bean.getRhythmicPattern().getName())) {
                added = bean;
            }
        }
        // With four already chosen, selecting a fifth returns false and leaves the count at four.
        assertFalse(selector.selectPattern(added));
        assertEquals(4, selector.getSelectedPatterns().size());

        selector.deselectPattern(dropped);
        // Once a slot is freed, the same pattern is accepted.
        assertTrue(selector.selectPattern(added));
        List<String> chosen = names(selector.getSelectedPatterns());

        // A new selector, as after a restart, reads the saved choice.
        assertEquals(chosen, names(new RhythmSelector().getSelectedPatterns()));
        // The dropped default must not come back when the selector is rebuilt.
        assertFalse(chosen.contains(dropped.getRhythmicPattern().getName()));
    }

    @Test
    public void theSelectedPatternsAreTheOnesMarkedSelectedAtFirstLaunchAndAfterARestart() {
        // nothing saved, as on a first launch
        ConfigStore.getInstance(App.getAppContext()).putString("CONFIG_RHYTHMIC_SELECT", "");
        RhythmSelector selector = new RhythmSelector();
        // With nothing saved, the defaults apply: four patterns.
        assertEquals(4, selector.getSelectedPatterns().size());
        // Compared as sets, so only membership matters here, not order.
        assertEquals(new HashSet<>(names(selector.getSelectedPatterns())), marked(selector));

        selector.deselectPattern(selector.getSelectedPatterns().get(0));
        RhythmSelector restarted = new RhythmSelector();
        // Deselecting one of four leaves three after the restart, so a shorter saved choice is
        // read back as it is, not refilled to four.
        assertEquals(3, restarted.getSelectedPatterns().size());
        assertEquals(new HashSet<>(names(restarted.getSelectedPatterns())), marked(restarted));
    }

    /**
     * Names of every pattern whose isSelected flag is set, whether or not it appears in the
     * selected list.
     */
    private static HashSet<String> marked(RhythmSelector selector) {
        List<RPShowBean> marked = new ArrayList<>();
        for (RPShowBean bean : selector.getAllPatterns()) {
            if (bean.isSelected) {
                marked.add(bean);
            }
        }
        return new HashSet<>(names(marked));
    }
}
