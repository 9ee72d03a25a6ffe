/*
 * Runs a one-minute observation game: a grid of randomly numbered, randomly coloured tiles is
 * drawn, one digit-and-text-colour pair from that grid is shown as the target, and the player taps
 * the tile whose text matches both. startGame clears the screen, calls crearPanel then
 * crearNumero, and starts the countdown; every tap scores, rebuilds the grid and picks a new
 * target through the same two calls. When the countdown ends, finalizar plays the end animations
 * and hands over to mostrarPuntuacionFinal, which shows points, tiles found and average seconds
 * per find, submits to Google Play Games when signed in, and keeps the best score in a local
 * SQLite table. The counters contPuntos and contCompletado, the target numABuscar and the pair
 * list combinacionNumerosColor are state shared between these steps. A shared games-played counter
 * decides when the full-screen ad is loaded and shown.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.Juego;
import complementos.JuegosJugados;
import complementos.Premium;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Activity built on BaseGameActivity, whose helpers isSignedIn, getApiClient and getGameHelper
 * supply the Play Games connection used for scores, achievements and the leaderboard button.
 */
public class ObservacionEncontrarNumerosActivity extends BaseGameActivity{
    
    private TextView txtNumCreado,tvTime,tvAciertos,txtTime,tvPunt;
    private CountDownTimer timer;
    private RelativeLayout rlTiempoTerminado,rlJuegoFinalizado;
    private TextView txtTiempoFinalizado,PtsFinales,NumEncontrados,Velocidad,txtPtsFinales,txtNumEncontrados,txtVelocidad,
    txtpts_max,pts_record;
    private ScrollView ScrollExplic;
    private Animation animAciertos,animBounce,animBlink,animFadeout2,animTiempoTerminado;
    private Button btnEmpezar,btnRanking;
    private boolean Vibracion,Sonido;
    private final String LOCATION_PATH="fonts/CLARENDO.TTF";
    private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
    private Typeface face;
    private Typeface faceTiza;
    /**
     * Every digit+colour code placed on the current grid, as a two-character string such as "35"
     * for digit 3 in colour code 5; it is refilled from empty by each crearPanel call, and
     * crearNumero draws the target from it.
     */
    private List<String> combinacionNumerosColor;
    private SharedPreferences prefs;

    private AdView adView;
    private InterstitialAd interstitial;
    
    /**
     * nom_juego is the key of this game's row in the puntuaciones table; numABuscar holds the
     * target code chosen by crearNumero and is compared with each tile's tag when it is tapped.
     */
    private String nom_juego="obs_numeros",numABuscar=null;
    /**
     * Set true once the round's score is sent to the leaderboard, stored with the local record,
     * and reset to false at the end of mostrarPuntuacionFinal.
     */
    private boolean puntuacionSubida=false;
    /**
     * contPuntos is the running score and contCompletado the number of correct taps; both are
     * zeroed each time a new countdown is created.
     */
    private int contPuntos=0,contCompletado=0;
    /**
     * True between onPause and onResume; the timer's onFinish reads it to skip vibration and sound
     * while the activity is in the background.
     */
    private boolean segundoPlano=false;
    /**
     * Left edge of the start button, captured on the first signed-in result screen, so later
     * rounds shift from that same point instead of moving further left each time.
     */
    private int btnEmpezarXposition=0;
    
    /**
     * Remembers a sign-in seen earlier in AnuncioPantallaCompleta or mostrarPuntuacionFinal so the
     * ranking button keeps being offered on the result screen.
     */
    private boolean logueado=false;

    final int RC_RESOLVE=5000;
    /**
     * Request code passed when opening the leaderboard screen.
     */
    final int RC_UNUSED=5001;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observacion_encontrar_numeros);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // When the user has turned off the Google_play preference, which defaults to on, automatic
        // sign-in attempts are set to zero so the game helper does not try to connect on its own.
        if(!prefs.getBoolean("Google_play", true)){
            getGameHelper().setMaxAutoSignInAttempts(0); 
        }
        
        // Vibration and sound feedback both default to on and are read once here, so a change to
        // them takes effect the next time the activity is created.
        Vibracion=prefs.getBoolean("Vibracion", true);
        Sonido=prefs.getBoolean("Sonido", true);
        
        animAciertos = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_aciertos);
        
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce);
        
        animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
        
        animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        
        animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_tiempo_terminado);
        
        
        face = Typeface.createFromAsset(getAssets(),
                LOCATION_PATH);
        
        faceTiza = Typeface.createFromAsset(getAssets(),
                LOCATION_PATH2);
        
        btnEmpezar= (Button) findViewById(R.id.btnEmpezarObsvEncNum);
        btnEmpezar.setTypeface(face);
        btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // Shadow offset and radius scale with the rendered text size, 7% for the start button and
        // 5% for the other labels, e.g. a 60 px button text gives a 4 px shadow after truncation.
        int shadow=(int) (btnEmpezar.getTextSize()*0.07);
        btnEmpezar.setShadowLayer(shadow,shadow,shadow,Color.BLACK);
        
        tvTime= (TextView) findViewById(R.id.time);
        tvTime.setTypeface(face);
        tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        int shadow2=(int) (tvTime.getTextSize()*0.05);
        tvTime.setShadowLayer(shadow2,shadow2,shadow2,Color.BLACK);
        
        txtTime= (TextView) findViewById(R.id.txttime);
        txtTime.setTypeface(face);
        txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        txtTime.setShadowLayer(shadow2,shadow2,shadow2,Color.BLACK);
        
        tvAciertos=(TextView) findViewById(R.id.aciertos);
        tvAciertos.setTypeface(face);
        tvAciertos.setPaintFlags(tvAciertos.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        tvAciertos.setShadowLayer(shadow2,shadow2,shadow2,Color.BLACK);
        
        tvPunt= (TextView) findViewById(R.id.puntos);
        // The floating +100/-200 label is pushed down by a quarter of the screen height, e.g. 480
        // px on a 1920 px tall display.
        int PixelsHeight=getPixelsHeight();
        RelativeLayout.LayoutParams ParamsRl=(android.widget.RelativeLayout.LayoutParams) tvPunt.getLayoutParams();
        ParamsRl.setMargins(0,PixelsHeight/4,0,0);
        tvPunt.setLayoutParams(ParamsRl);
        
        txtNumCreado= (TextView) findViewById(R.id.txtNumCreado);
        txtNumCreado.setTypeface(face);
        txtNumCreado.setPaintFlags(txtNumCreado.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        txtNumCreado.setShadowLayer(shadow2,shadow2,shadow2,Color.BLACK);
        
        ScrollExplic=(ScrollView) findViewById(R.id.scrollExplic);
        
        TextView explic_obsEncNum= (TextView) findViewById(R.id.explic_obsEncNum);
        explic_obsEncNum.setTypeface(face);
        explic_obsEncNum.setPaintFlags(explic_obsEncNum.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        
        TextView tvCJ=(TextView) findViewById(R.id.comojugar_obsEncNum);
        tvCJ.setTypeface(face);
        tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        
        txtpts_max=(TextView) findViewById(R.id.txtpts_max);
        txtpts_max.setTypeface(face);
        txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        
        
        pts_record=(TextView) findViewById(R.id.pts_record);
        pts_record.setTypeface(face);
        pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        
        btnRanking=(Button) findViewById(R.id.btnRanking);
        
        rlTiempoTerminado=(RelativeLayout) findViewById(R.id.rlTiempoTerminado);
        
        txtTiempoFinalizado=(TextView) findViewById(R.id.txtTiempoFinalizado);
        txtTiempoFinalizado.setTypeface(face);
        
        rlJuegoFinalizado= (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoObsvEncNum);
        
        PtsFinales=(TextView) findViewById(R.id.PtsFinales);
        PtsFinales.setTypeface(faceTiza);
        
        NumEncontrados=(TextView) findViewById(R.id.NumEncontrados);
        NumEncontrados.setTypeface(faceTiza);
        
        Velocidad=(TextView) findViewById(R.id.Velocidad);
        Velocidad.setTypeface(faceTiza);
                
        txtPtsFinales=(TextView) findViewById(R.id.txtPtsFinales);
        txtPtsFinales.setTypeface(faceTiza);
        
        txtNumEncontrados=(TextView) findViewById(R.id.txtNumEncontrados);
        txtNumEncontrados.setTypeface(faceTiza);
        
        txtVelocidad=(TextView) findViewById(R.id.txtVelocidad);
        txtVelocidad.setTypeface(faceTiza);
        
        // Resizing reads the views found above, so it has to come after all the findViewById
        // calls.
        resizeObjects();
        
        // Non-premium users always get a banner; the interstitial is only requested when the
        // shared games counter stands at 2, the same value at which it is later shown.
        if(!Premium.getPremium()){
            if(JuegosJugados.getVariable()==2){
                AnuncioPantallaCompleta();
            }
            cargarAnuncio();
        }
        
    }

    /**
     * Resets the round counters and result views, shows the in-game labels and starts a fresh
     * CountDownTimer stored in the timer field, which onBackPressed and onDestroy cancel.
     */
    private void createCountDownTimer(){
        
        contCompletado=0;
        contPuntos=0;
        
        // The result panel may still be bouncing from the previous round, so its animation is
        // cleared before it is hidden.
        rlJuegoFinalizado.clearAnimation();
        rlJuegoFinalizado.setVisibility(View.GONE);
        txtpts_max.setVisibility(View.GONE);
        pts_record.setVisibility(View.GONE);

        txtNumCreado.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        txtTime.setVisibility(View.VISIBLE);
        tvAciertos.setVisibility(View.VISIBLE);
        
        tvAciertos.setText(getString(R.string.puntos)+contPuntos);
       
        
         // 60000 ms in total with a 1 ms interval, so onTick runs as often as the main thread
         // allows and the seconds label stays current.
         timer= new CountDownTimer(1*60000, 1) {

             @Override
             public void onTick(long millisUntilFinished) {
                 
                 // Seconds are millisUntilFinished integer-divided by 1000 and zero-padded below
                 // ten, e.g. 9400 ms gives 9 and shows 00:09, while 42000 ms shows 00:42.
                 if(((millisUntilFinished/1000)<10))
                 tvTime.setText("00:0"+String.valueOf(millisUntilFinished/1000));
                 else
                     tvTime.setText("00:"+String.valueOf(millisUntilFinished/1000));
             }

             @Override
             public void onFinish() {
               timer.cancel();
               // Feedback is skipped when segundoPlano is set, but finalizar still runs below so
               // the round ends even if the countdown expired in the background.
               if(!segundoPlano){
                   if(Vibracion){
                       Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                       v.vibrate(200);
                   }
                   
                   
                   if(Sonido){
                       // MediaPlayer.create returns null when the sound cannot be prepared, hence
                       // the check; the player stops and releases itself once playback completes.
                       MediaPlayer mp = MediaPlayer.create(ObservacionEncontrarNumerosActivity.this, R.raw.wrong);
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
               
               
                 finalizar();
               
             }
          }.start();    
    }
    
    /**
     * Adds a smart banner to the ad container and requests an ad; the adView field lets onPause,
     * onResume and onDestroy pause, resume and destroy it.
     */
    private void cargarAnuncio(){
        RelativeLayout layout=(RelativeLayout) findViewById(R.id.rlAuncioObsvEncNum);
         adView = new AdView(this);
         adView.setAdUnitId(getString(R.string.adUnitId));
         adView.setAdSize(AdSize.SMART_BANNER);
         layout.addView(adView);
         AdRequest adRequest = new AdRequest.Builder().build();
         adView.loadAd(adRequest);
    }
    
    /**
     * Records a current sign-in into logueado, then creates a new interstitial and starts loading
     * it; the ad is only shown later by mostrarAnuncioInterstitial once loading has finished.
     */
    private void AnuncioPantallaCompleta() {
        
      
       if(!logueado){
           if(isSignedIn()){
               logueado=true;
           }
       }
         interstitial = new InterstitialAd(this);
         interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
          
         AdRequest adRequest = new AdRequest.Builder().build();
          
         interstitial.loadAd(adRequest);
          
         
     }
    
    /**
     * Shows the interstitial only if it has finished loading; any exception is swallowed so the
     * calling flow carries on without an ad.
     */
    private void mostrarAnuncioInterstitial(){
        try{
            if(interstitial.isLoaded())
                interstitial.show();
        }catch (Exception e){
        }
    }
    
    /**
     * Starts a round: optionally preloads the interstitial, hides the intro, start and ranking
     * views, empties the grid container, then builds the grid, picks a target and starts the
     * countdown, in that order because crearNumero reads the list that crearPanel fills.
     */
    public void startGame(View view){
        
        if(!Premium.getPremium()){
            if(JuegosJugados.getVariable()==2){
                AnuncioPantallaCompleta();
            }
        }
        
        // The time-up overlay from a previous round may still be animating, so its animation is
        // cleared before it is hidden.
        rlTiempoTerminado.clearAnimation();
        rlTiempoTerminado.setVisibility(View.GONE);
        ScrollExplic.setVisibility(View.GONE);
        btnEmpezar.setVisibility(View.GONE);
        btnRanking.setVisibility(View.GONE);
        
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlPanelEncNum);
        rl.removeAllViews();
        
        crearPanel();
        crearNumero();
        
        createCountDownTimer();
    }
    
    /**
     * Clears the grid so no more taps can score, shows the time-up overlay with its zoom animation
     * and, after 1000 ms, fades it out; only when that fade ends does it update the ad counter and
     * show the results.
     */
    private void finalizar(){
        
        tvTime.setVisibility(View.INVISIBLE);
        txtTime.setVisibility(View.INVISIBLE);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlPanelEncNum);
        rl.removeAllViews();
        txtNumCreado.setText("");
        txtNumCreado.setVisibility(View.GONE);
        tvAciertos.setVisibility(View.INVISIBLE);
        rlTiempoTerminado.setVisibility(View.VISIBLE);
        txtTiempoFinalizado.setVisibility(View.VISIBLE);
        txtTiempoFinalizado.startAnimation(animTiempoTerminado);
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            
            
            @Override
            public void run() {
              rlTiempoTerminado.startAnimation(animFadeout2);
              
              // animFadeout2 is a shared instance, so each round's call replaces the listener left
              // on it by the previous round.
              animFadeout2.setAnimationListener(new AnimationListener(){

                  @Override
                  public void onAnimationStart(Animation animation) {

                          }

                  @Override
                  public void onAnimationRepeat(Animation animation) {

                  }

                  @Override
                  public void onAnimationEnd(Animation animation) {
                      // Each non-premium round advances a shared counter: at 2 the preloaded
                      // interstitial is shown after 100 ms and the counter goes back to 0,
                      // otherwise it rises by one, e.g. 0 to 1 to 2.
                      if(!Premium.getPremium()){
                          if(JuegosJugados.getVariable()==2){
                              Handler handlerAnuncio=new Handler();
                              handlerAnuncio.postDelayed(new Runnable() {
                                  
                                  @Override
                                  public void run() {
                                      mostrarAnuncioInterstitial();
                                      JuegosJugados j=new JuegosJugados();
                                      j.setNumJuegos(0);
                                  }

                               
                              }, 100);  
                          }else{
                              int n=JuegosJugados.getVariable();
                              JuegosJugados j=new JuegosJugados();
                              j.setNumJuegos(n+1);
                          }
                      }
                      mostrarPuntuacionFinal();
                  }
                  
              });
            }
          }, 1000);
    }
    
    /**
     * Builds the result screen from contPuntos and contCompletado, submits the score when signed
     * in, arranges the start and ranking buttons, and compares the score with the stored local
     * record.
     */
    private void mostrarPuntuacionFinal(){
        
        // Average seconds per found tile over the 60-second round, e.g. 12 finds give 5.0; with
        // zero finds the division yields infinity, which is why the display below shows 0 s in
        // that case.
        Double vel=60.0/Double.valueOf(contCompletado);
        
        
        if(isSignedIn()){
            subirPuntuacionPlayGame();
            comprobarLogros();}
        else{
            Editor editor = prefs.edit();
            editor.putString("todoSubido", "false");
            editor.commit();
        }
        
        txtTiempoFinalizado.setVisibility(View.GONE);
        rlTiempoTerminado.setVisibility(View.GONE);
        btnEmpezar.setVisibility(View.VISIBLE);
        rlJuegoFinalizado.setVisibility(View.VISIBLE);
        rlJuegoFinalizado.startAnimation(animBounce);
        txtPtsFinales.setText(String.valueOf(contPuntos));
        txtNumEncontrados.setText(String.valueOf(contCompletado));
        if(contCompletado==0)
            txtVelocidad.setText("0 s");
        else{
            // The #.## pattern keeps at most two decimals, e.g. 60/7 = 8.5714 shows as 8.57 and
            // 5.0 shows as 5.
            DecimalFormat df=new DecimalFormat("#.##");
            txtVelocidad.setText(String.valueOf(df.format(vel))+" s");
        }
        
        btnEmpezar.setVisibility(View.VISIBLE);
       
        // Premium layouts have no banner, so the start button's bottom margin grows with screen
        // height: a tenth below 350 px, a seventh below 500 px, otherwise a sixth, e.g. 1920/6 =
        // 320 px.
        if(Premium.getPremium()){
            RelativeLayout.LayoutParams ParamsBtnEmp=(android.widget.RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
            if(getPixelsHeight()<350)
                ParamsBtnEmp.setMargins(0,0,0,getPixelsHeight()/10);
            else if(getPixelsHeight()<500)
                ParamsBtnEmp.setMargins(0, 0,0,getPixelsHeight()/7);
            else
                ParamsBtnEmp.setMargins(0,0,0,getPixelsHeight()/6);
            
            btnEmpezar.setLayoutParams(ParamsBtnEmp);
        }
        
        // With a current or earlier sign-in, the start button is anchored to the parent's left and
        // moved left of its first recorded position by a twelfth of the screen width to make room
        // for the ranking button, e.g. 90 px on a 1080 px wide screen.
        if((isSignedIn())||(logueado)){
            logueado=true;
              RelativeLayout.LayoutParams ParamsBtnEmp=(android.widget.RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
              int bottomMargin =ParamsBtnEmp.bottomMargin;
              // getLeft reflects a completed layout pass, which has happened by the time a round
              // ends.
              int x= (int) btnEmpezar.getLeft();
              if(btnEmpezarXposition==0)
                  btnEmpezarXposition=x;
              ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
              ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12),0,0, bottomMargin);
              btnEmpezar.setLayoutParams(ParamsBtnEmp);
             
              btnRanking.setVisibility(View.VISIBLE);
             
              btnRanking.setOnClickListener( new View.OnClickListener() {

                  @Override
                  public void onClick(View arg0) {
                      // Sign-in is checked again on click because logueado can be true while the
                      // client is no longer connected.
                      if(!isSignedIn())
                          return;
                      
                      String id=getString(R.string.leaderboard_find_the_number);
                      startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);
                  }
               });
             
        }
          
        txtpts_max.setVisibility(View.VISIBLE);
        pts_record.setVisibility(View.VISIBLE);
        
        // Local best score: with no stored row, a positive score is inserted as a new record while
        // zero is shown without saving; otherwise the stored value, parsed as an integer, is
        // replaced only when strictly beaten, so a tie keeps the old record.
        Juego ju=recuperarPunt(nom_juego);
       
        if(ju==null){
            if(contPuntos==0){
                txtpts_max.setText(getString(R.string.max_puntuacion));
                txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
                
                pts_record.setText(String.valueOf(contPuntos));
                pts_record.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                guardarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
                txtpts_max.setText(getString(R.string.nuevo_record));
                txtpts_max.setTextColor(Color.parseColor("#DBA901"));
                
                pts_record.setText(String.valueOf(contPuntos));
                pts_record.setTextColor(Color.parseColor("#DBA901"));
                
            }
        }else{
            if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
                ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
                txtpts_max.setText(getString(R.string.nuevo_record));
                txtpts_max.setTextColor(Color.parseColor("#DBA901"));
                
                pts_record.setText(String.valueOf(contPuntos));
                pts_record.setTextColor(Color.parseColor("#DBA901"));
                
            }else {
                txtpts_max.setText(getString(R.string.max_puntuacion));
                txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
                
                pts_record.setText(ju.getMax_puntuacion());
                pts_record.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        // Reset so the flag stored for the next round reflects only that round's submission.
        puntuacionSubida=false;
    }
    
    
    /**
     * Submits the round score to the find-the-number leaderboard; the flag is set right after the
     * call without waiting for any result.
     */
    private void subirPuntuacionPlayGame(){
        Games.Leaderboards.submitScore(getApiClient(),
                getString(R.string.leaderboard_find_the_number),
                contPuntos);
        puntuacionSubida=true;
    }
    
    /**
     * Unlocks the good-view achievement at 3500 points or more, e.g. 35 correct taps with no
     * misses, and adds one step to the incremental achievement for every finished signed-in round.
     */
    private void comprobarLogros(){
        if(contPuntos>=3500){
            Games.Achievements.unlock(getApiClient(),
                    getString(R.string.achievement_good_view));}
        
      Games.Achievements.increment(getApiClient(),
              getString(R.string.achievement_find_the_number), 1);
    }
    
    /**
     * Builds a 6-row by 5-column grid of 30 tiles in rlPanelEncNum, each with a random digit 1 to
     * 9, text colour code 1 to 6 and background code 1 to 6, records each digit+colour pair in
     * combinacionNumerosColor and tags the tile with it; tapping any tile rebuilds the grid by
     * calling crearPanel and crearNumero again.
     */
    private void crearPanel(){
        
        combinacionNumerosColor= new ArrayList<String>();
        
        double inches=getScreenInches();
        int width=getPixelsWidth();
        int PixelsHeight=getPixelsHeight();
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlPanelEncNum);
        // The blink animation plays each time a grid is built, including after every tap.
        rl.startAnimation(animBlink);
       
         int tamañoCuadrado=0;
        
        // Tiles are square, a tenth of the screen height below 500 px and a ninth otherwise, e.g.
        // 1920/9 = 213 px.
        if(getPixelsHeight()<500){
            tamañoCuadrado=PixelsHeight/10;
        }else{
            tamañoCuadrado=PixelsHeight/9;
        }        
             
        int numColumnas=5;
        for(int j=0;j<6;j++){
            // Each tile needs its own LayoutParams; a new one is made after every addView so no
            // two tiles share an object and its margins.
            RelativeLayout.LayoutParams ParamsImg1= new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
            for(int i=0;i<numColumnas;i++){
                
                
                final TextView b= new TextView(this);
                
                b.setGravity(17);
                
                // IDs join the row and column numbers, e.g. row 2 column 3 gives 23, so the grid
                // uses values from 11 to 65.
                String idB= String.valueOf(j+1)+String.valueOf(i+1);
                              
                b.setId(Integer.valueOf(idB));
                b.setEnabled(true);
                b.setTypeface(Typeface.DEFAULT_BOLD);
                Random r = new Random();
                // nextInt(9) yields 0 to 8, so the digit is 1 to 9; the colour code below likewise
                // comes from nextInt(6) plus one, giving 1 to 6.
                int numeroBoton =1+r.nextInt((9+1)-1);
                b.setText(String.valueOf(numeroBoton));
              
                int rcolorTexto =1+r.nextInt((6+1)-1);
               
                // each number/colour pair may appear only once on the panel
                if(combinacionNumerosColor.size()!=0){
                         // With 9 digits and 6 colours there are 54 pairs for 30 tiles, so
                         // redrawing until an unused pair appears always terminates, and exactly
                         // one tile carries the target code.
                         String numCreado=String.valueOf(numeroBoton)+String.valueOf(rcolorTexto);
                         while(combinacionNumerosColor.contains(numCreado)){
                             numeroBoton =1+r.nextInt((9+1)-1);
                             b.setText(String.valueOf(numeroBoton));
                             rcolorTexto =1+r.nextInt((6+1)-1);
                             numCreado=String.valueOf(numeroBoton)+String.valueOf(rcolorTexto);
                         }
                         combinacionNumerosColor.add(String.valueOf(numeroBoton)+String.valueOf(rcolorTexto));}
                else{
                    combinacionNumerosColor.add(String.valueOf(numeroBoton)+String.valueOf(rcolorTexto));}
                
                // Codes map to text colours; crearNumero uses the same mapping so the target label
                // appears in the colour that must be matched.
                if(rcolorTexto==1)
                    b.setTextColor(Color.WHITE);
                else if(rcolorTexto==2)
                    b.setTextColor(Color.BLUE);
                else if(rcolorTexto==3)
                    b.setTextColor(Color.parseColor("#7E0101"));
                else if(rcolorTexto==4)
                    b.setTextColor(Color.GREEN);
                else if(rcolorTexto==5)
                    b.setTextColor(Color.MAGENTA);
                else if(rcolorTexto==6)
                    b.setTextColor(Color.YELLOW);
                
                
                // Text size follows the same thresholds as resizeObjects: a diagonal over 6 inches
                // first, then dense screens under 1000 px, then a default.
                if(inches>6){
                    b.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
                }
                else if((PixelsHeight<1000 && metrics.densityDpi>= DisplayMetrics.DENSITY_XHIGH) || (width<1000 && metrics.densityDpi> DisplayMetrics.DENSITY_400)) {
                     b.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                }else
                {
                    b.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
                }
                
                // Background colour is drawn independently and is not part of the tag, so it has
                // no effect on whether a tap is correct.
                int rcolorBoton =1+r.nextInt((6+1)-1);
                
                if(rcolorBoton==1)
                    b.setBackgroundResource(R.drawable.custom_pressed_button_naranaja);
                else if(rcolorBoton==2)
                    b.setBackgroundResource(R.drawable.custom_pressed_button_azul);
                else if(rcolorBoton==3)
                    b.setBackgroundResource(R.drawable.custom_pressed_button_verde);
                else if(rcolorBoton==4)
                    b.setBackgroundResource(R.drawable.custom_pressed_button_rosa);
                else if(rcolorBoton==5)
                    b.setBackgroundResource(R.drawable.custom_pressed_button_rojo);
                else if(rcolorBoton==6)
                    b.setBackgroundResource(R.drawable.custom_pressed_button_gris);
                
                // The tag is the same digit+colour code stored in the list, and is what the click
                // handler compares with numABuscar.
                b.setTag(String.valueOf(numeroBoton)+String.valueOf(rcolorTexto));
                
                int tot=(tamañoCuadrado*i);
                // The gap is the width left after five tiles divided by 9, e.g. (1080 - 5*213)/9 =
                // 1 px; the same gap separates rows.
                int separacionBotones=(width-(tamañoCuadrado*5))/9;
                int separacionBotones2=(width-(tamañoCuadrado*5))/9;
                if(i==0)
                    separacionBotones=0;
                
                // Left margin is column times tile plus column times gap, top margin row times
                // tile plus row times gap; zeroing the gap for the first column changes nothing
                // since i is 0 there.
                ParamsImg1.setMargins(tot+(separacionBotones*i),(tamañoCuadrado*j)+(j*separacionBotones2), 0, 0);
                b.setLayoutParams(ParamsImg1);
                b.setSelected(false);
                
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            
                        // A match adds one find and 100 points; a miss vibrates if enabled and
                        // removes 200 points without going below zero.
                        if(b.getTag().equals(numABuscar)){
                            contCompletado=contCompletado+1;
                            contPuntos=contPuntos+100;
                            
                            tvPunt.setTextColor(Color.GREEN);
                            tvPunt.setText("100");
                            
                        }else{
                            
                            if(Vibracion){
                                Vibrator v2 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                v2.vibrate(200);
                            }
                            
                            tvPunt.setTextColor(Color.RED);
                            
                            // The red label shows what was actually lost: from 150 points it shows
                            // -150 and the score becomes 0, at 0 it shows 0, and from 500 it shows
                            // -200 and leaves 300.
                            if((contPuntos-200)<0){
                                if(contPuntos==0)
                                    tvPunt.setText("0");
                                else
                                    tvPunt.setText("-"+contPuntos);
                                contPuntos=0;
                                
                            }
                            else{
                                tvPunt.setText("-200");
                                contPuntos=contPuntos-200;}
                            
                        }
                        
                        tvPunt.startAnimation(animAciertos);
                        tvAciertos.setText(getString(R.string.puntos)+contPuntos);
                        
                        // Right or wrong, the board is cleared and rebuilt from inside this
                        // handler, so every tap yields a new grid and a new target.
                        rl.clearAnimation();
                        rl.removeAllViews();
                        crearPanel();
                        crearNumero();
                    }
                });
                
                rl.addView(b);
                ParamsImg1= new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
           }
        }
              
    }
    
    /**
     * Picks a random entry from the list crearPanel just filled, shows its first character as the
     * digit and maps its second character to the text colour; it must run after crearPanel, since
     * nextInt rejects a size of zero.
     */
    private void crearNumero(){
        Random r = new Random();
        int num=r.nextInt(combinacionNumerosColor.size());
        String n=combinacionNumerosColor.get(num);
        txtNumCreado.setText(String.valueOf(n.charAt(0)));
        
        if(String.valueOf(String.valueOf(n.charAt(1))).equals("1"))
            txtNumCreado.setTextColor(Color.WHITE);
        else if(String.valueOf(String.valueOf(n.charAt(1))).equals("2"))
            txtNumCreado.setTextColor(Color.BLUE);
        else if(String.valueOf(String.valueOf(n.charAt(1))).equals("3"))
            txtNumCreado.setTextColor(Color.parseColor("#7E0101"));
        else if(String.valueOf(String.valueOf(n.charAt(1))).equals("4"))
            txtNumCreado.setTextColor(Color.GREEN);
        else if(String.valueOf(String.valueOf(n.charAt(1))).equals("5"))
            txtNumCreado.setTextColor(Color.MAGENTA);
        else if(String.valueOf(String.valueOf(n.charAt(1))).equals("6"))
            txtNumCreado.setTextColor(Color.YELLOW);
        
        // Stored last, so a tap compares the tile's tag with the full two-character code rather
        // than just the digit.
        numABuscar=n;
    }
    
    /**
     * Inserts the game's row with the score and the submitted flag as the text "true" or "false";
     * values go through bind arguments and the database is closed after the write. It is only
     * called when recuperarPunt found no row.
     */
    public void guardarPuntuacion(String nom_juego, String punt,boolean punt_subida){
        CrearBaseDeDatos BDD= new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
        
       
        SQLiteDatabase db=BDD.getWritableDatabase();
        
        db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"+
                "VALUES (?,?,?)", new Object[]{nom_juego,punt,String.valueOf(punt_subida)});
       
        db.close();
    }
    /**
     * Overwrites the stored best score and submitted flag on the game's row; called only when a
     * stored record exists and is beaten.
     */
    public void  ActualizarPuntuacion(String nom_juego, String punt,
            boolean punt_subida){
        CrearBaseDeDatos BDD= new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
        SQLiteDatabase db=BDD.getWritableDatabase();
     
     
       db.execSQL("UPDATE puntuaciones SET max_punt=?,"+"punt_subida"+"=?"+
                " WHERE nom_juego=?", new Object[]{punt,String.valueOf(punt_subida),nom_juego});
       
     
       db.close();
     
    }
    
    /**
     * Queries the game's rows with a bind argument and builds a Juego from columns 1 to 3; if
     * several rows match the last one wins, and null is returned when none is found.
     */
    private Juego recuperarPunt(String nom_juego){
        Juego j=null;
        CrearBaseDeDatos BDD= new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
        
      
        SQLiteDatabase db=BDD.getWritableDatabase();
        
        Cursor c=db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?",
               new String[]{nom_juego});

        if (c.moveToFirst()) {
           
              do {j=new Juego();
                  
                  j.setNom_juego(c.getString(1));
                 
                  j.setMax_puntuacion(c.getString(2));
                  
                  boolean value;
                  // Any stored value other than the exact text true reads as false.
                  if(c.getString(3).equals("true"))
                      value=true;
                  else
                      value=false;
                  
                j.setPunt_subida(value);
                 
                 } while (c.moveToNext());}
            
        c.close();
        db.close();
        
        return j;
        
    }
   

    /**
     * Scales layout pieces from the screen's pixel size and sets text sizes in three tiers: a
     * diagonal over 6 inches, dense screens under 1000 px, or screens shorter than 800 px, which
     * only get a 5 dp bottom margin and a few font changes.
     */
    private void resizeObjects(){
              
        int PixelsWidth=getPixelsWidth();
        int PixelsHeight=getPixelsHeight();
                
        double inches=getScreenInches();
        
        RelativeLayout rlBarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempoObsvEncNum);
        rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
        
        // Integer division runs first: on a 1080 px wide screen 1080/4 = 270, times 2.4 gives 648
        // px wide, and 1080/5.8 truncates to 186 px tall.
        btnEmpezar.getLayoutParams().width=(int) ((PixelsWidth/4)*2.4);
        btnEmpezar.getLayoutParams().height=(int) ((PixelsWidth/5.8));
        
        txtNumCreado.getLayoutParams().width=PixelsWidth/4;
        txtNumCreado.getLayoutParams().height=PixelsHeight/12;
       
       
        
        txtNumCreado.setBackgroundResource(R.drawable.fondotv);
        
        
        RelativeLayout rlPizarra=(RelativeLayout) findViewById(R.id.rlPizarra);
        // The board and the result panel share the same six-sevenths width and two-fifths height,
        // e.g. (1080/7)*6 = 924 px by (1920/5)*2 = 768 px.
        rlPizarra.getLayoutParams().width=(PixelsWidth/7)*6;
        rlPizarra.getLayoutParams().height=(PixelsHeight/5)*2;
        
        rlJuegoFinalizado.getLayoutParams().width=(PixelsWidth/7)*6;
        rlJuegoFinalizado.getLayoutParams().height=(PixelsHeight/5)*2;
        
        // Only the non-premium layout limits the explanation area to three-fifths of the screen
        // height.
        if(!Premium.getPremium()){
            ScrollExplic.getLayoutParams().height=(PixelsHeight/5)*3;
        }
        
        
        ImageView cuerdas_pizarra=(ImageView) findViewById(R.id.cuerdas_pizarra);
        cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
        cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;
        
        
        
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        if(inches>6){
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
            tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
            txtNumCreado.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
            
            PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            NumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            Velocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            
            txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            txtNumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            txtVelocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
            
            TextView explic_obsEncNum= (TextView) findViewById(R.id.explic_obsEncNum);
            explic_obsEncNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            
            TextView  tvCJ=(TextView) findViewById(R.id.comojugar_obsEncNum);
            tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            
            txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
            pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
            
            txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            
        }
        else if((PixelsHeight<1000 && metrics.densityDpi>=DisplayMetrics.DENSITY_XHIGH) || (PixelsWidth<1000 && metrics.densityDpi>DisplayMetrics.DENSITY_400)) {
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            txtNumCreado.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            
            PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            NumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            Velocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            
            txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            txtNumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            txtVelocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            
            TextView explic_obsEncNum= (TextView) findViewById(R.id.explic_obsEncNum);
            explic_obsEncNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            
            TextView  tvCJ=(TextView) findViewById(R.id.comojugar_obsEncNum);
            tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            
            txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            
            txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
          }
        else if(PixelsHeight<800){
           RelativeLayout.LayoutParams Par= (android.widget.RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
           
             final float scale = getResources().getDisplayMetrics().density;
             // 5 dp converted to pixels with rounding, e.g. density 1.5 gives 7.5 + 0.5 = 8 px.
             int m5dp = (int) (5 * scale + 0.5f);
                          Par.setMargins(0, 0, 0, m5dp);
                          btnEmpezar.setLayoutParams(Par);
                          
                          txtNumCreado.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
                          
                          txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
          }
        
        // The ranking button takes 99% of the start button's height and a sixth of the screen
        // width, read after the tiers above may have changed the start button's layout.
        int h=btnEmpezar.getLayoutParams().height;
        btnRanking.getLayoutParams().width=PixelsWidth/6;
        btnRanking.getLayoutParams().height=(int)(h*0.99);
        
    }
    
    /**
     * Both pixel helpers read the default display's metrics afresh on each call.
     */
    private int getPixelsWidth(){
        DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthResolution = dm.widthPixels;

        return widthResolution;
    }
    
    
    private int getPixelsHeight(){
        DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightResolution = dm.heightPixels;

        return heightResolution;
    }
    
    
    /**
     * Diagonal in inches by Pythagoras over width/xdpi and height/ydpi, e.g. 1080 px and 1920 px
     * at 480 dpi give sqrt(2.25² + 4²) ≈ 4.59.
     */
    private double getScreenInches(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        
        return screenInches;
    }
 
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling the timer keeps onFinish from running finalizar once the activity is closing.
        if(timer!=null){
        timer.cancel();}
               
        // Leaving early advances the same shared ad counter as a finished round, showing the
        // interstitial after 50 ms when the counter is at 2.
        if(!Premium.getPremium()){
            if(JuegosJugados.getVariable()==2){
                Handler handlerAnuncio=new Handler();
                handlerAnuncio.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mostrarAnuncioInterstitial();
                        JuegosJugados j=new JuegosJugados();
                        j.setNumJuegos(0);
                    }

                 
                }, 50);  
            }else{
                int n=JuegosJugados.getVariable();
                JuegosJugados j=new JuegosJugados();
                j.setNumJuegos(n+1);
                }
        }
        finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    
    }
    
    /**
     * Sign-in results need no handling here; the sign-in state is read with isSignedIn when a
     * round ends and when the ranking button is tapped.
     */
    @Override
    public void onSignInFailed() {
        
        
    }

    @Override
    public void onSignInSucceeded() {
        
        
    }
    
    /**
     * The analytics session for this screen is started in onStart and stopped here.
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
    
    @Override
    protected void onPause() {
        // Marking segundoPlano lets the timer's onFinish suppress vibration and sound while the
        // activity is not in front.
        if (adView != null)
            adView.pause();
        super.onPause();
        segundoPlano=true;
      
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        segundoPlano=false;
        
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its callbacks do not run against a destroyed activity, and the
        // banner is destroyed with it.
        if (timer != null)
            timer.cancel();
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
 }
