// Stand-in for the back end's configuration service (a host outside this module): small working
// replacement. It holds each configuration's JSON text by key and answers the app's config
// requests from that state; a key it does not hold is answered "not found".
package gameserver;

import com.google.gson.JsonObject;
import com.yy.appbase.unifyconfig.UnifyConfigLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigHandlers {
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    /** Sets (or with null removes) the JSON text of a configuration key. */
    public void put(String bssCode, String json) {
        if (json == null) {
            configs.remove(bssCode);
        } else {
            configs.put(bssCode, json);
        }
    }

    public static ConfigHandlers register(HttpBackEnd http) {
        ConfigHandlers h = new ConfigHandlers();
        http.handle(UnifyConfigLoader.PATH, r -> {
            String json = h.configs.get(String.valueOf(r.query.get("bssCode")));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", json == null ? 404 : 0);
            if (json != null) {
                answer.addProperty("data", json);
            }
            return answer.toString();
        });
        return h;
    }
}
