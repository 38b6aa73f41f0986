/*
 * Upgrades the local SQLite schema by rebuilding every table and, for schemas from version 32 up,
 * carrying cart-related rows across. onUpgrade first lets the base class run and logs the version
 * step; below 32 it only drops and recreates the tables. Otherwise it builds a CartMigrator, and
 * defineMigrations gives it, for each table, the extra columns to read from old rows, the columns
 * to write into new ones, and a mapper. It then has the migrator read the old data, rebuilds all
 * tables and inserts the saved rows. The read must come before the drop, because the drop removes
 * the rows it reads.
 */
package app.converter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cartdb.CartRow;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartItem;
import app.db.entity.SchemaUtils;
import logging.Logger2;
import app.order2.UserSession;
import sqlite.SQLiteDb;

public class DatabaseHelper extends SchemaUtils.OpenHelperBase {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onCreate(SQLiteDb db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		Logger2.info("onUpgrade: %d -> %d", oldVersion, newVersion);

		// Example: an upgrade from 31 takes this branch and keeps no rows; from 32 on, the
		// migrator path runs.
		if (oldVersion < 32) {
			// No migration for such old schemas: drop and recreate all the tables
			SQLiteDb sqLiteDb = wrapDatabase(db);
			SchemaUtils.dropAllTables(sqLiteDb, true);
			SchemaUtils.createAllTables(sqLiteDb, false);

		} else {
			CartMigrator cartMigrator = new CartMigrator();
			defineMigrations(oldVersion, cartMigrator);

			// Zero means the old rows were read without an exception; one blocks the reinsert
			// below, so a failed read still rebuilds the tables but leaves them empty.
			int migrateStatus = 0;
			try {
				// Reads the old tables, so it has to run before dropAllTables below.
				cartMigrator.migrate(db, oldVersion);
			} catch (Exception ex) {
				migrateStatus = 1;
				Logger2.error(ex);
			}

			// recreate tables anyway!
			SQLiteDb sqLiteDb = wrapDatabase(db);
			SchemaUtils.dropAllTables(sqLiteDb, true);
			SchemaUtils.createAllTables(sqLiteDb, false);

			// Insert failures are only logged and do not undo the rebuilt schema.
			if (migrateStatus == 0) {
				try {
					cartMigrator.insertAll(db);
				} catch (Exception ex) {
					Logger2.error(ex);
				}
			}
		}
	}

	/**
	 * Configures cartMigrator for each table (cart, item, item price, discount, extra fee and
	 * order) with the column names to read from old rows, the column names to write, and an
	 * extender. The extender's mapRow copies read values into the row object, and its
	 * getColumnNames returns one string per write column, in the same order. uid and deviceId come
	 * from the current UserSession and fill columns that older schemas lack.
	 */
	private void defineMigrations(int oldVersion, CartMigrator cartMigrator) {
		final long uid = UserSession.getUid();
		final long deviceId = UserSession.getDeviceId();
		// here is the migrate logic
		if (oldVersion <= 33) { 
			// For schema versions up to 33, add DEVICE_ID only
			cartMigrator.setCartWriteColumns(new String[]{"DEVICE_ID"});
			// insert mapper of deviceId
			cartMigrator.setCartExtender(new AbstractMasterRowMapper() {
				@Override
				public String[] getColumnNames(CartRow cartRow) {
					return new String[]{String.valueOf(deviceId)};
				}

				@Override
				public CartRow mapRow(CartRow cartRow, Cursor cursor) {
					return null;
				}
			});

			// Item rows get two values, uid then deviceId, matching the order of the write column
			// names.
			cartMigrator.setItemWriteColumns(new String[]{"UID", "DEVICE_ID"});
			cartMigrator.setItemExtender(new AbstractRowMapper() {
				@Override
				public String[] getColumnNames(DBHostCartItem dbHostCartItem) {
					return new String[]{String.valueOf(uid), String.valueOf(deviceId)};
				}

				@Override
				public DBHostCartItem mapRow(DBHostCartItem dbHostCartItem, Cursor cursor) {
					return null;
				}
			});

			cartMigrator.setItemPriceWriteColumns(new String[]{"UID", "DEVICE_ID"});
			cartMigrator.setItemPriceExtender(new ExtraColumnsHandler<cartdb.CartItemPriceRow>() {
				@Override
				public String[] getColumnNames(cartdb.CartItemPriceRow cartItemPriceRow) {
					return new String[]{String.valueOf(uid), String.valueOf(deviceId)};
				}

				@Override
				public cartdb.CartItemPriceRow mapRow(cartdb.CartItemPriceRow cartItemPriceRow, Cursor cursor) {
					return null;
				}
			});

			cartMigrator.setDiscountWriteColumns(new String[]{"DEVICE_ID"});
			cartMigrator.setDiscountExtender(new ExtraColumnsHandler<cartdb.CartDiscountRow>() {
				@Override
				public String[] getColumnNames(cartdb.CartDiscountRow cartDiscountRow) {
					return new String[]{String.valueOf(deviceId)};
				}

				@Override
				public cartdb.CartDiscountRow mapRow(cartdb.CartDiscountRow cartDiscountRow, Cursor cursor) {
					return null;
				}
			});

			cartMigrator.setExtraFeeWriteColumns(new String[]{"DEVICE_ID"});
			cartMigrator.setExtraFeeExtender(new ExtraColumnsHandler<cartdb.CartExtraFeeRow>() {
				@Override
				public String[] getColumnNames(cartdb.CartExtraFeeRow dbCartExtraFee) {
					return new String[]{String.valueOf(deviceId)};
				}

				@Override
				public cartdb.CartExtraFeeRow mapRow(cartdb.CartExtraFeeRow dbCartExtraFee, Cursor cursor) {
					return null;
				}
			});

			cartMigrator.setOrderWriteColumns(new String[]{"DEVICE_ID"});
			cartMigrator.setOrderExtender(new ExtraColumnsHandler<cartdb.DbOrder>() {
				@Override
				public String[] getColumnNames(cartdb.DbOrder dbOrder) {
					return new String[]{String.valueOf(deviceId)};
				}

				@Override
				public cartdb.DbOrder mapRow(cartdb.DbOrder dbOrder, Cursor cursor) {
					return null;
				}
			});

		} else if (oldVersion >= 34) {
			// For schema versions 34 and beyond, inherit the data then migrate
			String[] readColumns = new String[]{"DEVICE_ID"};
			// Each threshold replaces the whole cart read array. For example, oldVersion 50 passes
			// >42, >=45 and >=49 but not >=52, so it reads DEVICE_ID, PRINTING_COUNT, APP_TYPE and
			// CART_MEMBER_CID.
			if (oldVersion > 42) {
				readColumns = new String[]{"DEVICE_ID", "PRINTING_COUNT"};
			}
			if (oldVersion >= 45) {
				readColumns = new String[]{"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE"};
			}
			if (oldVersion >= 49) {
				readColumns = new String[]{"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID"};
			}
			if (oldVersion >= 52) {
				readColumns = new String[]{"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER"};
			}
			if (oldVersion >= 55) {
				readColumns = new String[]{"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA"};
			}
			if (oldVersion >= 56) {
				readColumns = new String[]{"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA", "PROVIDER"};
			}
			cartMigrator.setCartReadColumns(readColumns);
			// The write list is always the full seven columns here. Fields that the old schema
			// lacked keep the row object's existing value, except the member id and the extra
			// data, which mapRow sets to empty strings.
			cartMigrator.setCartWriteColumns(new String[]{"DEVICE_ID", "PRINTING_COUNT", "APP_TYPE", "CART_MEMBER_CID", "QUEUE_NUMBER", "EXTRA_DATA", "PROVIDER"});
			cartMigrator.setCartExtender(new AbstractMasterRowMapper() {
				@Override
				public String[] getColumnNames(CartRow cartRow) {
					// Values are built in write-column order; getCartMemberCid and getExtraData
					// are passed through as they are, without String.valueOf.
					return new String[]{String.valueOf(cartRow.getDeviceId()), String.valueOf(cartRow.getPrintingCount()), String.valueOf(cartRow.getAppType()), cartRow.getCartMemberCid(),
									String.valueOf(cartRow.getQueueNumber()), cartRow.getExtraData(),String.valueOf(cartRow.getProvider())};
				}

				// Each read is guarded by the same version thresholds as the read list, so mapRow
				// never asks the cursor for a column that was not selected.
				@Override
				public CartRow mapRow(CartRow cartRow, Cursor cursor) {
					cartRow.setDeviceId(getLong(cursor, "DEVICE_ID"));
					if (oldVersion > 42) {
						cartRow.setPrintingCount(getInt(cursor, "PRINTING_COUNT"));
					}
					if (oldVersion >= 45) {
						cartRow.setAppType(getInt(cursor, "APP_TYPE"));
					}
					if (oldVersion >= 49) {
						cartRow.setCartMemberCid(getString(cursor, "CART_MEMBER_CID"));
					} else {
						cartRow.setCartMemberCid("");
					}
					if (oldVersion >= 52) {
						cartRow.setQueueNumber(getInt(cursor, "QUEUE_NUMBER"));
					}
					if (oldVersion >= 55) {
						cartRow.setExtraData(getString(cursor, "EXTRA_DATA"));
					} else {
						cartRow.setExtraData("");
					}
					if (oldVersion >= 56) {
						cartRow.setProvider(getInt(cursor, "PROVIDER"));
					}
					return cartRow;
				}
			});

			readColumns = new String[]{"UID", "DEVICE_ID"};
			String[] writeColumns = new String[]{"UID", "DEVICE_ID"};
			cartMigrator.setItemReadColumns(readColumns);
			cartMigrator.setItemWriteColumns(writeColumns);
			cartMigrator.setItemExtender(new AbstractRowMapper() {
				@Override
				public String[] getColumnNames(DBHostCartItem dbHostCartItem) {
					return new String[]{String.valueOf(dbHostCartItem.getCreatedTime()), String.valueOf(dbHostCartItem.getUpdatedTime())};
				}

				@Override
				public DBHostCartItem mapRow(DBHostCartItem dbHostCartItem, Cursor cursor) {
					dbHostCartItem.setCreatedTime(getLong(cursor, "UID"));
					dbHostCartItem.setUpdatedTime(getLong(cursor, "DEVICE_ID"));
					return dbHostCartItem;
				}
			});

			// Item price rows keep the UID and DEVICE_ID they had in the old table rather than
			// taking the session values.
			readColumns = new String[]{"UID", "DEVICE_ID"};
			writeColumns = new String[]{"UID", "DEVICE_ID"};
			cartMigrator.setItemPriceReadColumns(readColumns);
			cartMigrator.setItemPriceWriteColumns(writeColumns);
			cartMigrator.setItemPriceExtender(new ExtraColumnsHandler<cartdb.CartItemPriceRow>() {
				@Override
				public String[] getColumnNames(cartdb.CartItemPriceRow cartItemPriceRow) {
					return new String[]{String.valueOf(cartItemPriceRow.getUid()), String.valueOf(cartItemPriceRow.getDeviceId())};
				}

				@Override
				public cartdb.CartItemPriceRow mapRow(cartdb.CartItemPriceRow cartItemPriceRow, Cursor cursor) {
					cartItemPriceRow.setUid(getLong(cursor, "UID"));
					cartItemPriceRow.setDeviceId(getLong(cursor, "DEVICE_ID"));
					return cartItemPriceRow;
				}
			});

			readColumns = new String[]{"DEVICE_ID"};
			writeColumns = new String[]{"UID", "DEVICE_ID"};
			cartMigrator.setDiscountReadColumns(readColumns);
			cartMigrator.setDiscountWriteColumns(writeColumns);
			cartMigrator.setDiscountExtender(new ExtraColumnsHandler<cartdb.CartDiscountRow>() {
				@Override
				public String[] getColumnNames(cartdb.CartDiscountRow cartItemPriceRow) {
					return new String[]{String.valueOf(cartItemPriceRow.getUid()), String.valueOf(cartItemPriceRow.getDeviceId())};
				}

				@Override
				public cartdb.CartDiscountRow mapRow(cartdb.CartDiscountRow cartDiscountRow, Cursor cursor) {
					cartDiscountRow.setDeviceId(getLong(cursor, "DEVICE_ID"));
					return cartDiscountRow;
				}
			});

			// Extra fees read nothing in this branch and always write the session deviceId, as in
			// the older branch.
			cartMigrator.setExtraFeeWriteColumns(new String[]{"DEVICE_ID"});
			cartMigrator.setExtraFeeExtender(new ExtraColumnsHandler<cartdb.CartExtraFeeRow>() {
				@Override
				public String[] getColumnNames(cartdb.CartExtraFeeRow dbCartExtraFee) {
					return new String[]{String.valueOf(deviceId)};
				}

				@Override
				public cartdb.CartExtraFeeRow mapRow(cartdb.CartExtraFeeRow dbCartExtraFee, Cursor cursor) {
					return null;
				}
			});

			// Order read columns follow the old version: below 45 only DEVICE_ID, from 45 to 55
			// APP_TYPE as well, and from 56 on PROVIDER too. mapRow below uses the same
			// thresholds.
			if (oldVersion < 45) {
				readColumns = new String[]{"DEVICE_ID"};
			} else if (oldVersion < 56) {
				readColumns = new String[]{"DEVICE_ID", "APP_TYPE"};
			} else {
				readColumns = new String[]{"DEVICE_ID", "APP_TYPE", "PROVIDER"};
			}
			writeColumns = new String[]{"DEVICE_ID", "APP_TYPE", "PROVIDER"};
			cartMigrator.setOrderReadColumns(readColumns);
			cartMigrator.setOrderWriteColumns(writeColumns);
			cartMigrator.setOrderExtender(new ExtraColumnsHandler<cartdb.DbOrder>() {
				@Override
				public String[] getColumnNames(cartdb.DbOrder dbOrder) {
					return new String[]{String.valueOf(dbOrder.getDeviceId()), String.valueOf(dbOrder.getAppType()), String.valueOf(dbOrder.getProvider())};
				}

				@Override
				public cartdb.DbOrder mapRow(cartdb.DbOrder dbOrder, Cursor cursor) {
					dbOrder.setDeviceId(getLong(cursor, "DEVICE_ID"));
					if (oldVersion >= 45) {
						dbOrder.setAppType(getInt(cursor, "APP_TYPE"));
					}
					if (oldVersion >= 56) {
						dbOrder.setProvider(getInt(cursor, "PROVIDER"));
					}
					return dbOrder;
				}
			});
		}
	}
}
