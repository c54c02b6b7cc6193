/*
 * Stand-in for the game server: the state it keeps between requests (part of GameServer). Areas
 * keep their users, friends, teams, matches and invites in named tables here.
 */
package gameserver;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ServerState {

    private final Map<String, Map<Object, Object>> tables = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** The uid of the user the client is logged in as (0 = unknown). */
    public volatile long currentUid;

    /**
     * The named table, created empty on first use.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public <K, V> Map<K, V> table(@NonNull String name) {
        return (Map<K, V>) (Map<?, ?>) tables.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
    }

    /**
     * A new id, unique for this server (team ids, room ids, invite ids...).
     */
    public long nextId() {
        return ids.incrementAndGet();
    }

    public void clear() {
        tables.clear();
    }
}
