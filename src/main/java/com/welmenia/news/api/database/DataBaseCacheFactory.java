/*
 * Keeps the app's local SQLite store through an ORMLite helper. One shared instance opens news.db
 * and creates the News, Collect and DownLoad tables when the file is first made. It offers generic
 * reads, upserts and deletes for any of those classes. Every call looks up the DAO for the given
 * class and treats ids as strings, and insertAsync runs the same upserts on a new thread.
 */
package com.welmenia.news.api.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welmenia.news.model.Collect;
import com.welmenia.news.model.DownLoad;
import com.welmenia.news.model.News;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库缓存！
 */
public class DataBaseCacheFactory extends OrmLiteSqliteOpenHelper {
	/**
	 * onCreate creates the tables in this order, so every persisted class must be listed here.
	 */
	private static final Class<?>[] TABLES = { News.class, Collect.class, DownLoad.class };
	private static DataBaseCacheFactory instance;

	private DataBaseCacheFactory(Context context) {
		super(context, "news.db", null, 1);
	}

	public static synchronized DataBaseCacheFactory getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the single helper does not hold on to whichever
			// activity asked first.
			instance = new DataBaseCacheFactory(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			// Wrapped unchecked because this callback cannot throw SQLException, so a failed table
			// creation still surfaces.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 只有第 1 版
	}

	@SuppressWarnings("unchecked")
	private RuntimeExceptionDao<Object, String> dao(Class clazz) {
		return (RuntimeExceptionDao<Object, String>) getRuntimeExceptionDao(clazz);
	}

	public List<Object> getDataBaseTable(Class clazz) {
		return dao(clazz).queryForAll();
	}

	public List<Object> getDataBaseTable(Class clazz, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		RuntimeExceptionDao<Object, String> dao = dao(clazz);
		// With null columns the query selects every column of the class's table. selection may
		// hold ? placeholders, which are filled from selectionArgs.
		String sql = SQLiteQueryBuilder.buildQueryString(false, dao.getTableName(), null, selection, groupBy, having, orderBy, null);
		List<Object> list = new ArrayList<Object>();
		for (Object object : dao.queryRaw(sql, dao.getRawRowMapper(), selectionArgs)) {
			list.add(object);
		}
		return list;
	}

	public Object getDataBaseTable(String id, Class clazz) {
		// Returns null when no row has that id, which callers use as a test for "not saved yet".
		return dao(clazz).queryForId(id);
	}

	public void insert(Object object) {
		// This is an upsert: a row whose id already exists is overwritten, not duplicated.
		dao(object.getClass()).createOrUpdate(object);
	}

	/**
	 * 在子线程插入一个对象或一个 List 的全部对象，完成后调用 callBack（可为 null）。
	 */
	public void insertAsync(final DataBaseDaoAsyncCallBack callBack, final Object object) {
		new Thread() {
			public void run() {
				if (object instanceof List) {
					for (Object o : (List<?>) object) {
						insert(o);
					}
				} else {
					insert(object);
				}
				if (callBack != null) {
					// The callback runs on the worker thread, not the main thread, and receives
					// the same object or list that was passed in.
					callBack.onCallBack(object);
				}
			}
		}.start();
	}

	public void deleteAll(Class clazz, String column, String value) {
		RuntimeExceptionDao<Object, String> dao = dao(clazz);
		// Rows whose column equals value are loaded first and then deleted together; SelectArg
		// binds value as a query parameter.
		dao.delete(dao.queryForEq(column, new SelectArg(value)));
	}
}
