/*
 * Checks that the in-memory RbCache and DaoCache return what was put into them, and that the
 * Application's onLowMemory empties both.
 */
package cn.com.zennotor.client.core.cache;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.client.core.db.DaoCache;
import cn.com.zennotor.client.passport.model.UserDao;

public class CacheTest extends AppTestCase {

    @Test
    public void cachesAnswerWhatWasPutUntilLowMemoryClearsThemAll() {
        RbCache<String> cache = RbCache.get();
        cache.put("k", "v");
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        DaoCache.get().put("users", dao);
        assertEquals("v", cache.get("k"));
        assertSame(dao, DaoCache.get().get("users"));

        // Both lookups turn null after this single call, showing that the low-memory callback
        // reaches each cache.
        RuntimeEnvironment.getApplication().onLowMemory();
        assertNull(cache.get("k"));
        assertNull(DaoCache.get().get("users"));
    }
}
