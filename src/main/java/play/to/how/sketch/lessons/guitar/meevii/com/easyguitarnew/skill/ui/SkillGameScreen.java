package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.BaseScreen;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base.SceneSize;

public class SkillGameScreen extends BaseScreen {

  public SkillGameStage stage;

  /**
   * Each call builds a new SkillGameStage sized to the 1920 by 1080 board and
   * installs it.
   */
  @Override public void create() {
    super.create();
    SceneSize size = new SceneSize(1920, 1080);
    stage = new SkillGameStage(this, size);
    setStage(stage);
  }

  @Override public String getName() {
    return "SkillGame";
  }
}
