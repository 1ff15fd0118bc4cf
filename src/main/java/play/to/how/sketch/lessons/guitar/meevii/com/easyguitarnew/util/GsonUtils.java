/*
 * Converts objects to and from JSON through one shared Gson instance, and reads text from app
 * assets or plain files. The enum holder creates that Gson on first use of getGson, and every JSON
 * helper here routes through it. File and asset readers print IO failures and return null, and the
 * writer returns false instead of throwing.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * The single enum constant holds the Gson object; the JVM creates it once, when the enum is
     * first initialised.
     */
    enum GsonHolder {
        INSTANCE;

        Gson gson = new Gson();
    }

    /**
     * @return 返回一个全局的 Gson 对象
     */
    public static Gson getGson() {
        return GsonHolder.INSTANCE.gson;
    }

    public static String toJson(Object t) {
        return getGson().toJson(t);
    }


    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * 读取指定路径文本
     */
    public static String readAsset(Context context, String path) {
        try {
            // Reads the whole asset into one buffer sized by available(), closes it, then decodes
            // the bytes as UTF-8; an IOException yields null.
            InputStream is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeJsonFile(Object object, String filePath) {
        // The writer closes itself; the file is created or overwritten, and true means the JSON
        // text was written without an IOException.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(filePath)))){
            writer.write(getGson().toJson(object));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readFile(String filePath) {
        try(BufferedReader reader = new BufferedReader(new FileReader(new File(filePath)))){
            char[] buffer = new char[1024];
            int len;
            StringBuilder sb = new StringBuilder();
            // Reads in 1024-character chunks until read returns -1, so an empty file gives an
            // empty string, not null.
            while ((len = reader.read(buffer)) != -1){
                sb.append(buffer, 0, len);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
