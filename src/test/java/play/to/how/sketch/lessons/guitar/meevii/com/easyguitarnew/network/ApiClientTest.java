/*
 * Starts a local content server, whose base address ContentServer.start returns, and fetches the
 * skill list through ApiClient. It checks the first skill's title, that its chart path resolves
 * against that address, and that a session cookie was stored in Prefs.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void skillListComesFromTheContentServerAndKeepsItsCookie() {
        String server = ContentServer.start();
        List<Skill> skills = ApiClient.getGuitarApi().getSkills().blockingFirst().getData().getSkillList();
        assertEquals("Down strokes", skills.get(0).getTitle());
        // getChart(false) must give a full URL on the local server's address.
        assertEquals(server + "/easyguitar/skill_down.txt", skills.get(0).getChart(false));
        // The stored cookie must have the form sid= followed by word characters and a trailing
        // semicolon.
        assertTrue(Prefs.getInstance().getString("serverCookie").matches("sid=\\w+;"));
    }
}
