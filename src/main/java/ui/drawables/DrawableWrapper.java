/*
 * An abstract Drawable that passes drawing, sizing, state, level, alpha, filter and tint calls on
 * to one inner drawable. It registers itself as that drawable's callback, so redraw and scheduling
 * requests from the inner drawable are sent on as its own. Subclasses get a complete delegate and
 * override only what they change. setWrapped keeps the callback link on the current inner drawable
 * only. Most forwarding methods dereference the inner drawable directly, so one must be set before
 * the wrapper is drawn or measured.
 */
package ui.drawables;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Set only through setWrapped, so the inner drawable's callback always points back at this
     * wrapper.
     */
    private  Drawable wrapped;
    public DrawableWrapper (Drawable drawable)
    {
        // Goes through setWrapped so the drawable passed in is hooked to this wrapper as its
        // callback from the start.
        setWrapped(drawable);
    }

    public Drawable getWrapped() {
        return wrapped;
    }

    public void setWrapped(Drawable drawable){
        // Unhooks the old drawable first, so after being replaced it can no longer invalidate or
        // schedule through this wrapper; passing null leaves no delegate.
        if (wrapped != null)
            wrapped.setCallback(null);
        wrapped = drawable;
        if (drawable != null)
            drawable.setCallback(this);
    }

    public  void draw (Canvas canvas)
    {
        wrapped.draw(canvas);
    }
    public int getChangingConfigurations () {
        return wrapped.getChangingConfigurations();
    }
    public Drawable getCurrent () {
        return wrapped.getCurrent();
    }
    public int getIntrinsicHeight () {
        return wrapped.getIntrinsicHeight();
    }
    public int getIntrinsicWidth () {
        return wrapped.getIntrinsicWidth();
    }
    public int getMinimumHeight () {
        return wrapped.getMinimumHeight();
    }
    public int getMinimumWidth () {
        return wrapped.getMinimumWidth();
    }
    public int getOpacity () {
        return wrapped.getOpacity();

    }
    public boolean getPadding (Rect padding) {
        return wrapped.getPadding(padding);
    }
    public int[] getState () {
        return wrapped.getState();
    }
    public Region getTransparentRegion () {
        return wrapped.getTransparentRegion();
    }
    /**
     * A redraw request from the inner drawable becomes one for this wrapper, so whatever hosts the
     * wrapper redraws; the who argument is ignored.
     */
    public void invalidateDrawable (Drawable who) {
        invalidateSelf();
    }
    public  boolean isAutoMirrored () {
        // Goes through DrawableCompat, which handles platform levels where Drawable itself lacks
        // auto-mirroring; the hotspot and tint calls below use it for the same reason.
        return DrawableCompat.isAutoMirrored(wrapped);
    }
    public  boolean isStateful () {
        return wrapped.isStateful();
    }
    public void jumpToCurrentState () {
        wrapped.jumpToCurrentState();

    }

    protected  void onBoundsChange (Rect bounds) {
        // Keeps the inner drawable's bounds equal to the wrapper's, so it draws into the same
        // rectangle.
        wrapped.setBounds(bounds);
    }
    protected  boolean onLevelChange (int level) {
        // Returns the delegate's answer, so Drawable.setLevel reports a change only when the inner
        // drawable reacted to the new level.
        return wrapped.setLevel(level);
    }
    public  void scheduleDrawable (Drawable who, Runnable what, long when) {
        // Animation frames scheduled by the inner drawable go to this wrapper's own callback with
        // the same runnable and time.
        scheduleSelf(what,when);
    }
    public void setAlpha (int alpha) {
        wrapped.setAlpha(alpha);
    }
    public void setAutoMirrored (boolean mirrored) {
        DrawableCompat.setAutoMirrored(wrapped, mirrored);
    }
    public void setChangingConfigurations (int configs) {
        wrapped.setChangingConfigurations(configs);
    }
    public void setColorFilter (ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }
    public void setDither (boolean dither) {
        wrapped.setDither(dither);
    }
    public void setFilterBitmap (boolean filter) {
        wrapped.setFilterBitmap(filter);
    }
    public void setHotspot (float x, float y) {
        DrawableCompat.setHotspot(wrapped, x, y);
    }
    public void setHotspotBounds (int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
    }
    public boolean setState (int[] stateSet) {
        return wrapped.setState(stateSet);
    }
    public void setTint (int tintColor) {
        DrawableCompat.setTint(wrapped, tintColor);
    }
    public  void setTintList (ColorStateList tint) {
        DrawableCompat.setTintList(wrapped, tint);
    }
    public void setTintMode (PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(wrapped, tintMode);
    }
    public boolean setVisible (boolean visible, boolean restart) {
        // Because || short-circuits, the inner drawable's setVisible runs only when super reports
        // no change to the wrapper's own visibility; the result is true if either one changed.
        return super.setVisible(visible, restart) || wrapped.setVisible(visible, restart);
    }
    public void unscheduleDrawable (Drawable who, Runnable what)
    {
        unscheduleSelf(what);
    }

}
