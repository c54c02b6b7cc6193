/*
 * Stand-in for the game SDK's entry (com.yy.hago.gamesdk, not served): small working replacement.
 * The host hands it its bridge; a preload finds the game's package in the bridge's cache dir
 * ("games/<gameId>", unzipped from "games/<gameId>.zip" when only the zip is there; a package it
 * does not hold yet is downloaded into that zip from the url the back end's game list names for
 * the game) on the bridge's executor and answers the package directory, or an error code (1: no
 * package, 2: unzip failed). A request of the SDK goes to the bridge's API host on the bridge's
 * HTTP client with its token, and is logged and reported (uri, cost, code) through the bridge's
 * logger and reporter.
 */
package com.yy.hago.gamesdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.hago.gamesdk.interfaces.ICommonCallback;
import com.yy.hago.gamesdk.interfaces.IHagoBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HagoGameSdk {

    /** The back end's game list, where the SDK finds a game's package url. */
    private static final String GAME_LIST_PATH = "/gameMeta/go/getGameList";
    private static volatile IHagoBridge bridge;

    private HagoGameSdk() {
    }

    public static void init(IHagoBridge hostBridge) {
        bridge = hostBridge;
    }

    public static IHagoBridge getBridge() {
        return bridge;
    }

    public static void preload(final String gameId, final ICommonCallback<String> callback) {
        final IHagoBridge b = bridge;
        if (b == null) {
            callback.onError(1, "sdk not initialised");
            return;
        }
        b.getExecutor().post(() -> {
            File root = new File(b.getCacheDir("games"));
            File dir = new File(root, gameId);
            File zip = new File(root, gameId + ".zip");
            if (!dir.isDirectory() && !zip.isFile()) {
                download(b, gameId, zip);
            }
            if (!dir.isDirectory() && zip.isFile()) {
                try {
                    unzip(zip, dir);
                } catch (Exception e) {
                    callback.onError(2, String.valueOf(e.getMessage()));
                    return;
                }
            }
            if (dir.isDirectory()) {
                callback.onSuccess(dir.getAbsolutePath());
            } else {
                callback.onError(1, "no package for " + gameId);
            }
        });
    }

    /** Calls path on the app's back end (POST with a JSON body, GET without); answers the body. */
    public static void request(final String path, String body, final ICommonCallback<String> callback) {
        final IHagoBridge b = bridge;
        if (b == null) {
            callback.onError(1, "sdk not initialised");
            return;
        }
        Request.Builder builder = new Request.Builder().url(b.getApiHost() + path);
        String token = b.getToken();
        if (token != null && !token.isEmpty()) {
            builder.header("X-Auth-Token", token);
        }
        if (body != null) {
            builder.post(RequestBody.create(MediaType.parse("application/json"), body));
        }
        final long start = System.currentTimeMillis();
        b.getOkHttp().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                done(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                try (Response r = response) {
                    done(r.code(), r.body() == null ? "" : r.body().string());
                }
            }

            private void done(int code, String text) {
                b.getLogger().i("gamesdk", "request " + path + " code:" + code);
                b.getStatic().reportEvent(path, System.currentTimeMillis() - start, String.valueOf(code), null);
                if (code == 200) {
                    callback.onSuccess(text);
                } else {
                    callback.onError(code, text);
                }
            }
        });
    }

    /** Looks the game's package url up in the back end's game list and downloads it into zip; leaves no zip on failure. */
    private static void download(IHagoBridge b, String gameId, File zip) {
        String url = null;
        try (Response r = b.getOkHttp().newCall(new Request.Builder().url(b.getApiHost() + GAME_LIST_PATH).build()).execute()) {
            JsonObject data = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
            for (JsonElement game : data.getAsJsonArray("list")) {
                JsonObject g = game.getAsJsonObject();
                if (g.has("modulerUrl") && gameId.equals(g.get("gid").getAsString())) {
                    url = g.get("modulerUrl").getAsString();
                }
            }
            if (url == null) {
                return;
            }
            File part = new File(zip.getPath() + ".part");
            zip.getParentFile().mkdirs();
            try (Response pkg = b.getOkHttp().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!pkg.isSuccessful()) {
                    return;
                }
                java.nio.file.Files.copy(pkg.body().byteStream(), part.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            part.renameTo(zip);
        } catch (Exception e) {
            b.getLogger().e("gamesdk", "download of " + gameId + " failed: " + e);
        }
    }

    private static void unzip(File zip, File dir) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    throw new IllegalStateException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = file.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
