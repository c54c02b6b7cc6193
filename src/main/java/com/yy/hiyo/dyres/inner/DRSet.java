package com.yy.hiyo.dyres.inner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the modules' run-time resources, by module id.
 */
public final class DRSet {

    public static final DRSet INSTANCE = new DRSet();

    private final Map<String, IDR> modules = new LinkedHashMap<>();

    private DRSet() {
    }

    /** Registers a module's resources; a second registration of the same module replaces it. */
    public synchronized void init(IDR dr) {
        if (dr == null) {
            return;
        }
        modules.put(dr.moduleId(), dr);
    }

    public synchronized IDR getModule(String moduleId) {
        return modules.get(moduleId);
    }

    /** All registered resources, module by module, each module in its own order. */
    public synchronized List<DResource> getAllRes() {
        List<DResource> all = new ArrayList<>();
        for (IDR dr : modules.values()) {
            List<DResource> list = dr.getAllRes();
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }
}
