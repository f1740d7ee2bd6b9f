/*
 * Routes all JSON reading and writing through one shared default Gson instance kept in a nested
 * holder, so every caller parses and serializes with the same settings.
 */
package app.http.callback;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class JsonUtil {
    public static class GsonHolder{
        public static Gson gson = new Gson();
        public static Gson getGson(){
            return gson;
        }
    }

    public static Gson getGson(){
        return GsonHolder.getGson();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * The Type overloads let callers target generic types such as BaseModel<List<Item>>, which a
     * Class argument cannot describe.
     */
    public static <T> T fromJson(String json, Type typeOfT){

        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }

    public static String toJson(Object src){
        return getGson().toJson(src);
    }
}
