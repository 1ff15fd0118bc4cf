/*
 * Lets a fragment claim a back press by returning true.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack;

public interface BackPressable {

    boolean consumesBackPress();

}
