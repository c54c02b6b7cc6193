package com.yy.hiyo.dyres.inner;

import java.util.List;

/**
 * The run-time resources of one module.
 */
public interface IDR {
    String moduleId();

    List<DResource> getAllRes();
}
