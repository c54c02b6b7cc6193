package com.yy.appbase.service;

import com.yy.appbase.data.BaseDBBean;
import com.yy.appbase.data.MyBox;

/**
 * Local database: one box (table) per bean type, either shared by all users or per user.
 */
public interface IDBService {

    /**
     * The box of the logged-in user; null when no user is logged in.
     */
    <T extends BaseDBBean> MyBox<T> boxForCurUser(Class<T> clazz);

    /**
     * The box shared by all users.
     */
    <T extends BaseDBBean> MyBox<T> boxForGlobal(Class<T> clazz);
}
