/*
 * Holds a version record with three string fields: a minimum supported version, a config version
 * and a data payload kept as raw text. The fields are public and also have plain getters and
 * setters, so either route reads and writes the same value.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ads.bean;

public class ADVersionInfo {
    public String minSupportVersion;
    public String configVersion;

    public String data;

    public String getMinSupportVersion() {
        return minSupportVersion;
    }

    public void setMinSupportVersion(String minSupportVersion) {
        this.minSupportVersion = minSupportVersion;  
    } 

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ADVersionInfo{" +
                "minSupportVersion='" + minSupportVersion + '\'' +
                ", configVersion='" + configVersion + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
