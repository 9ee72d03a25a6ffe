/*
 * Provides a fragment whose view is just the pizarra2_fragment layout; newInstance ignores its
 * context and returns a fresh instance with no arguments.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Pizarra2_Fragment extends Fragment {

	public static Fragment newInstance(Context context) {
		Pizarra2_Fragment lf = new Pizarra2_Fragment();
		return lf;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root.
		View root = inflater.inflate(R.layout.pizarra2_fragment,null);
	    return root; 
	}
}
