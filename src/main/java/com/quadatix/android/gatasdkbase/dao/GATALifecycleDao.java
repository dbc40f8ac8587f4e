/*
 * Records an app start event and then asks GATAUploadUtil to upload right away. onCreate wraps all
 * the work in a Runnable given to the GATATaskServerUtil task helper. A shared-preference flag
 * decides whether the start is marked as a first open.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.util.GATADeviceUtil;
import com.quadatix.android.gatasdkbase.util.GATASharedPreferenceHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATATaskServerUtil;
import com.quadatix.android.gatasdkbase.util.GATAUploadUtil;

/**
 * 
 * 生命周期
 * 
 */
public class GATALifecycleDao {
    /**
     * 记录APP开启事件并立即上传
     * 
     * @param context
     */
    public void onCreate(final Context context) {
        // The Runnable captures the context, which is why the parameter is final.
        GATATaskServerUtil.getTaskServerInstall().task(new Runnable() {
            @Override
            public void run() {
                // Its result is not used here; the call runs before the event is built.
                GATADeviceUtil.getGoogleAdid(context);

                DBEventDao dbEventDao = DBEventDao.getinstall(context);
                GATAEventBean eventBean = new GATAEventBean();
                eventBean.setDataType(0);
                eventBean = DaoUtil.initDeviceBean(context, eventBean);
                eventBean = DaoUtil.initOpenId(context, eventBean);
                eventBean.setBeginTime(System.currentTimeMillis());

                String isFirstOpen = GATASharedPreferenceHelper.getFirstOpen(context);
                // An empty stored flag means no earlier start was recorded: the event is marked
                // YES and YES is saved, so every later call finds a non-empty flag and marks NO.
                if (GATAStrUtil.isEmpty(isFirstOpen)) {
                    // 首次打开
                    eventBean.setFirstOpen(GATAConstant.GATAFirstOpen.YES.getFlag());
                    GATASharedPreferenceHelper.setFirstOpen(context, GATAConstant.GATAFirstOpen.YES.getFlag());
                } else {
                    // 非首次打开
                    eventBean.setFirstOpen(GATAConstant.GATAFirstOpen.NO.getFlag());
                }

                eventBean.setLanguage(GATADeviceUtil.getSystemLanguage(context));
                eventBean.setImei(GATADeviceUtil.getImei(context));
                eventBean.setAndroidId(GATADeviceUtil.getAndroidID(context));

                dbEventDao.add(eventBean);
                // The upload is requested only after the event has been added, with 0 as its
                // second argument.
                GATAUploadUtil.getInstall().uploadImmediately(context, 0);

            }
        });

    }

}
