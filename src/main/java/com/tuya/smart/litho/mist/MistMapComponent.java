/*
 * Litho component that lays out a TemplateModel with an ExpressionContext through
 * MistComponentBuilder. With an OnUpdateStateListener set, each layout pass takes a clone of the
 * listener's context under a class-wide lock and compares it with the context it holds. A new
 * context is stored and used for a full rebuild. An equal context reuses a component cached in
 * ComponentManager under the listener's uuid, and on a miss that component is built and cached.
 * Without a listener every pass rebuilds. The Builder wraps an already constructed component for
 * Litho's builder API and hands it back once from build.
 */
package com.tuya.smart.litho.mist;

import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.expression.ExpressionContext;

public class MistMapComponent extends Component {
    private static final String TAG = "MISTLITHO_PARSE";
    private MistComponentContext mContext;
    private TemplateModel mImpl;
    private ExpressionContext mExpressContext;
    private OnUpdateStateListener mListener;
    /**
     * Static, so layout passes of all instances, on any thread, take turns fetching and comparing
     * contexts.
     */
    private static final Object lock = new Object();
    protected MistMapComponent() {
        super("MistMapComponent");
    }

    protected MistMapComponent(MistComponentContext context, TemplateModel impl, ExpressionContext expressContext) {
        this();
        mContext = context;
        mImpl = impl;
        mExpressContext = expressContext;
    }

    public ExpressionContext getExpressContext() {
        return mExpressContext;
    }

    public void setExpressContext(ExpressionContext expressContext) {
        mExpressContext = expressContext;
    }

    public void setOnUpdateStateListener(OnUpdateStateListener listener) {
        mListener = listener;
    }

    @Override
    public Component onCreateLayout(ComponentContext c) {
        boolean refresh = true;
        long start = System.currentTimeMillis();
        String uuid = "";
        if (mListener != null) {
            synchronized (lock) {
                // The listener must return a non-null context, as clone is called on it directly.
                ExpressionContext tmpContext = mListener.onUpdateState().clone();
                try {
                    if (mExpressContext != null && mExpressContext.equals(tmpContext)) {
                        refresh = false;
                    } else {
                        mExpressContext = tmpContext;
                    }
                } catch (Exception e) {
                    // If equals throws, refresh stays true and the held context is not replaced,
                    // so the rebuild below uses the previous context.
                    L.d("RECYCLERBINDER", "sync:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            // Read outside the lock and used only as the cache key below.
            uuid = mListener.getUuid();
        }
        Component component;
        if (refresh) {
            component = MistComponentBuilder.fromTemplateComponent(mContext, mImpl, mExpressContext);
        } else {
            // Reached only with a listener and an unchanged context. With an empty uuid the
            // component is built but never cached, so each unchanged pass rebuilds it.
            component = ComponentManager.getInstance().getEmptyComponent(uuid);
            if (null == component) {
                component = MistComponentBuilder.fromTemplateComponent(mContext, mImpl, mExpressContext);
                if (!TextUtils.isEmpty(uuid)) {
                    // The cache keeps a shallow copy, while this pass returns the freshly built
                    // component.
                    ComponentManager.getInstance().putEmptyComponent(uuid, component.makeShallowCopy());
                }
            }
        }
        L.d(TAG, "fromTemplateComponent time:" + (System.currentTimeMillis() - start) + "currentThread:" + Thread.currentThread().getId());
        return component;
    }


    public static Builder create(MistComponentContext context, TemplateModel impl, ExpressionContext expressContext) {
        // Uses the Litho context held by the MistComponentContext, with both styles 0.
        return create(context.componentContext, 0, 0, context, impl, expressContext);
    }


    /**
     * Static factory method for creating a builder for MistMapComponent Component.
     */

    public static Builder create(
            ComponentContext context,
            int implicitStyle,
            int explicitStyle, MistComponentContext mistContext, TemplateModel impl, ExpressionContext expressContext) {
        Builder builder = new Builder();
        builder.init(context, implicitStyle, explicitStyle, new MistMapComponent(mistContext, impl, expressContext));
        return builder;
    }

    @Override
    public MistMapComponent makeShallowCopy() {
        MistMapComponent component =
                (MistMapComponent) super.makeShallowCopy();
        return component;
    }

    /**
     * Builder class for constructing {@link MistMapComponent} components.
     */
    public static class Builder extends Component.Builder<Builder> {
        ComponentContext mContext;
        MistMapComponent mMistMapComponent;

        private void init(ComponentContext context, int implicitStyle, int explicitStyle, MistMapComponent mistMapComponent) {
            super.init(context, implicitStyle, explicitStyle, mistMapComponent);
            mMistMapComponent = mistMapComponent;
            mContext = context;
        }



        /**
         * Build the component. You should not reuse the builder after this method
         * is called.
         */
        @Override
        public MistMapComponent build() {
            // release clears the builder's fields, so a second build returns null.
            MistMapComponent mistMapComponent = mMistMapComponent;
            release();
            return mistMapComponent;
        }

        @Override
        public void release() {
            super.release();
            mMistMapComponent = null;
            mContext = null;
        }

        @Override
        public Builder getThis() {
            return this;
        }

    }

    public interface OnUpdateStateListener {
        ExpressionContext onUpdateState();
        String getUuid();
    }
}
