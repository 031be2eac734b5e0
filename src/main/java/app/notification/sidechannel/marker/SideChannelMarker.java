/*
 * Declares an empty interface that adds nothing beyond IInterface's asBinder.
 */
package app.notification.sidechannel.marker;

import android.os.IInterface;

public interface SideChannelMarker extends IInterface {

}
