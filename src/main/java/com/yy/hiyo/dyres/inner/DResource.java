package com.yy.hiyo.dyres.inner;

/**
 * A resource fetched at run time instead of shipped in the package: module, file name, md5 of the
 * content, download url, priority (lower loads first) and size in bytes (0 unknown).
 */
public class DResource {
    private final String moduleId;
    private final String name;
    private final String md5;
    private final String url;
    private final int priority;
    private final long size;

    public DResource(String moduleId, String name, String md5, String url, int priority, long size) {
        this.moduleId = moduleId == null ? "" : moduleId;
        this.name = name == null ? "" : name;
        this.md5 = md5 == null ? "" : md5;
        this.url = url == null ? "" : url;
        this.priority = priority;
        this.size = size;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "DResource{" + moduleId + "/" + name + ", md5=" + md5 + ", priority=" + priority + "}";
    }
}
