/*
 * Checks the stored credentials with the server at startup and routes the user by the answer.
 * onCreate reads the saved user and password, and getConsulta starts ServiceStubAsyncTask, which
 * shows a blocking progress dialog, posts them in the background and parses the output array of
 * the JSON reply. onPostExecute keeps the permisos of the last entry and stores it with
 * SetValuePermiso. It then opens ActivityBoard, or clears the credentials and returns to
 * MainActivity when the value is DENEGADO. A reply that cannot be read shows a connection toast
 * and returns to MainActivity.
 */
package com.LanviRix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.LanviRix.ui.login.LoginActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Validacion extends AppCompatActivity {

    /**
     * Permission text of the last entry; null until a successful reply has been handled.
     */
    public String ResultaJson;
    public String apiPath = "";
    private ProgressDialog processDialog;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main thread
     * after the background work ends; 1 means the reply parsed.
     */
    private int success = 0;
    private JSONArray resultJsonArray;
    private String usuario = "";
    private String pass = "";
    MainActivity LlamarClass = new MainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validacion);

        getConsulta(LlamarClass.getValueUsu(this),LlamarClass.getValuePass(this));

        ImageView imageView=findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.imageView)
                    llamarlogon();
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

    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog so it is not left attached to the ending activity.
        processDialog.dismiss();
        super.onDestroy();
    }

    private void llamarlogon() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Returns null before the login reply is handled, otherwise the last permisos value.
     */
    public String GetPermiso(){

        return ResultaJson;
    }

    public void  getConsulta (String username, String password)
    {
        // usuario y contraseña van en el cuerpo del POST, no en la dirección
        apiPath = "https://lanvirix.site-a.example/controllers/mobile/logon/";
        // Kept in fields before execute because doInBackground reads them from the enclosing
        // activity rather than from task parameters.
        usuario = username;
        pass = password;
        new Validacion.ServiceStubAsyncTask(this, this).execute();
    }

    /**
     * Inner, non-static class, so it can write processDialog, success, resultJsonArray and
     * ResultaJson of the enclosing activity.
     */
    public class ServiceStubAsyncTask extends AsyncTask<Void, Void, Void> {


        private Context mContext;
        private Activity mActivity;
        HashMap<String,String> postDataParams;
        String response = "";

        public ServiceStubAsyncTask(Context context, Activity activity) {

            mContext = context;
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processDialog = new ProgressDialog(mContext);
            processDialog.setMessage("Conectando Con Servidor");
            // Not cancelable, so the user cannot dismiss it and act before the reply arrives.
            processDialog.setCancelable(false);
            processDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            postDataParams = new HashMap<String,String>();
            postDataParams.put("HTTP_ACCEPT", "application/json");
            postDataParams.put("usuario", usuario);
            postDataParams.put("pass", pass);
            //now create an HttpConnectionService and sent the request
            HttpConnectionService httpConn  = new HttpConnectionService();
            response = httpConn.sendRequest(apiPath,postDataParams);
            // success is set before parsing and reset to 0 in the catch, so any JSONException ends
            // as 0, including an empty output array, where the index is -1.
            try{

                // retrieve the result from the json response
                success  = 1;
                JSONObject jobj = new JSONObject(response);
                resultJsonArray = jobj.getJSONArray("output");
                // sin permisos en la última entrada (la que vale) la respuesta no se puede leer
                resultJsonArray.getJSONObject(resultJsonArray.length() - 1).get("permisos");

            } catch (JSONException je)
            {
                success = 0;
                je.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            if(processDialog.isShowing()){
                processDialog.dismiss();
            }
            if(success == 1)
            {
                if(resultJsonArray!=null)
                {
                    // Each entry with permisos overwrites ResultaJson, so the last wins:
                    // [{permisos:A},{permisos:DENEGADO}] gives DENEGADO; an entry without it is
                    // skipped by the catch.
                    for(int i=0; i<resultJsonArray.length(); i++){
                        try {

                            JSONObject jsonObj = resultJsonArray.getJSONObject(i);
                            ResultaJson = jsonObj.get("permisos").toString();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //Aqui obten la consulta
                    LlamarClass.SetValuePermiso(Validacion.this, ResultaJson);

                    // Only the exact text DENEGADO denies access; any other value, including an
                    // empty one, opens ActivityBoard.
                    if("DENEGADO".equals(ResultaJson))
                    {
                        Toast.makeText(getApplicationContext(), "Acceso Denegado" , Toast.LENGTH_LONG).show();
                        // Empties the stored user and password, so a later check sends empty
                        // values.
                        LlamarClass.saveValue(Validacion.this, "", "");
                        Intent intent = new Intent(Validacion.this, MainActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Bienvenido " , Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(Validacion.this, ActivityBoard.class);
                        startActivity(intent);
                    }

                }
            }
            else
            {
                // Reached whenever the reply could not be parsed, not only when the device is
                // offline.
                Toast.makeText(getApplicationContext(), "Verificar conexión a internet" , Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Validacion.this, MainActivity.class);
                startActivity(intent);
            }
        }

    }
}
