/*
 * Runs a timed Sudoku game on Android. The player picks a difficulty, then startGame pulls an
 * unplayed puzzle of that level from a local SQLite table, and the digit buttons edit the selected
 * cell through AniadirNumCelda. When the game's solved listener fires, finalizar stops the
 * chronometer and plays the win or fail sequence, which leads to mostrarPuntuacionFinal. That
 * method formats the time, keeps the best time per difficulty in a second SQLite table and submits
 * wins to a Play Games leaderboard when signed in. The pause buttons and the lifecycle callbacks
 * share pause state through pausado and lastPause, which shift the chronometer base so paused time
 * is not counted. View sizes and text sizes are computed once in onCreate from the screen's pixel
 * size and diagonal.
 */
package renvitra.braingames.starkieapps;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.InsertSudokus;
import complementos.Juego;
import complementos.Premium;
import complementos.Typewriter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import playgames.BaseGameActivity;

import sudoku.Cell;
import sudoku.CellCollection;
import sudoku.CellNote;
import sudoku.SudokuBoardView;
import sudoku.SudokuGame;

/**
 * Activity state lives in the fields at the end of the class. The menu, game, pause and result
 * screens are all views of one layout, switched by visibility rather than by separate activities.
 */
public class LogicSudokuActivity extends BaseGameActivity {

	/**
	 * Wires up views, fonts and the digit pad, sizes everything to the screen, then makes sure the
	 * puzzle table has data. resizeObjects reads PixelsWidth, PixelsHeight, inches and several
	 * view fields, so all of them must be assigned before it is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logic_sudoku);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When the player has turned off the Google_play preference, automatic sign-in attempts
		// are capped at zero. A missing key defaults to allowing them.
		boolean auto_sing_in=prefs.getBoolean("Google_play", true);
		if(!auto_sing_in)
			getGameHelper().setMaxAutoSignInAttempts(0);
		
		Sonido = prefs.getBoolean("Sonido", true);

		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);

		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		faceSello = Typeface.createFromAsset(getAssets(), LOCATION_PATH3);

		tvTime = (Chronometer) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow offset and radius scale with the text size: 5 percent for the timer labels and 7
		// percent for the start button. A 40 px timer text gives a 2 px shadow.
		shadow2 = (int) (tvTime.getTextSize() * 0.05);
		tvTime.setShadowLayer(shadow2, shadow2, shadow2,
				Color.BLACK);

		btnEmpezar = (Button) findViewById(R.id.btnEmpezarS);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		int shadow = (int) (btnEmpezar.getTextSize() * 0.07);
		btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

		txtTime = (TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadow2, shadow2, shadow2,
				Color.BLACK);

		rlDificultad = (RelativeLayout) findViewById(R.id.rlElegirDificultadSudoku);

		ScrollExplic = (ScrollView) findViewById(R.id.scrollExplic);

		TextView explic_mathSigno = (TextView) findViewById(R.id.explic_sudoku);
		explic_mathSigno.setTypeface(face);
		explic_mathSigno.setPaintFlags(explic_mathSigno.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		TextView tvCJ = (TextView) findViewById(R.id.comojugar_sudoku);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		txtpts_max = (TextView) findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		pts_record = (TextView) findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking = (Button) findViewById(R.id.btnRanking);

		rlJuegoFinalizado = (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoLogicSudoku);
		TiempoTot = (TextView) findViewById(R.id.TiempoTot);
		TiempoTot.setTypeface(faceTiza);
		DificultadElegida = (TextView) findViewById(R.id.DificultadElegida);
		DificultadElegida.setTypeface(faceTiza);
		Resultado = (TextView) findViewById(R.id.Resultado);
		Resultado.setTypeface(faceTiza);

		txtTiempoTot = (TextView) findViewById(R.id.txtTiempoTot);
		txtTiempoTot.setTypeface(faceTiza);
		txtDificultadElegida = (TextView) findViewById(R.id.txtDificultadElegida);
		txtDificultadElegida.setTypeface(faceTiza);
		txtResultado = (TextView) findViewById(R.id.txtResultado);
		txtResultado.setTypeface(faceTiza);

		// Screen metrics are cached here once and later sizing code reads these fields, though
		// mostrarPuntuacionFinal queries getPixelsHeight and getPixelsWidth afresh.
		PixelsWidth = getPixelsWidth();
		PixelsHeight = getPixelsHeight();
		inches = getScreenInches();

		llBotones = (LinearLayout) findViewById(R.id.llBotones);
		mSudokuBoard = (SudokuBoardView) findViewById(R.id.sudoku_board);
		rlWriter = (RelativeLayout) findViewById(R.id.rlWriter);
		btnContinuar = (Button) findViewById(R.id.btnContinuar);
		btnContinuar.setTypeface(face);
		btnContinuarJugando = (Button) findViewById(R.id.btnContinuarJugando);
		btnContinuarJugando.setTypeface(face);
		btnPause = (Button) findViewById(R.id.btnPause);
		rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempoSudoku);

		resizeObjects();

		// Each digit button hands its number to AniadirNumCelda, which decides whether it becomes
		// the cell value or a pencil note.
		Button btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(1);

			}
		});

		Button btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(2);

			}
		});

		Button btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(3);

			}
		});

		Button btn4 = (Button) findViewById(R.id.btn4);
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(4);

			}
		});

		Button btn5 = (Button) findViewById(R.id.btn5);
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(5);

			}
		});

		Button btn6 = (Button) findViewById(R.id.btn6);
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(6);

			}
		});

		Button btn7 = (Button) findViewById(R.id.btn7);
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AniadirNumCelda(7);

			}
		});

		Button btn8 = (Button) findViewById(R.id.btn8);
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AniadirNumCelda(8);

			}
		});

		Button btn9 = (Button) findViewById(R.id.btn9);
		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AniadirNumCelda(9);

			}
		});

		// Clear wipes both the notes and the value of the selected cell, returning it to the empty
		// state that AniadirNumCelda treats as ready for a direct value.
		Button btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Cell c = mSudokuBoard.getSelectedCell();
				mSudokuGame.setCellNote(c, CellNote.EMPTY);
				mSudokuGame.setCellValue(c, 0);

			}
		});

		// Digit pad text size follows the screen: heights under 800 px take the smaller sp sizes,
		// taller screens over 6 inches take 37 sp, and other screens keep the size from the
		// layout.
		if (PixelsHeight < 800) {

			if (PixelsHeight < 400) {
				btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				btnClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			}
			btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btnClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);


		} else if (inches > 6) {

			btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
			btnClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);

		}

		// Runs last so the sudokus table holds rows before the first startGame call reads from it.
		comprobarSudokusInsertados();
	}

	// Iniciar juego
	public void startGame(View view) {
		btnPause.setClickable(true);
		finalizado = false;
		completado = false;
		tiempoFinal = 0;
		lastPause = 0;
		// clearAnimation stops any bounce still running on the result panel from the previous
		// round before the panel is hidden.
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		btnContinuar.setVisibility(View.GONE);

		mSudokuBoard.setVisibility(View.VISIBLE);
		llBotones.setVisibility(View.VISIBLE);
		btnPause.setVisibility(View.VISIBLE);
		mSudokuGame = recuperarSudoku(Dificultad);
		// Error highlighting is off and the error count starts at zero, so mistakes are only
		// judged once the grid is reported solved.
		mSudokuBoard.setCorregirErrores(false);
		mSudokuGame.setOnPuzzleSolvedListener(onSolvedListener);
		mSudokuBoard.setReadOnly(false);
		mSudokuBoard.setGame(mSudokuGame);
		mSudokuBoard.setNumErrores(0);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		tvTime.setBase(SystemClock.elapsedRealtime());
		tvTime.start();
	}

	/**
	 * Hides the board and pad so the grid cannot be studied while the clock is stopped, and stores
	 * the pause moment in lastPause for continuarJugando. The pause button is made unclickable so
	 * a second press cannot overwrite lastPause.
	 */
	public void pausar(View view) {
		pausado = true;
		btnPause.setClickable(false);
		RelativeLayout PantallaPause = (RelativeLayout) findViewById(R.id.PantallaPause);
		PantallaPause.setVisibility(View.VISIBLE);
		mSudokuBoard.setVisibility(View.GONE);
		llBotones.setVisibility(View.GONE);
		lastPause = SystemClock.elapsedRealtime();
		tvTime.stop();

	}

	/**
	 * Moves the chronometer base forward by the length of the pause so the shown time continues
	 * where it stopped. Example: with base 1000, a pause at 5000 and a resume at 8000, the new
	 * base is 4000, so at 8000 the display still reads 4 seconds.
	 */
	public void continuarJugando(View view) {
		pausado = false;
		btnPause.setClickable(true);
		RelativeLayout PantallaPause = (RelativeLayout) findViewById(R.id.PantallaPause);
		PantallaPause.setVisibility(View.GONE);
		mSudokuBoard.setVisibility(View.VISIBLE);
		llBotones.setVisibility(View.VISIBLE);
		rlBarraTiempo.setVisibility(View.VISIBLE);
		tvTime.setBase(tvTime.getBase() + SystemClock.elapsedRealtime()
				- lastPause);
		tvTime.start();

	}

	/**
	 * Freezes the final time in milliseconds as now minus the chronometer base, then branches on
	 * completado, which the solved listener sets. A win plays a typewriter message and shows the
	 * results after 5.5 seconds. A loss plays a fail sound, reveals the solution on the board and
	 * waits for the Continue button, which calls ContinuarPressed.
	 */
	private void finalizar() {
		finalizado = true;
		tvTime.stop();
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		btnPause.setVisibility(View.INVISIBLE);
		// Computed right away, before any of the delayed steps below run.
		long timeElapsed = SystemClock.elapsedRealtime() - tvTime.getBase();
		tiempoFinal = timeElapsed;

		if (completado) {
			rlWriter.setVisibility(View.VISIBLE);

			// A new Typewriter view is added on each win. rlWriter.removeAllViews in the delayed
			// step and in ContinuarPressed keeps these views from stacking.
			final Typewriter writer = new Typewriter(this);
			writer.setTypeface(faceSello);
			rlWriter.addView(writer);
			writer.setCharacterDelay(100);
			writer.setTextColor(Color.GREEN);

			if (inches > 6) {
				writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 55);
			} else {
				writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			}

			Handler handler = new Handler();
			// After 1.5 seconds the typing sound starts and the text begins to animate. The player
			// releases itself once playback completes.
			handler.postDelayed(new Runnable() {
				public void run() {

					if (Sonido) {
						MediaPlayer mp = MediaPlayer.create(
								LogicSudokuActivity.this,
								R.raw.maquina_escribir);
						if (mp != null) {
							mp.start();
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.stop();
									mp.release();

								}
							});

						}
					}

					writer.animateText(getString(R.string.completado));
				}
			}, 1500);

			Handler h = new Handler();
			// At 5.5 seconds the board is swapped for the result panel. The isFinishing check
			// skips this step when the activity is already closing.
			h.postDelayed(new Runnable() {
				public void run() {
					if(isFinishing()) return;
					llBotones.setVisibility(View.GONE);
					mSudokuBoard.setVisibility(View.GONE);
					rlWriter.removeAllViews();
					mostrarPuntuacionFinal();	
				}
			}, 5500);
		} else {

			if (Sonido) {
				MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
				if (mp != null) {
					if (mp != null) {
						mp.start();
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.stop();
								mp.release();

							}
						});
					}
				}
			}

			// The board fills in the solution for the player to compare, and the digit pad is
			// hidden because the board is now read-only.
			mSudokuBoard.ResolverSudoku();
			llBotones.setVisibility(View.GONE);
			btnContinuar.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Handler for the Continue button shown after a failed game. It does the same teardown as the
	 * win path's delayed step before showing the results.
	 */
	public void ContinuarPressed(View view) {
		llBotones.setVisibility(View.GONE);
		mSudokuBoard.setVisibility(View.GONE);
		rlWriter.removeAllViews();
		mostrarPuntuacionFinal();
	}

	/**
	 * Builds the result screen. It uploads a winning time or flags it for later, prints the time,
	 * outcome and difficulty, repositions the start and ranking buttons, and compares the time
	 * with the best stored for nom_juego. puntuacionSubida is read when the score row is written,
	 * so the upload comes before the database step and the flag is reset only at the end.
	 */
	private void mostrarPuntuacionFinal() {

		if (completado) {

			if (isSignedIn()) {
				subirPuntuacionPlayGame();
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("todoSubido", "false");
				editor.commit();
			}

		}

		btnContinuar.setVisibility(View.GONE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);

		// tiempoFinal is in milliseconds. Example: 75340 ms gives min 1, sec 15 and dec 75.34.
		// "#.##" formats it with a comma separator, so it reads "75,34".
		int min = (int) (tiempoFinal / 1000 / 60);
		int sec = (int) ((tiempoFinal / 1000) - (min * 60));
		Double dec = Double.valueOf(tiempoFinal) / Double.valueOf(1000);
		DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.GERMANY));
		String decimals = df2.format(dec);

		// The fraction after the last comma is appended, as in "1:15,34". A whole number of
		// seconds takes the ",00" form.
		// Seconds below 10 get a leading zero once a minute is shown, as in "2:05,10".
		if (min < 1) {
			if (decimals.contains(",")) {
				txtTiempoTot.setText(String.valueOf(sec)
						+ decimals.substring(decimals.lastIndexOf(",")));
			} else {
				txtTiempoTot.setText(String.valueOf(sec) + ",00");
			}
		} else {
			if (sec < 10) {
				if (decimals.contains(",")) {
					txtTiempoTot.setText(String.valueOf(min) + ":0"
							+ String.valueOf(sec)
							+ decimals.substring(decimals.lastIndexOf(",")));
				} else {
					txtTiempoTot.setText(String.valueOf(min) + ":0"
							+ String.valueOf(sec) + ",00");
				}
			} else {
				if (decimals.contains(",")) {
					txtTiempoTot.setText(String.valueOf(min) + ":"
							+ String.valueOf(sec)
							+ decimals.substring(decimals.lastIndexOf(",")));
				} else {
					txtTiempoTot.setText(String.valueOf(min) + ":"
							+ String.valueOf(sec) + ",00");
				}

			}

		}

		// The outcome label is green for a verified grid and red otherwise.
		if (completado) {
			txtResultado.setTextColor(Color.GREEN);
			txtResultado.setText(getString(R.string.completado));
		} else {

			txtResultado.setTextColor(Color.RED);
			txtResultado.setText(getString(R.string.fallido));

		}

		// Dificultad values 1, 2 and 3 map to the easy, medium and hard labels; any other value
		// leaves the previous text.
		if (Dificultad == 1) {
			txtDificultadElegida.setText(getString(R.string.facil));
		}
		if (Dificultad == 2) {
			txtDificultadElegida.setText(getString(R.string.medio));
		}
		if (Dificultad == 3) {
			txtDificultadElegida.setText(getString(R.string.dificil));

		}
		btnEmpezar.setVisibility(View.VISIBLE);

		// Premium builds give the start button a bottom margin of a tenth, a seventh or a sixth of
		// the screen height, depending on the height band. For a 1920 px height that is 320 px.
		if (Premium.getPremium()) {

			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			if (getPixelsHeight() < 350) {
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight() / 10);
			} else if (getPixelsHeight() < 500) {
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight() / 7);
			} else {
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight() / 6);
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}

		// Once signed in, logueado stays true for the life of the activity, so the ranking button
		// and the shifted layout remain even if isSignedIn later turns false. The click handler
		// checks sign-in again before opening a leaderboard.
		if (isSignedIn() || logueado) {

			logueado = true;
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			// The button's left edge is captured only the first time, because after
			// ALIGN_PARENT_LEFT and the margin are applied, getLeft returns the shifted position.
			// With a first left edge of 216 on a 1080 px screen, the left margin becomes 216 - 90
			// = 126.
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft();
			if (btnEmpezarXposition == 0)
				btnEmpezarXposition = x;
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ParamsBtnEmp.setMargins((btnEmpezarXposition - getPixelsWidth()
					/ 12), 0, 0, bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			btnRanking.setVisibility(View.VISIBLE);
			btnRanking.setOnClickListener(new View.OnClickListener() {
				String id;

				@Override
				public void onClick(View v) {
					if(!isSignedIn())
						return;
					// Leaderboard choice mirrors subirPuntuacionPlayGame: 1 is easy, 2 is medium
					// and anything else is hard. RC_UNUSED is passed as the request code for the
					// returned result.
					if (Dificultad == 1) {
						id = getString(R.string.leaderboard_sudoku_easy);
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(getApiClient(), id),
								RC_UNUSED);
					} else if (Dificultad == 2) {
						id = getString(R.string.leaderboard_sudoku_medium);
						;
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(getApiClient(), id),
								RC_UNUSED);
					} else {
						id = getString(R.string.leaderboard_sudoku_hard);
						;
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(getApiClient(), id),
								RC_UNUSED);
					}

				}
			});
		}

		// The difficulty picker moves below the record line with its margins zeroed, replacing any
		// margin resizeObjects set for the menu layout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlDificultad
				.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		params.setMargins(0, 0, 0, 0);
		rlDificultad.setLayoutParams(params);
		rlDificultad.setVisibility(View.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);

		// The stored best is a millisecond count held as text, and 0 means the game has been
		// played but never won.
		Juego ju = recuperarPunt(nom_juego);
		// First finish for this difficulty: a row is inserted, holding 0 for a loss or the time
		// for a win, so later rounds update it instead of inserting.
		if (ju == null) {
			if (!completado) {
				guardarPuntuacion(nom_juego, "0", puntuacionSubida);
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText("0");
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				guardarPuntuacion(nom_juego, String.valueOf(tiempoFinal),
						puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				if (min < 1) {
					if (decimals.contains(",")) {
						pts_record.setText(String.valueOf(sec)
								+ decimals.substring(decimals.lastIndexOf(",")));
					} else {
						pts_record.setText(String.valueOf(sec) + ",00");
					}
				} else {
					if (sec < 10) {
						if (decimals.contains(",")) {
							pts_record
									.setText(String.valueOf(min)
											+ ":0"
											+ String.valueOf(sec)
											+ decimals.substring(decimals
													.lastIndexOf(",")));
						} else {
							pts_record.setText(String.valueOf(min) + ":0"
									+ String.valueOf(sec) + ",00");
						}
					} else {
						if (decimals.contains(",")) {
							pts_record.setText(String.valueOf(min)
									+ ":"
									+ String.valueOf(sec)
									+ decimals.substring(decimals
											.lastIndexOf(",")));
						} else {
							pts_record.setText(String.valueOf(min) + ":"
									+ String.valueOf(sec) + ",00");
						}

					}

				}

				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}

		} else if ((completado && Integer.valueOf(ju.getMax_puntuacion()) > tiempoFinal)
				|| (completado && Integer.valueOf(ju.getMax_puntuacion()) == 0)) {

			// Reached when a win is strictly faster than the stored best, or when the stored best
			// is 0, meaning no win yet. Example: a stored 90000 and a 75340 ms win update the row
			// to 75340.
			ActualizarPuntuacion(nom_juego, String.valueOf(tiempoFinal),
					puntuacionSubida);
			txtpts_max.setText(getString(R.string.nuevo_record));
			txtpts_max.setTextColor(Color.parseColor("#DBA901"));
			if (min < 1) {
				if (decimals.contains(",")) {
					pts_record.setText(String.valueOf(sec)
							+ decimals.substring(decimals.lastIndexOf(",")));
				} else {
					pts_record.setText(String.valueOf(sec) + ",00");
				}
			} else {
				if (sec < 10) {
					if (decimals.contains(",")) {
						pts_record.setText(String.valueOf(min) + ":0"
								+ String.valueOf(sec)
								+ decimals.substring(decimals.lastIndexOf(",")));
					} else {
						pts_record.setText(String.valueOf(min) + ":0"
								+ String.valueOf(sec) + ",00");
					}
				} else {
					if (decimals.contains(",")) {
						pts_record.setText(String.valueOf(min) + ":"
								+ String.valueOf(sec)
								+ decimals.substring(decimals.lastIndexOf(",")));
					} else {
						pts_record.setText(String.valueOf(min) + ":"
								+ String.valueOf(sec) + ",00");
					}
				}
			}

			pts_record.setTextColor(Color.parseColor("#DBA901"));

		} else {
			// No new record. The stored best is reformatted with the same minute, second and comma
			// rules as the current time, reusing min, sec and decimals. A stored 0 prints as a
			// bare 0 rather than as a time.
			txtpts_max.setText(getString(R.string.mejor_tiempo));
			txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
			// Example: a stored 125400 gives min 2, sec 5 and decimals 125,4, shown as 2:05,4.
			min = (Integer.valueOf(ju.getMax_puntuacion()) / 1000) / 60;
			sec = (Integer.valueOf(ju.getMax_puntuacion()) / 1000)
					- (min * 60);
			Double dec1 = Double.valueOf(ju.getMax_puntuacion())
					/ Double.valueOf(1000);
			decimals = df2.format(dec1);
			if (ju.getMax_puntuacion().equals("0")) {
				pts_record.setText("0");
			} else if (min < 1) {
				if (decimals.contains(",")) {
					pts_record.setText(String.valueOf(sec)
							+ decimals.substring(decimals.lastIndexOf(",")));
				} else {
					pts_record.setText(String.valueOf(sec) + ",00");
				}
			} else {
				if (sec < 10) {
					if (decimals.contains(",")) {
						pts_record.setText(String.valueOf(min) + ":0"
								+ String.valueOf(sec)
								+ decimals.substring(decimals.lastIndexOf(",")));
					} else {
						pts_record.setText(String.valueOf(min) + ":0"
								+ String.valueOf(sec) + ",00");
					}
				} else {
					if (decimals.contains(",")) {
						pts_record.setText(String.valueOf(min) + ":"
								+ String.valueOf(sec)
								+ decimals.substring(decimals.lastIndexOf(",")));
					} else {
						pts_record.setText(String.valueOf(min) + ":"
								+ String.valueOf(sec) + ",00");
					}
				}
			}

			pts_record.setTextColor(Color.parseColor("#FFFFFF"));
		}
		// Cleared so the next round's save starts from not uploaded, unless
		// subirPuntuacionPlayGame runs again.
		puntuacionSubida = false;

	}

	private void AniadirNumCelda(int num) {

		Cell c = mSudokuBoard.getSelectedCell();
		// A serialized note of "-" is how an empty note set is recognised here. An empty cell with
		// no notes takes the digit as its value directly.
		if (c.getValue() == 0 && c.getNote().serialize().equals("-")) {
			mSudokuGame.setCellValue(c, num);
		} else if (c.getValue() != num) {
			// A cell that already holds a different value turns into notes: the old value and the
			// new digit both become pencil marks and the value is cleared. Example: a cell holding
			// 4 with 7 pressed ends with notes 4 and 7 and value 0. Pressing the digit already in
			// the cell changes nothing.
			if (c.getValue() != 0 && c.getNote().serialize().equals("-")) {
				// The old value is toggled in before the value is cleared, since c.getValue()
				// would read 0 afterwards.
				mSudokuGame.setCellNote(c, c.getNote().toggleNumber(c.getValue()));
				mSudokuGame.setCellNote(c, c.getNote().toggleNumber(num));
				mSudokuGame.setCellValue(c, 0);

			} else {

				// With notes present, the digit is toggled on or off among them.
				if (!c.getNote().serialize().equals("-")) {
					mSudokuGame.setCellNote(c, c.getNote().toggleNumber(num));

					// If the serialized notes contain no comma, one mark is left, and it becomes
					// the cell value while the notes are emptied. Example: notes 4 and 7 with 7
					// pressed leave 4, which becomes the value.
					if (c.getNote().serialize().split(",").length == 1) {
						int n = Integer.valueOf(c.getNote().serialize()
								.replace(",", ""));
						mSudokuGame.setCellValue(c, n);
						mSudokuGame.setCellNote(c, CellNote.EMPTY);

					}
				}

			}
		}

	}

	/**
	 * Probes the sudokus table with a throwaway query. If the query throws, the database is closed
	 * and InsertSudokus fills the table. Any exception leads to the insert, not just a missing
	 * table.
	 */
	private void comprobarSudokusInsertados() {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "sudokus", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();

		try {
			db.rawQuery("SELECT * FROM sudokus", null).close();
			db.close();
		} catch (Exception e) {
			db.close();

			InsertSudokus i = new InsertSudokus();
			i.insert(this);

		}

	}

	/**
	 * Returns the first unplayed puzzle of the given difficulty and marks it played, so puzzles
	 * cycle without repeats until the level runs out. When none is left, every puzzle of that
	 * level is reset to unplayed and the query runs again. The result is null only if the table
	 * holds no row for that difficulty. Column 0 holds the id and column 2 the serialized grid.
	 */
	private SudokuGame recuperarSudoku(int dificultad) {

		SudokuGame sg = null;

		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "sudokus", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();

		Cursor c = db.rawQuery("SELECT * FROM sudokus WHERE  dificultad='"
				+ dificultad + "' AND jugado='false'", null);
		if (c.moveToFirst()) {
			sg = new SudokuGame();
			sg.setCells(CellCollection.deserialize(c.getString(2)));
			// Marking happens at load time, so a puzzle that is started and then abandoned also
			// counts as played.
			db.execSQL("UPDATE sudokus SET jugado='true' WHERE id='"
					+ c.getString(0) + "'");
		} else {
			// All sudokus of this difficulty were played: mark them unplayed again
			db.execSQL("UPDATE sudokus SET jugado='false' WHERE dificultad='"
					+ dificultad + "'");
			c.close();
			c = db.rawQuery("SELECT * FROM sudokus WHERE  dificultad='"
					+ dificultad + "' AND jugado='false'", null);
			if (c.moveToFirst()) {
				sg = new SudokuGame();
				sg.setCells(CellCollection.deserialize(c.getString(2)));
				db.execSQL("UPDATE sudokus SET jugado='true' WHERE id='"
						+ c.getString(0) + "'");
			}
		}

		c.close();
		db.close();

		return sg;

	}

	/**
	 * Submits tiempoFinal in milliseconds to the leaderboard for the current difficulty, with any
	 * value other than 1 or 2 going to the hard board. It then sets puntuacionSubida so the next
	 * save records the upload. mostrarPuntuacionFinal calls it only after isSignedIn returns true.
	 */
	private void subirPuntuacionPlayGame() {

		if (Dificultad == 1) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_sudoku_easy), tiempoFinal);
		} else if (Dificultad == 2) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_sudoku_medium), tiempoFinal);
		} else {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_sudoku_hard), tiempoFinal);
		}
		puntuacionSubida = true;
	}

	/**
	 * Inserts a new score row. The boolean is concatenated into the SQL as the text true or false,
	 * which is the form recuperarPunt compares against. Each call opens and closes its own
	 * connection.
	 */
	public void guardarPuntuacion(String nom_juego, String punt,
			boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)VALUES ('"
				+ nom_juego + "','" + punt + "','" + punt_subida + "')");
		db.close();
	}

	/**
	 * Overwrites the best time and the upload flag on the row matching nom_juego, storing the flag
	 * as text like guardarPuntuacion does.
	 */
	public void ActualizarPuntuacion(String nom_juego, String punt,
			boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("UPDATE puntuaciones SET max_punt='" + punt
				+ "',punt_subida='" + punt_subida + "' WHERE nom_juego='"
				+ nom_juego + "'");
		db.close();
	}

	/**
	 * Returns null when no row exists for the name, which mostrarPuntuacionFinal treats as a first
	 * play. If several rows match, the loop keeps the last one. Columns 1 to 3 hold the name, the
	 * best time and the upload flag, and any flag text other than true reads as false.
	 */
	private Juego recuperarPunt(String nom_juego) {

		Juego j = null;

		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		Cursor c = db.rawQuery(
				"SELECT * FROM puntuaciones WHERE nom_juego='" + nom_juego
						+ "'", null);

		if (c.moveToFirst()) {
			do {
				j = new Juego();
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				boolean value;
				if (c.getString(3).equals("true")) {
					value = true;
				} else {
					value = false;
				}
				j.setPunt_subida(value);

			} while (c.moveToNext());

		}
		c.close();
		db.close();
		return j;
	}

	/**
	 * Sizes views as fractions of the cached screen pixels, then applies one text-size tier,
	 * checked in order: over 6 inches, then dense screens under 1000 px, then heights under 400
	 * px, then heights under 800 px. Example for 1080 by 1920: the start button is (1080/4)*2.4 =
	 * 648 by 186 px, and the time bar is 147 px tall.
	 */
	private void resizeObjects() {
		RelativeLayout.LayoutParams ParamsrlWriter = (RelativeLayout.LayoutParams) rlWriter
				.getLayoutParams();

		ParamsrlWriter.setMargins(0, (int) (PixelsHeight / 5.5), 0, 0);
		rlWriter.setLayoutParams(ParamsrlWriter);

		rlBarraTiempo.getLayoutParams().height = PixelsHeight / 13;
		CheckBox cbFacil = (CheckBox) findViewById(R.id.checkFacilS);
		CheckBox cbMedio = (CheckBox) findViewById(R.id.checkMedioS);
		CheckBox cbDificil = (CheckBox) findViewById(R.id.checkDificilS);
		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);

		// PixelsWidth / 4 is an integer division done before the 2.4 factor, so a 1082 px width
		// uses 270 and gives 648 px.
		btnEmpezar.getLayoutParams().width = (int) ((PixelsWidth / 4) * 2.4);
		btnEmpezar.getLayoutParams().height = (int) (PixelsWidth / 5.8);
		btnContinuar.getLayoutParams().width = (int) ((PixelsWidth / 4) * 2.4);
		btnContinuar.getLayoutParams().height = (int) (PixelsWidth / 5.8);
		ViewGroup.LayoutParams layoutParams = rlBarraTiempo.getLayoutParams();
		// AlturaBarra is a thirteenth of the height, and the pause button takes 70 percent of it:
		// 147 px gives a 102 px square. Large and dense screens shrink the button to half of
		// AlturaBarra further down.
		int AlturaBarra = PixelsHeight / 13;
		layoutParams.height = AlturaBarra;
		btnPause.getLayoutParams().height = (int) (AlturaBarra * 0.7);
		btnPause.getLayoutParams().width = (int) (AlturaBarra * 0.7);
		btnContinuarJugando.getLayoutParams().width = (int) (PixelsWidth * 0.7);
		btnContinuarJugando.getLayoutParams().height = (int) (PixelsHeight / 7.5);
		llBotones.setPadding(0, PixelsHeight / 55, 0, PixelsHeight / 45);

		RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams) cbFacil
				.getLayoutParams();
		ParamsImg1.setMargins(0, 0, PixelsWidth / 15, 0);
		cbFacil.setLayoutParams(ParamsImg1);

		RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams) cbDificil
				.getLayoutParams();
		ParamsImg2.setMargins(PixelsWidth / 25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);

		RelativeLayout rlPizarra = (RelativeLayout) findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width = (PixelsWidth / 7) * 6;
		rlPizarra.getLayoutParams().height = (PixelsHeight / 5) * 2;

		rlJuegoFinalizado.getLayoutParams().width = (PixelsWidth / 7) * 6;
		rlJuegoFinalizado.getLayoutParams().height = (PixelsHeight / 5) * 2;

		ScrollExplic.getLayoutParams().height = (int) ((PixelsHeight / 6) * 3.3);

		ImageView cuerdas_pizarra = (ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height = PixelsWidth / 8;
		cuerdas_pizarra.getLayoutParams().width = PixelsWidth / 3;

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		llBotones.getLayoutParams().width = (int) (PixelsWidth * 0.92);
		llBotones.getLayoutParams().height = (int) (PixelsHeight * 0.15);

		TextView explic_LogSudoku = (TextView) findViewById(R.id.explic_sudoku);
		TextView tvCJ = (TextView) findViewById(R.id.comojugar_sudoku);

		// Screens over 6 inches get the largest text and a smaller pause button with a 20 px right
		// margin.
		if (inches > 6) {
			btnPause.getLayoutParams().height = (int) (AlturaBarra * 0.5);
			btnPause.getLayoutParams().width = (int) (AlturaBarra * 0.5);
			RelativeLayout.LayoutParams ParamsbtnPause = (RelativeLayout.LayoutParams) btnPause
					.getLayoutParams();
			ParamsbtnPause.setMargins(0, 0, 20, 0);
			btnPause.setLayoutParams(ParamsbtnPause);
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			btnContinuar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			explic_LogSudoku.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			btnContinuarJugando.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);

		} else if ((PixelsHeight < 1000 && metrics.densityDpi >= 320)
				|| (PixelsWidth < 1000 && metrics.densityDpi > 400)) {
			// Dense screens under 1000 px high, or under 1000 px wide above 400 dpi, get the
			// smallest sp sizes, since sp values scale up with density.
			btnPause.getLayoutParams().height = (int) (AlturaBarra * 0.5);
			btnPause.getLayoutParams().width = (int) (AlturaBarra * 0.5);
			RelativeLayout.LayoutParams ParamsbtnPause = (RelativeLayout.LayoutParams) btnPause
					.getLayoutParams();
			ParamsbtnPause.setMargins(0, 0, 20, 0);
			btnPause.setLayoutParams(ParamsbtnPause);
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnContinuar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			explic_LogSudoku.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
		} else if (PixelsHeight < 400) {
			// Very short screens drop the digit pad padding and narrow the Continue button to
			// (width/4)*1.8 by width/7.
			llBotones.setPadding(0, 0, 0, 0);
			btnContinuar.getLayoutParams().width = (int) ((PixelsWidth / 4) * 1.8);
			btnContinuar.getLayoutParams().height = (int) (PixelsWidth / 7);
			btnContinuar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			btnContinuarJugando.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		} else if (PixelsHeight < 800) {
			// Heights under 800 px pull the difficulty picker 5 dp closer to the start button: the
			// picker gets a negative bottom margin equal to the button's positive one.
			RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			// Convert the dps to pixels, based on density scale
			float scale = getResources().getDisplayMetrics().density;
			// Rounds the dp conversion: at density 2 the margin is 5*2 + 0.5 = 10.5, truncated to
			// 10 px.
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);
			RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams) rlDificultad
					.getLayoutParams();
			Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);
			btnContinuarJugando.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		}

		// The ranking button height is 99 percent of the start button's final height, read after
		// the tiers are applied: 186 px gives 184.
		int h = btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width = PixelsWidth / 6;
		btnRanking.getLayoutParams().height = (int) (h * 0.99);
	}

	/**
	 * The three difficulty handlers make the check boxes act as a single choice and set both
	 * Dificultad and nom_juego. Keep the two in step: mostrarPuntuacionFinal uses Dificultad for
	 * labels and leaderboards and nom_juego for the stored best.
	 */
	public void checkedFacil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilS);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioS);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilS);
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad = 1;
		nom_juego = "logic_sudoku_facil";
	}

	public void checkedMedio(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilS);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioS);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilS);
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad = 2;
		nom_juego = "logic_sudoku_medio";
	}

	public void checkedDificil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilS);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioS);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilS);
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad = 3;
		nom_juego = "logic_sudoku_dificil";
	}

	/**
	 * Reads the default display's height in pixels on each call, after getMetrics fills dm.
	 */
	private int getPixelsHeight() {

		DisplayMetrics dm = new DisplayMetrics();
		LogicSudokuActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int heightResolution = dm.heightPixels;

		return heightResolution;

	}

	/**
	 * Width counterpart of getPixelsHeight, read afresh from the default display on each call.
	 */
	int getPixelsWidth() {

		DisplayMetrics dm = new DisplayMetrics();
		LogicSudokuActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int widthResolution = dm.widthPixels;

		return widthResolution;

	}

	/**
	 * Diagonal in inches from the physical dpi of each axis. Example: 1080 by 1920 at 432 dpi both
	 * ways gives sqrt(6.25 + 19.75), about 5.1, below the 6 inch threshold used for large layouts.
	 */
	double getScreenInches() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y); // Screen size
		return screenInches;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the pause moment for a system pause; a game already paused keeps its own. If pausado
		// is set, onResume shows the pause screen, and continuarJugando later shifts the base by the
		// time since this value.
		if (!pausado)
			lastPause = SystemClock.elapsedRealtime();
		tvTime.stop();
		// Only a game in progress becomes paused. Once finalizado is set, or while the explanation
		// shows on the menu, onResume leaves the screen as it was.
		if (!finalizado && ScrollExplic.getVisibility() != View.VISIBLE) {
			pausado = true;
		}
	}

	/**
	 * Stops the timer and closes the activity with a fade, so leaving mid-game discards the round.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		tvTime.stop();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Redisplays the pause screen after a lifecycle pause. The clock stays stopped until
	 * continuarJugando restarts it with the corrected base.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (pausado) {
			btnPause.setClickable(false);
			RelativeLayout PantallaPause = (RelativeLayout) findViewById(R.id.PantallaPause);
			PantallaPause.setVisibility(View.VISIBLE);
			mSudokuBoard.setVisibility(View.GONE);
			llBotones.setVisibility(View.GONE);
		}

	}

	/**
	 * Reports activity stop and start to EasyTracker analytics: start is sent before super.onStart
	 * and stop before super.onStop.
	 */
	@Override
	protected void onStop() {

		EasyTracker.getInstance(this).activityStop(this);

		super.onStop();
	}

	@Override
	protected void onStart() {

		EasyTracker.getInstance(this).activityStart(this);

		super.onStart();
	}

	private Typeface face;
	private Typeface faceTiza;
	private Typeface faceSello;
	private SharedPreferences prefs;
	/**
	 * Sound preference, read once in onCreate and checked before each sound effect.
	 */
	private boolean Sonido;
	private Animation animBounce;
	private Chronometer tvTime;
	private TextView txtTime;
	private Button btnEmpezar;
	private RelativeLayout rlJuegoFinalizado;
	private RelativeLayout rlDificultad;
	private ScrollView ScrollExplic;
	private TextView pts_record;
	private TextView txtpts_max;
	private Button btnRanking;
	private TextView TiempoTot;
	private TextView DificultadElegida;
	private TextView Resultado;
	private TextView txtTiempoTot;
	private TextView txtDificultadElegida;
	private TextView txtResultado;
	private int PixelsWidth;
	private int PixelsHeight;
	private double inches;
	private LinearLayout llBotones;

	private SudokuBoardView mSudokuBoard;
	private SudokuGame mSudokuGame;
	private RelativeLayout rlWriter;
	private Button btnContinuar;
	private Button btnContinuarJugando;
	private Button btnPause;
	private RelativeLayout rlBarraTiempo;

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private final String LOCATION_PATH3 = "fonts/Top_Secret.ttf";
	/**
	 * Row key in the score table. It must match the checked difficulty and defaults to easy,
	 * alongside Dificultad 1.
	 */
	private String nom_juego = "logic_sudoku_facil";
	private int Dificultad = 1;

	/**
	 * True when the current win was submitted to the leaderboard; it is written with the score row
	 * and then cleared.
	 */
	private boolean puntuacionSubida = false;
	/**
	 * elapsedRealtime at the last pause, which continuarJugando uses to shift the chronometer
	 * base.
	 */
	private long lastPause = 0;
	/**
	 * Set by the solved listener from the correctness check and read by finalizar and
	 * mostrarPuntuacionFinal.
	 */
	private boolean completado = false;
	private boolean pausado = false;
	/**
	 * Set by finalizar; onPause reads it so a finished game is not put into the pause state.
	 */
	private boolean finalizado;
	/**
	 * Final time in milliseconds. It is also the value submitted to the leaderboard and stored as
	 * the best time.
	 */
	private long tiempoFinal = 0;
	/**
	 * 0 means the start button's left edge has not been captured yet; mostrarPuntuacionFinal fills
	 * it once.
	 */
	private int btnEmpezarXposition = 0;
	private boolean logueado = false;
	final int RC_RESOLVE = 5000;
	/**
	 * Request code passed when opening the leaderboard screen.
	 */
	final int RC_UNUSED = 5001;

	/**
	 * Shadow size shared by the two timer labels, set in onCreate.
	 */
	int shadow2;

	/**
	 * The callback alone does not mean success: the board is locked, isSudokuCorrecto decides
	 * completado, and finalizar runs either way.
	 */
	private SudokuGame.OnPuzzleSolvedListener onSolvedListener = new SudokuGame.OnPuzzleSolvedListener() {

		@Override
		public void onPuzzleSolved() {
			mSudokuBoard.setReadOnly(true);
			if (mSudokuGame.isSudokuCorrecto()) {
				completado = true;
			} else {
				completado = false;
			}

			finalizar();
		}

	};

	/**
	 * The sign-in callbacks take no action; this class checks isSignedIn where scores are
	 * submitted or shown.
	 */
	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}

}
