/*
 * No fields or constructor logic; only the class type carries meaning.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class GuitarChoosedEvent {

}
