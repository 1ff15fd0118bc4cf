/*
 * No data members; the class identity itself is the signal.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class NewGuitarRewardEvent {

}
