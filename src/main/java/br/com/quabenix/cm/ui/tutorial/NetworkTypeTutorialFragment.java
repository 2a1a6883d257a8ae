/*
 * Static tutorial page that shows the network-type layout. It has no state or logic, and the
 * inflated view is returned unattached for the fragment manager to add.
 */
package br.com.quabenix.cm.ui.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quabenix.cm.R;

public class NetworkTypeTutorialFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_tutorial_network_type, container, false);
	}
}
