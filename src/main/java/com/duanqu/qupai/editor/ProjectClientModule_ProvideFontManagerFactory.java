/*
 * Builds a FontManager each time get() is called: it fetches a Context from contextProvider and
 * passes it to ProjectClientModule.provideFontManager. The static create method only wraps the
 * constructor.
 */
package com.duanqu.qupai.editor;

import a.a.a_2;

import android.content.Context;

/**
 * A factory for creating {@link FontManager} instances through
 * {@link ProjectClientModule}.
 */
public final class ProjectClientModule_ProvideFontManagerFactory implements a_2<FontManager> {
    private final ProjectClientModule module;
    private final b.a.a_2<Context> contextProvider;

    public ProjectClientModule_ProvideFontManagerFactory(ProjectClientModule module,
                                                         b.a.a_2<Context> contextProvider) {
        // Both dependencies are checked only by assert statements, which have effect only when
        // assertions are enabled.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static a_2<FontManager> create(ProjectClientModule module,
                                          b.a.a_2<Context> contextProvider) {
        return new ProjectClientModule_ProvideFontManagerFactory(module, contextProvider);
    }

    @Override
    public FontManager get() {
        // Nothing is cached here, so each get() calls the module again. A null result becomes a
        // NullPointerException, so callers never receive null.
        FontManager provided = module.provideFontManager(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
