package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;

public class SkillGameScreen extends BaseScreen {

  public SkillGameStage stage;

  /**
   * Each call builds a new SkillGameStage sized to the screen's current width and height and
   * installs it.
   */
  @Override public void setUp() {
    super.setUp();
    SceneSize size = new SceneSize(width, height);
    stage = new SkillGameStage(this, size);
    setStage(stage);
  }

  @Override public String getScreenName() {
    return "SkillGame";
  }
}
