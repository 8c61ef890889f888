/*
 * Bound service whose binder answers every transaction by writing back the first int read from the
 * request, then the "openudid" string stored in the private "openudid_prefs" preferences, or null
 * if none is stored.
 */
package cn.v6.v6library.openudid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {

	@Override
	public IBinder onBind(final Intent intent) {
		return new Binder() {
			@Override
			public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
				final SharedPreferences preferences = OpenUDID_service.this.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
				// The caller's leading int goes back unchanged, so the reply begins with that
				// value and the id follows it.
				reply.writeInt(data.readInt());
				reply.writeString(preferences.getString("openudid", null));
				return true;
			}
		};
	}
}
