package com.jalvivik.ok.gp.utils.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import com.jalvivik.ok.gp.code.OkSpinUtils;

import org.json.JSONArray;

public class OkSpinProvider extends ContentProvider {

	public static final String TAG = OkSpinProvider.class.getSimpleName();
	private UriMatcher uriMatcher;

	/**
	 * Opens okspin at version 1 with write-ahead logging; its create and upgrade hooks do nothing,
	 * so it makes no tables itself and they must come from SQL such as that sent through call().
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(final Context pContext) {
			super(pContext, "okspin", null, 1);
			this.setWriteAheadLoggingEnabled(true);
		}

		private static DatabaseHelper instance;

		/**
		 * Creates one shared helper on first use; the Context passed then is kept for all later
		 * calls.
		 */
		public static synchronized DatabaseHelper getInstance(final Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			return instance;
		}

		@Override
		public void onCreate(final SQLiteDatabase pDatabase) {
		}

		@Override
		public void onDowngrade(
			final SQLiteDatabase pDatabase,
			final int pOldVersion,
			final int pNewVersion
		) {
		}

		@Override
		public void onUpgrade(
				SQLiteDatabase pDatabase,
				int pOldVersion,
				int pNewVersion
		) {
		}
	}

	/**
	 * A SQL error propagates to call(), which logs it and returns null, so code 0 means the
	 * statement ran.
	 */
	private Bundle execSql(final SQLiteDatabase database, final String sqlCommand, final Bundle pExtras) {
		database.execSQL(sqlCommand);
		final Bundle result = new Bundle(1);
		result.putInt("code", 0);
		return result;
	}

	/**
	 * pExtras maps keys "0" to size()-1 to Bundles of column values; a missing key is skipped.
	 * Each row is inserted with conflicts ignored, and when the insert returns -1 and the row had
	 * an sqlCondition, the same values update the matching rows. One transaction covers all rows,
	 * so any exception rolls every row back and reaches call().
	 */
	private Bundle insertOrUpdateMultiple(
		final SQLiteDatabase database,
		final String tableName,
		final Bundle pExtras
	) {
		try {
			database.beginTransaction();

			final int count = pExtras.size();
			for (int i = 0; i < count; i++) {
				final Bundle args = pExtras.getBundle(String.valueOf(i));
				if (args == null) {
					continue;
				}
				String sqlCondition = null;
				if (args.containsKey("sqlCondition")) {
					sqlCondition = args.getString("sqlCondition");
					// Removed before conversion so the condition is not stored as a column value.
					args.remove("sqlCondition");
				}

				final ContentValues values = OkSpinUtils.bundleToContentValues(args);
				long result = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
				if (result == -1 && sqlCondition != null) {
					database.update(tableName, values, sqlCondition, null);
				}
			}

			database.setTransactionSuccessful();
			final Bundle result = new Bundle(1);
			result.putInt("code", 0);
			return result;
		} finally {
			try {
				database.endTransaction();
			} catch (final Exception e) {
				// Ignore
			}
		}
	}

	private Bundle execSqlList(final SQLiteDatabase database, final String sqlCommands, final Bundle pExtras) {
		try {
			// pArg is a JSON array of statements, run in order outside a transaction; after a
			// failure the earlier ones stay applied and null is returned.
			final JSONArray jsonCommands = new JSONArray(sqlCommands);
			final int count = jsonCommands.length();
			for (int i = 0; i < count; i++) {
				final String command = jsonCommands.optString(i);
				database.execSQL(command);
			}
			final Bundle result = new Bundle(1);
			result.putInt("code", 0);
			return result;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Single-row form of insertOrUpdateMultiple. id is the new rowid, or -1 after an ignored
	 * conflict; affected counts rows updated through sqlCondition. For example, a conflicting row
	 * with sqlCondition "id=5" gives id -1 and affected 1 when that row exists. Null extras give
	 * id 0 and affected 0.
	 */
	private Bundle insertOrUpdate(final SQLiteDatabase database, final String tableName, final Bundle pExtras) {
		long newId = 0;
		int affectedRows = 0;
		if (pExtras != null) {
			String sqlCondition = null;
			if (pExtras.containsKey("sqlCondition")) {
				sqlCondition = pExtras.getString("sqlCondition");
				pExtras.remove("sqlCondition");
			}

			final ContentValues values = OkSpinUtils.bundleToContentValues(pExtras);
			newId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			if (newId == -1 && sqlCondition != null) {
				affectedRows = database.update(tableName, values, sqlCondition, null);
			}
		}

		final Bundle result = new Bundle(2);
		result.putLong("id", newId);
		result.putInt("affected", affectedRows);

		return result;
	}

	@Override
	public synchronized Bundle call(final String pMethodName, final String pArg, final Bundle pExtras) {
		final Context context = getContext();
		if (context == null) {
			return null;
		}

		try {
			final DatabaseHelper helper = DatabaseHelper.getInstance(context);
			final SQLiteDatabase database = helper.getWritableDatabase();

			// An unknown method name leaves -1 and the method returns null. pArg is SQL for
			// execSQL, a JSON array for execSQLS, and a table name for both insert methods.
			int action = -1;
			switch (pMethodName) {
				case "execSQL":
					action = 0;
					break;
				case "execSQLS":
					action = 1;
					break;
				case "insertOrUpdateMultiple":
					action = 2;
					break;
				case "insertOrUpdate":
					action = 3;
					break;
				default:
					break;
			}

			if (action == 0) {
				return execSql(database, pArg, pExtras);
			} else if (action == 1) {
				return execSqlList(database, pArg, pExtras);
			} else if (action == 2) {
				return insertOrUpdateMultiple(database, pArg, pExtras);
			} else if (action == 3) {
				return insertOrUpdate(database, pArg, pExtras);
			}
		} catch (final Exception pException) {
			OkSpinUtils.logWarn(TAG + ", call error: " + pException.getMessage());
		}
		return null;
	}

	@Override
	public synchronized int delete(
			final Uri pUri,
			final String pSelection,
			final String[] pSelectionArgs
	) {
		final Context context = getContext();
		if (context == null) {
			return -1;
		}

		try {
			// Only a URI with one path segment matches 1050001; anything else gives -1.
			final int uriCode = this.uriMatcher.match(pUri);
			if (uriCode == 1050001) {
				final String tableName = pUri.getPathSegments().get(0);
				if (tableName == null) {
					return -1;
				}

				// "1" deletes every row when no selection is given
				final String whereClause = pSelection == null ? "1" : pSelection;

				final SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
				database.beginTransaction();
				try {
					final int deletedRecordCount = database.delete(tableName, whereClause, pSelectionArgs);
					OkSpinUtils.logInfo(TAG + ", Deleted " + deletedRecordCount + " records from " + tableName);
					database.setTransactionSuccessful();

					return deletedRecordCount;
				} finally {
					database.endTransaction();
				}
			}
		} catch (final Exception pException) {
			OkSpinUtils.logWarn(TAG + ", delete error: " + pException.getMessage());
		}

		return -1;
	}

	@Override
	public String getType(final Uri pUri) {
		try {
			final Context context = getContext();
			if (context != null) {
				// The same item MIME type is returned for every URI.
				final String authority = context.getPackageName() + ".ow.database.AUTHORITY";
				return "vnd.android.cursor.item/vnd." + authority + ".item";
			}
		} catch (final Exception pException) {
			OkSpinUtils.logWarn(TAG + ", getType error: " + pException.getMessage());
		}
		return null;
	}

	@Override
	public synchronized Uri insert(final Uri pUri, final ContentValues pValues) {
		OkSpinUtils.logDebug(TAG + ", Method DatabaseContentProvider.insert is called");
		final Context context = getContext();
		if (context == null) {
			return null;
		}

		try {
			final int uriCode = this.uriMatcher.match(pUri);
			if (uriCode == 1050001) {
				final String tableName = pUri.getPathSegments().get(0);
               	if (tableName == null) {
               		return null;
               	}

               	final SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
				// insert returns -1 on failure, so only a positive rowid yields a URI such as
				// .../events/12 and a change notification; otherwise null is returned.
				final long newId = database.insert(tableName, null, pValues);
				OkSpinUtils.logInfo(TAG + ", insert table to " + tableName + ", " + pValues);

				if (newId > 0) {
					final Uri returnUri = ContentUris.withAppendedId(pUri, newId);
					getContext().getContentResolver().notifyChange(returnUri, null);
					return returnUri;
				}
			}
		} catch (final Exception pException) {
			OkSpinUtils.logWarn(TAG + ", insert error: " + pException.getMessage());
		}
		return null;
	}

	public static Uri getTableUri(final Context context, final String tableName) {
		return Uri.parse("content://" + context.getPackageName() + ".ow.database.AUTHORITY")
				.buildUpon()
				.appendPath(tableName)
				.build();
	}

	@Override
	public boolean onCreate() {
		if (getContext() != null) {
			final String authority = getContext().getPackageName() + ".ow.database.AUTHORITY";
			this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			// "*" matches any single path segment, so .../events matches but .../events/12 does
			// not.
			this.uriMatcher.addURI(authority, "*", 1050001);
			return true;
		} else {
			OkSpinUtils.logWarn(TAG + ", Could not add uri match because context is null");
			return false;
		}
	}

	@Override
	public synchronized Cursor query(
			final Uri pUri,
			final String[] pProjection,
			final String pSelection,
			final String[] pSelectionArgs,
			final String pSortOrder)
	{
		try {
			final Context context = getContext();
			if (context == null) {
				return null;
			}

			final int uriCode = this.uriMatcher.match(pUri);
			if (uriCode == 1050001) {
				final String tableName = pUri.getPathSegments().get(0);
               	if (tableName == null) {
               		return null;
               	}

               	final SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
				// The cursor stays open for the caller to close; null sort order and selection
				// pass straight to SQLite.
				return database.query(tableName, pProjection, pSelection, pSelectionArgs, null, null, pSortOrder);
			} else {
				return null;
			}
		} catch (final Exception exception) {
			OkSpinUtils.logWarn(TAG + ", query error: " + exception.getMessage());
		}
		return null;
	}

	@Override
	public synchronized int update(
			final Uri pUri,
			final ContentValues pValues,
			final String pSelection,
			final String[] pSelectionArgs)
	{
		final Context context = getContext();
		if (context == null) {
			return -1;
		}

		try {
			final int uriCode = this.uriMatcher.match(pUri);
			if (uriCode == 1050001) {
				final String tableName = pUri.getPathSegments().get(0);
               	if (tableName == null) {
               		return -1;
               	}

               	final SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
				// Returns rows updated, or -1 for a null context, a non-matching URI or an error;
				// a throw skips setTransactionSuccessful, so the change rolls back.
				database.beginTransaction();
				try {
					final int result = database.update(tableName, pValues, pSelection, pSelectionArgs);
					database.setTransactionSuccessful();
					return result;
				} finally {
					database.endTransaction();
				}
			} else {
				return -1;
			}
		} catch (final Exception exception) {
			OkSpinUtils.logWarn(TAG + ", update error: " + exception.getMessage());
		}
		return -1;
	}
}
