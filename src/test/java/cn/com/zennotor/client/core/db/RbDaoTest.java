/*
 * Covers RbDao create, update, save, query and delete on UserBean, and how ORMDatabaseHelper
 * treats tables when clearing the cache and on a version raise. Users are built by Gson from
 * lenient JSON, and ads directly through setters.
 */
package cn.com.zennotor.client.core.db;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.model.UserDao;
import cn.com.zennotor.cloud.model.AdBean;
import cn.com.zennotor.cloud.model.AdDao;

public class RbDaoTest extends AppTestCase {

    private static UserBean user(String uid, String nickname, String sex) {
        // Gson's lenient parsing accepts the unquoted keys and single quotes; the arguments must
        // not contain a single quote.
        return new Gson().fromJson("{uid:'" + uid + "',nickname:'" + nickname + "',sex:'" + sex + "'}", UserBean.class);
    }

    private static AdBean ad(long time) {
        AdBean ad = new AdBean();
        ad.setTime(time);
        ad.setMode(2);
        return ad;
    }

    private static String nicknames(List<UserBean> users) {
        StringBuilder names = new StringBuilder();
        for (UserBean user : users) {
            names.append(user.getNickname());
        }
        return names.toString();
    }

    @Test
    public void createUpdateSaveQueryAndDelete() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        UserBean a = user("a", "A", "1");
        // The list overload of create answers 1 for three beans.
        assertEquals(1, dao.create(Arrays.asList(a, user("b", "B", "2"), user("c", "C", "1"))));
        a.setNickname("A2");
        assertEquals(1, dao.update(a));
        // save with the key "uid" overwrites the existing b row instead of adding one, as the next
        // listing still shows only three names.
        dao.save(user("b", "B2", "2"), "uid");
        // queryAll(true) lists in insertion order and queryAll(false) reverses it: A2B2C against
        // CB2A2.
        assertEquals("A2B2C", nicknames(dao.queryAll(true)));
        assertEquals("CB2A2", nicknames(dao.queryAll(false)));
        assertEquals("B2", dao.querySingle("uid", "b").getNickname());
        // A missing key yields null rather than throwing.
        assertNull(dao.querySingle("uid", "x"));

        Bundle where = new Bundle();
        where.putString("sex", "1");
        where.putString("nickname", "C");
        // Every Bundle entry must match; sex 1 alone would give both A2 and C.
        assertEquals("C", nicknames(dao.query(where)));

        assertEquals(1, dao.delete(a));
        // delete also accepts a row id taken from get_id.
        assertEquals(1, dao.delete(dao.querySingle("uid", "c").get_id()));
        // The list delete removes the one remaining row, b.
        dao.delete(dao.queryAll(true));
        assertTrue(dao.queryAll(true).isEmpty());
    }

    @Test
    public void clearSystemCacheEmptiesStoreClearableTablesOnly() {
        new AdDao(RuntimeEnvironment.getApplication()).create(ad(1));
        new UserDao(RuntimeEnvironment.getApplication()).create(user("a", "A", "1"));
        // The ad table is emptied by clearSystemCache, while the user table keeps its row.
        ORMDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).clearSystemCache();
        assertTrue(new AdDao(RuntimeEnvironment.getApplication()).queryAll(true).isEmpty());
        assertEquals(1, new UserDao(RuntimeEnvironment.getApplication()).queryAll(true).size());
    }

    @Test
    public void versionRaiseRecreatesUpgradeTablesAndKeepsTheOthers() throws Exception {
        new AdDao(RuntimeEnvironment.getApplication()).create(ad(1));
        new UserDao(RuntimeEnvironment.getApplication()).create(user("a", "A", "1"));
        // Dropping singletons closes and forgets the helper, so the next getHelper opens the
        // database again at version 2.
        dropSingletons();
        ORMDatabaseHelper.setVersion(2);
        ORMDatabaseHelper helper = ORMDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        // true marks a table to be recreated on the version raise: the ads are lost, while the
        // users, added with false, survive.
        helper.addTable(AdBean.class, true);
        helper.addTable(UserBean.class, false);
        assertTrue(new AdDao(RuntimeEnvironment.getApplication()).queryAll(true).isEmpty());
        assertEquals(1, new UserDao(RuntimeEnvironment.getApplication()).queryAll(true).size());
    }
}
