/*
 * Robolectric tests of the screens after the splash. Login saves the credentials and opens
 * Validacion, and the board opens its three modules. Each module loads its page with the saved
 * user and password in the query, its fab returns to the board, and without a network it shows the
 * offline page.
 */
package com.LanviRix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.LanviRix.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    /**
     * The accent, the space and the '&' in these values check the encoding, e.g. PASS "a&b c" must
     * reach the URL as a%26b%20c.
     */
    static final String USUARIO = "José María";
    static final String PASS = "a&b c";

    /**
     * Clicks the control, then checks that the next started activity is pantalla.
     */
    static void assertAbre(Activity desde, int idControl, Class<?> pantalla) {
        desde.findViewById(idControl).performClick();
        MainActivityTest.assertAbrio(desde, pantalla);
    }

    @Test
    public void elLoginGuardaUsuarioYContrasenaYAbreLaValidacion() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.usuario)).setText(USUARIO);
        ((EditText) login.findViewById(R.id.pass)).setText(PASS);
        assertAbre(login, R.id.entrar, Validacion.class);

        MainActivity valores = new MainActivity();
        assertEquals(USUARIO, valores.getValueUsu(RuntimeEnvironment.getApplication()));
        assertEquals(PASS, valores.getValuePass(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void elTableroAbreCadaModulo() {
        ActivityBoard tablero = Robolectric.setupActivity(ActivityBoard.class);
        assertAbre(tablero, R.id.btnRegistro, ModuloRegistro.class);
        assertAbre(tablero, R.id.btnConsulta, ModConsultaReg.class);
        assertAbre(tablero, R.id.btnLista, consultabd.class);
    }

    static void assertModulo(Class<? extends Activity> modulo, int idWeb, String pagina) {
        // The credentials are saved before setupActivity because the module builds its URL while
        // being created.
        new MainActivity().saveValue(RuntimeEnvironment.getApplication(), USUARIO, PASS);
        Activity activity = Robolectric.setupActivity(modulo);
        // Spaces must appear as %20 rather than '+', and accents as their UTF-8 bytes, e.g. "é"
        // becomes %C3%A9.
        assertEquals(pagina + "?usu=Jos%C3%A9%20Mar%C3%ADa&pass=a%26b%20c",
                shadowOf((WebView) activity.findViewById(idWeb)).getLastLoadedUrl());
        assertAbre(activity, R.id.fab, ActivityBoard.class);

        // sinRed affects only activities set up after it, so a second instance is created for the
        // offline check.
        MainActivityTest.sinRed();
        activity = Robolectric.setupActivity(modulo);
        MainActivityTest.assertPaginaSinConexion(activity.findViewById(idWeb));
    }

    @Test
    public void elRegistroDeTarifaCargaSuPaginaConUsuarioYContrasena() {
        assertModulo(ModuloRegistro.class, R.id.MRWebView,
                "https://lanvirix.site-a.example/modulos/registrotarifa.html");
    }

    @Test
    public void laConsultaDeConductorCargaSuPaginaConUsuarioYContrasena() {
        assertModulo(ModConsultaReg.class, R.id.MCRWebView,
                "https://site-a.example/lanvirix/modulos/consultacondutor.html");
    }
}
