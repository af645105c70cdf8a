// Stand-in de androidx.appcompat (aquí solo se sirve como AAR): la Toolbar de la plataforma.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
