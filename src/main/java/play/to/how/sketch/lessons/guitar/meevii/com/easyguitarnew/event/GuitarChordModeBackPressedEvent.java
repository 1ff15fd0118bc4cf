/*
 * Empty marker type with nothing to read beyond its class.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class GuitarChordModeBackPressedEvent {

}
