package app.os.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that carries a result back to the ResultReceiver that was written out.
 */
public interface ResultReceiverChannel extends IInterface {
	
	void send(int resultCode, Bundle resultData) throws RemoteException;
	
	public abstract static class Stub extends Binder implements ResultReceiverChannel {
	
		public Stub() {
			attachInterface(this, "android.support.v4.os.IResultReceiver");
		}
		
		public static ResultReceiverChannel asInterface(IBinder binder) {
			if (binder == null) return null;
			// A same-process object is returned without a proxy.
			IInterface iface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
			if (iface != null && iface instanceof ResultReceiverChannel) return (ResultReceiverChannel) iface;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Reads what the Proxy wrote under FIRST_CALL_TRANSACTION and hands it to send.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != FIRST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
			data.enforceInterface("android.support.v4.os.IResultReceiver");
			int resultCode = data.readInt();
			Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
			send(resultCode, resultData);
			return true;
		}
		
		public static class Proxy implements ResultReceiverChannel {
		
			public IBinder remote;
		
			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void send(int resultCode, Bundle resultData) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				
				try {
					parcel.writeInterfaceToken("android.support.v4.os.IResultReceiver");
					
					parcel.writeInt(resultCode);
					
					// A leading 1 or 0 tells the reader whether a Bundle follows.
					if (resultData != null) {
						parcel.writeInt(1);
						resultData.writeToParcel(parcel, 0);
					} else {
						parcel.writeInt(0);
					}
					
					// One-way call with FIRST_CALL_TRANSACTION and no reply parcel.
					this.remote.transact(FIRST_CALL_TRANSACTION, parcel, null, FLAG_ONEWAY);
				} finally {
					parcel.recycle();
				}
			}
		
		}
		
	}

}
