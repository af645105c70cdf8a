/*
 * Robolectric tests of Validacion and consultabd against the logon and list services. AsyncTask
 * work is held in a paused executor and released by responder, so each test sees the progress
 * dialog before and after the reply. A valid login stores its permission and opens the board. A
 * wrong password stores DENEGADO, clears the credentials and returns to MainActivity. An
 * unreachable or unsuitable service asks to check the connection.
 */
package com.LanviRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.LanviRix.MainActivityTest.assertAbrio;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.LanviRix.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// Valida contra el stand-in del servidor (stubs/servidor), que mvn test arranca
@RunWith(RobolectricTestRunner.class)
public class ValidacionTest {

    final Context app = RuntimeEnvironment.getApplication();
    final MainActivity valores = new MainActivity();
    /**
     * Queues tasks without running them. JUnit builds a new test instance per method, so each test
     * gets its own executor, which pausarTareas installs for every AsyncTask.
     */
    final PausedExecutorService segundoPlano = new PausedExecutorService();

    @Before
    public void pausarTareas() {
        ShadowPausedAsyncTask.overrideExecutor(segundoPlano);
    }

    /**
     * Background work must run first, then the main looper idles so the results posted to the main
     * thread are applied.
     */
    void responder() {
        segundoPlano.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves the credentials, creates Validacion, and checks that the progress dialog is shown
     * while the task waits and hidden once responder delivers the reply.
     */
    Validacion validar(String usuario, String pass) {
        valores.saveValue(app, usuario, pass);
        Validacion validacion = Robolectric.setupActivity(Validacion.class);
        Dialog progreso = ShadowDialog.getLatestDialog();
        assertTrue(progreso.isShowing());
        responder();
        assertFalse(progreso.isShowing());
        return validacion;
    }

    @Test
    public void unUsuarioValidoGuardaSuPermisoYAbreElTablero() {
        Validacion validacion = validar("luis", "tarifa&2");
        // apiPath is a field the tests read and also overwrite.
        assertEquals("https://lanvirix.site-a.example/controllers/mobile/logon/", validacion.apiPath);
        assertEquals("CONSULTA", valores.getValuePermiso(app));
        assertEquals("Bienvenido ", ShadowToast.getTextOfLatestToast());
        assertAbrio(validacion, ActivityBoard.class);
    }

    @Test
    public void unaContrasenaErradaNiegaElAccesoYBorraLoGuardado() {
        Validacion validacion = validar("ana", "clave 2");
        assertEquals("DENEGADO", valores.getValuePermiso(app));
        assertEquals("Acceso Denegado", ShadowToast.getTextOfLatestToast());
        // After a denial, both user and password read back as empty strings.
        assertEquals("", valores.getValueUsu(app));
        assertEquals("", valores.getValuePass(app));
        assertAbrio(validacion, MainActivity.class);
    }

    Validacion validarContra(String apiPath) {
        valores.saveValue(app, "ana", "clave 1");
        Validacion validacion = Robolectric.setupActivity(Validacion.class);
        // apiPath is assigned after setupActivity but before responder runs the queued task.
        validacion.apiPath = apiPath;
        responder();
        // An unreachable address and a reply whose entries carry no permisos both end in this
        // toast and a return to MainActivity.
        assertEquals("Verificar conexión a internet", ShadowToast.getTextOfLatestToast());
        assertAbrio(validacion, MainActivity.class);
        return validacion;
    }

    @Test
    public void sinRespuestaOSinPermisosPideVerificarLaConexion() {
        Validacion validacion = validarContra("http://127.0.0.1:9/");
        // Tapping the logo on the validation screen opens the login.
        validacion.findViewById(R.id.imageView).performClick();
        assertAbrio(validacion, LoginActivity.class);

        // el servicio list responde entradas sin permisos
        validarContra("https://lanvirix.site-a.example/controllers/mobile/list/");
    }

    @Test
    public void laListaMuestraLosNombresDelServidor() {
        ActivityController<consultabd> pantalla = Robolectric.buildActivity(consultabd.class).setup();
        Dialog progreso = ShadowDialog.getLatestDialog();
        // Recreating while the task waits dismisses the old progress dialog. After responder, the
        // names must appear in the new instance from pantalla.get(), not in the destroyed one.
        pantalla.recreate(); // girar el móvil mientras carga
        assertFalse(progreso.isShowing());
        consultabd lista = pantalla.get();
        responder();
        ListView nombres = lista.findViewById(R.id.mobile_name_list);
        // Three names are expected in the server's order, with accents and "¿" kept intact.
        assertEquals(3, nombres.getAdapter().getCount());
        assertEquals("Ana Gómez", nombres.getAdapter().getItem(0));
        assertEquals("Luis Pérez", nombres.getAdapter().getItem(1));
        assertEquals("¿Quién conduce?", nombres.getAdapter().getItem(2));
    }
}
