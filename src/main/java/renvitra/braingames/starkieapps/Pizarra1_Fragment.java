package renvitra.braingames.starkieapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Primera página de la pizarra: solo infla pizarra1_fragment con las puntuaciones por área
 */
public class Pizarra1_Fragment extends Fragment {

	public static Fragment newInstance(Context context) {
		Pizarra1_Fragment f = new Pizarra1_Fragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.pizarra1_fragment, null);
		return root;
	}
}
