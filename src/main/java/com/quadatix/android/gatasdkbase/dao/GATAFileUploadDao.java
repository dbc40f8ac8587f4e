/*
 * Records a successful file upload as an event of data type 401, enriched with user, device and
 * open id data through DaoUtil and stored with DBEventDao.add.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

/**
 * 文件上传发送
 */
public class GATAFileUploadDao {
    /**
     * 文件上传成功
     * 
     * @param context
     * @param ext
     * @param fileName
     */
    public void uploadFileSuccess(Context context, String ext, String fileName) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean event = new GATAEventBean();

        event.setDataType(401);
        event = DaoUtil.initUserBean(context, event);
        event = DaoUtil.initDeviceBean(context, event);
        event = DaoUtil.initOpenId(context, event);

        event.setBeginTime(System.currentTimeMillis());
        // The file name and extension are stored as given, together with the time the method was
        // called.
        event.setFileName(fileName);
        event.setExt(ext);

        dbEventDao.add(event);
    }
}
