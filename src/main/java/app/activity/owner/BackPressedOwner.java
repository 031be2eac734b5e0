package app.activity.owner;

import androidx.activity.OnBackPressedDispatcher;

import g.p.k_2;

/**
 * Owner interface that exposes an OnBackPressedDispatcher to callers.
 */
public interface BackPressedOwner extends k_2 {

	OnBackPressedDispatcher getOnBackPressedDispatcher();
	
}
