/*
 * Carries nothing; receivers learn only that this type occurred.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.event;

public class RequestAdEvent {
}
