/*
 * Manages the SQLite database main.db through a lazily created, process-wide helper whose three
 * cache tables are defined as CREATE TABLE IF NOT EXISTS statements in one array. SQLiteOpenHelper
 * compares the stored version with VERSION to decide which callback to run. A fresh install runs
 * every statement through createTables, while an upgrade from a version below 4 runs only the
 * program_info statement.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qk.lib.common.BaseApplication;

public class MainDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases, so onUpgrade
	 * must then add whatever the new version needs.
	 */
	private static final int VERSION = 4;// 新增field需要升级版本号
	private static final String tag = "DBHelper";

	/**
	 * onUpgrade refers to the third entry by its index, so reordering this array changes what an
	 * upgrade creates.
	 */
	public static final String[] createTableStatements = {
			"CREATE TABLE IF NOT EXISTS p_d("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "qid VARCHAR(10),"
					+ "info TEXT)",

			//用户信息cache
			"CREATE TABLE IF NOT EXISTS profile("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "uid INTEGER,"
					+ "name VARCHAR(10),"  //用户昵称
					+ "sex INTEGER,"		//性别
					+ "birthday VARCHAR(10),"//生日
					+ "pic_url TEXT,"		//头像地址
					+ "trade INTEGER,"		// 行业id
					+ "job VARCHAR(10),"	// 职位
					+ "city VARCHAR(4),"	// 所在城市
					+ "tags TEXT,"		//标签
					+ "hobbies TEXT,"		// 兴趣
					+ "tms INTEGER,"
					+ "info TEXT)", //完整的用户信息

			"CREATE TABLE IF NOT EXISTS program_info("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "qid INTEGER,"
					+ "tms INTEGER,"
					+ "type INTEGER,"
					+ "uid INTEGER,"
					+ "name VARCHAR(10),"  //用户或机构昵称
					+ "head_url TEXT,"		//头像地址
					+ "title TEXT,"
					+ "cover_url TEXT,"		//封面地址
					+ "audio_url TEXT,"		//声音地址
					+ "duration INTEGER,"
					+ "record_time INTEGER,"   //录制时间
					+ "complete INTEGER,"   //节目是否播放完
					+ "info TEXT)", //完整的节目信息
	};

	public static MainDatabaseHelper instance;

	/**
	 * synchronized keeps concurrent first calls from building two helpers for the same file.
	 */
	public static synchronized MainDatabaseHelper getInstance() {
		if (null == instance) {
			instance = new MainDatabaseHelper(BaseApplication.appContext, "main.db", VERSION);
		}
		return instance;
	}

	public MainDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades from versions 1 to 3 gain program_info, and IF NOT EXISTS makes this harmless
		// if the table already exists.
		if (oldVersion < 4) {
			db.execSQL(createTableStatements[2]);
		}
		LogUtil.info(tag, "onUpgrade main.db: oldVersion = " + oldVersion + " newVersion = " + newVersion);
	}

	public final void createTables(SQLiteDatabase db) {
		LogUtil.info(tag,"createTable start:main.db");
		for (int i = 0; i < createTableStatements.length; i++) {
			db.execSQL(createTableStatements[i]);
			LogUtil.info(tag,"createTable i:"+createTableStatements[i]);
		}
		LogUtil.info(tag,"createTable finish:main.db");
	}

}
