package d.v.a.i.f;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Stand-in for QMUI 1.x's QMUIListPopup under its shrunk name d.v.a.i.f.a (a list in the popup of
 * {@link b}). Only the members program B calls (ChangeEnvironmentActivity): constructor (context,
 * direction, adapter), B = create the list (width, max height, item click), v = animation style,
 * y = preferred direction.
 */
public class a extends b {
    private final Context context;
    private final BaseAdapter adapter;

    public a(Context context, int direction, BaseAdapter adapter) {
        super(context, direction);
        this.context = context;
        this.adapter = adapter;
    }

    public void B(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        o(list);
    }

    public void v(int animStyle) {
    }

    public void y(int direction) {
    }
}
