package com.fennono.VirtueMart;

import java.io.IOException;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store. Its table cart_product holds the guest cart: one row for each add, so
 * a product added twice with the same attribute has two rows, until an edit of the cart leaves
 * one row holding the line's count.
 */
public class DBAdapter extends SQLiteOpenHelper {
	private static final String DB_NAME = "virtuemart.db";
	private SQLiteDatabase myDataBase;

	private DBAdapter(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static DBAdapter getDBAdapterInstance(Context context) {
		return new DBAdapter(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cart_product (Product_Id TEXT, Product_Name TEXT, Product_Price TEXT, "
				+ "Product_Attribute TEXT, Product_Image BLOB, Product_Stock TEXT, Product_Quantity TEXT, Image_Url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates the database with its table when the app has none yet.
	 */
	public void createDataBase() throws IOException {
		try {
			getWritableDatabase();
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Opens the database, creating it first when needed.
	 */
	public SQLiteDatabase openDataBase() {
		myDataBase = getWritableDatabase();
		return myDataBase;
	}

	public Cursor selectRecordsFromDB(String query, String[] selectionArgs) {
		return myDataBase.rawQuery(query, selectionArgs);
	}

	public long insertRecordsInDB(String tableName, String nullColumnHack,
			ContentValues initialValues) {
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}

	public int updateRecordsInDB(String tableName, ContentValues initialValues,
			String whereClause, String[] whereArgs) {
		return myDataBase.update(tableName, initialValues, whereClause, whereArgs);
	}

	public int deleteRecordInDB(String tableName, String whereClause,
			String[] whereArgs) {
		return myDataBase.delete(tableName, whereClause, whereArgs);
	}
}
