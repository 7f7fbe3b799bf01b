/*
 * Typed RbDao for UserBean rows; its create, query, save and delete behaviour comes from RbDao.
 */
package cn.com.zennotor.client.passport.model;

import android.content.Context;

import cn.com.zennotor.client.core.db.RbDao;

public class UserDao extends RbDao<UserBean> {

    public UserDao(Context context) {
        super(context);
    }
}
