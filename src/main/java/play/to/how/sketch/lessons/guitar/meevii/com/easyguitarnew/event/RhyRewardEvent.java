/*
 * Empty class: no fields, so only its type is conveyed.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class RhyRewardEvent {

}
