package renvitra.braingames.starkieapps;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Páginas de la pizarra con los resultados del test: notas por área y observaciones
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private Context _context;

	public ViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		_context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Página 0: puntuaciones por área; página 1: observaciones y nota total
		if (position == 0) {
			return Pizarra1_Fragment.newInstance(_context);
		}
		return Pizarra2_Fragment.newInstance(_context);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
