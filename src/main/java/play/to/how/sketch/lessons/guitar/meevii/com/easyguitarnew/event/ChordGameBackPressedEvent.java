/*
 * Carries no fields; an instance's type is its only information.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class ChordGameBackPressedEvent {

}
