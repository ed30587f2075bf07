/*
 * Drives the test settings screen under Robolectric and checks what its confirm button writes. The
 * first test sees the device id, channel and version code fields start from the stored values.
 * Confirming edited values stores them, trims the channel and turns on the test environment. That
 * save drops the cached tab icons, and a second save with nothing changed leaves them alone. The
 * second test shows that an empty version code is refused with a toast and the edited device id is
 * not stored.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestSettingActivityTest {

    /**
     * Reads the current text of the EditText with the given id; any other view type under that id
     * fails the cast.
     */
    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesDeviceChannelVersionAndEnvironmentAndDropsTheTabCacheOnlyWhenTheyChange() throws Exception {
        AppHost host = new AppHost();
        Activity test = host.start(new Intent(RuntimeEnvironment.getApplication(), TestSettingActivity.class));
        // Gives the screen half a second of host time to fill its fields before they are compared
        // with the stored values.
        host.run(Duration.ofMillis(500));
        assertEquals(DeviceInfoUtil.getDeviceId(test), field(test, R.id.edt_device_id));
        assertEquals(AppInfoUtil.getChannel(), field(test, R.id.edt_channel_id));
        assertEquals(String.valueOf(DeviceInfoUtil.getVersionCode(test)), field(test, R.id.edt_version_code));

        // Seeds the tab icon cache so the test can see whether the save drops it.
        PrefUtil.putObject("tabIconData", "cached tabs");
        ((EditText) test.findViewById(R.id.edt_device_id)).setText("device-42");
        ((EditText) test.findViewById(R.id.edt_channel_id)).setText(" 1490001 ");
        ((EditText) test.findViewById(R.id.edt_version_code)).setText("99");
        // Clicked once, so after the save the test environment is expected to be on.
        test.findViewById(R.id.item_switch_environment).performClick();
        test.findViewById(R.id.btn_sure).performClick();
        assertEquals("修改成功，请自行杀死进程再重启", ShadowToast.getTextOfLatestToast());
        assertEquals("device-42", DeviceInfoUtil.getDeviceId(test));
        // The channel was typed as " 1490001 " and reads back as "1490001", so the save trims
        // surrounding spaces.
        assertEquals("1490001", AppInfoUtil.getChannel());
        assertEquals(99, DeviceInfoUtil.getVersionCode(test));
        assertTrue(PrefUtil.isTestEnvironment());
        assertNull(PrefUtil.getObject("tabIconData"));

        // Saved again unchanged: the cached tabs stay.
        PrefUtil.putObject("tabIconData", "cached tabs");
        // Nothing was edited since the last save, so this click must keep the re-seeded cache.
        test.findViewById(R.id.btn_sure).performClick();
        assertNotNull(PrefUtil.getObject("tabIconData"));
    }

    @Test
    public void clearedVersionCodeIsRefusedWithoutSavingAnything() throws Exception {
        AppHost host = new AppHost();
        Activity test = host.start(new Intent(RuntimeEnvironment.getApplication(), TestSettingActivity.class));
        host.run(Duration.ofMillis(500));
        String deviceId = DeviceInfoUtil.getDeviceId(test);
        ((EditText) test.findViewById(R.id.edt_device_id)).setText("device-43");
        ((EditText) test.findViewById(R.id.edt_version_code)).setText("");
        test.findViewById(R.id.btn_sure).performClick();
        assertEquals("版本号格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(deviceId, DeviceInfoUtil.getDeviceId(test));
    }
}
