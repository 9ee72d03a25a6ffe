/*
 * Shows the options screen from the opciones XML after switching the app's resources to the
 * language stored under Idioma. While alive it listens on the default SharedPreferences. A change
 * to Google_play restarts MainActivity with a google_play extra, and Vibracion and Sonido are
 * ignored. Any other key has its summary updated before MainActivity is restarted.
 */
package renvitra.braingames.starkieapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

// Pantalla de opciones basada en las SharedPreferences por defecto;
// aplica el idioma guardado y reinicia MainActivity al cambiar una opcion
public class PreferencesActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays null when Idioma is unset or holds an unknown name, and then the device locale is
		// left alone.
		String languageToLoad = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (prefs.getString("Idioma", "").toString().equals("Español")) {
			languageToLoad = "es";
		} else if (prefs.getString("Idioma", "").toString().equals("English")) {
			languageToLoad = "en";
		} else if (prefs.getString("Idioma", "").toString().equals("Français")) {
			languageToLoad = "fr";
		} else if (prefs.getString("Idioma", "").toString().equals("Italiano")) {
			languageToLoad = "it";
		} else if (prefs.getString("Idioma", "").toString().equals("Português")) {
			languageToLoad = "pt";
		} else if (prefs.getString("Idioma", "").toString()
				.equals("中文（简体中文）")) {
			languageToLoad = "zh-rCN";
		} else if (prefs.getString("Idioma", "").toString()
				.equals("中文（繁體中文）")) {
			languageToLoad = "zh-rTW";
		} else if (prefs.getString("Idioma", "").toString().equals("日本語")) {
			languageToLoad = "ja";
		} else if (prefs.getString("Idioma", "").toString().equals("한국어")) {
			languageToLoad = "ko";
		}
		if (languageToLoad != null) {
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			// Chinese codes go through the SIMPLIFIED_CHINESE and TRADITIONAL_CHINESE constants;
			// other codes use the plain language Locale built above.
			if (languageToLoad.equals("zh-rCN")) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
			} else if (languageToLoad.equals("zh-rTW")) {
				config.locale = Locale.TRADITIONAL_CHINESE;
			} else {
				config.locale = locale;
			}
			// Must run before addPreferencesFromResource so the preference titles load in the
			// chosen language.
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}
		addPreferencesFromResource(R.xml.opciones);
		// Registered last and paired with the unregister in onDestroy.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cerrada la pantalla, los cambios de otras claves (todoSubido...) ya no le llegan
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("Google_play")) {

			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			// CLEAR_TOP finishes activities above an existing MainActivity, including this screen.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("google_play", "gp");
			startActivity(i);
		} else if (key.equals("Vibracion") || key.equals("Sonido")) {
			// Vibracion y Sonido no requieren reiniciar
		} else {
			// The summary shows the new value read with getString, so this branch expects
			// string-valued keys.
			Preference pref = findPreference(key);
			String prefixStr = sharedPreferences.getString(key, "");
			pref.setSummary(prefixStr);

			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
}
