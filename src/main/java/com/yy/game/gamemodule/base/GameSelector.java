/*
 * Base of the controllers that open a game mode's selection page: a subclass implements
 * toSelectPage to open the page for a GameSelectContext, and keeps the ISelectCallBack given at
 * construction for the page to report through.
 */
package com.yy.game.gamemodule.base;

import com.yy.appbase.core.DefaultController;
import com.yy.framework.core.Environment;
import com.yy.hiyo.game.service.bean.GameSelectContext;
import com.yy.hiyo.game.service.protocol.ISelectCallBack;

/**
 * Opens a mode's game selection page; subclasses send the message the page's controller handles.
 */
public abstract class GameSelector extends DefaultController {

    protected final ISelectCallBack selectCallBack;

    public GameSelector(Environment environment, ISelectCallBack selectCallBack) {
        super(environment);
        this.selectCallBack = selectCallBack;
    }

    public abstract void toSelectPage(GameSelectContext selectContext);
}
