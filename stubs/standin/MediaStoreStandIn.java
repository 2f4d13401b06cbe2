/*
 * Stand-in for the phone's media store, for runs under Robolectric (whose own fake throws on the
 * "_data" rows the app writes): it keeps the inserted rows in memory, deletes those whose "_data"
 * equals the one argument of a "_data=?" selection, and lists them for a query. The start and
 * the tests register it for MediaStore.AUTHORITY.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleted = 0;
		for (Iterator<ContentValues> it = rows.iterator(); it.hasNext();) {
			// Only the first argument is matched against _data; the selection itself is ignored,
			// unlike the real store.
			if (it.next().getAsString("_data").equals(selectionArgs[0])) {
				it.remove();
				deleted++;
			}
		}
		return deleted;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection == null ? new String[] { "_data" } : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				values[i] = row.get(columns[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
