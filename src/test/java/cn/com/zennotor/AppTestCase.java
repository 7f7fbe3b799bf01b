package cn.com.zennotor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.zennotor.client.core.config.RbConst;
import cn.com.zennotor.client.core.db.ORMDatabaseHelper;
import cn.com.zennotor.client.core.encryption.EncryptConfig;
import cn.com.zennotor.client.core.net.RbHttp;
import cn.com.zennotor.client.information.RBInformer;
import cn.com.zennotor.stub.StandIns;

/**
 * Base of the app's tests: the stand-ins are up, and after each test the process-wide singletons
 * are dropped, as a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static final String[][] SINGLETONS = {
            {"cn.com.zennotor.client.core.db.ORMDatabaseHelper", "instance"},
            {"cn.com.zennotor.client.core.db.OrmDaoCache", "ormDaoCache"},
            {"cn.com.zennotor.client.core.db.DaoCache", "daoCache"},
            {"cn.com.zennotor.client.core.cache.RbCache", "rbCache"},
            {"cn.com.zennotor.client.core.cache.CacheManager", "cacheManager"},
            {"cn.com.zennotor.client.core.cache.SingletonManager", "manager"},
            {"cn.com.zennotor.client.core.config.RbFavoriteSetting", "singleton"},
            {"cn.com.zennotor.client.core.config.RbSystemStore", "singleton"},
            {"cn.com.zennotor.client.core.config.RbSystemCleanableStore", "singleton"},
            {"cn.com.zennotor.client.core.net.MyPicasso", "singleton"},
            {"cn.com.zennotor.client.passport.tool.UserHelper", "helper"},
            {"cn.com.zennotor.cloud.config.FavoriteSetting", "singleton"},
            {"cn.com.zennotor.cloud.config.SystemCleanableStore", "singleton"},
            {"com.squareup.picasso.Picasso", "singleton"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
    };

    @Before
    public void bringUpStandIns() throws Exception {
        StandIns.start(EncryptConfig.getEncryptKeys());
    }

    @After
    public void dropSingletons() throws Exception {
        // Answers still on their way belong to this test, not to the next one.
        okhttp3.Dispatcher requests = new RbHttp().getHttpClient().dispatcher();
        for (int i = 0, quiet = 0; quiet < 3 && i < 100; i++) {
            idle(100);
            Thread.sleep(50);
            quiet = requests.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
        ORMDatabaseHelper.getHelper(org.robolectric.RuntimeEnvironment.getApplication()).close();
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** What RBInformer has recorded so far in this process. */
    protected static String informerRecords() throws Exception {
        File log = new File(RbConst.CLIENT_LOG_PATH, RBInformer.LOG_NAME);
        return new String(Files.readAllBytes(log.toPath()), "UTF-8");
    }

    /** Runs the main looper for the given time, letting background work (HTTP, downloads) land. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits up to five seconds, idling the main looper, until the condition holds. */
    protected static boolean await(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        return condition.holds();
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
