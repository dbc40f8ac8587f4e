/*
 * Records task start (data type 4) and task completion (data type 5) events. Both methods build a
 * GATAEventBean, enrich it through DaoUtil with user, device and open id data, stamp the time and
 * task fields, and store the bean with DBEventDao.add. The two events share only the task id;
 * nothing here pairs a start with its completion.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

/**
 * 任务
 */
public class GATATaskDao {
    /**
     * 任务开始
     * 
     * @param context
     * @param task_id
     *            任务id
     * @param task_type
     *            任务类型
     */
    public void onTaskBegin(Context context, String task_id, int task_type) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean eventBean = new GATAEventBean();

        eventBean.setDataType(4);
        eventBean = DaoUtil.initUserBean(context, eventBean);
        eventBean = DaoUtil.initDeviceBean(context, eventBean);
        eventBean = DaoUtil.initOpenId(context, eventBean);

        eventBean.setBeginTime(System.currentTimeMillis());
        eventBean.setTaskId(task_id);
        eventBean.setTaskType(task_type);

        dbEventDao.add(eventBean);
    }

    /**
     * 任务结束
     * 
     * @param context
     * @param taskId
     *            任务id
     * @param desc
     *            任务描述/失败原因
     * @param result
     *            任务结果
     */
    public void onTaskComplete(Context context, String taskId, String desc, GATAConstant.GATATaskResult result) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);
        GATAEventBean eventBean = new GATAEventBean();

        eventBean.setDataType(5);
        eventBean = DaoUtil.initUserBean(context, eventBean);
        eventBean = DaoUtil.initDeviceBean(context, eventBean);
        eventBean = DaoUtil.initOpenId(context, eventBean);
        eventBean.setBeginTime(System.currentTimeMillis());
        // Begin and end come from two separate clock reads, so they are equal or differ by a few
        // milliseconds; no duration is measured here.
        eventBean.setEndTime(System.currentTimeMillis());

        eventBean.setTaskId(taskId);
        // The description or failure reason is kept in the failPoint field.
        eventBean.setFailPoint(desc);
        // The result is stored as its enum ordinal in string form, e.g. the first constant gives
        // "0"; reordering the GATATaskResult constants changes the recorded values.
        eventBean.setStatus(result.ordinal() + "");

        dbEventDao.add(eventBean);
    }
}
