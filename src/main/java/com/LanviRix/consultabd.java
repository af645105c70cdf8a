/*
 * Fetches a list from the server at startup and shows each entry's name in a ListView. getConsulta
 * starts ServiceStubAsyncTask, which shows a non-cancelable progress dialog, posts a request in
 * the background and parses the output array of the JSON reply. onPostExecute fills an
 * ArrayAdapter with the names, after swapping two marker characters, and keeps the raw name of the
 * last entry in ResultaJson through SetConsulta. A parse failure only shows a connection toast and
 * leaves the list empty.
 */
package com.LanviRix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class consultabd extends AppCompatActivity {

    /**
     * Raw name of the last list entry after a successful load; null before that.
     */
    public String ResultaJson;
    public String apiPath = "http://apptest.site-a.example/controllers/mobile/list/";
    private ListView listView;
    private ProgressDialog processDialog;
    /**
     * 1 when the reply parsed into an output array; written in doInBackground and read in
     * onPostExecute on the main thread.
     */
    private int success = 0;
    private JSONArray resultJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultabd);

        listView = findViewById(R.id.mobile_name_list);
        getConsulta("");


    }

    @Override
    protected void onDestroy() {
        processDialog.dismiss();
        super.onDestroy();
    }

    public void  getConsulta (String parametro)
    {
        apiPath = "http://apptest.site-a.example/controllers/mobile/list/";
        new ServiceStubAsyncTask(this, this).execute();
    }

    public void SetConsulta(String parametro){
        ResultaJson = parametro;
    }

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
            processDialog.setCancelable(false);
            processDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            postDataParams = new HashMap<String,String>();
            postDataParams.put("HTTP_ACCEPT", "application/json");
            //now create an HttpConnectionService and sent the request
            HttpConnectionService httpConn  = new HttpConnectionService();
            response = httpConn.sendRequest(apiPath,postDataParams);
            // success is set first and reset to 0 in the catch, so a reply that is not JSON or has
            // no output array gives 0.
            try{

                // retrieve the result from the json response
                success  = 1;
                JSONObject jobj = new JSONObject(response);
                resultJsonArray = jobj.getJSONArray("output");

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
                    // The resource-only constructor expects the row layout to be a TextView; an
                    // empty output array leaves the list empty.
                    ArrayAdapter<String> names = new ArrayAdapter<String>(mContext,R.layout.mobile_name_listview);
                    for(int i=0; i<resultJsonArray.length(); i++){

                        try {
                            JSONObject jsonObj = resultJsonArray.getJSONObject(i);
                            // Maps $ to ? and # to ¿, so #Que$ shows as ¿Que?; an entry without
                            // name throws, is skipped by the catch, and the loop goes on.
                            names.add(jsonObj.get("name").toString().replace('$', '?').replace('#', '¿'));
                            // Aqui agregar Los Datos o Consultas a las variabe
                            SetConsulta(jsonObj.get("name").toString());



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Set once after the loop, so the list appears only after every entry has been
                    // processed.
                    listView.setAdapter(names);

                }
            }
            else
            {
                // No navigation follows, so the screen stays open with no list.
                Toast.makeText(getApplicationContext(), "Verificar conexión a internet" , Toast.LENGTH_LONG).show();
            }
        }

    }


}
