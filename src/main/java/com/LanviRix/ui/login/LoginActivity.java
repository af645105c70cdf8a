/*
 * Login screen. Tapping the enter button stores the typed user and password through saveValue,
 * then starts Validacion.
 */
package com.LanviRix.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.LanviRix.MainActivity;
import com.LanviRix.R;
import com.LanviRix.Validacion;

public class LoginActivity extends AppCompatActivity {

    /**
     * The instance is built with new only to reach saveValue, with this activity passed as the
     * context. The tests read the values back through a separate MainActivity, so the stored data
     * is not tied to this instance.
     */
    MainActivity LlamarClass = new MainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText usuario = findViewById(R.id.usuario);
        final EditText pass = findViewById(R.id.pass);
        Button entrar = findViewById(R.id.entrar);
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validacion lee el usuario y la contraseña guardados
                LlamarClass.saveValue(LoginActivity.this, usuario.getText().toString(), pass.getText().toString());
                // The text is saved exactly as typed, with no trimming or empty-field check, and
                // this happens before startActivity.
                Intent intent = new Intent(LoginActivity.this, Validacion.class);
                startActivity(intent);
            }
        });
    }
}
