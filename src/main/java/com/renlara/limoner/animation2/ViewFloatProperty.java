package com.renlara.limoner.animation2;

import android.view.View;

/**
 * Reads and writes the float value through ViewProxy for the given view. propertyName is only
 * passed to the superclass.
 */
class ViewFloatProperty extends com.animlib.util.FloatAccessor<View> {
    ViewFloatProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public Float getValue(View object) {
        return com.animlib.view.proxy.ViewProxy.of(object).getFloatValue();
    }

    @Override
    public void setValue(View object, float value) {
        com.animlib.view.proxy.ViewProxy.of(object).setFloatValue(value);
    }
}
