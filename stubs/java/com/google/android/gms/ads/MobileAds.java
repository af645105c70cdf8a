// Stand-in del servicio de anuncios: no muestra anuncios, solo deja correr el código de la app.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
