/*
 * Sits between the view model and the MusicModel table, running every database call on an Rx io
 * thread and delivering results on the main thread. The constructor takes the DAO and its sorted
 * LiveData once from the shared AppDatabase. All writes land in that table, and observers of
 * getMusicModels see them when the table changes. getHomeMusicData fetches the song list over the
 * network and passes a non-empty list to setAll, which merges it into the stored rows. getAll
 * seeds an empty table from a bundled JSON asset, and update stores a play result while keeping
 * the highest score and star.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.song;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meevii.library.common.net.model.BaseResponse;
import com.meevii.library.common.net.rx.RxTransformer;
import com.meevii.library.common.net.rx.callback.ResponseCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.ApiClient;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.data.AppDatabase;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.MusicModel;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.SongList;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.CollectionUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.GsonUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.StringUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.UrlUtils;

public class MusicRepository {

    /**
     * Used both for the database singleton and for reading the asset.
     */
    private Context mContext;
    /**
     * Fetched once, so every caller shares the same observed query.
     */
    private LiveData<List<MusicModel>> musicModels;
    private MusicDao musicDao;

    public MusicRepository(Context context) {
        mContext = context;
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        musicDao = appDatabase.musicDao();
        musicModels = musicDao.getAll();
    }

    public LiveData<List<MusicModel>> getMusicModels() {
        return musicModels;
    }

    public void setAll(List<MusicModel> list){
        // subscribe is called here with no handlers, so the work starts at once and the caller
        // gets no completion or error signal.
        Observable.create((ObservableOnSubscribe<Object>)emitter -> {
            try {
                // A song's position in the list becomes its order, counted from one. For example,
                // the third song gets songsOrder 3.
                for(int i = 0; i < list.size(); i++) {
                    MusicModel musicModel = list.get(i);
                    // The id lookup decides whether the song is inserted whole or merged into the
                    // stored row.
                    MusicModel result = musicDao.query(musicModel.getId());
                    if(result == null) {
                        musicModel.setSongsOrder(i + 1);
                        musicDao.insert(musicModel);
                    }else {
                        // Stored score and star stay; the other server fields and the order are refreshed
                        result.setMusic(musicModel.getMusic());
                        result.setGame(musicModel.getGame());
                        result.setHot(musicModel.isHot());
                        result.setNew(musicModel.isNew());
                        result.setCover(musicModel.getCover());
                        result.setSongsOrder(i + 1);
                        // When the database is not open the update is skipped, and that row keeps
                        // its previous fields and order.
                        if(AppDatabase.getInstance(mContext).isOpen()) {
                            musicDao.update(result);
                        }
                    }
                }
                emitter.onComplete();
            }catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Emits the stored song, or nothing for an unknown id (RxJava 2 carries no null).
     */
    public Observable<MusicModel> getMusicById(String id) {
        return Observable
                .create((ObservableOnSubscribe<MusicModel>) emitter -> {
                    // Runs on the io thread because subscribeOn applies to this create block.
                    MusicModel stored = musicDao.query(id);
                    if (stored != null) {
                        emitter.onNext(stored);
                    }
                    emitter.onComplete();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Seeds an empty table from the bundled asset and emits the seeded songs; a table that holds
     * songs is left as it is (its rows, with their saved scores, reach the UI through
     * getMusicModels) and nothing is emitted.
     */
    public Observable<List<MusicModel>> getAll() {
        return Observable
                .create((ObservableOnSubscribe<List<MusicModel>>)emitter -> {
                    try {
                        // The observed query holds no value off the main thread, so the count
                        // tells whether the table is empty.
                        if (musicDao.getCount() == 0) {
                            String json = GsonUtils.readAsset(mContext, "game/game_music.json");
                            if (!StringUtils.isEmpty(json)) {
                                Type type = new MusicListType().getType();
                                // The TypeToken subclass keeps the List element type, so Gson
                                // builds MusicModel items.
                                List<MusicModel> assetModels = GsonUtils.fromJson(json, type);
                                // Seeds the table from the asset, so later calls read from the
                                // database. Only songs the table lacks are added, so a row the
                                // server refresh wrote meanwhile keeps its score; the asset's
                                // URLs go to the content server when one is set.
                                for (MusicModel assetModel : assetModels) {
                                    assetModel.setMusic(UrlUtils.local(assetModel.getMusic()));
                                    assetModel.setGame(UrlUtils.local(assetModel.getGame()));
                                    assetModel.setCover(UrlUtils.local(assetModel.getCover()));
                                    if (musicDao.query(assetModel.getId()) == null) {
                                        musicDao.insert(assetModel);
                                    }
                                }
                                // Emits the whole asset list, including songs that were already
                                // stored and therefore skipped.
                                emitter.onNext(assetModels);
                            }
                        }
                        // Completion is reached on every path, so a table that already has rows
                        // completes with no items.
                        emitter.onComplete();
                    }catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void update(MusicModel model) {
        Observable.create((ObservableOnSubscribe<Object>)emitter -> {
                    try {
                        // A song that is not yet stored is inserted as given, with no maximum
                        // applied.
                        MusicModel musicModel = musicDao.query(model.getId());
                        if(musicModel == null) {
                            musicDao.insert(model);
                        }else {
                            // Keep the best score and star reached so far
                            model.setScore(Math.max(musicModel.getScore(), model.getScore()));
                            model.setStar(Math.max(musicModel.getStar(), model.getStar()));
                            // For example, a stored score of 80 and a new score of 65 keep 80,
                            // while a stored star of 2 and a new star of 3 write 3. All other
                            // fields come from the model as passed.
                            musicDao.update(model);
                        }
                        emitter.onComplete();
                    }catch (Exception e) {
                        emitter.onError(e);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void getHomeMusicData() {
        // On failure the error is only logged and the table keeps its rows.
        ApiClient.getGuitarApi().getSongList()
                .compose(RxTransformer.<BaseResponse<SongList>>create())
                .subscribe(new ResponseCallback<BaseResponse<SongList>>() {
                    @Override
                    public void onSuccess(BaseResponse<SongList> response) {
                        SongList data = response.getData();
                        // An empty or missing list leaves the stored songs untouched.
                        if(!CollectionUtils.isEmpty(data.getSongList())) {
                            setAll(data.getSongList());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        com.logging.core.Logger.log(e.toString());
                    }
                });
    }

    /**
     * This named subclass captures List<MusicModel> as a runtime Type for Gson.
     */
    private static class MusicListType extends TypeToken<List<MusicModel>> {
        MusicListType() {
        }
    }
}
