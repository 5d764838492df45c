/*
 * Handles the /func/search route by starting SearchActivity from the source's context with an
 * empty keyword, a TAG of -1 and a flag saying whether the caller is itself a
 * CommonSearchActivity.
 */
package app.router.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.app.view.SearchActivity;
import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.util.ContextHelper;

@Func(path = "/func/search")
public class SearchFunc implements IFunc {
    @Override
    public void invoke(Object source, AbsMate meta, Bundle param) {
        Context context = ContextHelper.getContext2(source);
        if (context == null) {
            return;
        }

        boolean fromSearchPage = false;
        if (context instanceof CommonSearchActivity) {
            fromSearchPage = true;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_keyword", "").putExtra("fromSearchPage", fromSearchPage)
                .putExtra("TAG", -1);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The route bundle is added last, so keys such as search_keyword in param replace the
        // defaults set above.
        intent.putExtras(param);
        context.startActivity(intent);
    }
}
