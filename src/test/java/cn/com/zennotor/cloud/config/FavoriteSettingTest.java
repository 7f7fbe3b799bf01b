/*
 * Checks how isIgnoreCityChange combines the citySwitchRemind value in the shared initialization
 * config with the stored flag.
 */
package cn.com.zennotor.cloud.config;

import static org.junit.Assert.*;

import org.junit.Test;

import cn.com.zennotor.AppTestCase;
import cn.com.zennotor.cloud.App;
import cn.com.zennotor.cloud.model.InitialConfigBean;

public class FavoriteSettingTest extends AppTestCase {

    @Test
    public void cityChangeIsIgnoredWithinTheDaysWindowElseTheStoredFlagDecides() {
        FavoriteSetting setting = FavoriteSetting.get(App.get());
        InitialConfigBean config = App.get().getMap().get(API.KEY_INITIALIZATION_CONFIG);

        // Under a window of "3" days, setIgnoreCityChange(false) still turns the result true, so
        // inside the window the argument is not what decides.
        config.setCitySwitchRemind("3");
        assertFalse(setting.isIgnoreCityChange());
        setting.setIgnoreCityChange(false);
        assertTrue(setting.isIgnoreCityChange());

        // "0" and the non-numeric "seven" both leave the result false until the flag is set true,
        // so in each case the stored flag decides.
        config.setCitySwitchRemind("0");
        assertFalse(setting.isIgnoreCityChange());
        config.setCitySwitchRemind("seven");
        assertFalse(setting.isIgnoreCityChange());
        setting.setIgnoreCityChange(true);
        assertTrue(setting.isIgnoreCityChange());
    }
}
