/*
 * Holds no data; receivers can only react to its type.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class GameChordCompleteEvent {
}
