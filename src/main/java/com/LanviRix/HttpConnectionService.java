/*
 * Sends form-encoded parameters by POST and returns the reply body as a single string. sendRequest
 * builds the body from the map, writes it, then reads the reply line by line. Any IOException
 * gives an empty string, so an empty result covers both a failure and an empty reply.
 */
package com.LanviRix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpConnectionService {

    // Envía los parámetros por POST y devuelve el cuerpo de la respuesta, o "" si falla
    public String sendRequest(String url, HashMap<String,String> params) {
        StringBuilder respuesta = new StringBuilder();
        try {
            StringBuilder datos = new StringBuilder();
            // Each key and value is URL-encoded as UTF-8 and pairs are joined by '&', e.g.
            // {usuario: "a b"} gives "usuario=a+b". Pair order follows HashMap iteration, which is
            // unspecified. A null map throws NullPointerException, which is not caught here.
            for (Map.Entry<String,String> param : params.entrySet()) {
                if (datos.length() > 0)
                    datos.append('&');
                datos.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 15000 ms, raising an IOException that is
            // handled by the catch below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(datos.toString().getBytes("UTF-8"));
            os.close();

            // For an HTTP status of 400 or more, getInputStream throws an IOException, so error
            // replies also return "".
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String linea;
            // readLine drops line terminators, so a reply spread over several lines comes back
            // joined without newlines.
            while ((linea = br.readLine()) != null)
                respuesta.append(linea);
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return respuesta.toString();
    }
}
