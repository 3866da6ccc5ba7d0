/*
 * Abstract base that keeps a lazily created list of listeners and can duplicate itself. copy()
 * makes a field-by-field clone, then gives the duplicate its own list holding the same listener
 * objects, so adding a listener to one does not change the other; clone() returns copy().
 */
package com.renlara.limoner.animation2;

import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {
    /**
     * Stays null until the first addListener call, and a copy of an object without listeners keeps
     * it null.
     */
    ArrayList<AnimatorListener> listeners = null;

    public void onStart() {
    }

    public void onEnd() {
    }

    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    public Animator copy() {
        try {
            final Animator anim = (Animator) super.clone();
            if (listeners != null) {
                final ArrayList<AnimatorListener> oldListeners = listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;

        } catch (CloneNotSupportedException e) {
            // Not expected, since this class implements Cloneable and so does every subclass.
            throw new AssertionError();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
