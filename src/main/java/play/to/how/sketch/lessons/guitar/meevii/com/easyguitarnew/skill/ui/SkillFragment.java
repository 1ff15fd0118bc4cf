/*
 * Shows the list of rhythm skills, first from the local database and then from the network. Taps
 * are routed to the game, an ad unlock or the purchase screen according to each skill's lock state
 * and type. A network result has local progress merged in, is saved back to the database, and
 * replaces the list. EventBus messages handled on the main thread reload the list, finish an ad
 * unlock, or open the next skill. currentIndex, set by a tap, tells those handlers which skill to
 * act on.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.meevii.library.common.net.model.BaseResponse;
import com.meevii.library.common.net.rx.callback.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base.BaseFragment;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillDao;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.skill.SkillRepository;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.Skill;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.SkillList;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.purchase.view.activity.PurchaseActivity;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.skill.data.adapter.SkillAdapter;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.ScreenUtils;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class SkillFragment extends BaseFragment {

    public static SkillFragment newInstance() {
        Bundle args = new Bundle();
        SkillFragment fragment = new SkillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.skillList)
    RecyclerView mSkillList;
    private SkillAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_skill, container, false);
    }

    /**
     * Position in the adapter's data of the skill last tapped or opened by nextSkill. It is read
     * by the ad-unlock message and by nextSkill.
     */
    private int currentIndex;
    /**
     * First visible position at the time the last scroll event was logged.
     */
    private int lastScrollPosition;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The list must be set up first, since loadSkills hands its result to the adapter created
        // here.
        setupList();
        loadSkills();
    }

    private void setupList() {
        mSkillList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.px_33);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mSkillList.setLayoutManager(manager);
        // Starts empty; data arrives from loadSkills.
        adapter = new SkillAdapter(R.layout.item_skill_test_b, null);
        mSkillList.setAdapter(adapter);
        mSkillList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the field, not the listener's adapter parameter. The position is kept
                // in currentIndex for later messages.
                Skill clickSkill = SkillFragment.this.adapter.getData().get(position);
                currentIndex = position;
                Analytics.logEvent( "scr_rhythm_list","item_clk", clickSkill.getTitle());
                openSkill(clickSkill, true);
            }
        });

        mSkillList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int pos = manager.findFirstVisibleItemPosition();
                View view = manager.findViewByPosition(pos);
                int height = view.getHeight();
                int rowTop = view.getTop();
                // Multiplies the rows scrolled since the last log by the row height, then adds how
                // far the top row is scrolled off. Example: height 300, pos 10, last 0 and top -50
                // give 10 * 300 + 50 = 3050. On a 1920 screen that logs, since 3050 >= 1776, and
                // moves lastScrollPosition to 10.
                int gap = Math.abs((pos - lastScrollPosition)) * height - rowTop;
                if (gap >= ScreenUtils.getScreenHeight(getContext()) - 144) {
                    lastScrollPosition = pos;
                    Analytics.logEvent("scr_rhythm_list", "songs_list_scroll", "scroll" );
                }
            }
        });
    }

    /**
     * tracking is false when code rather than a tap opens the skill, so the per-item click events
     * are logged only for taps. A locked skill whose type is neither reward nor vip does nothing.
     */
    private void openSkill(Skill skill, boolean tracking) {
        if (!skill.isLock()) {
            if (tracking) {
                Analytics.logEvent("scr_rhythm_list", "free_item_clk", skill.getTitle());
            }
            SkillGameActivity.start(getContext(), skill);
        } else {
            String lockType = skill.getType();
            if (lockType.equals("reward")) {
                // Posts what 5 with obj "rhythm"; this fragment does not handle code 5 itself.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = "rhythm";
                EventBus.getDefault().post(msg);

                if (tracking) {
                    Analytics.logEvent("scr_rhythm_list", "reward_item_clk", skill.getTitle());
                }
            } else if (lockType.equals("vip")) {
                if (tracking) {
                    Analytics.logEvent("scr_rhythm_list", "vip_item_clk", skill.getTitle());
                }
                Analytics.logEvent("Freetrail", "from", "rhythmlist");
                PurchaseActivity.start(getContext(), 1);
            }
        }
    }

    private void loadSkills() {
        SkillDao skillDao = AppDatabase.getInstance(App.getAppContext()).skillDao();
        // Loads the database first. showSkills then starts the network refresh, so the refresh
        // runs only after the local list is shown.
        SkillRepository.INSTANCE.getAll(skillDao)
                .subscribe(this::showSkills);
    }

    private void showSkills(List<Skill> skillList) throws Exception {
        adapter.setNewData(skillList);
        refreshSkills();
    }

    private void refreshSkills() {
        fetchSkillList();
    }

    /**
     * Failures are ignored, and an empty server list keeps the current data. Otherwise progress is
     * merged before saving, so the database keeps the accuracy, score, stars and ad state. The
     * save is not awaited before the list is replaced.
     */
    private void fetchSkillList() {
        SkillRepository.INSTANCE.getSkillList()
                .subscribe(new ResponseCallback<BaseResponse<SkillList>>() {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<SkillList> result) {
                        if (CollectionUtils.isEmpty(result.getData().getSkillList())) {
                            return;
                        }
                        List<Skill> newSkills = result.getData().getSkillList();
                        mergeProgress(newSkills);
                        SkillDao skillDao = AppDatabase.getInstance(App.getAppContext()).skillDao();
                        SkillRepository.INSTANCE.setAll(skillDao, newSkills).subscribe();
                        adapter.setNewData(newSkills);
                    }
                });
    }

    /**
     * Matches skills through Skill's equals via contains and indexOf, so with duplicates only the
     * first match is updated. Skills missing from the new list are dropped together with their
     * progress. The entry is changed in place, and the set call puts back the same object.
     */
    public void mergeProgress(List<Skill> newSkills) {
        // 同步练习进度
        List<Skill> oldSkills = adapter.getData();
        for (Skill oldSkill : oldSkills) {
            if (newSkills.contains(oldSkill)) {
                int i = newSkills.indexOf(oldSkill);
                // 同步看广告解锁的状态
                Skill skill = newSkills.get(i);
                skill.setAccuracy(oldSkill.getAccuracy());
                skill.setWatchAd(oldSkill.isWatchAd());
                skill.setScore(oldSkill.getScore());
                skill.setStar(oldSkill.getStar());
                newSkills.set(i, skill);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {
        // Codes 3 and 8 both reload from the database. Code 7 carries a Boolean in obj: true marks
        // the current skill as ad-watched, stores it, then reloads and reopens it, while false
        // starts the game directly. Code 2 opens the next skill. Other codes are ignored.
        switch (msg.what) {
            case 3:
                reloadSkills();
                break;
            case 8:
                reloadSkills();
                break;
            case 7:
                boolean watch = (boolean) msg.obj;
                if (watch) {
                    Skill skill = adapter.getData().get(currentIndex);
                    skill.setWatchAd(true);
                    SkillDao skillDao = AppDatabase.getInstance(getContext()).skillDao();
                    SkillRepository.INSTANCE.update(skillDao, skill)
                            .subscribe(i -> onSkillUpdated(skill, i));
                } else {
                    Skill skill = adapter.getData().get(currentIndex);
                    SkillGameActivity.start(getContext(), skill);
                }
                break;
            case 2:
                nextSkill();
                break;
        }
    }

    /**
     * Reloads the list and then calls openSkill without tracking, which again chooses by the
     * skill's lock state.
     */
    private void onSkillUpdated(Skill skill, Integer integer) throws Exception {
        reloadSkills();
        openSkill(skill, false);
    }

    public void nextSkill() {
        // Wraps to the start: with 5 skills and currentIndex 4 it becomes 5, which is reset to 0.
        currentIndex++;

        List<Skill> skills = adapter.getData();
        if (currentIndex >= skills.size()) {
            currentIndex = 0;
        }

        Skill nextSkill = skills.get(currentIndex);
        openSkill(nextSkill, false);

    }

    private void reloadSkills() {
        SkillDao skillDao = AppDatabase.getInstance(App.getAppContext()).skillDao();
        SkillRepository.INSTANCE.getAll(skillDao)
                .subscribe(this::applySkills);
    }

    /**
     * Unlike showSkills, this does not start a network refresh.
     */
    private void applySkills(List<Skill> skillList) throws Exception {
        adapter.setNewData(skillList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
