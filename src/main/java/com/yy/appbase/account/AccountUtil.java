/*
 * Caches the logged-in account in static volatile fields. They are filled lazily from
 * SharedPreferences on the first getter call and overwritten by setAccount, which also writes them
 * back. Every getter calls ensureLoaded first, and isTodayRegister and isInTwentyFourHours build
 * on getRegisterTime. Loading and setAccount lock the same class monitor, so a late load cannot
 * overwrite values setAccount has just stored.
 */
package com.yy.appbase.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

import java.util.Calendar;

/**
 * The logged-in account: uid, registration time, guest flag and country. Kept in memory and in
 * SharedPreferences, so it survives restarts; login code sets it with {@link #setAccount}.
 */
public final class AccountUtil {
    private static final String PREF = "appbase_account";
    /**
     * 86,400,000 ms, the window used by isInTwentyFourHours.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Becomes true only once values have been read or set; until then the getters see the field
     * defaults.
     */
    private static volatile boolean sLoaded;
    private static volatile long sUid;
    private static volatile long sRegisterTime;
    private static volatile boolean sGuest;
    private static volatile boolean sNewRegister;
    private static volatile String sCountry = "";

    private AccountUtil() {
    }

    private static SharedPreferences prefs() {
        Context context = RuntimeContext.sApplicationContext;
        return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static void ensureLoaded() {
        // Double-checked: the volatile flag skips the lock once loading is done, and the second
        // check inside the lock stops another thread from loading again.
        if (sLoaded) {
            return;
        }
        synchronized (AccountUtil.class) {
            if (sLoaded) {
                return;
            }
            SharedPreferences sp = prefs();
            if (sp == null) {
                // Without an application context nothing is loaded and sLoaded stays false, so the
                // next getter call tries again.
                return;
            }
            sUid = sp.getLong("uid", 0);
            sRegisterTime = sp.getLong("register_time", 0);
            sGuest = sp.getBoolean("guest", false);
            sNewRegister = sp.getBoolean("new_register", false);
            sCountry = sp.getString("country", "");
            sLoaded = true;
        }
    }

    /**
     * Sets the logged-in account (uid 0 = logged out).
     *
     * @param newRegister true when this login created the account
     */
    public static synchronized void setAccount(long uid, long registerTime, boolean guest, boolean newRegister, String country) {
        sUid = uid;
        sRegisterTime = registerTime;
        sGuest = guest;
        sNewRegister = newRegister;
        sCountry = country == null ? "" : country;
        // Marks the cache loaded so that a later ensureLoaded does not replace these values with
        // older stored ones.
        sLoaded = true;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes asynchronously, but the in-memory fields are already updated, so
            // getters see the new account at once.
            sp.edit().putLong("uid", uid).putLong("register_time", registerTime).putBoolean("guest", guest)
                    .putBoolean("new_register", newRegister).putString("country", sCountry).apply();
        }
    }

    public static long getUid() {
        ensureLoaded();
        return sUid;
    }

    /** Registration time in ms (0 when unknown). */
    public static long getRegisterTime() {
        ensureLoaded();
        return sRegisterTime;
    }

    public static boolean isLoginByGuest() {
        ensureLoaded();
        return sGuest;
    }

    /** True when the current login created the account. */
    public static boolean isNewRegister() {
        ensureLoaded();
        return sNewRegister;
    }

    /** True when the account was registered today (local calendar day). */
    public static boolean isTodayRegister() {
        long registerTime = getRegisterTime();
        if (registerTime <= 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar reg = Calendar.getInstance();
        reg.setTimeInMillis(registerTime);
        // Compares year and day-of-year in the default time zone. A registration at 23:59
        // yesterday is therefore false even one minute later.
        return now.get(Calendar.YEAR) == reg.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == reg.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the account was registered less than 24 hours ago. */
    public static boolean isInTwentyFourHours() {
        long registerTime = getRegisterTime();
        if (registerTime <= 0) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - registerTime;
        // Example: an account registered 23 hours ago gives 82,800,000 < 86,400,000, which is
        // true. A registration time ahead of the clock gives a negative elapsed value and false.
        return elapsed >= 0 && elapsed < DAY_MS;
    }

    /** The account's country code (empty when unknown). */
    public static String realCountry() {
        ensureLoaded();
        return sCountry;
    }
}
