package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meevii.library.common.net.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.SkillList;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.ApiClient;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;

/**
 * The rhythm skills: the Skill table, the bundled default list and the server list. Every call
 * works on the io scheduler and delivers on the main thread.
 */
public enum SkillRepository {
    INSTANCE;

    /** The default skill list bundled with the app, seeded into an empty table at the splash. */
    public static final String DEFAULT_SKILLS_ASSET = "skill/skill_list.json";

    public Observable<List<Skill>> getAll(SkillDao dao) {
        return schedule(Observable.fromCallable(dao::getAll));
    }

    public Observable<BaseResponse<SkillList>> getSkillList() {
        return schedule(ApiClient.getGuitarApi().getSkills());
    }

    public Observable<Boolean> setAll(SkillDao dao, List<Skill> skills) {
        return schedule(Observable.fromCallable(() -> {
            dao.setAll(skills);
            return true;
        }));
    }

    public Observable<Integer> update(SkillDao dao, Skill skill) {
        return schedule(Observable.fromCallable(() -> dao.update(skill)));
    }

    public Observable<Integer> getCount(SkillDao dao) {
        return schedule(Observable.fromCallable(dao::getCount));
    }

    public Observable<List<Skill>> loadDefLevelData(Context context) {
        return schedule(Observable.fromCallable(() -> GsonUtils.<List<Skill>>fromJson(
                GsonUtils.readAsset(context, DEFAULT_SKILLS_ASSET), new TypeToken<List<Skill>>() {}.getType())));
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
