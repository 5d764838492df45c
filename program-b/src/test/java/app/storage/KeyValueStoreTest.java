package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * The key-value stores the app keeps its settings in: the config store (null and missing both read
 * as "") and the framework database's Frame_KeyValue table (values stored encrypted under their
 * key, read back after the config store lost them, cleared with the table).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueStoreTest {

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        FrameDatabase.instance = null;
    }

    @After
    public void closeDatabase() {
        if (FrameDatabase.instance != null) {
            FrameDatabase.instance.close();
        }
    }

    @Test
    public void configStoreReadsNullAndMissingAsEmpty() {
        ConfigStore.INSTANCE.putString("b1.a", "x");
        assertEquals("x", ConfigStore.INSTANCE.getString("b1.a"));
        ConfigStore.INSTANCE.putString("b1.a", null);
        assertEquals("", ConfigStore.INSTANCE.getString("b1.a"));
        assertEquals("", ConfigStore.INSTANCE.getString("b1.never"));
    }

    @Test
    public void frameKeyValueIsEncryptedAndOutlivesTheConfigStore() {
        KeyValueStore.putStringSync("b1.token", "secret-value");

        byte[] stored = KeyValueStore.readBytes("b1.token");
        assertFalse("secret-value".equals(new String(stored)));

        ConfigStore.INSTANCE.removeKey("b1.token");
        assertEquals("secret-value", KeyValueStore.getString("b1.token"));

        FrameDatabase.getInstance().clearKeyValues();
        assertNull(KeyValueStore.readBytes("b1.token"));
        assertEquals("", KeyValueStore.getString("b1.token"));
    }
}
