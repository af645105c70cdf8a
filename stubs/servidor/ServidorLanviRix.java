// Stand-in del servidor de la app (no se puede tener aquí): los dos servicios JSON que la app pide,
// logon (https, 127.0.0.1:443) y list (http, 127.0.0.1:80), respondidos desde datos.txt.
// Arranque: java stubs/servidor/ServidorLanviRix.java stubs/servidor
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorLanviRix {

    static final Map<String, String[]> usuarios = new HashMap<>();
    static final List<String> nombres = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        String carpeta = args.length > 0 ? args[0] : "stubs/servidor";
        for (String linea : Files.readAllLines(Path.of(carpeta, "datos.txt"))) {
            String[] campos = linea.split("\\|");
            if (campos[0].equals("usuario"))
                usuarios.put(campos[1], new String[] {campos[2], campos[3]});
            else if (campos[0].equals("nombre"))
                nombres.add(campos[1]);
        }

        char[] clave = "lanvirix".toCharArray();
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(carpeta + "/servidor.p12")) {
            almacen.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(almacen, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer servidor : new HttpServer[] {https, http}) {
            servidor.createContext("/controllers/mobile/logon/", ServidorLanviRix::logon);
            servidor.createContext("/controllers/mobile/list/", ServidorLanviRix::lista);
            servidor.start();
        }
        System.out.println("Servidor LanviRix en 127.0.0.1:443 (https) y 127.0.0.1:80 (http)");
    }

    static void logon(HttpExchange ex) throws java.io.IOException {
        Map<String, String> consulta = new HashMap<>();
        String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String par : cuerpo.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0)
                consulta.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
        }
        String[] usuario = usuarios.get(consulta.getOrDefault("usuario", ""));
        String permiso = usuario != null && usuario[0].equals(consulta.get("pass")) ? usuario[1] : "DENEGADO";
        responder(ex, "{\"permisos\":" + json(permiso) + "}");
    }

    static void lista(HttpExchange ex) throws java.io.IOException {
        List<String> filas = new ArrayList<>();
        for (String nombre : nombres)
            filas.add("{\"name\":" + json(nombre) + "}");
        responder(ex, String.join(",", filas));
    }

    static String json(String texto) {
        return "\"" + texto.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void responder(HttpExchange ex, String salida) throws java.io.IOException {
        byte[] cuerpo = ("{\"output\":[" + salida + "]}").getBytes(StandardCharsets.UTF_8);
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
