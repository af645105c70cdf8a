/*
 * Shows a toolbar screen with two banner ads and a WebView holding the registration page for the
 * stored user. onCreate reads the saved user and password through a MainActivity instance, encodes
 * them into the query string and passes the address to webWi. The floating button opens
 * ActivityBoard.
 */
package com.LanviRix;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ModuloRegistro extends AppCompatActivity {

    /**
     * Only its preferences helpers and offline page are used; they read through the context
     * argument, so this activity's own context is passed.
     */
    MainActivity LlamarClass = new MainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modulo_registro);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ModuloRegistro.this, ActivityBoard.class);
                startActivity(intent);
            }
        });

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

        WebView wvC = findViewById(R.id.MRWebView);
        // Uri.encode keeps characters such as & or = inside each value, so a user named x=1
        // becomes x%3D1; empty saved values give usu=&pass=.
        String CargoWeb = "https://lanvirix.site-a.example/modulos/registrotarifa.html" +
                "?usu=" + Uri.encode(LlamarClass.getValueUsu(this))+
                "&pass=" + Uri.encode(LlamarClass.getValuePass(this));
        webWi(CargoWeb,wvC,LlamarClass.getMensajeSinCOneccion());
    }


    /**
     * With no active network the offline HTML is shown; with one, the page loads only if wifi or
     * mobile data reports connected, else the view stays empty.
     */
    public void webWi(String URLWeb,WebView Vw,String MensjeXOfline){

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
                Vw.loadUrl(URLWeb);
                Vw.setWebViewClient(new WebViewClient());
            }

        }

    }

}
