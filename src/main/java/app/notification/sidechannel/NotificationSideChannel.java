/*
 * Defines a binder interface with one call that carries a package name, numeric id, tag and
 * optional Notification between processes. Stub is the receiving side: it registers itself under a
 * fixed descriptor string and unpacks incoming transactions into sendNotification. Its asInterface
 * returns the local object when the binder lives in the same process, and otherwise wraps the
 * binder in Proxy. Proxy is the sending side. It writes the arguments in the same order Stub reads
 * them, so both must change together.
 */
package app.notification.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
	
	void sendNotification(String packageName, int id, String tag, Notification notification) throws RemoteException;
	
	public abstract static class Stub extends Binder implements NotificationSideChannel {
	
		public Stub() {
			// Registering under the descriptor lets queryLocalInterface in asInterface find this
			// object instead of wrapping it in a Proxy.
			attachInterface(this, "android.support.v4.app.INotificationSideChannel");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Reads what the Proxy wrote under FIRST_CALL_TRANSACTION and hands it to sendNotification.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Any other transaction code falls through to Binder's default handling.
			if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
			// Rejects a parcel whose interface token differs from the descriptor the Proxy writes.
			data.enforceInterface("android.support.v4.app.INotificationSideChannel");
			String packageName = data.readString();
			int id = data.readInt();
			String tag = data.readString();
			// A leading int marks whether a Notification follows, and zero means the caller passed
			// null.
			Notification notification = data.readInt() != 0 ? Notification.CREATOR.createFromParcel(data) : null;
			sendNotification(packageName, id, tag, notification);
			return true;
		}

		public static NotificationSideChannel asInterface(IBinder binder) {
			if (binder == null) return null;
			IInterface iface = binder.queryLocalInterface("android.support.v4.app.INotificationSideChannel");
			// In the same process the object is returned directly, so calls skip parceling
			// altogether.
			if (iface != null && iface instanceof NotificationSideChannel) return (NotificationSideChannel) iface;
			return new Proxy(binder);
		}
		
		public static class Proxy implements NotificationSideChannel {
		
			/**
			 * Binder of the remote Stub, and the target of every transact call.
			 */
			public IBinder remote;
		
			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void sendNotification(String packageName, int id, String tag, Notification notification) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				
				try {
					parcel.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
					
					parcel.writeString(packageName);
					parcel.writeInt(id);
					parcel.writeString(tag);
					
					// This 1 or 0 marker is what onTransact checks before it tries to read a
					// Notification back.
					if (notification != null) {
						parcel.writeInt(1);
						notification.writeToParcel(parcel, 0);
					} else {
						parcel.writeInt(0);
					}
					
					// One-way call with FIRST_CALL_TRANSACTION and no reply parcel, so it returns without waiting
					// for the receiver.
					this.remote.transact(FIRST_CALL_TRANSACTION, parcel, null, FLAG_ONEWAY);
				} finally {
					// Returns the pooled parcel even when transact throws.
					parcel.recycle();
				}
			}
		
		}
		
	}

}
