/*
 * Returns the Fragment produced by ProjectExplorerModule.providerFragment on each get() call, with
 * create as a static wrapper around the constructor.
 */
package com.duanqu.qupai.editor;

import a.a.a_2;

import android.app.Fragment;

public final class ProjectExplorerModule_ProviderFragmentFactory implements a_2<Fragment> {

    private final ProjectExplorerModule module;

    public ProjectExplorerModule_ProviderFragmentFactory(ProjectExplorerModule module) {
        assert module != null;
        this.module = module;
    }

    public static a_2<Fragment> create(ProjectExplorerModule module) {
        return new ProjectExplorerModule_ProviderFragmentFactory(module);
    }

    @Override
    public Fragment get() {
        // The module is asked again on every call; a null result is turned into a
        // NullPointerException.
        Fragment provided = module.providerFragment();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
