/*
 * Inflates the Geetest success layout into this RelativeLayout, fills its two texts from
 * GeetestStrings, and shows or hides the success view and layout together as
 * GeetestConfig.showSuccess says. It then calls b on the progress view and gives it a listener
 * built from this view and the three constructor arguments.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.sdk.R;
import com.geetest.sdk.views.GT3View;

public class Gt3SuccessView extends RelativeLayout {
    public View successView;
    public RelativeLayout successLayout;


    public Gt3SuccessView(final Context context, final com.geetest.sdk.j controller, final com.geetest.sdk.j.d stateListener,
                          final com.geetest.sdk.j.f resultListener) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.gt3_success_progressdialog, this, true);
        successView = findViewById(R.id.gt3_success_view2);
        successLayout = (RelativeLayout) findViewById(R.id.gt3_success_lll);
        TextView textView = (TextView) findViewById(R.id.gt3_success_tv1);
        TextView textView2 = (TextView) findViewById(R.id.gt3_success_tvvv);
        textView.setText(GeetestStrings.passText);
        textView2.setText(GeetestStrings.supportText);
        if (GeetestConfig.showSuccess) {
            this.successLayout.setVisibility(View.VISIBLE);
            this.successView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of both views in the layout when success
            // is not shown.
            this.successLayout.setVisibility(View.INVISIBLE);
            this.successView.setVisibility(View.INVISIBLE);
        }
        GT3View gt3ProgressBar = (GT3View) findViewById(R.id.gt3_success_iv);
        gt3ProgressBar.b();
        gt3ProgressBar.setGtListener(new com.geetest.sdk.f(this, stateListener, resultListener, controller));
    }
}
