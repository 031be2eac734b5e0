/*
 * Shows the static help screen by inflating its layout. The other lifecycle overrides only call
 * through to the base Fragment.
 */
package app.fridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvenor.smartfridge.R;

public final class HelpFragment extends Fragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_fragment, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
