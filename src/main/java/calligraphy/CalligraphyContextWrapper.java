/*
 * An activity that wraps its base context here gets FontInflater from getSystemService, so
 * setContentView and LayoutInflater.from both inflate through it. Views made by the installed
 * factory, wrapped in FontFactory, and views that FontInflater.onCreateView makes for short tag
 * names both pass through applyFont. The font is looked up in CalligraphyConfig.defaultConfig at
 * each inflation, so a later initDefault affects only views inflated after it.
 */
package calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Hands out a LayoutInflater under which each inflated TextView gets the font that its fontPath
 * attribute names, else the default font of CalligraphyConfig.
 */
public class CalligraphyContextWrapper extends ContextWrapper {

    /**
     * Built once per wrapper on the first request and returned after that, so the factory that
     * AppCompat sets stays on the inflater every later caller gets.
     */
    public LayoutInflater inflater;

    public CalligraphyContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Clones the base context's inflater, with this wrapper as the new inflater's
                // context.
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    /** Gives a TextView the font of its fontPath attribute or the default one. */
    public static View applyFont(View view, AttributeSet attrs) {
        CalligraphyConfig config = CalligraphyConfig.defaultConfig;
        if (!(view instanceof TextView) || config == null) {
            return view;
        }
        String fontPath = null;
        // obtainStyledAttributes also resolves the attribute through the view's style and theme.
        // The TypedArray must be recycled once it has been read.
        if (attrs != null && config.attrId != 0) {
            TypedArray values = view.getContext().obtainStyledAttributes(attrs, new int[]{config.attrId});
            fontPath = values.getString(0);
            values.recycle();
        }
        // The view's own attribute wins, then the config's default; if both are null, the view
        // keeps its typeface.
        if (fontPath == null) {
            fontPath = config.fontPath;
        }
        if (fontPath != null) {
            CalligraphyUtils.applyFontToView(view.getContext(), (TextView) view, fontPath, false);
        }
        return view;
    }

    /**
     * Keeps a factory that is set (AppCompat's) and applies the font to what it makes, and to the
     * plain views that the inflater makes itself.
     */
    public static class FontInflater extends LayoutInflater {
        public static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        public FontInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Clones stay font-aware, since inflation through cloneInContext would otherwise fall
            // back to a plain inflater.
            return new FontInflater(this, newContext);
        }

        @Override
        public void setFactory(LayoutInflater.Factory factory) {
            // A plain Factory is routed through setFactory2, so both setters end in the override
            // below.
            setFactory2(new FontFactory(factory));
        }

        @Override
        public void setFactory2(LayoutInflater.Factory2 factory) {
            // LayoutInflater accepts one factory per instance and throws IllegalStateException on
            // a second, so this runs at most once per inflater.
            super.setFactory2(new FontFactory(factory));
        }

        @Override
        public View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : PREFIXES) {
                try {
                    // createView throws ClassNotFoundException when the class is not in that
                    // package. For example, "TextView" is found under "android.widget." and
                    // "WebView" under "android.webkit.".
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return applyFont(view, attrs);
                    }
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            // Names found in none of the three packages fall to LayoutInflater's own lookup, which
            // tries "android.view.", and that view gets the font too.
            return applyFont(super.onCreateView(name, attrs), attrs);
        }
    }

    /** A factory that applies the font to each view that the wrapped factory makes. */
    public static class FontFactory implements LayoutInflater.Factory2 {
        public final LayoutInflater.Factory factory;

        public FontFactory(LayoutInflater.Factory factory) {
            this.factory = factory;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = factory instanceof LayoutInflater.Factory2
                    ? ((LayoutInflater.Factory2) factory).onCreateView(parent, name, context, attrs)
                    : factory.onCreateView(name, context, attrs);
            // A null result lets the inflater build the view itself through
            // FontInflater.onCreateView, so the font is still applied.
            return view == null ? null : applyFont(view, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The Factory form forwards with no parent.
            return onCreateView(null, name, context, attrs);
        }
    }
}
