/*
 * Checks AdDao's lookup of the newest ad per mode and its delete by mode, using beans that set
 * only mode and time.
 */
package cn.com.zennotor.cloud.model;

import static org.junit.Assert.*;

import org.junit.Test;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.cloud.App;

public class AdDaoTest extends AppTestCase {

    private static AdBean ad(int mode, long time) {
        AdBean bean = new AdBean();
        bean.setMode(mode);
        bean.setTime(time);
        return bean;
    }

    @Test
    public void lastAdIsTheNewestRowOfItsModeAndDeleteByModeKeepsOtherModes() {
        AdDao dao = new AdDao(App.get());
        assertNull(dao.getLastAdBean(2));
        dao.create(ad(2, 100));
        dao.create(ad(2, 200));
        dao.create(ad(1, 300));
        // Mode 2 holds times 100 and 200, so its last ad is the 200 row; the mode 1 row at 300 is
        // newer overall but does not count for mode 2.
        assertEquals(200, dao.getLastAdBean(2).getTime());
        assertEquals(300, dao.getLastAdBean(1).getTime());

        // After the delete, mode 2 has no row left while the mode 1 row at 300 is still found.
        dao.deleteByMode(2);
        assertNull(dao.getLastAdBean(2));
        assertEquals(300, dao.getLastAdBean(1).getTime());
    }
}
