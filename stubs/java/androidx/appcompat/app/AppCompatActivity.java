// Stand-in de androidx.appcompat (aquí solo se sirve como AAR, que pide un build de Android Gradle):
// solo lo que la app llama, sobre android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
