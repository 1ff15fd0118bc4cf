/*
 * Retrofit declarations of three GET endpoints, each answering with an RxJava Observable of a
 * BaseResponse that wraps the model.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.api;

import com.meevii.library.common.net.model.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar.GuitarChangeConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.skill.SkillList;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.songs.SongList;

import io.reactivex.Observable;

public interface GuitarApi {

    /**
     * The leading slash makes each path resolve from the host root of the base URL; offset and
     * limit are sent as query parameters.
     */
    @GET("/guitar/v1/tone")
    Observable<BaseResponse<GuitarChangeConfig>> getGuitarConfig(@Query("offset") int offset, @Query("limit") int limit);

    @GET("/guitar/v1/songCategory/5b8914db10b04f00014fe5e0/songs")
    Observable<BaseResponse<SongList>> getSongList();

    @GET("/guitar/v1/skill")
    Observable<BaseResponse<SkillList>> getSkills();

}
