/*
 * reset() first stops the heartbeat, the ping and the upload loop through the current singletons.
 * It then uses reflection to null each cached instance and set the two upload flags back to false,
 * so no singleton or flag from an earlier test is left.
 */
package com.solberen.gata;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DatabaseHelper;
import com.quadatix.android.gatasdkbase.util.GATAGameTimeUtil;
import com.quadatix.android.gatasdkbase.util.GATAHeartBeatUtil;
import com.quadatix.android.gatasdkbase.util.GATANetWorkUtil;
import com.quadatix.android.gatasdkbase.util.GATASessionUtil;
import com.quadatix.android.gatasdkbase.util.GATAUploadUtil;
import com.quadatix.android.gatasdkbase.util.GATAUserUtil;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application but keeps static fields: the SDK's singletons
 * are cleared so that each test starts as a new process would.
 */
public class GataState {
    public static void reset() throws Exception {
        // The stops go through the current instances, so they must run before those references are
        // cleared.
        GATAHeartBeatUtil.getInstance().stopCreateHeartBeat();
        GATANetWorkUtil.getInstall().PausePingServer();
        GATAUploadUtil.getInstall().pause();
        clear(DBEventDao.class, "eventDao");
        clear(DatabaseHelper.class, "helper");
        clear(ConfigBean.class, "instance");
        clear(GATAUploadUtil.class, "uploadUtil");
        clear(GATAUploadUtil.class, "isRunning");
        clear(GATAUploadUtil.class, "isUploading");
        clear(GATAUserUtil.class, "userUtil");
        clear(GATASessionUtil.class, "sessionUtil");
        clear(GATAGameTimeUtil.class, "gameTimeUtil");
        clear(GATAHeartBeatUtil.class, "instance");
        clear(GATANetWorkUtil.class, "netWorkUtil");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Only static fields are cleared, so null is passed as the target; a boolean field gets
        // false because null cannot be set on a primitive.
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }
}
