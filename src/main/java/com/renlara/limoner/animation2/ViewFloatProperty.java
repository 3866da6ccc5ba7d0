package com.renlara.limoner.animation2;

import android.view.View;

/**
 * Reads and writes the view's alpha through AnimatorProxy for the given view. propertyName is only
 * passed to the superclass.
 */
class ViewFloatProperty extends com.nineoldandroids.util.FloatProperty<View> {
    ViewFloatProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public Float get(View object) {
        return com.nineoldandroids.view.animation.AnimatorProxy.wrap(object).getAlpha();
    }

    @Override
    public void setValue(View object, float value) {
        com.nineoldandroids.view.animation.AnimatorProxy.wrap(object).setAlpha(value);
    }
}
