package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill;

import java.util.List;

/**
 * Payload of the /guitar/v1/skill reply: the rhythm skills in list order.
 */
public class SkillList {
    private List<Skill> skillList;

    public List<Skill> getSkillList() {
        return skillList;
    }
}
