/*
 * Shows a splash screen with two banner ads and a WebView, then opens LoginActivity after five
 * seconds or when the image is tapped, whichever comes first. The activo flag lets both paths
 * start the login screen at most once, and onDestroy drops the pending timer. The class also holds
 * the SharedPreferences helpers that the other screens here call through their own MainActivity
 * instance to read and write the stored user, password and permission. webWi chooses between the
 * offline HTML from getMensajeSinCOneccion and the live page, based on connectivity.
 */
package com.LanviRix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.LanviRix.ui.login.LoginActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {


    private final int DURACION_SPLASH = 5000; // 5 segundos
    /**
     * Name of the one preferences file used by every helper below, holding the keys valorNom,
     * valorPass and valorPermiso.
     */
    private String PREFS_KEY = "LanviRix_Referencia";
    /**
     * Starts at 1 and only llamarlogon sets it to 0, with no reset, so the login screen is started
     * once per instance.
     */
    private int activo = 1;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Inicializar Mobile Ads SDK
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));

        // Inicializar anuncio banner
        AdView adViewInferior = findViewById(R.id.adViewInferior);
        AdRequest adRequestI = new AdRequest.Builder().build();
        adViewInferior.loadAd(adRequestI);

        AdView adViewSuperior = findViewById(R.id.adViewSuperior);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewSuperior.loadAd(adRequest);


        handler = new Handler();
        // Closes the splash after opening the login screen, so Back does not return to it; if the
        // image was already tapped, llamarlogon starts nothing but finish still runs.
        handler.postDelayed(new Runnable() {
            public void run() {
                llamarlogon();
                finish();
            };
        }, DURACION_SPLASH);

        ImageView imageView=findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.imageView)
                    llamarlogon();
            }
        });


        WebView wvC=findViewById(R.id.LogWebView);
        webWi("https://site-a.example/?acc=0&cache=",wvC,getMensajeSinCOneccion());


    }


    @Override
    protected void onDestroy() {
        // Drops the pending splash runnable, so leaving within the five seconds does not start
        // LoginActivity from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * A tap at 2 s starts LoginActivity and sets activo to 0, so the timer's call at 5 s starts
     * nothing.
     */
    public void llamarlogon()
    {
        if(activo == 1)
        {
            activo = 0;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Uses only ctx and PREFS_KEY, so it also works from a MainActivity created with new inside
     * another activity; commit writes before returning.
     */
    public void saveValue(Context ctx, String usu,String Pass) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("valorNom", usu);
        editor.putString("valorPass", Pass);
        editor.commit();
    }

    /**
     * Like getValuePass, returns an empty string when nothing has been saved or an empty value was
     * stored.
     */
    public String getValueUsu(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return sp.getString("valorNom", "");
    }

    public String getValuePass(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return sp.getString("valorPass", "");
    }

    public void SetValuePermiso(Context ctx, String Consulta) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("valorPermiso", Consulta);
        editor.commit();
    }

    public String getValuePermiso(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        return sp.getString("valorPermiso", "");
    }


    public void webWi(String URLWeb,WebView Vw,String MensjeXOfline){

        int min = 1;
        int max = 50;
        // Math.random() is in [0,1), so this gives 1 to 50: 0.37 * 50 = 18.5, cast to 18, plus 1
        // is 19, appended as cache=19 to vary the address.
        int IntAleatoria = (int)(Math.random()*max)+min;
        Vw.getSettings().setJavaScriptEnabled(true);

        if (((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null ) {
            Vw.loadData(MensjeXOfline, "text/html; charset=utf-8", "UTF-8");
            Vw.setWebViewClient(new WebViewClient());
        }
        else {

            NetworkInfo wifiInf = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo datosInf = ((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Devices without wifi or mobile radio return null here
            if((wifiInf != null && wifiInf.isConnected()) || (datosInf != null && datosInf.isConnected()))
            {
                Vw.loadUrl(URLWeb+IntAleatoria);
                // A plain WebViewClient keeps followed links inside this WebView instead of
                // handing them to a browser.
                Vw.setWebViewClient(new WebViewClient());
            }

        }

    }
    /**
     * Fixed HTML page with the no-connection notice in Spanish, English and German, shown through
     * loadData when no network is active.
     */
    public String getMensajeSinCOneccion(){
        String archivo="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        archivo+="<html><head>";
        archivo+="<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />";
        archivo+="<head><body>";
        archivo+="No Hay Coneccion";
        archivo+="<h2> Este Sistema Necesita de Conexi\u00f3n a internet, Verifique su m\u00f3vil o su conexi\u00f3n.</h2><hr/>";
        archivo+="<h2>This System Needs Internet Connection, Verify your mobile or your connection.</h2><hr/>";
        archivo+="<h2>Dieses System ben\u00f6tigt eine Internetverbindung. \u00dcberpr\u00fcfen Sie Ihr Mobiltelefon oder Ihre Verbindung.</h2>";
        archivo+="<hr>";
        archivo+="<p  align='center'>";
        archivo+="<strong><font color='#993366'>";
        archivo+="www.site-b.example - www.site-a.example - ";
        archivo+="www.site-c.example - soporte@site-c.example";
        archivo+="</font></strong></p></body></html>";

        return archivo;
    }

}
