package com.renlara.limoner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ViewUtils {
    /**
     * <p>根据ID来寻找View.</p>
     *
     * @param parent 父View, 在父View中寻找.id为{@param id}的View.
     * @param id     View的ID.
     * @param <T>    View的类型.
     * @return 找到的View. If not, null.
     */
    @SuppressWarnings("unchecked cast")
    public static <T> T
    findView(Activity parent, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned, not here.
        return (T) parent.findViewById(id);
    }

    /**
     * <p>根据ID来寻找View.</p>
     *
     * @param parent 父View, 在父View中寻找.id为{@param id}的View.
     * @param id     View的ID.
     * @param <T>    View的类型.
     * @return 找到的View. If not, null.
     */
    @SuppressWarnings("unchecked cast")
    public static <T> T
    findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * A null context is ignored. The application context is used so the toast does not keep the
     * activity.
     */
    public static void showToast(Context context, int id) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(),
                    id, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same null and context rules as the resource-id overload.
     */
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(),
                    text, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
