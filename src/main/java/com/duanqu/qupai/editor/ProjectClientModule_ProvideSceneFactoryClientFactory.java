/*
 * Supplies a SceneFactory.Client each time get() is called: it takes a SceneFactoryClientImpl from
 * implProvider and lets ProjectClientModule.provideSceneFactoryClient turn it into the returned
 * Client. The static create method only wraps the constructor.
 */
package com.duanqu.qupai.editor;

import a.a.a_2;

import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.SceneFactoryClientImpl;

/**
 * A factory for creating {@link SceneFactory.Client} instances through
 * {@link ProjectClientModule}.
 */

public final class ProjectClientModule_ProvideSceneFactoryClientFactory implements a_2<SceneFactory.Client> {
  private final ProjectClientModule module;
  private final b.a.a_2<SceneFactoryClientImpl> implProvider;

  public ProjectClientModule_ProvideSceneFactoryClientFactory(
      ProjectClientModule module, b.a.a_2<SceneFactoryClientImpl> implProvider) {
    assert module != null;
    this.module = module;
    assert implProvider != null;
    this.implProvider = implProvider;
  }

  public static a_2<SceneFactory.Client> create(
      ProjectClientModule module, b.a.a_2<SceneFactoryClientImpl> implProvider) {
    return new ProjectClientModule_ProvideSceneFactoryClientFactory(module, implProvider);
  }

  @Override
  public SceneFactory.Client get() {
    // The module decides what Client is returned for the implementation it is given, and a fresh
    // implementation is fetched from implProvider on every call.
    SceneFactory.Client provided = module.provideSceneFactoryClient(implProvider.get());
    // Null is refused with a NullPointerException, so callers can rely on a non-null Client.
    if (provided == null) {
      throw new java.lang.NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
