/*
 * Adds no behaviour of its own; window-owning controllers extend it and pass their Environment up
 * through DefaultController.
 */
package com.yy.appbase.core;

import com.yy.framework.core.Environment;

/**
 * Controller owning a window. The back key on its window reaches onWindowBackKeyEvent, which
 * subclasses override to handle it (the default closes the top window).
 */
public class DefaultWindowController extends DefaultController {

    public DefaultWindowController(Environment environment) {
        super(environment);
    }
}
