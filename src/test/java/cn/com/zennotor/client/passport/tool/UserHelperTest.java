/*
 * Shows how a user saved straight to the DAO is read back. It gives its token but reads as logged
 * out, with no username or nickname, until refreshUserBean marks it. clearUser then drops the user
 * from both the helper and storage.
 */
package cn.com.zennotor.client.passport.tool;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.passport.model.UserBean;
import cn.com.zennotor.client.passport.model.UserDao;

public class UserHelperTest extends AppTestCase {

    @Test
    public void cachedUserIsNotLoggedInUntilRefreshedAndClearUserForgetsIt() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.save(new Gson().fromJson("{uid:'u3',username:'13800000003',nickname:'',token:'t3'}", UserBean.class), "uid");
        UserHelper helper = new UserHelper(RuntimeEnvironment.getApplication());
        assertFalse(helper.isLogin());
        assertEquals("t3", helper.getToken());
        assertNull(helper.getUsername());
        assertNull(helper.getNickname());

        helper.refreshUserBean(helper.getUserBean(), UserHelper.REFRESH_TOKEN);
        assertTrue(helper.isLogin());
        // Once refreshed, an empty nickname falls back to the username.
        assertEquals("13800000003", helper.getNickname());
        // The helper's nickname must follow an edit made through the bean it returned.
        helper.getUserBean().setNickname("读者");
        assertEquals("读者", helper.getNickname());

        helper.clearUser();
        assertFalse(helper.isLogin());
        assertNull(helper.getToken());
        // Clearing also empties the DAO, not just the helper's state.
        assertTrue(dao.queryAll(true).isEmpty());
    }
}
