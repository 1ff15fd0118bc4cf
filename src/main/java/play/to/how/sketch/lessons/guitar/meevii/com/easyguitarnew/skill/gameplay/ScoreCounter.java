package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.gameplay;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui.actor.NoteActor;

public class ScoreCounter {
    private int score;
    private int hitCount;

    /**
     * Only PERFECT, GOOD and BAD add points and count as hits. Any other grade, including null,
     * changes nothing, and only reset() sets the hit count back to 0.
     */
    public void registerHit(NoteActor.HitGrade hitGrade) {
        if (hitGrade == NoteActor.HitGrade.PERFECT ||
                hitGrade == NoteActor.HitGrade.GOOD ||
                hitGrade == NoteActor.HitGrade.BAD) {
            if (hitGrade == NoteActor.HitGrade.PERFECT) {
                score += 54;
            } else if (hitGrade == NoteActor.HitGrade.GOOD) {
                score += 50;
            } else {
                score += 42;
            }
            hitCount++;
        }
    }

    public int getScore() {
        return score;
    }

    public int getHitCount() {
        return hitCount;
    }

    /**
     * With 100 notes, threeStarScore = (86.4 + 15 + 4.2) * 50 = 5280 and twoStarScore = (37.8 + 55
     * + 8.4) * 50 = 5060. A score below 5060 rates 1, 5060 to 5279 rates 2, and 5280 or more rates
     * 3. With 0 notes both limits are 0, so the rating is 3.
     */
    public int getRating(int noteCount) {
        float total = noteCount;
        float perfectPart = 0.8F * total * 1.08F;
        float badPart = total * 0.05F * 0.84F;
        float goodPart = 0.15F * total;

        float threeStarScore = (perfectPart + goodPart + badPart) * 50.0F;

        perfectPart = 0.35F * total * 1.08F;
        badPart = 0.1F * total * 0.84F;
        goodPart = 0.55F * total;
        float twoStarScore = (perfectPart + goodPart + badPart) * 50.0F;

        int rating = 1;
        if (score >= twoStarScore && score < threeStarScore) {
            rating = 2;
        } else if (score >= threeStarScore) {
            rating = 3;
        }

        return rating;
    }

    public void reset() {
        score = 0;
        hitCount = 0;
    }
}
