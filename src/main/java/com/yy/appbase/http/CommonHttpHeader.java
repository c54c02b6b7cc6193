/*
 * Supplies the values HttpUtil puts in every request header: a device id created once, the current
 * token, and the account uid as text.
 */
package com.yy.appbase.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;

import java.util.UUID;

/**
 * Headers every API request carries: the device id (generated once and kept) and the login
 * token.
 */
public final class CommonHttpHeader {
    private static final String PREF = "appbase_http_header";
    private static volatile String sDeviceId;
    private static volatile String sAuthToken = "";

    private CommonHttpHeader() {
    }

    public static String getHagoDeviceId() {
        // After the first call the id is read without locking; the volatile field makes the value
        // set inside the lock visible to other threads.
        if (sDeviceId != null) {
            return sDeviceId;
        }
        synchronized (CommonHttpHeader.class) {
            if (sDeviceId == null) {
                Context context = RuntimeContext.sApplicationContext;
                SharedPreferences sp = context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
                String id = sp == null ? null : sp.getString("device_id", null);
                // With no stored id, a random UUID without dashes (32 hex characters) is saved;
                // without an application context it lives only in memory for this process.
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    if (sp != null) {
                        sp.edit().putString("device_id", id).apply();
                    }
                }
                sDeviceId = id;
            }
            return sDeviceId;
        }
    }

    public static String getAuthToken() {
        return sAuthToken;
    }

    public static void setAuthToken(String token) {
        // Null becomes an empty string, so the header value handed to OkHttp is never null.
        sAuthToken = token == null ? "" : token;
    }

    public static String getUid() {
        return String.valueOf(AccountUtil.getUid());
    }
}
