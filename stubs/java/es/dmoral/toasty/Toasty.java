// Stand-in for Toasty (com.github.GrenderG:Toasty): a short android.widget.Toast whose text sits on a coloured rounded background.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    /** A red toast; the caller shows it. */
    @SuppressWarnings("deprecation")
    public static Toast error(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#D50000"));
        background.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        // Shows text only, whereas Toasty's error toast also shows an icon beside the message.
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackground(background);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        toast.setView(text);
        return toast;
    }
}
