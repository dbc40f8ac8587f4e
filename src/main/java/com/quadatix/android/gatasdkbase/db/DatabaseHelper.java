/*
 * Opens gata.db at schema version 1 through OrmLite and creates both tables on the first open. One
 * shared helper is built on the application context, so holding it does not keep an activity
 * alive.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quadatix.android.gatasdkbase.bean.GATADeviceBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

import java.sql.SQLException;

/**
 * The SDK's database "gata.db": the event queue and the device table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, "gata.db", null, 1);
	}

	/**
	 * Synchronized so that concurrent first calls build a single helper; later calls ignore the
	 * context they pass.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, GATAEventBean.class);
			TableUtils.createTable(connectionSource, GATADeviceBean.class);
		} catch (SQLException e) {
			// Rethrown unchecked so a failed table creation stops the open instead of leaving a
			// database without its tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
