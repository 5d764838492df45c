/*
 * Binds four text views of the ec_activity_more layout under a LinearLayout root. Callers either
 * use an inflate overload, which ends in bind, or call bind on a view they already have. bind
 * throws NullPointerException naming the first of the four ids it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ec.R;

public final class MoreActivityBinding implements androidx.viewbinding.ViewBinding {
    public final TextView appIdText;
    public final TextView developerText;
    public final TextView serviceTypeText;
    public final TextView serviceTermText;
    public final LinearLayout root;

    /**
     * The service term view comes before the service type view here, unlike the field order, so
     * callers must pass them in this order.
     */
    public MoreActivityBinding(LinearLayout rootView, TextView appIdText, TextView developerText, TextView serviceTermText, TextView serviceTypeText) {
        this.root = rootView;
        this.appIdText = appIdText;
        this.developerText = developerText;
        this.serviceTermText = serviceTermText;
        this.serviceTypeText = serviceTypeText;
    }

    /**
     * Lookup order is app id, developer, service term, service type; if only the developer text is
     * missing, id still holds R.id.tv_developer when the checks fall through to the throw.
     */
    public static MoreActivityBinding bind(View rootView) {
        int id = R.id.tv_app_id;
        TextView appIdText = (TextView) rootView.findViewById(id);
        if (appIdText != null) {
            id = R.id.tv_developer;
            TextView developerText = (TextView) rootView.findViewById(id);
            if (developerText != null) {
                id = R.id.tv_service_term;
                TextView serviceTermText = (TextView) rootView.findViewById(id);
                if (serviceTermText != null) {
                    id = R.id.tv_service_type;
                    TextView serviceTypeText = (TextView) rootView.findViewById(id);
                    if (serviceTypeText != null) {
                        return new MoreActivityBinding((LinearLayout) rootView, appIdText, developerText, serviceTermText, serviceTypeText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static MoreActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for layout parameters during inflation. With attachToParent true the
     * view is added to it afterwards, and the returned binding's root is that same view.
     */
    public static MoreActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ec_activity_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
