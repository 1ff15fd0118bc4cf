/*
 * Empty class: the type alone distinguishes this signal from others.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class CloseSongTabEvent {
}
