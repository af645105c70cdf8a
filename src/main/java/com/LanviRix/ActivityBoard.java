/*
 * Dashboard screen that wires three layout buttons to three activities. Each call to abrirCon
 * attaches a click listener that starts its class with a new Intent on every tap.
 */
package com.LanviRix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        abrirCon(R.id.btnRegistro, ModuloRegistro.class);
        abrirCon(R.id.btnConsulta, ModConsultaReg.class);
        abrirCon(R.id.btnLista, consultabd.class);
    }

    /**
     * pantalla is final so the anonymous listener can capture it; nothing stops repeated taps from
     * starting the same screen more than once.
     */
    private void abrirCon(int idBoton, final Class<?> pantalla) {
        findViewById(idBoton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityBoard.this, pantalla);
                startActivity(intent);
            }
        });
    }
}
