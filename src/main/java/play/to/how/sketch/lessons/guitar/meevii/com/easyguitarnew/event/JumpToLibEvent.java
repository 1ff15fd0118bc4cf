/*
 * Contains no state; the instance's class is the whole message.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class JumpToLibEvent {

}
