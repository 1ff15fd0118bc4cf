/*
 * Keeps a list of guitar items built from two sources: a bundled asset, which supplies the base
 * data, and a remote config, whose source values are used. fetchAndCacheConfig requests the remote
 * config and stores it as JSON in ConfigStore under "save_guitar_source_config". mergeConfigs
 * later reads that cached JSON back through readCachedConfig and combines it with readAssetConfig.
 * Until a fetch has succeeded, the cache is empty and mergeConfigs returns the asset list as it
 * stands.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import java.util.ArrayList;
import java.util.List;

import com.logging.core.Logger;
import com.meevii.library.common.net.model.BaseResponse;
import com.meevii.library.common.net.rx.RxSchedulers;
import com.meevii.library.common.net.rx.callback.ResponseCallback;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.App;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.network.ApiClient;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar.GuitarChangeConfig;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.guitar.GuitarItemBean;

public class GuitarConfigLoader {

    /***
     * 拉取远程吉他配置并缓存
     */
    public static void fetchAndCacheConfig(){
        final ConfigStore configStore = ConfigStore.getInstance(App.getAppContext());
        // Requests with arguments 0 and 10 and applies the shared Rx schedulers; the response is
        // handled in the callback below.
        ApiClient.getGuitarApi().getGuitarConfig(0, 10).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        saveConfig((BaseResponse<GuitarChangeConfig>) o);
                    }

                    public void saveConfig(BaseResponse<GuitarChangeConfig> response) {
                        GuitarChangeConfig data = response.getData();
                        // Stores only a response whose data and guitar list are both present, so
                        // an empty reply never overwrites a cached config.
                        if (data != null && data.getGuitarList() != null && configStore != null) {
                            configStore.putString("save_guitar_source_config", GsonUtils.toJson(data));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed request is only logged; the previously cached config stays in
                        // place.
                        Logger.log(e);
                    }
                });
    }

    /***
     * 保存好的吉他配置
     */
    private static List<GuitarItemBean> readCachedConfig() {
        ConfigStore configStore = ConfigStore.getInstance(App.getAppContext());
        if (configStore == null){
            return null;
        }
        String configString = configStore.getString("save_guitar_source_config");
        // Returns null when nothing has been cached yet, which makes mergeConfigs fall back to the
        // asset list.
        if (StringUtils.isEmpty(configString)){
            return null;
        }
        GuitarChangeConfig config = GsonUtils.fromJson(configString, GuitarChangeConfig.class);
        if (config == null || CollectionUtils.isEmpty(config.getGuitarList())){
            return null;
        }
        return config.getGuitarList();
    }

    /***
     * 读取local json里面的guitar列表
     * 基础数据以local json为准， source字段以远程配置为准
     */
    private static List<GuitarItemBean> readAssetConfig() {
        String configJsonStr = GsonUtils.readAsset(App.getAppContext(), "guitar_data.json");
        // When readAsset fails it returns null, Gson turns a null string into a null object, and
        // this method then returns null.
        GuitarChangeConfig config = GsonUtils.fromJson(configJsonStr, GuitarChangeConfig.class);
        if (config == null || CollectionUtils.isEmpty(config.getGuitarList())) {
            return null;
        }
        return config.getGuitarList();
    }

    /***
     * 合并缓存的远程配置和local的配置
     */
    public static List<GuitarItemBean> mergeConfigs() {
        List<GuitarItemBean> configInJson = readAssetConfig();
        List<GuitarItemBean> savedConfig = readCachedConfig();
        // A missing cache returns the asset list unchanged, while a missing asset list returns
        // null even when a cache exists.
        if (savedConfig == null){
            return configInJson;
        }
        if (configInJson == null){
            return null;
        }
        ArrayList<GuitarItemBean> retConfigs = new ArrayList<>();
        // The result follows the order of the cached list and keeps only asset items whose title
        // matches a cached title. Example: asset [A,B,C] and cache [C,A] give [C,A], each carrying
        // the source from the cache, and B is dropped. Items with null or empty titles are skipped
        // on both sides.
        for(GuitarItemBean loadedItem : savedConfig){
            if (loadedItem == null || StringUtils.isEmpty(loadedItem.getTitle())){
                continue;
            }
            for(int i = 0 ; i < configInJson.size() ; i++){
                GuitarItemBean bean = configInJson.get(i);
                if(bean == null || StringUtils.isEmpty(bean.getTitle())){
                    continue;
                }
                if(loadedItem.getTitle().equals(bean.getTitle())){
                    // This sets the source on the asset bean object itself and adds that same
                    // object to the result; it does not add a copy.
                    bean.setSource(loadedItem.getSource());
                    retConfigs.add(bean);
                }
            }
        }
        return retConfigs;
    }
}
