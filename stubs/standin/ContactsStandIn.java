/*
 * Stand-in for the phone's contacts provider, for runs under Robolectric (where a contacts
 * query returns null): it holds no contacts and answers every query with an empty cursor of
 * the asked columns. The start and the tests register it for ContactsContract.AUTHORITY.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ContactsStandIn extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection gives no columns here; the real provider returns all columns.
		return new MatrixCursor(projection == null ? new String[0] : projection);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
