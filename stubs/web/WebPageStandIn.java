// Stand-in for the app's in-app web window (a host outside this module): a small working
// replacement, only the members this module calls. It records each page it is asked to load and
// each web business callback registered; it shows nothing.
package web;

import com.yy.appbase.service.IWebService;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.client.IWebBusinessCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebPageStandIn implements IWebService {
    public final List<WebEnvSettings> loaded = new CopyOnWriteArrayList<>();
    public final List<IWebBusinessCallBack> businesses = new CopyOnWriteArrayList<>();

    @Override
    public void loadUrl(WebEnvSettings settings) {
        if (settings != null) {
            loaded.add(settings);
        }
    }

    @Override
    public void registerWebBusiness(IWebBusinessCallBack callBack) {
        if (callBack != null) {
            businesses.add(callBack);
        }
    }
}
