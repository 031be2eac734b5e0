/*
 * Marks a lifecycle owner that also hands out a dispatcher for back-press callbacks.
 */
package app.activity.owner;

import androidx.activity.OnBackPressedDispatcher;

import androidx.lifecycle.LifecycleOwner;

public interface BackPressedOwner extends LifecycleOwner {

	OnBackPressedDispatcher getOnBackPressedDispatcher();
	
}
