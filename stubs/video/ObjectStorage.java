/*
 * Stand-in for the object storage server (OOS upload): a small working replacement, only the
 * member this module calls. An upload copies the file into the storage folder, which the HTTP
 * back-end stand-in serves under /oos/; the callback gets the object's address there. A missing
 * file fails with 404. Answers come from a worker thread, as from the network.
 */
package video;

import com.yy.appbase.service.IOOSService;
import com.yy.appbase.service.oos.IUploadObjectCallBack;
import com.yy.appbase.service.oos.UploadObjectRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gameserver.HttpBackEnd;

public final class ObjectStorage implements IOOSService {

    private final File folder;
    private final String baseUrl;
    private final ExecutorService network = Executors.newCachedThreadPool();

    public ObjectStorage(HttpBackEnd http, File folder) {
        this.folder = folder;
        this.baseUrl = http.getBaseUrl() + "/oos/";
        http.serveFolder("/oos/", folder);
    }

    /** The stored object of a name (null when none was uploaded). */
    public File object(String objectName) {
        File f = new File(folder, objectName);
        return f.isFile() ? f : null;
    }

    @Override
    public void uploadFile(final String objectName, final String filePath, final IUploadObjectCallBack callBack) {
        network.execute(() -> {
            UploadObjectRequest request = new UploadObjectRequest(objectName, filePath);
            File src = filePath == null ? null : new File(filePath);
            if (src == null || !src.isFile() || objectName == null || objectName.isEmpty()) {
                callBack.onFailure(request, 404, new FileNotFoundException(String.valueOf(filePath)));
                return;
            }
            try {
                folder.mkdirs();
                Files.copy(src.toPath(), new File(folder, objectName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                callBack.onFailure(request, 500, e);
                return;
            }
            request.mUrl = baseUrl + objectName;
            callBack.onSuccess(request);
        });
    }
}
