/*
 * Carries a result callback between processes as a Parcelable. Writing the receiver to a parcel
 * stores a binder, and reading it back yields an instance whose channel points at that binder. The
 * writing instance takes incoming calls through ResultBinder. ResultBinder.send calls
 * onReceiveResult directly when handler is null, as it is here, and otherwise posts a
 * ResultRunnable that makes the same call.
 */
package app.os.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
	
	public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {

		@Override
		public ResultReceiver createFromParcel(Parcel source) {
			return new ResultReceiver(source);
		}

		@Override
		public ResultReceiver[] newArray(int size) {
			return new ResultReceiver[size];
		}
	
	};
	
	public final Handler handler = null;
	
	/**
	 * Filled from the parcel on the reading side, or created lazily in writeToParcel on the
	 * writing side.
	 */
	public ResultReceiverChannel resultChannel;
	
	
	public ResultReceiver(Parcel src) {
		this.resultChannel = ResultReceiverChannel.Stub.asInterface(src.readStrongBinder());
	}


	/**
	 * Does nothing here, so results are dropped unless a subclass overrides it.
	 */
	public void onReceiveResult(int resultCode, Bundle resultData) {
		
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The lock keeps two concurrent writes from each creating a separate binder for the same
		// receiver.
		synchronized (this) {
			// A local binder is created lazily when this receiver is first written out
			if (this.resultChannel == null) this.resultChannel = new ResultBinder();
			
			dest.writeStrongBinder(this.resultChannel.asBinder());
		}
	}
	
	
	
	/**
	 * Inner class, so every result it receives is routed back to the ResultReceiver that created
	 * it.
	 */
	public class ResultBinder extends ResultReceiverChannel.Stub {

		@Override
		public void send(int resultCode, Bundle resultData) {
			if (ResultReceiver.this.handler != null) {
				ResultReceiver.this.handler.post(new ResultRunnable(resultCode, resultData));
			} else {
				ResultReceiver.this.onReceiveResult(resultCode, resultData);
			}
		}
		
	}
	
	public class ResultRunnable implements Runnable {
		
		public final int resultCode;
		
		public final Bundle resultData;
		
		
		public ResultRunnable(int resultCode, Bundle resultData) {
			this.resultCode = resultCode;
			this.resultData = resultData;
		}
		

		@Override
		public void run() {
			ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
		}
		
	}
	

}
